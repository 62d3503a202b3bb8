package com.lorvilio.foxcard.android.presenter;
import android.os.Message;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.db.DataHelper;
import com.lorvilio.foxcard.android.db.entity.Address;
import com.lorvilio.foxcard.android.db.entity.Company;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.CustomService;
import com.lorvilio.foxcard.android.db.entity.CustomTag;
import com.lorvilio.foxcard.android.db.entity.Date;
import com.lorvilio.foxcard.android.db.entity.Email;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.db.entity.Phone;
import com.lorvilio.foxcard.android.db.entity.SNS;
import com.lorvilio.foxcard.android.db.entity.URL;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import java.sql.SQLException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPresenter extends BasePresenter {

    // 将名片及其关联数据转换为JSON
    public static JSONObject insertContactsData(Dao<Contacts, Integer> conta, ContactsData cData, BaseActivity activity) throws SQLException {
        JSONObject body = new JSONObject();
        // This outer catch only sees JSONExceptions from the card-level puts and the array puts.
        // If one fires, the sections after it are skipped and the body is returned with only the
        // keys set so far.
        try {
            // 个人卡片数据
            body.put("uuid", cData.uuid);
            body.put("timestamp", cData.timestamp);
            body.put("C_FirstName", cData.firstName);
            body.put("C_LastName", cData.lastName);
            body.put("C_MiddleName", cData.middleName);
            body.put("C_MiddleNameRect", cData.middleNameRect);
            body.put("C_NickNameRect", cData.nickNameRect);
            body.put("C_FirstNamePinyin", cData.firstNamePinyin);
            body.put("C_LastNamePinyin", cData.lastNamePinyin);
            body.put("C_SystemContactsId", cData.systemContactsId);
            // The numeric status and the rotate angles below are sent as strings through the + ""
            // concatenation. The other fields keep their own types.
            body.put("C_CardStatus", cData.C_CardStatus + "");
            body.put("C_Name", cData.name);
            body.put("C_NameRect", cData.nameRect);
            body.put("C_PrefixName", cData.prefixName);
            body.put("C_SuffixName", cData.suffixName);
            body.put("C_NickName", cData.nickName);
            body.put("C_Birthday", cData.birthday);
            body.put("C_SystemNote", cData.systemNote);

            // This logs the value unchanged just before it goes into C_ModifyTime. The log tag is
            // an empty string.
            Log.d("", "----------原始字符串C_ModifyTime:" + cData.modifyTimeSync);

            body.put("C_ModifyTime", cData.modifyTimeSync);

            body.put("C_ARealImgSource", cData.ARealImgSource);
            body.put("C_AThumbImg", cData.AThumbImg);
            body.put("C_BThumbImg", cData.BThumbImg);
            body.put("C_NameFieldImage", cData.nameFieldImage);
            body.put("C_NickNameImage", cData.nickNameImage);
            body.put("C_ACardImageSource", cData.ACardImageSource);
            body.put("C_ACardImage", cData.ACardImage);
            body.put("C_BCardImageSource", cData.BRealImgSource);
            body.put("C_BCardImage", cData.BCardImage);

            body.put("C_SmallAThumbImg", cData.SmallAThumbImg);
            body.put("C_HeaderImage", cData.headerImage);
            body.put("C_HeaderThumImg", cData.headerThumbImg);
            body.put("C_ARotateAngle", cData.ARotateAngle + "");
            body.put("C_SmallBThumbImg", cData.smallBThumbImg);
            body.put("C_BRotateAngle", cData.BRotateAngle + "");

            body.put("C_AThumbImg_CRC", cData.C_AThumbImg_CRC);
            body.put("C_BThumbImg_CRC", cData.C_BThumbImg_CRC);
            body.put("C_NameFieldImage_CRC", cData.C_NameFieldImage_CRC);
            body.put("C_NickNameImage_CRC", cData.C_NickNameImage_CRC);
            body.put("C_ACardImage_CRC", cData.C_ACardImage_CRC);
            body.put("C_ACardImageSource_CRC", cData.C_ACardImageSource_CRC);
            body.put("C_BCardImage_CRC", cData.C_BCardImage_CRC);
            body.put("C_BCardImageSource_CRC", cData.C_BCardImageSource_CRC);
            body.put("C_HeaderImage_CRC", cData.C_HeaderImage_CRC);
            body.put("C_HeaderThumImg_CRC", cData.C_HeaderThumImg_CRC);
            body.put("C_ARealImgSource_CRC", cData.C_ARealImgSource_CRC);
            body.put("C_SmallBThumbImg_CRC", cData.C_SmallBThumbImg_CRC);
            body.put("C_SmallAThumbImg_CRC", cData.C_SmallAThumbImg_CRC);
            body.put("C_SearchContent", cData.searchContent);

            // 电话数据
            JSONArray phoneJsonArray = new JSONArray();
            Dao<Phone, Integer> phoneConta = activity.getHelper().getPhoneDao();
            // Each child section filters on its own contact-ID column with the card's rowid, not
            // its uuid. A card with a rowid not yet set therefore matches no children.
            List<Phone> phones = phoneConta.queryBuilder().where().eq("P_ContactID", cData.rowid).query();
            // A JSONException here stops only this section's loop. Rows already added stay in the
            // array, and the array is still put into the body.
            try {
                for (int i = 0; i < phones.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("P_Category", phones.get(i).getCategory());
                    object.put("P_Info", phones.get(i).getInfo());
                    object.put("P_InfoRect", phones.get(i).getInfoRect());
                    object.put("P_InfoImage", phones.get(i).getInfoImage());
                    // Phone, email, url, address and date rows carry tag_uuid. Message and SNS
                    // rows carry server_uuid instead, matching the two update methods below.
                    object.put("tag_uuid", phones.get(i).gettag_uuid());
                    phoneJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("phone", phoneJsonArray);

            // 公司数据
            JSONArray companyJsonArray = new JSONArray();
            Dao<Company, Integer> companyConta = activity.getHelper().getCompanyDao();
            List<Company> companys = companyConta.queryBuilder().where().eq("TC_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < companys.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("TC_Company", companys.get(i).getCompany());
                    object.put("TC_Job", companys.get(i).getJob());
                    object.put("TC_Depart", companys.get(i).getDepartment());
                    object.put("TC_CompanyRect", companys.get(i).getCompanyRect());
                    object.put("TC_DepartRect", companys.get(i).getDepartmentRect());
                    object.put("TC_JobRect", companys.get(i).getJobRect());
                    object.put("TC_CompanyImage", companys.get(i).getCompanyImage());
                    object.put("TC_DepartImage", companys.get(i).getDepartmentImage());
                    object.put("TC_JobImage", companys.get(i).getJobImage());
                    companyJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The company array goes under "TotalCompany". Company rows send no category or
            // tag_uuid.
            body.put("TotalCompany", companyJsonArray);

            // 邮箱数据
            JSONArray emailJsonArray = new JSONArray();
            Dao<Email, Integer> emailConta = activity.getHelper().getEmailDao();
            List<Email> emails = emailConta.queryBuilder().where().eq("E_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < emails.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("E_Category", emails.get(i).getCategory());
                    object.put("E_Info", emails.get(i).getInfo());
                    object.put("E_InfoRect", emails.get(i).getInfoRect());
                    object.put("E_InfoImage", emails.get(i).getInfoImage());
                    object.put("tag_uuid", emails.get(i).gettag_uuid());
                    emailJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("email", emailJsonArray);

            // URL数据
            JSONArray URLJsonArray = new JSONArray();
            Dao<URL, Integer> urlConta = activity.getHelper().getURLDao();
            List<URL> urls = urlConta.queryBuilder().where().eq("U_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < urls.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("U_Category", urls.get(i).getCategory());
                    object.put("U_Info", urls.get(i).getInfo());
                    object.put("U_InfoRect", urls.get(i).getInfoRect());
                    object.put("U_InfoImage", urls.get(i).getInfoImage());
                    object.put("tag_uuid", urls.get(i).gettag_uuid());
                    URLJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("url", URLJsonArray);

            // 地址数据
            JSONArray addressJsonArray = new JSONArray();
            Dao<Address, Integer> addressConta = activity.getHelper().getAddressDao();
            List<Address> address = addressConta.queryBuilder().where().eq("A_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < address.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("A_Category", address.get(i).getCategory());
                    object.put("A_City", address.get(i).getCity());
                    object.put("A_Country", address.get(i).getCountry());
                    object.put("A_Postcode", address.get(i).getPostCode());
                    object.put("A_Province", address.get(i).getProvince());
                    object.put("A_Street1", address.get(i).getStreet1());
                    object.put("A_Street2", address.get(i).getStreet2());
                    object.put("A_AddressRect", address.get(i).getAddressRect());
                    object.put("A_AddressContent", address.get(i).getAddressContent());
                    object.put("A_AddressImage", address.get(i).getAddressImage());
                    object.put("tag_uuid", address.get(i).gettag_uuid());

                    addressJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This key is capitalised, unlike "phone", "email", "url" and "date". Case matters in
            // JSON keys.
            body.put("Address", addressJsonArray);

            // 日期数据
            JSONArray dateJsonArray = new JSONArray();
            Dao<Date, Integer> dateConta = activity.getHelper().getDateDao();
            List<Date> date = dateConta.queryBuilder().where().eq("D_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < date.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("D_Category", date.get(i).getCategory());
                    object.put("D_Info", date.get(i).getInfo());
                    object.put("tag_uuid", date.get(i).gettag_uuid());
                    dateJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("date", dateJsonArray);

            // Message数据
            JSONArray QQMessageJsonArray = new JSONArray();
            Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> messageConta = activity.getHelper().getMessageDao();
            List<com.lorvilio.foxcard.android.db.entity.Message> message = messageConta.queryBuilder().where().eq("M_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < message.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("M_Category", message.get(i).getCategory());
                    object.put("M_Info", message.get(i).getInfo());
                    object.put("M_InfoRect", message.get(i).getInfoRect());
                    object.put("M_InfoImage", message.get(i).getInfoImage());
                    object.put("server_uuid", message.get(i).getserver_uuid());
                    QQMessageJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("Message", QQMessageJsonArray);

            // SNS数据
            JSONArray SNSJsonArray = new JSONArray();
            Dao<SNS, Integer> SNSConta = activity.getHelper().getSNSDao();
            List<SNS> sns = SNSConta.queryBuilder().where().eq("S_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < sns.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("S_Category", sns.get(i).getCategory());
                    object.put("S_Info", sns.get(i).getInfo());
                    object.put("S_InfoRect", sns.get(i).getInfoRect());
                    object.put("S_InfoImage", sns.get(i).getInfoImage());
                    object.put("server_uuid", sns.get(i).getserver_uuid());
                    SNSJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("SNS", SNSJsonArray);

            // Group数据
            JSONArray groupJsonArray = new JSONArray();
            // Groups are reached through the link table: link rows for this card give group IDs,
            // and each ID is looked up by rowid in the groups table.
            Dao<GroupLinkContacts, Integer> groupLinkContactsConta = activity.getHelper().getGroupLinkContactsDao();
            Dao<Groups, Integer> groupConta = activity.getHelper().getGroupsDao();
            List<GroupLinkContacts> groupLinkContacts = groupLinkContactsConta.queryBuilder().where().eq("GC_ContactID", cData.rowid).query();

            try {
                for (int i = 0; i < groupLinkContacts.size(); i++) {
                    // This runs one query per link row. A link whose group is gone adds nothing,
                    // and output order follows the link rows.
                    List<Groups> groups = groupConta.queryBuilder().where().eq("rowid", groupLinkContacts.get(i).getGroupID()).query();
                    for (int j = 0; j < groups.size(); j++) {
                        JSONObject object = new JSONObject();
                        // G_ID carries the group's uuid, not the local rowid used to find it.
                        object.put("G_ID", groups.get(j).getuuid());
                        object.put("G_Info", groups.get(j).getInfo());
                        groupJsonArray.put(object);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("Groups", groupJsonArray);

            // customTag数据
            JSONArray customTagJsonArray = new JSONArray();
            Dao<CustomTag, Integer> customTagConta = activity.getHelper().getCustomTagDao();
            // CT_ID is matched against the card's rowid here. The CT_ID written to JSON is the
            // tag's uuid instead.
            List<CustomTag> customTags = customTagConta.queryBuilder().where().eq("CT_ID", cData.rowid).query();

            try {
                for (int j = 0; j < customTags.size(); j++) {
                    JSONObject object = new JSONObject();
                    object.put("CT_ID", customTags.get(j).getuuid());
                    object.put("CT_Info", customTags.get(j).getInfo());
                    customTagJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("customTag", customTagJsonArray);
            // customService数据
            JSONArray customServiceJsonArray = new JSONArray();
            Dao<CustomService, Integer> customServiceConta = activity.getHelper().getCustomServiceDao();
            // CS_ID is matched against the card's rowid in the same way. The JSON CS_ID holds the
            // service's uuid.
            List<CustomService> customServices = customServiceConta.queryBuilder().where().eq("CS_ID", cData.rowid).query();

            try {
                for (int j = 0; j < customServices.size(); j++) {
                    JSONObject object = new JSONObject();
                    object.put("CS_ID", customServices.get(j).getuuid());
                    object.put("CS_Info", customServices.get(j).getInfo());
                    customServiceJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("customService", customServiceJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Repoints every phone, email, url, address and date row whose category equals oldValue so its
     * tag_uuid becomes newValue. Nothing is returned, and a SQLException is only printed.
     */
    public static void DB_updata_valueTag(DataHelper helper, String oldValue, String newValue) {
        try {
            Dao<Phone, Integer> phoneConta = helper.getPhoneDao();
            Dao<Email, Integer> EmailConta = helper.getEmailDao();
            Dao<URL, Integer> UrlConta = helper.getURLDao();
            Dao<Address, Integer> AddressConta = helper.getAddressDao();
            Dao<Date, Integer> DateConta = helper.getDateDao();
            // 参数绑定，值为null时与拼接一样写入"null"
            String newArg = String.valueOf(newValue);
            String oldArg = String.valueOf(oldValue);
            String sql1 = "UPDATE phone SET tag_uuid = ? WHERE P_Category = ?";
            // The five updates run one after another with no enclosing transaction. If one throws,
            // the earlier tables keep their change and the later ones are left untouched.
            phoneConta.updateRaw(sql1, newArg, oldArg);
            String sql2 = "UPDATE email SET tag_uuid = ? WHERE E_Category = ?";
            EmailConta.updateRaw(sql2, newArg, oldArg);
            String sql3 = "UPDATE url SET tag_uuid = ? WHERE U_Category = ?";
            UrlConta.updateRaw(sql3, newArg, oldArg);
            // SQLite matches table names without regard to case, so "Address" and the lower-case
            // names here refer to the tables by name as SQLite resolves them.
            String sql4 = "UPDATE Address SET tag_uuid = ? WHERE A_Category = ?";
            AddressConta.updateRaw(sql4, newArg, oldArg);
            String sql5 = "UPDATE date SET tag_uuid = ? WHERE D_Category = ?";
            DateConta.updateRaw(sql5, newArg, oldArg);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same for Message and SNS rows, matching on category and rewriting server_uuid.
     * Those two tables hold server_uuid rather than tag_uuid, so they are not covered by
     * DB_updata_valueTag.
     */
    public static void DB_updata_valueServer(DataHelper helper, String oldValue, String newValue) {
        try {
            Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> MessageConta = helper.getMessageDao();
            Dao<SNS, Integer> SNSConta = helper.getSNSDao();
            // 参数绑定，值为null时与拼接一样写入"null"
            String newArg = String.valueOf(newValue);
            String oldArg = String.valueOf(oldValue);
            String sql1 = "UPDATE Message SET server_uuid = ? WHERE M_Category = ?";
            // If the Message update throws, the SNS update is skipped and the Message change stays
            // in place.
            MessageConta.updateRaw(sql1, newArg, oldArg);
            String sql2 = "UPDATE SNS SET server_uuid = ? WHERE S_Category = ?";
            SNSConta.updateRaw(sql2, newArg, oldArg);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
