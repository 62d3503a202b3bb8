/*
 * Owns the app's ORMLite SQLite database foxcard.sqlite. Android calls onCreate on a fresh install
 * to build each entity and sync table and copy the bundled stroke database out of assets. It calls
 * onUpgrade on a version bump to add missing columns and backfill ids. Callers reach tables
 * through lazily cached DAO getters, and close drops that cache so later getters fetch new DAOs.
 * Static helpers copy files, open a second database under a per-user directory built from
 * Constant.ROOT and the SessionManager file name, and point the context's database directory there
 * by reflection. Most failures are printed or logged rather than thrown.
 */
package com.lorvilio.foxcard.android.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Address;
import com.lorvilio.foxcard.android.db.entity.AddressBookGroups;
import com.lorvilio.foxcard.android.db.entity.Company;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.CustomService;
import com.lorvilio.foxcard.android.db.entity.CustomTag;
import com.lorvilio.foxcard.android.db.entity.Date;
import com.lorvilio.foxcard.android.db.entity.Email;
import com.lorvilio.foxcard.android.db.entity.GROUP_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.GROUP_SYNCDEL;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.db.entity.Message;
import com.lorvilio.foxcard.android.db.entity.OtherInfo;
import com.lorvilio.foxcard.android.db.entity.Phone;
import com.lorvilio.foxcard.android.db.entity.SERVER_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.SERVER_SYNCDEL;
import com.lorvilio.foxcard.android.db.entity.SNS;
import com.lorvilio.foxcard.android.db.entity.SYNCADD;
import com.lorvilio.foxcard.android.db.entity.SYNCDEL;
import com.lorvilio.foxcard.android.db.entity.Stroke;
import com.lorvilio.foxcard.android.db.entity.TAG_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.TAG_SYNCDEL;
import com.lorvilio.foxcard.android.db.entity.URL;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.List;

