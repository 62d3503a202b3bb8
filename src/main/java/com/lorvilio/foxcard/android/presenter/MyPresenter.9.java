package com.lorvilio.foxcard.android.presenter;
import android.os.Message;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.Address;
import com.lorvilio.foxcard.android.db.entity.Company;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.CustomService;
import com.lorvilio.foxcard.android.db.entity.Date;
import com.lorvilio.foxcard.android.db.entity.Email;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.db.entity.Phone;
import com.lorvilio.foxcard.android.db.entity.SERVER_SYNCDEL;
import com.lorvilio.foxcard.android.db.entity.SNS;
import com.lorvilio.foxcard.android.db.entity.URL;
import com.lorvilio.foxcard.android.model.AddressData;
import com.lorvilio.foxcard.android.model.CompanyData;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.DateData;
import com.lorvilio.foxcard.android.model.EmailData;
import com.lorvilio.foxcard.android.model.MessageData;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.model.SNSData;
import com.lorvilio.foxcard.android.model.URLData;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DOWN;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.Util;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyPresenter extends BasePresenter{
    
    /**
     * Deletes every custom service in the given category on a worker thread and records each
     * deleted uuid for server sync. onPreRun runs on the calling thread, and the result reaches
     * onPostRun on the UI thread.
     */
    public static void deleteCategory_Service_Presenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String category, final BaseActivity context) {
        if (mLoadDataRunUI != null) {
            mLoadDataRunUI.onPreRun();
        }

        new Thread() {
            int result;
            public void run() {
                try {
                    // This object is filled in but never saved or queried; the lookup below uses
                    // the category string directly.
                    CustomService cs = new CustomService();
                    cs.setInfo(category);
                    Dao<CustomService, Integer> csDao = context.getHelper().getCustomServiceDao();
                    Dao<SERVER_SYNCDEL, Integer> dao = context.getHelper().getsyncServerDelDao();

                    // Every custom service whose CS_Info equals the category is matched, so
                    // duplicates of one category are all removed together.
                    QueryBuilder<CustomService, Integer> queryBuilder = csDao.queryBuilder();
                    Where<CustomService, Integer> where = queryBuilder.where();
                    where.eq("CS_Info", category);
                    List<CustomService> cslsit = queryBuilder.query();

                    for (CustomService s : cslsit) {
                        // The user id is read again for every matched service, so a session change
                        // during the loop affects only the services that come after it.
                        String userid = SessionManager.getInstance(context).getUserID();
                        // The deletion is recorded for server sync only when a user is signed in;
                        // a logged-out delete removes the local row without leaving a
                        // SERVER_SYNCDEL entry.
                        if(userid != null && !userid.equals("")){
                            Log.d("--------", "添加被删除的服务*******uuid:" + s.getuuid());
                            SERVER_SYNCDEL delContacts = new SERVER_SYNCDEL();
                            delContacts.setSSD_uuid(s.getuuid());
                            delContacts.setSSD_userid(userid);
                            // The timestamp is the Unix time turned into a string through string
                            // concatenation, since the record stores it as text.
                            delContacts.setTimestamp(DateTimer.getUnixTimeByCalendar()+"");
                            dao.create(delContacts);
                        }
                     
                        // Only the last delete's row count survives the loop, so onPostRun gets
                        // the count for the final matching service, or 0 if no service carries
                        // this category.
                        result = csDao.delete(s);
                    }
                } catch (SQLException e) {
                    // onFailUI is called on this background thread, not through runInUI, so
                    // implementations must not touch views directly here.
                    if (mLoadDataRunUI != null) {
                        mLoadDataRunUI.onFailUI();
                    }
                    e.printStackTrace();
                }finally{
                    runInUI(new Runnable() {
                        public void run() {
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun(result);
                            }
                        }
                    });
                }
            }
        }.start();
    }
    /**
     * Builds a ContactsData view of a stored contact, then fills its child lists by querying each
     * child table for rows whose contact-id column equals this contact's row id. This runs nine
     * separate queries, so it must not be called on the UI thread.
     */
    public static ContactsData innitContactsData(Dao<Contacts, Integer> contactsDao,Contacts cc,BaseActivity context) throws SQLException{
        ContactsData contact = new ContactsData();
        contact.checkBox_visibility = false;
        contact.checkBox_check = false;
        // rowid is the key that ties the contact to its child rows; every child query below
        // filters on it.
        contact.rowid = contactsDao.extractId(cc);
        contact.uuid = cc.getuuid();
        contact.timestamp = cc.getTimestamp();
        contact.firstName = cc.getFirstName();
        contact.lastName = cc.getLastName();
        contact.middleName = cc.getMiddleName();
        contact.middleNameRect = cc.getMiddleNameRect();
        contact.nickNameRect = cc.getNickNameRect();
        contact.firstNamePinyin = cc.getFirstNamePY();
        contact.lastNamePinyin = cc.getLastNamePY();
        contact.systemContactsId = cc.getSystemContactsId();
        contact.C_CardStatus = cc.getC_CardStatus();
        contact.C_AThumbImg_CRC = cc.getC_AThumbImg_CRC();
        contact.C_BThumbImg_CRC = cc.getC_BThumbImg_CRC();
        contact.C_NameFieldImage_CRC = cc.getC_NameFieldImage_CRC();
        contact.C_NickNameImage_CRC = cc.getC_NickNameImage_CRC();
        contact.C_ACardImage_CRC = cc.getC_ACardImage_CRC();
        contact.C_ACardImageSource_CRC = cc.getC_ACardImageSource_CRC();
        contact.C_BCardImage_CRC = cc.getC_BCardImage_CRC();
        contact.C_BCardImageSource_CRC = cc.getC_BCardImageSource_CRC();
        contact.C_HeaderImage_CRC = cc.getC_HeaderImage_CRC();
        contact.C_HeaderThumImg_CRC = cc.getC_HeaderThumImg_CRC();
        contact.C_SmallAThumbImg_CRC = cc.getC_SmallAThumbImg_CRC();
        contact.C_SmallBThumbImg_CRC = cc.getC_SmallBThumbImg_CRC();
        contact.C_ARealImgSource_CRC = cc.getC_ARealImgSource_CRC();
        Log.e("--------------------------", "uuid:"+cc.getuuid());
        
        // The stroke-order name is set only for the zh-tw language setting; in every other locale
        // stroke_name keeps its default.
        String lang = Util.getLanguageEnv();
        if(lang != null && lang.equals("zh-tw")){
            contact.stroke_name = cc.getC_OrderName_zht();
        }
        
        contact.searchContent = cc.getSearchContent();
        Log.e("", "------searchContent: "+contact.searchContent);
        
        contact.name = cc.getName();
        contact.nameRect = cc.getNameRect();
        contact.prefixName = cc.getPrefixName();
        contact.suffixName = cc.getSuffixName();
        contact.nickName = cc.getNickName();
        contact.birthday = cc.getBirthday();
        contact.systemNote = cc.getSystemNote();
        // The same create time is kept twice: once formatted for display and once raw for
        // comparing during sync.
        contact.modifyTime = Util.getStrTime(cc.getCreateTime());
        contact.modifyTimeSync = cc.getCreateTime();
        contact.AThumbImg = cc.getAThumbImg();
        contact.BThumbImg = cc.getBThumbImg();
        contact.nameFieldImage = cc.getNameFieldImage();
        contact.nickNameImage = cc.getNickNameImage();
        contact.ACardImage = cc.getACardImage();
        contact.ACardImageSource = cc.getACardImageSource();
        contact.BCardImage = cc.getBCardImage();
        contact.BCardImageSource = cc.getBCardImageSource();
        contact.headerImage = cc.getHeaderImage();
        contact.headerThumbImg = cc.getHeaderThumbImg();
        contact.SmallAThumbImg = cc.getSmallAThumbImg();
        contact.smallBThumbImg = cc.getSmallBThumbImg();
        contact.ARealImgSource = cc.getARealImgSource();
        // BRealImgSource is copied from the B card image source, not from a separate B real-image
        // field.
        contact.BRealImgSource = cc.getBCardImageSource();
        contact.ARotateAngle = cc.getARotateAngle();
        contact.BRotateAngle = cc.getBRotateAngle();
        // searchContent is assigned a second time with the same value it already got above.
        contact.searchContent = cc.getSearchContent();
        
        Log.e("", "*****************BRotateAngle:"+cc.getBRotateAngle());
        
        Dao<Phone, Integer> phoneDao = context.getHelper().getPhoneDao();
        QueryBuilder<Phone, Integer> queryBuilder = phoneDao.queryBuilder();
        Where<Phone, Integer> where = queryBuilder.where();
        where.eq("P_ContactID", contact.rowid);
        List<Phone> slist = queryBuilder.query();
        for (Phone _p : slist) {
            PhoneData phone = new PhoneData();
            phone.category = _p.getCategory();
            phone.info = _p.getInfo();
            phone.infoRect = _p.getInfoRect();
            // Only this builder copies tag_uuid and server_uuid into the child records;
            // innit_DownContactsData leaves them unset.
            phone.tag_uuid = _p.gettag_uuid();
            contact.phoneList.add(phone);
        }

        Dao<Company, Integer> companyDao = context.getHelper().getCompanyDao();
        QueryBuilder<Company, Integer> queryBuilder_c = companyDao.queryBuilder();
        Where<Company, Integer> where_c = queryBuilder_c.where();
        where_c.eq("TC_ContactID", contact.rowid);
        List<Company> clist = queryBuilder_c.query();
        for (Company _c : clist) {
            CompanyData company = new CompanyData();
            company.company = _c.getCompany();
            company.job = _c.getJob();
            company.department = _c.getDepartment();
            company.companyRect = _c.getCompanyRect();
            company.departmentRect = _c.getDepartmentRect();
            company.jobRect = _c.getJobRect();
            contact.companyList.add(company);
        }

        Dao<Email, Integer> emailDao = context.getHelper().getEmailDao();
        QueryBuilder<Email, Integer> queryBuilder_e = emailDao.queryBuilder();
        Where<Email, Integer> where_e = queryBuilder_e.where();
        where_e.eq("E_ContactID", contact.rowid);
        List<Email> elist = queryBuilder_e.query();
        for (Email _e : elist) {
            EmailData email = new EmailData();
            email.category = _e.getCategory();
            email.info = _e.getInfo();
            email.infoRect = _e.getInfoRect();
            email.tag_uuid = _e.gettag_uuid();
            contact.emailList.add(email);
        }

        Dao<URL, Integer> urlDao = context.getHelper().getURLDao();
        QueryBuilder<URL, Integer> queryBuilder_u = urlDao.queryBuilder();
        Where<URL, Integer> where_u = queryBuilder_u.where();
        where_u.eq("U_ContactID", contact.rowid);
        List<URL> ulist = queryBuilder_u.query();
        for (URL _u : ulist) {
            URLData url = new URLData();
            url.category = _u.getCategory();
            url.info = _u.getInfo();
            url.infoRect = _u.getInfoRect();
            url.tag_uuid = _u.gettag_uuid();
            contact.URLList.add(url);
        }
        Dao<Address, Integer> adressDao = context.getHelper().getAddressDao();
        QueryBuilder<Address, Integer> queryBuilder_a = adressDao.queryBuilder();
        Where<Address, Integer> where_a = queryBuilder_a.where();
        where_a.eq("A_ContactID", contact.rowid);
        List<Address> ALIST = queryBuilder_a.query();
        for (Address _a : ALIST) {
            AddressData address = new AddressData();
            address.category = _a.getCategory();
            address.city = _a.getCity();
            address.country = _a.getCountry();
            address.postCode = _a.getPostCode();
            address.province = _a.getProvince();
            address.street1 = _a.getStreet1();
            address.street2 = _a.getStreet2();
            // addressContent is copied here, but innit_DownContactsData does not copy it.
            address.addressContent = _a.getAddressContent();
            address.addressRect = _a.getAddressRect();
            address.tag_uuid = _a.gettag_uuid();
            contact.addressList.add(address);
        }

        Dao<Date, Integer> dateDao = context.getHelper().getDateDao();
        QueryBuilder<Date, Integer> queryBuilder_d = dateDao.queryBuilder();
        Where<Date, Integer> where_d = queryBuilder_d.where();
        where_d.eq("D_ContactID", contact.rowid);
        List<Date> DLIST = queryBuilder_d.query();
        for (Date _d : DLIST) {
            DateData d = new DateData();
            d.category = _d.getCategory();
            d.info = _d.getInfo();
            d.tag_uuid = _d.gettag_uuid();
            contact.dateList.add(d);
        }

        // The fully qualified name is needed because android.os.Message is also imported.
        Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> messageDao = context.getHelper().getMessageDao();
        QueryBuilder<com.lorvilio.foxcard.android.db.entity.Message, Integer> queryBuilder_m = messageDao.queryBuilder();
        Where<com.lorvilio.foxcard.android.db.entity.Message, Integer> where_m = queryBuilder_m.where();
        where_m.eq("M_ContactID", contact.rowid);
        List<com.lorvilio.foxcard.android.db.entity.Message> mlist = queryBuilder_m.query();
        for (com.lorvilio.foxcard.android.db.entity.Message _m : mlist) {
            MessageData m = new MessageData();
            m.category = _m.getCategory();
            m.info = _m.getInfo();
            m.infoRect = _m.getInfoRect();
            m.server_uuid = _m.getserver_uuid();
            contact.messageList.add(m);
        }

        Dao<SNS, Integer> snsDao = context.getHelper().getSNSDao();
        QueryBuilder<SNS, Integer> queryBuilder_s = snsDao.queryBuilder();
        Where<SNS, Integer> where_s = queryBuilder_s.where();
        where_s.eq("S_ContactID", contact.rowid);
        List<SNS> SLIST = queryBuilder_s.query();
        for (SNS _s : SLIST) {
            SNSData s = new SNSData();
            s.category = _s.getCategory();
            s.info = _s.getInfo();
            s.infoRect = _s.getInfoRect();
            s.server_uuid = _s.getserver_uuid();
            contact.SNSList.add(s);
        }
        return contact;
    }
    /**
     * Loads the ids linked to a group on a worker thread. When no links exist, the result is an
     * empty list.
     */
    public static void getDataByGroup(final ILoadDataUIRunnadle mLoadDataRunUI, final int groupID,final BaseActivity context) {
        if (mLoadDataRunUI != null) {
            mLoadDataRunUI.onPreRun();
        }

        new Thread() {
            List<Integer> result;
            public void run() {
                try {
                    // The list is created inside the try block, so if getting the DAO fails,
                    // onPostRun still gets this empty list rather than null.
                    result = new ArrayList<Integer>();
                    Dao<GroupLinkContacts, Integer> linkDao = context.getHelper().getGroupLinkContactsDao();
                    QueryBuilder<GroupLinkContacts, Integer> queryBuilder = linkDao.queryBuilder();
                    Where<GroupLinkContacts, Integer> where = queryBuilder.where();
                    where.eq("GC_GroupID", groupID);

                    List<GroupLinkContacts> clist = queryBuilder.query();
                    for (GroupLinkContacts gl : clist) {
                        // The link's own row id is collected here, not a contact-id column, even
                        // though the variable is called contactID.
                        Integer contactID = gl.getrowid();
                        result.add(contactID);
                    }
                } catch (SQLException e) {
                    if (mLoadDataRunUI != null) {
                        mLoadDataRunUI.onFailUI();
                    }
                    e.printStackTrace();
                }finally{
                    runInUI(new Runnable() {
                        public void run() {
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun(result);
                            }
                        }
                    });
                }
            }
        }.start();
    }
    /**
     * Builds a ContactsData from a contact sent down by the server, using a local row id the
     * caller supplies. Child lists still come from the local tables for that rowid, so they must
     * already be stored before this is called.
     */
    public static ContactsData innit_DownContactsData(int rowid,CONTACTSDATA_DOWN cdw,BaseActivity context) throws SQLException{
        ContactsData contact = new ContactsData();
        contact.checkBox_visibility = false;
        contact.checkBox_check = false;
        // The rowid is taken as given and is not checked, so a wrong id attaches another contact's
        // child rows or none at all.
        contact.rowid = rowid;
        contact.uuid = cdw.uuid;
        contact.timestamp = cdw.timestamp;
        contact.firstName = cdw.firstName;
        contact.lastName = cdw.lastName;
        contact.middleName = cdw.middleName;
        contact.middleNameRect = cdw.middleNameRect;
        contact.nickNameRect = cdw.nickNameRect;
        contact.firstNamePinyin = cdw.firstNamePinyin;
        contact.lastNamePinyin = cdw.lastNamePinyin;
        contact.systemContactsId = cdw.systemContactsId;
        contact.C_CardStatus = cdw.C_CardStatus;
        contact.C_AThumbImg_CRC = cdw.C_AThumbImg_CRC;
        contact.C_BThumbImg_CRC = cdw.C_BThumbImg_CRC;
        contact.C_NameFieldImage_CRC = cdw.C_NameFieldImage_CRC;
        contact.C_NickNameImage_CRC = cdw.C_NickNameImage_CRC;
        contact.C_ACardImage_CRC = cdw.C_ACardImage_CRC;
        contact.C_ACardImageSource_CRC = cdw.C_ACardImageSource_CRC;
        contact.C_BCardImage_CRC = cdw.C_BCardImage_CRC;
        contact.C_BCardImageSource_CRC = cdw.C_BCardImageSource_CRC;
        contact.C_HeaderImage_CRC = cdw.C_HeaderImage_CRC;
        contact.C_HeaderThumImg_CRC = cdw.C_HeaderThumImg_CRC;
        contact.C_SmallAThumbImg_CRC = cdw.C_SmallAThumbImg_CRC;
        contact.C_SmallBThumbImg_CRC = cdw.C_SmallBThumbImg_CRC;
        contact.C_ARealImgSource_CRC = cdw.C_ARealImgSource_CRC;
        // Unlike innitContactsData, this builder does not set stroke_name or searchContent, so
        // both keep their defaults.
        Log.e("--------------------------", "服务器下发uuid:"+cdw.uuid);
      
        contact.name = cdw.name;
        contact.nameRect = cdw.nameRect;
        contact.prefixName = cdw.prefixName;
        contact.suffixName = cdw.suffixName;
        contact.nickName = cdw.nickName;
        contact.birthday = cdw.birthday;
        contact.systemNote = cdw.systemNote;
        // The same modify time is kept twice: once formatted for display and once raw for sync.
        contact.modifyTime = Util.getStrTime(cdw.modifyTime);
        contact.modifyTimeSync = cdw.modifyTime;
        contact.AThumbImg = cdw.AThumbImg;
        contact.BThumbImg = cdw.BThumbImg;
        contact.nameFieldImage = cdw.nameFieldImage;
        contact.nickNameImage = cdw.nickNameImage;
        contact.ACardImage = cdw.ACardImage;
        contact.ACardImageSource = cdw.ACardImageSource;
        contact.BCardImage = cdw.BCardImage;
        contact.BCardImageSource = cdw.BCardImageSource;
        contact.headerImage = cdw.headerImage;
        contact.headerThumbImg = cdw.headerThumbImg;
        contact.SmallAThumbImg = cdw.smallAThumbImg;
        contact.smallBThumbImg = cdw.smallBThumbImg;
        contact.ARealImgSource = cdw.ARealImgSource;
        // As in innitContactsData, BRealImgSource takes the B card image source.
        contact.BRealImgSource = cdw.BCardImageSource;
        // Both rotate angles arrive as strings; a null or non-numeric value throws
        // NumberFormatException, which is not caught here and is not an SQLException.
        contact.ARotateAngle = Integer.parseInt(cdw.ARotateAngle);
        contact.BRotateAngle = Integer.parseInt(cdw.BRotateAngle);

        Dao<Phone, Integer> phoneDao = context.getHelper().getPhoneDao();
        QueryBuilder<Phone, Integer> queryBuilder = phoneDao.queryBuilder();
        Where<Phone, Integer> where = queryBuilder.where();
        where.eq("P_ContactID", contact.rowid);
        List<Phone> slist = queryBuilder.query();
        for (Phone _p : slist) {
            PhoneData phone = new PhoneData();
            phone.category = _p.getCategory();
            phone.info = _p.getInfo();
            phone.infoRect = _p.getInfoRect();
            contact.phoneList.add(phone);
        }

        Dao<Company, Integer> companyDao = context.getHelper().getCompanyDao();
        QueryBuilder<Company, Integer> queryBuilder_c = companyDao.queryBuilder();
        Where<Company, Integer> where_c = queryBuilder_c.where();
        where_c.eq("TC_ContactID", contact.rowid);
        List<Company> clist = queryBuilder_c.query();
        for (Company _c : clist) {
            CompanyData company = new CompanyData();
            company.company = _c.getCompany();
            company.job = _c.getJob();
            company.department = _c.getDepartment();
            company.companyRect = _c.getCompanyRect();
            company.departmentRect = _c.getDepartmentRect();
            company.jobRect = _c.getJobRect();
            contact.companyList.add(company);
        }

        Dao<Email, Integer> emailDao = context.getHelper().getEmailDao();
        QueryBuilder<Email, Integer> queryBuilder_e = emailDao.queryBuilder();
        Where<Email, Integer> where_e = queryBuilder_e.where();
        where_e.eq("E_ContactID", contact.rowid);
        List<Email> elist = queryBuilder_e.query();
        for (Email _e : elist) {
            EmailData email = new EmailData();
            email.category = _e.getCategory();
            email.info = _e.getInfo();
            email.infoRect = _e.getInfoRect();
            contact.emailList.add(email);
        }

        Dao<URL, Integer> urlDao = context.getHelper().getURLDao();
        QueryBuilder<URL, Integer> queryBuilder_u = urlDao.queryBuilder();
        Where<URL, Integer> where_u = queryBuilder_u.where();
        where_u.eq("U_ContactID", contact.rowid);
        List<URL> ulist = queryBuilder_u.query();
        for (URL _u : ulist) {
            URLData url = new URLData();
            url.category = _u.getCategory();
            url.info = _u.getInfo();
            url.infoRect = _u.getInfoRect();
            contact.URLList.add(url);
        }
        Dao<Address, Integer> adressDao = context.getHelper().getAddressDao();
        QueryBuilder<Address, Integer> queryBuilder_a = adressDao.queryBuilder();
        Where<Address, Integer> where_a = queryBuilder_a.where();
        where_a.eq("A_ContactID", contact.rowid);
        List<Address> ALIST = queryBuilder_a.query();
        for (Address _a : ALIST) {
            AddressData address = new AddressData();
            address.category = _a.getCategory();
            address.city = _a.getCity();
            address.country = _a.getCountry();
            address.postCode = _a.getPostCode();
            address.province = _a.getProvince();
            address.street1 = _a.getStreet1();
            address.street2 = _a.getStreet2();
            address.addressRect = _a.getAddressRect();
            contact.addressList.add(address);
        }

        Dao<Date, Integer> dateDao = context.getHelper().getDateDao();
        QueryBuilder<Date, Integer> queryBuilder_d = dateDao.queryBuilder();
        Where<Date, Integer> where_d = queryBuilder_d.where();
        where_d.eq("D_ContactID", contact.rowid);
        List<Date> DLIST = queryBuilder_d.query();
        for (Date _d : DLIST) {
            DateData d = new DateData();
            d.category = _d.getCategory();
            d.info = _d.getInfo();
            contact.dateList.add(d);
        }

        Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> messageDao = context.getHelper().getMessageDao();
        QueryBuilder<com.lorvilio.foxcard.android.db.entity.Message, Integer> queryBuilder_m = messageDao.queryBuilder();
        Where<com.lorvilio.foxcard.android.db.entity.Message, Integer> where_m = queryBuilder_m.where();
        where_m.eq("M_ContactID", contact.rowid);
        List<com.lorvilio.foxcard.android.db.entity.Message> mlist = queryBuilder_m.query();
        for (com.lorvilio.foxcard.android.db.entity.Message _m : mlist) {
            MessageData m = new MessageData();
            m.category = _m.getCategory();
            m.info = _m.getInfo();
            m.infoRect = _m.getInfoRect();
            contact.messageList.add(m);
        }

        Dao<SNS, Integer> snsDao = context.getHelper().getSNSDao();
        QueryBuilder<SNS, Integer> queryBuilder_s = snsDao.queryBuilder();
        Where<SNS, Integer> where_s = queryBuilder_s.where();
        where_s.eq("S_ContactID", contact.rowid);
        List<SNS> SLIST = queryBuilder_s.query();
        for (SNS _s : SLIST) {
            SNSData s = new SNSData();
            s.category = _s.getCategory();
            s.info = _s.getInfo();
            s.infoRect = _s.getInfoRect();
            contact.SNSList.add(s);
        }
        return contact;
    }
}
