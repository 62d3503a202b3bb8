package com.lorvilio.foxcard.android.presenter;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Address;
import com.lorvilio.foxcard.android.db.entity.Company;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.Date;
import com.lorvilio.foxcard.android.db.entity.Email;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.db.entity.Phone;
import com.lorvilio.foxcard.android.db.entity.SNS;
import com.lorvilio.foxcard.android.db.entity.URL;
import com.lorvilio.foxcard.android.model.Groups_System;
import com.lorvilio.foxcard.android.service.MyService;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DOWN;
import com.lorvilio.foxcard.android.service.model.GROUPS_INFO;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.Util;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains static helpers that run work off the UI thread and report back through
 * ILoadDataUIRunnadle. The state kept in static fields is shared across all callers.
 */
public class MyPresenter extends BasePresenter {

    private static Contacts returnContactData;
    /**
     * This tags which request the shared mHandler is waiting on, so the reply can be routed.
     */
    private static String IS_SERVER_TYPE;
    /**
     * This holds the listener for the request answered through mHandler. A later call replaces it.
     */
    public static ILoadDataUIRunnadle myLoadDataRunUI;

    public static void save_DownPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final SessionManager session, final CONTACTSDATA_DOWN up,
                                          final ArrayList<Integer> group_ids, final BaseActivity context) {
        // The listener's onPreRun is called on the caller's thread before the worker starts. All
        // database work happens on the new thread.
        Log.e("fuck", "进来线程了");
        if (mLoadDataRunUI != null) {
            Log.e("fuck", "有线程没关闭");
            mLoadDataRunUI.onPreRun();
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.e("fuck", "开始子线程");
                    StringBuffer bf = new StringBuffer();
                    Dao<Contacts, Integer> contacts_Dao = context.getHelper().getContactsDao();
                    // This lookup decides between updating and creating. An empty or null result
                    // means the card is new. It must run before contactsData is written, so the
                    // card is not matched against itself.
                    List<Contacts> list = contacts_Dao.queryBuilder().where().eq("uuid", up.uuid).query();
                    if (list != null && list.size() > 0) {
                        Log.e("fuck", "本地含有uuid的名片:" + up.uuid);
                    }
                    Contacts contactsData = saveContacts(up);
                    contactsData.setFirstName(up.firstName);
                    contactsData.setLastName(up.lastName);
                    contactsData.setNameRect(up.nameRect);
                    contactsData.setMiddleNameRect(up.middleNameRect);

                    contactsData.setFirstNamePY(up.firstNamePinyin);
                    contactsData.setLastNamePY(up.lastNamePinyin);
                    contactsData.setNickNameRect(up.nickNameRect);

                    contactsData.setMiddleName(up.middleName);
                    contactsData.setMidNamePY(up.midNamePY);
                    contactsData.setName(up.name);
                    contactsData.setNickName(up.nickName);
                    contactsData.setPrefixName(up.prefixName);
                    contactsData.setSuffixName(up.suffixName);
                    contactsData.setC_CardStatus(up.C_CardStatus);//名片是否同步状态

                    Log.e("", "------保存系统通讯录ID：" + up.systemContactsId);
                    contactsData.setSystemContactsId(up.systemContactsId);
                    Log.e("", "------modifyTime：" + up.modifyTime);
                    contactsData.setCreateTime(up.modifyTime);
                    // Integer.parseInt throws NumberFormatException on a null or non-numeric
                    // angle. That exception is not caught by the SQLException handler, but the
                    // finally block still posts onPostRun.
                    contactsData.setARotateAngle(Integer.parseInt(up.ARotateAngle));
                    contactsData.setSearchContent(up.searchContent);
                    Log.e("", "------BRotateAngle：" + up.BRotateAngle);
                    // This has the same parse rule as ARotateAngle. A value of "90" stores 90.
                    contactsData.setBRotateAngle(Integer.parseInt(up.BRotateAngle));


                    contactsData.setARealImgSource(up.ARealImgSource);

                    contactsData.setACardImage(up.ACardImage);//正面处理后URL
                    contactsData.setBCardImage(up.BCardImage);
                    contactsData.setACardImageSource(up.ACardImageSource);//正面原图URL
                    contactsData.setBCardImageSource(up.BCardImageSource);
                    contactsData.setAThumbImg(up.AThumbImg);//正面的缩略图
                    contactsData.setBThumbImg(up.BThumbImg);
                    contactsData.setSmallAThumbImg(up.smallAThumbImg);//正面小的缩略图
                    contactsData.setSmallBThumbImg(up.smallBThumbImg);
                    contactsData.setHeaderImage(up.headerImage);//头像
                    contactsData.setHeaderThumbImg(up.headerThumbImg);//头像缩略图
                    contactsData.setSearchContent(up.searchContent);//搜索内容
                    contactsData.setBirthday(up.birthday); // 生日
                    contactsData.setSystemNote(up.systemNote);
                    contactsData.setuuid(up.uuid);//uuid
                    contactsData.setC_AThumbImg_CRC(up.C_AThumbImg_CRC);//正面缩略图crc
                    contactsData.setC_BThumbImg_CRC(up.C_BThumbImg_CRC);//反面缩略图crc
                    contactsData.setC_NameFieldImage_CRC(up.C_NameFieldImage_CRC);//名字识别区域crc
                    contactsData.setC_NickNameImage_CRC(up.C_NickNameImage_CRC);//昵称识别区域crc
                    contactsData.setC_ACardImage_CRC(up.C_ACardImage_CRC);//正面处理后图crc
                    contactsData.setC_ACardImageSource_CRC(up.C_ACardImageSource_CRC);//正面原图crc
                    contactsData.setC_BCardImage_CRC(up.C_BCardImage_CRC);// 反面处理后图crc
                    contactsData.setC_BCardImageSource_CRC(up.C_BCardImageSource_CRC);// 反面原图crc
                    contactsData.setC_HeaderImage_CRC(up.C_HeaderImage_CRC);// 头像CRC
                    contactsData.setC_HeaderThumImg_CRC(up.C_HeaderThumImg_CRC);// 头像缩略图CRC
                    contactsData.setC_SmallAThumbImg_CRC(up.C_SmallAThumbImg_CRC);// 正面小缩略图CRC
                    contactsData.setC_SmallBThumbImg_CRC(up.C_SmallBThumbImg_CRC);// 反面小缩略图CRC
                    contactsData.setC_ARealImgSource_CRC(up.C_ARealImgSource_CRC);//裁切后正面原图crc

                    //搜索内容
                    bf.append(up.prefixName + "✓");
                    bf.append(up.firstName + "✓");
                    bf.append(up.middleName + "✓");
                    bf.append(up.lastName + "✓");
                    bf.append(up.suffixName + "✓");
                    bf.append(up.nickName + "✓");
                    bf.append(up.firstName + "✓");
                    bf.append(up.lastName + "✓");
                    bf.append(up.firstName + "✓");
                    bf.append(up.systemNote + "✓");
                    Log.e("fuck", "保存修改原图crc:" + up.C_ACardImage_CRC);
                    contactsData.setTimestamp(up.timestamp);
                    Dao<Phone, Integer> mPhoneDao = context.getHelper().getPhoneDao();
                    Dao<Email, Integer> mEmailDao = context.getHelper().getEmailDao();
                    Dao<Company, Integer> mCompanyDao = context.getHelper().getCompanyDao();
                    Dao<URL, Integer> mURLDao = context.getHelper().getURLDao();
                    Dao<Address, Integer> mAddressDao = context.getHelper().getAddressDao();
                    Dao<Date, Integer> mDateDao = context.getHelper().getDateDao();
                    Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> mMessageDao = context.getHelper().getMessageDao();
                    Dao<SNS, Integer> mSNSDao = context.getHelper().getSNSDao();
                    Dao<GroupLinkContacts, Integer> mGroupLinkContactsDao = context.getHelper().getGroupLinkContactsDao();
                    int rowid = 0;
                    //名片保存更新
                    if (list != null && list.size() > 0) {
                        for (Contacts contacts : list) {
                            contactsData.setID(contacts.getID());
                            // contactsData takes the existing ID so that update writes over that
                            // row instead of inserting a new one.
                            contacts_Dao.update(contactsData);
                            rowid = contacts.getID();
                            Log.d("", "更新******本地含有uuid的名片:" + up.uuid);
                            //删除本地该名片的子表数据，之后按服务器数据重新保存
                            List<Phone> phone_list = mPhoneDao.queryBuilder().where().eq("P_ContactID", rowid).query();
                            mPhoneDao.delete(phone_list);
                            List<Email> email_list = mEmailDao.queryBuilder().where().eq("E_ContactID", rowid).query();
                            mEmailDao.delete(email_list);
                            List<Company> company_list = mCompanyDao.queryBuilder().where().eq("TC_ContactID", rowid).query();
                            mCompanyDao.delete(company_list);
                            List<URL> u_list = mURLDao.queryBuilder().where().eq("U_ContactID", rowid).query();
                            mURLDao.delete(u_list);
                            List<Address> address_list = mAddressDao.queryBuilder().where().eq("A_ContactID", rowid).query();
                            mAddressDao.delete(address_list);
                            List<Date> date_list = mDateDao.queryBuilder().where().eq("D_ContactID", rowid).query();
                            mDateDao.delete(date_list);
                            List<com.lorvilio.foxcard.android.db.entity.Message> message_list = mMessageDao.queryBuilder().where().eq("M_ContactID", rowid).query();
                            mMessageDao.delete(message_list);
                            List<SNS> sns_list = mSNSDao.queryBuilder().where().eq("S_ContactID", rowid).query();
                            mSNSDao.delete(sns_list);
                            //添加之前删除分组关联表
                            List<GroupLinkContacts> groupLinkContacts_List = mGroupLinkContactsDao.queryBuilder().where().eq("GC_ContactID", rowid).query();
                            mGroupLinkContactsDao.delete(groupLinkContacts_List);
                        }
                    } else {
                        Log.d("", "新增******本地不含有uuid:" + up.uuid);
                        contacts_Dao.create(contactsData);
                        // After create, the generated ID is read back from the entity. Every child
                        // row below depends on this value being the new card's ID and not 0.
                        rowid = contacts_Dao.extractId(contactsData);
                    }
                    Log.d("", "******保存/更新其他表rowid:" + rowid);
                    //关联分组数据
                    ArrayList<Integer> group_list = new ArrayList<Integer>();
                    // A null or empty GroupsList leaves group_list empty, and the card ends with
                    // no group links.
                    if (up.GroupsList != null && up.GroupsList.size() > 0) {
                        Dao<Groups, Integer> groups_dao = context.getHelper().getGroupsDao();
                        for (int i = 0; i < up.GroupsList.size(); i++) {
                            int g_rowid = 0;
                            GROUPS_INFO group_info = up.GroupsList.get(i);
                            // All local groups are reloaded once for each incoming group. Matching
                            // is by server G_ID against the local uuid. If several local groups
                            // share that uuid, the last one in the list wins.
                            List<Groups> groups_list = groups_dao.queryForAll();
                            boolean isRelationG = false;
                            for (int j = 0; j < groups_list.size(); j++) {
                                Groups groups = groups_list.get(j);
                                if (group_info.G_ID != null && group_info.G_ID.equals(groups.getuuid())) {
                                    isRelationG = true;
                                    g_rowid = groups.getID();
                                    Log.i("", "名片rowid:" + rowid + "已关联分组rowid:" + groups.getID());
                                }
                            }
                            if (isRelationG) {
                                //关联现有分组
                                Log.i("", "-------更新当前名片分组:" + group_info.G_ID);
                                group_list.add(g_rowid);
                                Log.i("", "-------【group_list.add】分组rowid:" + g_rowid);
                            } else {
                                // An incoming group with no local match is skipped without being
                                // linked. No group is created for it here.
                                Log.i("", "-------【一般不会出现】分组不存在:" + group_info.G_ID);
                            }
                        }
                    }
                    //新增分组关联
                    for (int i = 0; i < group_list.size(); i++) {
                        GroupLinkContacts groupLinkContacts = new GroupLinkContacts();
                        groupLinkContacts.setrowid(rowid);
                        groupLinkContacts.setGroupID(group_list.get(i));
                        mGroupLinkContactsDao.create(groupLinkContacts);
                    }
                    //其他子表保存或者更新
                    for (int i = 0; i < up.phoneList.size(); i++) {
                        Phone phoneData = new Phone();
                        phoneData.setrowid(rowid);
                        phoneData.setCategory(up.phoneList.get(i).category);
                        phoneData.setInfo(up.phoneList.get(i).info);
                        phoneData.setInfoRect(up.phoneList.get(i).infoRect);
                        phoneData.settag_uuid(up.phoneList.get(i).tag_uuid);
                        mPhoneDao.create(phoneData);
                        bf.append(up.phoneList.get(i).info + "✓");
                    }
                    for (int i = 0; i < up.emailList.size(); i++) {
                        Email emilData = new Email();
                        emilData.setrowid(rowid);
                        emilData.setCategory(up.emailList.get(i).category);
                        emilData.setInfo(up.emailList.get(i).info);
                        emilData.setInfoRect(up.emailList.get(i).infoRect);
                        emilData.settag_uuid(up.emailList.get(i).tag_uuid);
                        mEmailDao.create(emilData);
                        bf.append(up.emailList.get(i).info + "✓");
                    }

                    for (int i = 0; i < up.companyList.size(); i++) {
                        Company companyData = new Company();
                        companyData.setrowid(rowid);
                        Log.e("", "---save,company:" + up.companyList.get(i).company);
                        companyData.setCompany(up.companyList.get(i).company);
                        companyData.setJob(up.companyList.get(i).job);
                        companyData.setDepartment(up.companyList.get(i).department);
                        companyData.setCompanyRect(up.companyList.get(i).companyRect);
                        companyData.setDepartmentRect(up.companyList.get(i).departmentRect);
                        companyData.setJobRect(up.companyList.get(i).jobRect);
                        mCompanyDao.create(companyData);
                        bf.append(up.companyList.get(i).company + "✓");
                        bf.append(up.companyList.get(i).job + "✓");
                        bf.append(up.companyList.get(i).department + "✓");
                    }

                    for (int i = 0; i < up.URLList.size(); i++) {
                        URL uRLData = new URL();
                        uRLData.setrowid(rowid);
                        uRLData.setCategory(up.URLList.get(i).category);
                        uRLData.setInfo(up.URLList.get(i).info);
                        uRLData.setInfoRect(up.URLList.get(i).infoRect);
                        uRLData.settag_uuid(up.URLList.get(i).tag_uuid);
                        mURLDao.create(uRLData);
                        bf.append(up.URLList.get(i).info + "✓");
                    }

                    for (int i = 0; i < up.addressList.size(); i++) {
                        Address addressData = new Address();
                        addressData.setrowid(rowid);
                        addressData.setCategory(up.addressList.get(i).category);
                        addressData.setStreet1(up.addressList.get(i).street1);
                        addressData.setStreet2(up.addressList.get(i).street2);
                        addressData.setAddressContent(up.addressList.get(i).addressContent);
                        addressData.setCity(up.addressList.get(i).city);
                        addressData.setProvince(up.addressList.get(i).province);
                        addressData.setPostCode(up.addressList.get(i).postCode);
                        addressData.setCountry(up.addressList.get(i).country);
                        addressData.setAddressRect(up.addressList.get(i).addressRect);
                        addressData.settag_uuid(up.addressList.get(i).tag_uuid);
                        mAddressDao.create(addressData);
                        bf.append(up.addressList.get(i).category + "✓");
                        bf.append(up.addressList.get(i).city + "✓");
                        bf.append(up.addressList.get(i).province + "✓");
                        bf.append(up.addressList.get(i).postCode + "✓");
                        bf.append(up.addressList.get(i).country + "✓");
                        bf.append(up.addressList.get(i).street1 + "✓");
                        bf.append(up.addressList.get(i).street2 + "✓");
                    }

                    for (int i = 0; i < up.dateList.size(); i++) {
                        Date dateData = new Date();
                        dateData.setrowid(rowid);
                        dateData.setCategory(up.dateList.get(i).category);
                        dateData.setInfo(up.dateList.get(i).info);
                        dateData.settag_uuid(up.dateList.get(i).tag_uuid);
                        mDateDao.create(dateData);
                        bf.append(up.dateList.get(i).info + "✓");
                    }
                    for (int i = 0; i < up.messageList.size(); i++) {
                        com.lorvilio.foxcard.android.db.entity.Message messageData = new com.lorvilio.foxcard.android.db.entity.Message();
                        messageData.setrowid(rowid);
                        messageData.setCategory(up.messageList.get(i).category);
                        messageData.setInfo(up.messageList.get(i).info);
                        messageData.setInfoRect(up.messageList.get(i).infoRect);
                        messageData.setserver_uuid(up.messageList.get(i).server_uuid);
                        mMessageDao.create(messageData);
                        bf.append(up.messageList.get(i).info + "✓");
                    }

                    for (int i = 0; i < up.SNSList.size(); i++) {
                        SNS sNSData = new SNS();
                        sNSData.setrowid(rowid);
                        sNSData.setCategory(up.SNSList.get(i).category);
                        sNSData.setInfo(up.SNSList.get(i).info);
                        sNSData.setInfoRect(up.SNSList.get(i).infoRect);
                        sNSData.setserver_uuid(up.SNSList.get(i).server_uuid);
                        mSNSDao.create(sNSData);
                        bf.append(up.SNSList.get(i).info + "✓");
                    }

                    //更改群组状态
                    boolean saveToSystem = session.getSaveToSystem();
                    ArrayList<String> save_group = session.getSaveGroup();//保存状态

                    // These session keys are built by appending ARealImgSource to a fixed prefix.
                    // For a source "a.jpg", the first key is "SAVE_IN_SYSGROUPa.jpg". The same
                    // source value must be used to read them back.
                    session.setSaveInSysGroup("SAVE_IN_SYSGROUP" + up.ARealImgSource, save_group);
                    // The list stored here holds local group row IDs, not server G_IDs.
                    session.setSaveInContactGroup("SAVE_IN_CONTACTGROUP" + up.ARealImgSource, group_list);
                    session.setSaveInSystem("SAVE_IN_SYSTEM" + up.ARealImgSource, saveToSystem);
                    up.searchContent = bf.toString();
                    contactsData.setSearchContent(bf.toString());
                    String sql2 = "UPDATE Contact SET C_SearchContent = ? WHERE rowid = ?";
                    // The row was written at 143 or 169 with up.searchContent. It is rewritten
                    // here only after the child tables are saved, because bf includes phone,
                    // email, company, URL, address, date, message and SNS values that did not
                    // exist until those loops ran.
                    contacts_Dao.updateRaw(sql2, bf.toString(), String.valueOf(rowid));
                    Log.e("", "------innit_DownContactsData: " + rowid);
                    // This value is shared by all calls. Two saves running at once can each report
                    // the other's card.
                    returnContactData = contactsData;
                } catch (SQLException e) {
                    // onFailUI is called on the worker thread, not through runInUI. It comes
                    // before the onPostRun posted by finally.
                    if (mLoadDataRunUI != null) {
                        mLoadDataRunUI.onFailUI();
                    }
                    e.printStackTrace();
                } finally {
                    // This runs on every exit, including failure. returnContactData is static, so
                    // after a failure the listener receives the value from the last successful
                    // save, or null if there has been none.
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun(returnContactData);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * This reads the system contact groups that are not marked deleted. Each group is returned as
     * its _ID and title strings.
     */
    public static ArrayList<Groups_System> getContactsGroups(BaseActivity context) {
        String[] columns = {ContactsContract.Groups._ID, ContactsContract.Groups.TITLE};// 分组的_ID;分组名称
        String selections = ContactsContract.Groups.DELETED + " = ? ";
        // DELETED is compared as text "0", so only groups that are not flagged as deleted are
        // returned.
        String[] selectionArgs = new String[]{"0"};// “0”未删除;“1”删除

        Cursor cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, columns, selections,
                selectionArgs, null);
        ArrayList<Groups_System> groups = new ArrayList<Groups_System>();
        // A null cursor yields an empty list rather than an exception.
        while (cursor != null && cursor.moveToNext()) {
            Groups_System g = new Groups_System();
            g.id = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups._ID));//获取组id
            g.title = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));//分组名称
            groups.add(g);
        }
        // The cursor is closed after reading. An exception thrown inside the loop would skip this
        // close.
        if (cursor != null) {
            cursor.close();
        }
        return groups;
    }

    /**
     * 查询服务器端是否可用状态
     */
    public static void getServerValidPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, Context context, final String devicePart, String basePathName) {
        // This sets a global label for the interface being called. Any later request overwrites
        // it.
        Constant.INTER_FACE_TYPE  = "***查看服务器是否正在维护";
        if (mLoadDataRunUI != null) {
            // The listener is kept in a static field because the reply arrives later through
            // mHandler, not through this call.
            myLoadDataRunUI = mLoadDataRunUI;
            myLoadDataRunUI.onPreRun();
        }
        // This marks the pending request type before the call, so the handler can recognise the
        // reply.
        IS_SERVER_TYPE = "GETSERVERVALID";
        MyService.getServerValid(mHandler, context, devicePart, basePathName);
    }

    /**
     * 拷贝字库
     */
    public static void copyDb(final ILoadDataUIRunnadle mLoadDataRunUI, final BaseActivity context) {
        if (mLoadDataRunUI != null) {
            mLoadDataRunUI.onPreRun();
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    String sourceName = "Strokes.sqlite";
                    // Environment.getDataDirectory() is "/data", so the target path is
                    // "/data/data/com.lorvilio.foxcard.android/databases/Strokes.sqlite". It is tied
                    // to that package name.
                    String abspath = "/data" + Environment.getDataDirectory().getAbsolutePath()
                            + "/com.lorvilio.foxcard.android/databases/" + sourceName;
                    Util.copyAssetsFile(context, sourceName, abspath);

                } finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun();
                            }
                        }
                    });
                }
            }
        }.start();
    }
}
