/*
 * Gson model for one full contact record: the scalar C_ keys fill text and int fields, each _CRC
 * key pairs with the image key of the same prefix, and the keys at the end fill lists of
 * ADDRESS_INFO, COMPANY_INFO and the other sub-models. SERVERDOWN holds one of these in data_down,
 * while this class's own inherited content field is typed SERVERDOWN. Most values, the RotateAngle
 * and time values included, are kept as Strings, so callers parse them themselves.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The generic argument is SERVERDOWN rather than this class, so any JSON content object is parsed
 * with the SERVERDOWN shape.
 */
public class CONTACTSDATA_DOWN extends RESBASE<SERVERDOWN> {

    /**
     * rowid is an int: a JSON string of digits still parses, but a non-numeric value makes Gson
     * throw and the whole record fails to read.
     */
    @SerializedName("rowid")
    public int rowid;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("C_ACardImage")
    public String ACardImage;

    @SerializedName("C_ACardImageSource")
    public String ACardImageSource;

    @SerializedName("C_ARealImgSource")
    public String ARealImgSource;

    @SerializedName("C_ARotateAngle")
    public String ARotateAngle;

    @SerializedName("C_AThumbImg")
    public String AThumbImg;

    @SerializedName("C_BCardImage")
    public String BCardImage;

    @SerializedName("C_BCardImageSource")
    public String BCardImageSource;

    @SerializedName("C_BRotateAngle")
    public String BRotateAngle;

    @SerializedName("C_BThumbImg")
    public String BThumbImg;

    @SerializedName("C_Birthday")
    public String birthday;

    /**
     * C_CardStatus and C_NeedUpdateSystemContact are the only int fields besides rowid; a missing
     * key leaves 0, which cannot be told apart from an explicit 0.
     */
    @SerializedName("C_CardStatus")
    public int C_CardStatus;

    @SerializedName("C_FirstName")
    public String firstName;

    @SerializedName("C_FirstNamePinyin")
    public String firstNamePinyin;

    @SerializedName("C_HeaderImage")
    public String headerImage;

    @SerializedName("C_HeaderThumImg")
    public String headerThumbImg;

    @SerializedName("C_LastName")
    public String lastName;

    @SerializedName("C_LastNamePinyin")
    public String lastNamePinyin;

    @SerializedName("C_MiddleName")
    public String middleName;

    @SerializedName("C_ModifyTime")
    public String modifyTime;

    @SerializedName("C_Name")
    public String name;

    @SerializedName("C_NickName")
    public String nickName;

    @SerializedName("C_NickNameRect")
    public String nickNameRect;

    @SerializedName("C_NickNameImage")
    public String nickNameImage;

    @SerializedName("C_NameRect")
    public String nameRect;

    @SerializedName("C_NameFieldImage")
    public String nameFieldImage;

    /**
     * The _en keys fill the fields named PY, and the _ja and _ru keys fill the _JA and _RU fields;
     * the annotation string, not the Java name, decides which key is read.
     */
    @SerializedName("C_OrderCompany_en")
    public String companyPY;

    @SerializedName("C_OrderCompany_ja")
    public String company_JA;

    @SerializedName("C_OrderCompany_ru")
    public String company_RU;

    @SerializedName("C_OrderName_en")
    public String namePY;

    @SerializedName("C_OrderName_ja")
    public String name_JA;

    @SerializedName("C_OrderName_ru")
    public String name_RU;

    @SerializedName("C_PrefixName")
    public String prefixName;

    @SerializedName("C_MiddleNameRect")
    public String middleNameRect;

    @SerializedName("C_PrefixNameRect")
    public String prefixNameRect;

    @SerializedName("C_SmallAThumbImg")
    public String smallAThumbImg;

    @SerializedName("C_SmallBThumbImg")
    public String smallBThumbImg;

    @SerializedName("C_SuffixName")
    public String suffixName;

