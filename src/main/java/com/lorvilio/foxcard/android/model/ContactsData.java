/*
 * Serializable record of one contact card: name parts with their pinyin, stroke and Japanese or
 * Russian forms, image paths with CRC strings, notes, time strings, and one list per kind of
 * detail. The detail lists start empty rather than null, so callers can add entries without a null
 * check. Text fields start as null, ints as zero and booleans as false.
 */
package com.lorvilio.foxcard.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactsData implements Serializable
{

	public String uuid;

	public String nickName = null;

	/* 在搜索名片时，查询的内容 */
	public String searchContent = null;

	public String lastName = null; // 姓

	public String lastNamePinyin = null; // 姓拼音

	public String namePY = null; // 姓名拼音

	public String midNamePY = null; // 中名拼音

	public String firstName = null; // 名

	public String firstNamePinyin = null; // 名拼音

	public String name = null; // 姓名

	public String middleName = null; // 中名

	public String prefixName = null; // 前缀

	public String suffixName = null; // 后缀

	public String stroke_name; // 姓名笔划数

	public String stroke_company; // 公司笔划数

	public String name_JA; // 姓名日文

	public String company_JA; // 公司日文

	public String name_RU; // 姓名俄文

	public String company_RU; // 公司俄文

	public String companyPY; // 公司拼音

	public String birthday = null;

	public String BRealImgSource;

	public String BThumbImg;

	public String SmallAThumbImg;

	public String smallBThumbImg;

	public String AThumbImg;

	public String ARealImgSource;

	public String ACardImage;

	public String BCardImage;

	public String headerImage; // 头像

	public String headerThumbImg; // 头像缩略图

	/**
	 * Every element type of these lists implements Serializable, so the lists can go through Java
	 * serialization along with the contact.
	 */
	public ArrayList<AddressData> addressList = new ArrayList<AddressData>();

	public ArrayList<CompanyData> companyList = new ArrayList<CompanyData>();

	public ArrayList<DateData> dateList = new ArrayList<DateData>();

	public ArrayList<EmailData> emailList = new ArrayList<EmailData>();

	public ArrayList<MessageData> messageList = new ArrayList<MessageData>();

	public ArrayList<PhoneData> phoneList = new ArrayList<PhoneData>();

	public ArrayList<SNSData> SNSList = new ArrayList<SNSData>();

	public ArrayList<URLData> URLList = new ArrayList<URLData>();

	public String ACardImageSource;

	public String BCardImageSource;

	/**
	 * Rotation angles for the A and B images; both are zero until set.
	 */
	public int ARotateAngle;

	public int BRotateAngle;

	public String systemNote;

	public String localNote;

	public String systemContactsId;

	public int C_CardStatus;

	public String C_SmallAThumbImg_CRC; // 缩略图文本框的CRC

	public String C_SmallBThumbImg_CRC; // 缩略图文本框的CRC

	public String C_AThumbImg_CRC; // 缩略图文本框的CRC

	public String C_BThumbImg_CRC; // 缩略图文本框的CRC

	public String C_ARealImgSource_CRC; // 原始图片文本框的CRC

	public String C_ACardImage_CRC; // 展示灯图片文本框的CRC

	public String C_BCardImage_CRC; // 展示灯图片文本框的CRC

	public String C_ACardImageSource_CRC; // 原始图片文本框的CRC

	public String C_BCardImageSource_CRC; // 原始图片文本框的CRC

	public String C_HeaderThumImg_CRC; // 缩略图文本框的CRC

	public String C_HeaderImage_CRC; // 头像文本框的CRC

	public String C_NickNameImage_CRC; // 昵称图片文本框的CRC

	public String C_NameFieldImage_CRC; // 姓名字段图片文本框的CRC

	public int C_NeedUpdateSystemContact;

	/**
	 * These three times are stored as strings, so comparing them directly compares text, not time
	 * values.
	 */
	public String modifyTime;

	public String modifyTimeSync;

	public String timestamp;

	public int rowid;

	/**
	 * Two check box flags stored on the contact itself; both start false.
	 */
	public boolean checkBox_visibility;

	public boolean checkBox_check;

	public String nameFieldImage;

	public String nickNameImage;

	public String nameRect;

	public String nickNameRect;

	public String prefixNameRect;

	public String suffixNameRect;

	public String middleNameRect;
}