/**
 * Extends OrmLiteSqliteOpenHelper, which drives the Android open-helper lifecycle and supplies
 * getDao and the ConnectionSource handed to onCreate and onUpgrade.
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this number makes Android call onUpgrade on existing installs. Any schema change for
     * a new version needs its own column additions there.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Passed to the superclass and also used by openDatabase, so both resolve a file of this name,
     * though in different directories.
     */
    public static final String DATABASE_NAME = "foxcard.sqlite";

    /**
     * Serves both as the asset name read by copyBigDataToSD and as the file name written into the
     * databases directory in onCreate.
     */
    public static final String DATASTROKE_NAME = "Strokes.sqlite";

    /**
     * Each DAO field starts null, is filled on first use by its getter, and is reset to null by
     * close.
     */
    private Dao<Address, Integer> addressDao = null;
    private Dao<Company, Integer> companyDao = null;
    private Dao<Contacts, Integer> contactsDao = null;
    private Dao<CustomService, Integer> customServiceDao = null;
    private Dao<CustomTag, Integer> customTagDao = null;
    private Dao<Date, Integer> dateDao = null;
    private Dao<Email, Integer> emailDao = null;
    private Dao<GroupLinkContacts, Integer> groupLinkContactsDao = null;
    private Dao<AddressBookGroups, Integer> addressBookGroupsDao = null;
    private Dao<Groups, Integer> groupsDao = null;
    private Dao<Message, Integer> messageDao = null;
    private Dao<Phone, Integer> phoneDao = null;
    private Dao<SNS, Integer> SNSDao = null;
    private Dao<URL, Integer> URLDao = null;
    private Dao<OtherInfo, Integer> OtherInfoDao = null;
    private Dao<Stroke, Integer> StrokeDao = null;

    /**
     * DAOs for the eight sync tables, cached the same way as the entity DAOs above.
     */
    private Dao<SYNCADD, Integer> syncAddDao = null;
    private Dao<SYNCDEL, Integer> syncDelDao = null;
    private Dao<GROUP_SYNCADD, Integer> syncGroupAddDao = null;
    private Dao<GROUP_SYNCDEL, Integer> syncGroupDelDao = null;
    private Dao<SERVER_SYNCADD, Integer> syncServerAddDao = null;
    private Dao<SERVER_SYNCDEL, Integer> syncServerDelDao = null;
    private Dao<TAG_SYNCADD, Integer> syncTagAddDao = null;
    private Dao<TAG_SYNCDEL, Integer> syncTagDelDao = null;

    /**
     * Kept so onCreate can reach the assets holding the stroke database.
     */
    private Context context;

    public DataHelper(Context context) {
        // The null cursor factory leaves cursor creation to SQLite's default.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // Tables are created one at a time inside a single try. If any call throws, the later
            // tables and the stroke copy are skipped, and the error is only logged, so onCreate
            // still returns normally.
            TableUtils.createTable(connectionSource, Address.class);
            TableUtils.createTable(connectionSource, Company.class);
            TableUtils.createTable(connectionSource, Contacts.class);
            TableUtils.createTable(connectionSource, CustomService.class);
            TableUtils.createTable(connectionSource, CustomTag.class);
            TableUtils.createTable(connectionSource, Date.class);
            TableUtils.createTable(connectionSource, Email.class);
            TableUtils.createTable(connectionSource, GroupLinkContacts.class);
            TableUtils.createTable(connectionSource, Groups.class);
            TableUtils.createTable(connectionSource, Message.class);
            TableUtils.createTable(connectionSource, Phone.class);
            TableUtils.createTable(connectionSource, SNS.class);
            TableUtils.createTable(connectionSource, URL.class);
            TableUtils.createTable(connectionSource, AddressBookGroups.class);
            TableUtils.createTable(connectionSource, OtherInfo.class);
            TableUtils.createTable(connectionSource, Stroke.class);

            TableUtils.createTable(connectionSource, SYNCADD.class);
            TableUtils.createTable(connectionSource, SYNCDEL.class);
            TableUtils.createTable(connectionSource, GROUP_SYNCADD.class);
            TableUtils.createTable(connectionSource, GROUP_SYNCDEL.class);
            TableUtils.createTable(connectionSource, SERVER_SYNCADD.class);
            TableUtils.createTable(connectionSource, SERVER_SYNCDEL.class);
            TableUtils.createTable(connectionSource, TAG_SYNCADD.class);
            TableUtils.createTable(connectionSource, TAG_SYNCDEL.class);

            // 将笔画库从assets复制到应用的数据库目录
            try {
                // Runs only on first creation, so an upgrade never refreshes the stroke file. An
                // IOException here is printed and does not undo the tables already made.
                copyBigDataToSD(context, "/data/data/com.lorvilio.foxcard.android/databases/" + DATASTROKE_NAME);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (SQLException e) {
            Log.e(DataHelper.class.getName(), "", e);
            e.printStackTrace();
        }
    }

    /**
     * newVersion is ignored. Every upgrade replays update_v2 in full, which works because
     * updateColumn adds a column only when it is missing. update_v3 runs only when upgrading from a
     * version below 3, because its backfill assigns new uuids and timestamps to existing rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        update_v2(db);
        if (oldVersion < 3) {
            update_v3(db);
        }

        // 创建同步相关的表
        try {
            // These are the same eight sync classes onCreate builds. One try covers them all, so a
            // throw on any one skips the rest, and the error is only logged.
            TableUtils.createTable(connectionSource, SYNCADD.class);
            TableUtils.createTable(connectionSource, SYNCDEL.class);
            TableUtils.createTable(connectionSource, GROUP_SYNCADD.class);
            TableUtils.createTable(connectionSource, GROUP_SYNCDEL.class);
            TableUtils.createTable(connectionSource, SERVER_SYNCADD.class);
            TableUtils.createTable(connectionSource, SERVER_SYNCDEL.class);
            TableUtils.createTable(connectionSource, TAG_SYNCADD.class);
            TableUtils.createTable(connectionSource, TAG_SYNCDEL.class);
        } catch (SQLException e) {
            Log.e(DataHelper.class.getName(), "", e);
            e.printStackTrace();
        }
    }

    private void update_v2(SQLiteDatabase db) {
        // C_CardStatus gets no default because an empty defaultVal drops the clause.
        // C_NeedUpdateSystemContact defaults to 1, so SQLite fills existing rows with 1.
        updateColumn(db, "Contact", "C_CardStatus", "INTEGER", "");
        updateColumn(db, "Contact", "C_NeedUpdateSystemContact", "INTEGER", "1");
    }

    private void update_v3(SQLiteDatabase db) {
        // 数据名片处理部分 基本信息
        updateColumn(db, "Contact", "C_HeaderThumImg_CRC", "TEXT", "");
        updateColumn(db, "Contact", "C_HeaderImage_CRC", "TEXT", "");
        updateColumn(db, "Contact", "C_BCardImageSource_CRC", "TEXT", "");
        updateColumn(db, "Contact", "C_BCardImage_CRC", "TEXT", "");
        updateColumn(db, "Contact", "C_ACardImageSource_CRC", "TEXT", "");
        updateColumn(db, "Contact", "C_ACardImage_CRC", "TEXT", "");
        updateColumn(db, "Contact", "C_NickNameImage_CRC", "TEXT", "");
        updateColumn(db, "Contact", "C_NameFieldImage_CRC", "TEXT", "");
        updateColumn(db, "Contact", "C_BThumbImg_CRC", "TEXT", "");
        updateColumn(db, "Contact", "C_AThumbImg_CRC", "TEXT", "");
        updateColumn(db, "Contact", "C_SmallAThumbImg_CRC", "TEXT", "");
        updateColumn(db, "Contact", "C_SmallBThumbImg_CRC", "TEXT", "");
        updateColumn(db, "Contact", "C_ARealImgSource_CRC", "TEXT", "");
        // uuid and timestamp must exist before the backfill below, because the Contacts DAO update
        // there writes these fields.
        updateColumn(db, "Contact", "uuid", "TEXT", "");
        updateColumn(db, "Contact", "timestamp", "TEXT", "");

        // 基本信息的各项数据二级数据处理部分
        updateColumn(db, "Address", "tag_uuid", "TEXT", "");
        updateColumn(db, "date", "tag_uuid", "TEXT", "");
        updateColumn(db, "email", "tag_uuid", "TEXT", "");
        updateColumn(db, "phone", "tag_uuid", "TEXT", "");
        updateColumn(db, "url", "tag_uuid", "TEXT", "");
        updateColumn(db, "SNS", "server_uuid", "TEXT", "");
        updateColumn(db, "Message", "server_uuid", "TEXT", "");

        // 数据其他类别处理
        updateColumn(db, "Groups", "G_ID", "TEXT", "");
        updateColumn(db, "Groups", "timestamp", "TEXT", "");

        updateColumn(db, "customTag", "CT_ID", "TEXT", "");
        updateColumn(db, "customTag", "timestamp", "TEXT", "");
        updateColumn(db, "customService", "CS_ID", "TEXT", "");
        updateColumn(db, "customService", "timestamp", "TEXT", "");

        // 为已有数据生成uuid和时间戳
        try {
            // Each entity type is backfilled in its own try block, so a failure in one still lets
            // the others run. Every row gets a fresh uuid and the current Unix time as text; a
            // time of 1234 is stored as "1234".
            Dao<Contacts, Integer> contactDao = getContactsDao();

            List<Contacts> list = contactDao.queryBuilder().query();
            for (Contacts contacts : list) {
                contacts.setuuid(Util.getUUID());
                contacts.setTimestamp(DateTimer.getUnixTimeByCalendar() + "");
                // One update per row. If a call throws mid-loop, earlier rows keep their new
                // values and later rows are left untouched.
                contactDao.update(contacts);// 修改数据
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            Dao<Groups, Integer> groupDao = getGroupsDao();

            List<Groups> list = groupDao.queryBuilder().query();
            for (Groups groups : list) {
                groups.setuuid(Util.getUUID());
                groups.setTimestamp(DateTimer.getUnixTimeByCalendar() + "");
                groupDao.update(groups);// 修改数据
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            Dao<CustomService, Integer> customServiceDao = getCustomServiceDao();

            List<CustomService> list = customServiceDao.queryBuilder().query();
            for (CustomService customService : list) {
                // The uuid is held in a local so the same value goes to the row and to
                // MyPresenter, which also receives the row id converted to a string.
                String uuid = Util.getUUID();
                customService.setuuid(uuid);
                customService.setTimestamp(DateTimer.getUnixTimeByCalendar() + "");
                customServiceDao.update(customService);// 修改数据
                // 赋值关联表字段
                MyPresenter.DB_updata_valueServer(this, customService.getId() + "", uuid);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            Dao<CustomTag, Integer> customTagDao = getCustomTagDao();

            List<CustomTag> list = customTagDao.queryBuilder().query();
            for (CustomTag customTag : list) {
                String uuid = Util.getUUID();
                customTag.setuuid(uuid);
                customTag.setTimestamp(DateTimer.getUnixTimeByCalendar() + "");
                customTagDao.update(customTag);// 修改数据
                // 赋值关联表字段
                MyPresenter.DB_updata_valueTag(this, customTag.getId() + "", uuid);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 给表中添加新列
     *
     * @param db
     * @param tableName
     * @param columnName
     * @param columnType
     * @param defaultVal
     */
    public synchronized void updateColumn(SQLiteDatabase db, String tableName, String columnName, String columnType, Object defaultVal) {
        // A null db makes the call a silent no-op.
        if (db != null) {
            Cursor cursor = null;
            try {
                // The query is used only for its column list and no row is read, so it also works
                // on empty tables.
                cursor = db.rawQuery("SELECT * from " + tableName, null);
                if (cursor != null) {
                    boolean isExistColumn = false;
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // Matching ignores case, so an existing column c_cardstatus counts as
                        // C_CardStatus and no duplicate add is attempted.
                        if (columnName.equalsIgnoreCase(cursor.getColumnName(i))) {
                            isExistColumn = true;
                            break;
                        }
                    }

                    if (!isExistColumn) {
                        // A null or empty default drops the clause. For example, defaultVal "1"
                        // with type INTEGER yields "alter table Contact add
                        // C_NeedUpdateSystemContact INTEGER default 1".
                        String defaultClause = (defaultVal == null || "".equals(defaultVal.toString())) ? "" : " default " + defaultVal;
                        db.execSQL("alter table " + tableName + " add " + columnName + " " + columnType + defaultClause);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                // Any error, such as a missing table, is printed and the column is not added. The
                // caller gets no signal either way.
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a database outside the ORMLite helper, at Constant.ROOT plus the session's file name
     * plus "/foxcard.sqlite". Returns null if anything throws.
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            String databaseFilename = Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + DATABASE_NAME;

            File dir = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/");
            if (!dir.exists()) {
                // mkdir creates only the last directory level, so Constant.ROOT must already
                // exist. Its result is not checked; a failure surfaces when the open throws and
                // null is returned.
                dir.mkdir();
            }

            // 打开或创建数据库
            return SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 通过反射将数据库目录设置到sd卡上的用户目录
     *
     * @param context 上下文
     */

    public static void changeDatabasesDir(Context context) {
        // getDeclaredField searches only the exact runtime class, not superclasses. If mBase's
        // class lacks mDatabasesDir, NoSuchFieldException is thrown and the directory stays as it
        // was.
        try {
            // mBase变量是ContextWrapper中的，添加访问权限
            Field f1 = ContextWrapper.class.getDeclaredField("mBase");
            f1.setAccessible(true);
            // 获取mBase的值
            Object obj = f1.get(context);

            // mDatabasesDir变量是mBase所属类中的，添加访问权限
            Field f2 = obj.getClass().getDeclaredField("mDatabasesDir");
            f2.setAccessible(true);

            // The new directory is Constant.ROOT plus the session file name, without the trailing
            // slash openDatabase adds. If context is not a ContextWrapper, f1.get throws
            // IllegalArgumentException, which the catch below swallows.
            f2.set(obj, new File(Constant.ROOT + SessionManager.getInstance(context).getFile()));

        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // 忽略，保持原有数据库目录
        }
    }

    /**
     * context is unused; the call only forwards both paths to copyFile.
     */
    public static void copyDBToSDcrad(Context context, String fromPath, String newPath) {
        copyFile(fromPath, newPath);
    }

    public static void copyFile(String fromPath, String newPath) {
        try {
            File assetFile = new File(fromPath);
            File destFile = new File(newPath);
            // The destination is created even when the source is missing, which leaves an empty
            // file at newPath.
            if (!destFile.exists()) {
                destFile.createNewFile();
            }

            if (assetFile.exists()) {
                InputStream in = new FileInputStream(fromPath);
                // FileOutputStream truncates newPath, so any earlier content is replaced rather
                // than appended to.
                OutputStream out = new FileOutputStream(newPath);

                byte[] buffer = new byte[1444];
                int len = 0;
                while((len = in.read(buffer)) != -1){
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
            }
        } catch (Exception e) {
            // Failures are printed only, and the method returns normally, so callers cannot tell
            // whether the copy happened.
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    public static void copyBigDataToSD(Context context, String strOutFileName) throws IOException {
        // Any existing file at strOutFileName is truncated first, and the directory must already
        // exist or FileOutputStream throws.
        OutputStream myOutput = new FileOutputStream(strOutFileName);
        InputStream myInput = context.getAssets().open(DATASTROKE_NAME);
        byte[] buffer = new byte[1024];
        int length = myInput.read(buffer);
        // Copies in chunks until read signals the end of the asset.
        while (length > 0) {
            myOutput.write(buffer, 0, length);
            length = myInput.read(buffer);
        }

        myOutput.flush();
        myInput.close();
        myOutput.close();
    }

    @Override
    public void close() {
        // super.close releases the ORMLite connection. Nulling the caches forces each getter to
        // call getDao again if the helper is used afterwards.
        super.close();

        addressDao = null;
        companyDao = null;
        contactsDao = null;
        customServiceDao = null;
        customTagDao = null;
        dateDao = null;
        emailDao = null;
        groupLinkContactsDao = null;
        addressBookGroupsDao = null;
        groupsDao = null;
        messageDao = null;
        phoneDao = null;
        SNSDao = null;
        URLDao = null;
        OtherInfoDao = null;
        StrokeDao = null;

        syncAddDao = null;
        syncDelDao = null;
        syncGroupAddDao = null;
        syncGroupDelDao = null;
        syncServerAddDao = null;
        syncServerDelDao = null;
        syncTagAddDao = null;
        syncTagDelDao = null;
    }

    /**
     * Like each getter below, asks ORMLite for the DAO once and reuses the cached field until
     * close resets it. The SQLException from getDao propagates to the caller.
     */
    public Dao<Address, Integer> getAddressDao() throws SQLException {
        if (addressDao == null)
            addressDao = getDao(Address.class);

        return addressDao;
    }

    public Dao<Company, Integer> getCompanyDao() throws SQLException {
        if (companyDao == null)
            companyDao = getDao(Company.class);

        return companyDao;
    }

    public Dao<Contacts, Integer> getContactsDao() throws SQLException {
        if (contactsDao == null)
            contactsDao = getDao(Contacts.class);

        return contactsDao;
    }

    public Dao<CustomService, Integer> getCustomServiceDao() throws SQLException {
        if (customServiceDao == null)
            customServiceDao = getDao(CustomService.class);

        return customServiceDao;
    }

    public Dao<CustomTag, Integer> getCustomTagDao() throws SQLException {
        if (customTagDao == null)
            customTagDao = getDao(CustomTag.class);

        return customTagDao;
    }

    public Dao<Date, Integer> getDateDao() throws SQLException {
        if (dateDao == null)
            dateDao = getDao(Date.class);

        return dateDao;
    }

    public Dao<Email, Integer> getEmailDao() throws SQLException {
        if (emailDao == null)
            emailDao = getDao(Email.class);

        return emailDao;
    }

    public Dao<GroupLinkContacts, Integer> getGroupLinkContactsDao() throws SQLException {
        if (groupLinkContactsDao == null)
            groupLinkContactsDao = getDao(GroupLinkContacts.class);

        return groupLinkContactsDao;
    }

    public Dao<AddressBookGroups, Integer> getAddressBookGroupsDao() throws SQLException {
        if (addressBookGroupsDao == null)
            addressBookGroupsDao = getDao(AddressBookGroups.class);

        return addressBookGroupsDao;
    }

    public Dao<OtherInfo, Integer> getOtherInfoDao() throws SQLException {
        if (OtherInfoDao == null)
            OtherInfoDao = getDao(OtherInfo.class);

        return OtherInfoDao;
    }

    public Dao<Stroke, Integer> getStrokeDao() throws SQLException {
        if (StrokeDao == null)
            StrokeDao = getDao(Stroke.class);

        return StrokeDao;
    }

    /**
     * update_v3 calls this and the other entity getters during an upgrade, so the DAO gets cached
     * before onUpgrade returns.
     */
    public Dao<Groups, Integer> getGroupsDao() throws SQLException {
        if (groupsDao == null)
            groupsDao = getDao(Groups.class);

        return groupsDao;
    }

    public Dao<Message, Integer> getMessageDao() throws SQLException {
        if (messageDao == null)
            messageDao = getDao(Message.class);

        return messageDao;
    }

    public Dao<Phone, Integer> getPhoneDao() throws SQLException {
        if (phoneDao == null)
            phoneDao = getDao(Phone.class);

        return phoneDao;
    }

    public Dao<SNS, Integer> getSNSDao() throws SQLException {
        if (SNSDao == null)
            SNSDao = getDao(SNS.class);

        return SNSDao;
    }

    public Dao<URL, Integer> getURLDao() throws SQLException {
        if (URLDao == null)
            URLDao = getDao(URL.class);

        return URLDao;
    }

    /**
     * The sync DAO getters follow the same lazy pattern. Their tables exist after onCreate or
     * after the creation block in onUpgrade.
     */
    public Dao<SYNCADD, Integer> getSYNCADDDao() throws SQLException {
        if (syncAddDao == null)
            syncAddDao = getDao(SYNCADD.class);

        return syncAddDao;
    }

    public Dao<SYNCDEL, Integer> getsynvDelDao() throws SQLException {
        if (syncDelDao == null)
            syncDelDao = getDao(SYNCDEL.class);

        return syncDelDao;
    }

    public Dao<GROUP_SYNCADD, Integer> getsyncGroupAddDao() throws SQLException {
        if (syncGroupAddDao == null)
            syncGroupAddDao = getDao(GROUP_SYNCADD.class);

        return syncGroupAddDao;
    }

    public Dao<GROUP_SYNCDEL, Integer> getsyncGroupDelDao() throws SQLException {
        if (syncGroupDelDao == null)
            syncGroupDelDao = getDao(GROUP_SYNCDEL.class);

        return syncGroupDelDao;
    }

    public Dao<SERVER_SYNCADD, Integer> getsyncServerAddDao() throws SQLException {
        if (syncServerAddDao == null)
            syncServerAddDao = getDao(SERVER_SYNCADD.class);

        return syncServerAddDao;
    }

    public Dao<SERVER_SYNCDEL, Integer> getsyncServerDelDao() throws SQLException {
        if (syncServerDelDao == null)
            syncServerDelDao = getDao(SERVER_SYNCDEL.class);

        return syncServerDelDao;
    }

    public Dao<TAG_SYNCADD, Integer> getsyncTagAddDao() throws SQLException {
        if (syncTagAddDao == null)
            syncTagAddDao = getDao(TAG_SYNCADD.class);

        return syncTagAddDao;
    }

    /**
     * Last of the eight sync getters; close clears its field along with the rest.
     */
    public Dao<TAG_SYNCDEL, Integer> getsyncTagDelDao() throws SQLException {
        if (syncTagDelDao == null)
            syncTagDelDao = getDao(TAG_SYNCDEL.class);

        return syncTagDelDao;
    }
}