    @SerializedName("C_SuffixNameRect")
    public String suffixNameRect;

    @SerializedName("C_SystemContactsId")
    public String systemContactsId;

    @SerializedName("C_LocalNote")
    public String localNote;

    @SerializedName("C_SystemNote")
    public String systemNote;

    @SerializedName("C_SearchContent")
    public String searchContent;

    @SerializedName("C_NeedUpdateSystemContact")
    public int C_NeedUpdateSystemContact;

    @SerializedName("C_MidNamePY")
    public String midNamePY;

    @SerializedName("uuid")
    public String uuid;

    /**
     * Each _CRC key repeats an image key above with _CRC appended; that naming is the only link
     * between the two fields, since nothing in the class ties them together.
     */
    @SerializedName("C_HeaderImage_CRC")
    public String C_HeaderImage_CRC;

    @SerializedName("C_HeaderThumImg_CRC")
    public String C_HeaderThumImg_CRC;

    @SerializedName("C_NickNameImage_CRC")
    public String C_NickNameImage_CRC;

    @SerializedName("C_NameFieldImage_CRC")
    public String C_NameFieldImage_CRC;

    @SerializedName("C_SmallAThumbImg_CRC")
    public String C_SmallAThumbImg_CRC;
    @SerializedName("C_AThumbImg_CRC")
    public String C_AThumbImg_CRC;
    @SerializedName("C_ACardImage_CRC")
    public String C_ACardImage_CRC;
    @SerializedName("C_ACardImageSource_CRC")
    public String C_ACardImageSource_CRC;
    @SerializedName("C_ARealImgSource_CRC")
    public String C_ARealImgSource_CRC;

    @SerializedName("C_SmallBThumbImg_CRC")
    public String C_SmallBThumbImg_CRC;
    @SerializedName("C_BThumbImg_CRC")
    public String C_BThumbImg_CRC;
    @SerializedName("C_BCardImage_CRC")
    public String C_BCardImage_CRC;
    @SerializedName("C_BCardImageSource_CRC")
    public String C_BCardImageSource_CRC;

    /**
     * The lists start empty, so a record without a given key still yields an empty list rather
     * than null, because Gson runs the field initialisers through the no-argument constructor; an
     * explicit JSON null still replaces the list with null.
     */
    @SerializedName("Address")
    public ArrayList<ADDRESS_INFO> addressList = new ArrayList<ADDRESS_INFO>();

    @SerializedName("TotalCompany")
    public ArrayList<COMPANY_INFO> companyList = new ArrayList<COMPANY_INFO>();

    @SerializedName("date")
    public ArrayList<DATA_INFO> dateList = new ArrayList<DATA_INFO>();

    @SerializedName("email")
    public ArrayList<EMAIL_INFO> emailList = new ArrayList<EMAIL_INFO>();

    @SerializedName("Message")
    public ArrayList<MESSAGE_INFO> messageList = new ArrayList<MESSAGE_INFO>();

    @SerializedName("phone")
    public ArrayList<PHONE_INFO> phoneList = new ArrayList<PHONE_INFO>();

    @SerializedName("SNS")
    public ArrayList<SNS_INFO> SNSList = new ArrayList<SNS_INFO>();

    @SerializedName("url")
    public ArrayList<URL_INFO> URLList = new ArrayList<URL_INFO>();

    /**
     * Groups, customService and customTag all parse into GROUPS_INFO, so each entry of these three
     * lists has only the G_Info and G_ID keys.
     */
    @SerializedName("Groups")
    public ArrayList<GROUPS_INFO> GroupsList = new ArrayList<GROUPS_INFO>();

    @SerializedName("customService")
    public ArrayList<GROUPS_INFO> customServiceList = new ArrayList<GROUPS_INFO>();

    @SerializedName("customTag")
    public ArrayList<GROUPS_INFO> customTagList = new ArrayList<GROUPS_INFO>();
}
