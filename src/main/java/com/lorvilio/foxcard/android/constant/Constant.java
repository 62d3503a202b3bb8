/*
 * Holds the values the app shares: storage folders, intent extra keys, handler message codes,
 * recognition and display-language numbers, device language strings and push extra keys. Almost
 * all are static finals, so they are computed once when the class is first loaded and every reader
 * sees the same values. Two fields are mutable statics (INTER_FACE_TYPE and IS_UPDATE_BACKIMG), so
 * any code that writes them changes what every other reader sees. No method is declared, so there
 * is no order of calls to keep.
 */
package com.lorvilio.foxcard.android.constant;

import android.os.Environment;

/**
 * constant information
 */
public class Constant {
	/**
	 * Mutable and empty until some code assigns it, so readers must allow for the empty string as
	 * the starting value.
	 */
	public static String INTER_FACE_TYPE = "";
	
    /**
     * Mutable static flag; it starts false by Java's default value for a boolean until something
     * sets it.
     */
    public static boolean IS_UPDATE_BACKIMG;
    public static final String WIFI_USERNAME = "foxcard";
    public static final String WIFI_PASSWORD = "YOUR_WIFI_PASSWORD";
    public static final String WIFI_URL = "ftp://192.168.3.100:2121";
    public static final String WEIXIN_ID = "YOUR_WEIXIN_APP_ID";

    /**
     * Each folder path is built by string concatenation with the external storage File, and each
     * ends in "/", so file names such as BRZ_NAME can be appended directly without another
     * separator.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory() + "/.foxcard/";// 默认存储根目录
    public static final String SAVE_LOCAL_IMG = Environment.getExternalStorageDirectory() + "/Pictures/foxcard/";// 默认存储根目录
    public static final String SAVE_LOCAL_FOXCARD = Environment.getExternalStorageDirectory() + "/foxcard/";// 默认存储根目录
    public static final String SAVE_LOCAL_EXCEL = Environment.getExternalStorageDirectory() + "/foxcard/excel/";// 默认存储根目录
    /**
     * Alias of ROOT, so moving ROOT also moves the share folder.
     */
    public static final String WIFI_SHARE_PATH = Constant.ROOT;
    /**
     * 16 * 4352 = 69632, sixteen times REFRESH_IMG_DOWN, so one handler can tell the two
     * completion messages apart.
     */
    public static final int REFRESH_CONTACT_DOWN = 16 * 4352;// 数据刷新完成（根据特定ID下载，且只刷新这个）
    public static final int REFRESH_IMG_DOWN = 4352;// 图像刷新完成

    /**
     * 17 * 65537 = 1114129, a value far from the 4352-based refresh and update codes, so a shared
     * handler can separate the country choice from them.
     */
    public static final int CHOOSE_COUNTRY_CODE = 17 * 65537;// 选择了国家代码

    /**
     * Most of these extra keys are string literals equal to their own constant names; a sender and
     * a receiver must use the same constant, or the extra reads back as absent.
     */
    public static final String ISFROMSNS = "ISFROMSNS";//main从首页进入sns的标记
    public static final String ISFROMDETAIL = "ISFROMDETAIL";//main从首页进入详细页面的图片路径的标记
    public static final String ISFROMMESSAGE = "ISFROMMESSAGE";//main从首页进入message的个人信息的标记
    public static final String REFRESH = "REFRESH";//刷新页面
    public static final String CATEGORY_DELETE = "CATEGORY_DELETE";//删除分组得到的标记
    public static final String FINISH = "FINISH";//结束activity
    public static final String ISFACADE_BACK = "ISFACADE_BACK";//从facade返回到sns;
    public static final String IMAGE_ROTATE_ANGLE = "IMAGE_ROTATE_ANGLE";
    public static final String IMAGE_ROTATE_ANGLE_B = "IMAGE_ROTATE_ANGLE_B";
    public static final String RE_TAKE = "RE_TAKE";//点击重新识别
    public static final String RE_TAKE_ROWID = "RE_TAKE_ROWID";//重新识别的ID
    public static final String SAVE_IN_CONTACTGROUP = "SAVE_IN_CONTACTGROUP";//保存在联系人分组

    /**
     * Version strings kept here as plain text, separate from INTENT_VERSION below.
     */
    public static final String OI_VERSION = "1.9.5";//OCR
    public static final String SYN_VERSION = "2.18.1";//数据交换
    public static final String INTENT_VERSION = "0";
    public static final String SAVE_IN_SYSTEM = "SAVE_IN_SYSTEM";//exchange intent保存到system
    public static final String SAVE_IN_SYSGROUP = "SAVE_IN_SYSGROUP";//exchange intent保存到system_group
    public static final String IMAGE_NEW_THUMBNAIL = "IMAGE_NEW_THUMBNAIL";
    public static final String IMAGE_NEW_THUMBNAIL_B = "IMAGE_NEW_THUMBNAIL_B";
    public static final String CODE_TYPE = "CODE_TYPE";//APPLIST的标记

    public static final String TAB1 = "TAB1";//sync type 1
    public static final String TAB2 = "TAB2";//sync type 2
    public static final String CONTACT_DATA = "CONTACT_DATA";//联系人数据传递
    public static final String LOAD_FROM = "LOAD_FROM";
    public static final String SEND_CONTENT = "SEND_CONTENT";
    public static final String SEND_TYPE = "SEND_TYPE";
    public static final String SEND_USER_PASS = "SEND_USER_PASS";
    public static final String COUNTRY = "COUNTRY";
    public static final String COUNTRY_CODE = "COUNTRY_CODE";
    /**
     * Unlike the upper-case keys around it, this key is lower case, and it must be matched exactly
     * wherever it is read.
     */
    public static final String REC_LOCAL_IMG = "rec_local_img";
    public static final String COUNTRY_NAME = "COUNTRY_NAME";
    public static final String CHAR_NUM = "CHAR_NUM";
    public static final String CHAR_ZH = "CHAR_ZH";

    public static final String EXPORT_NUMBER = "EXPORT_NUMBER";
    public static final String EXPORT_EXCEL_NAME = "EXPORT_EXCEL_NAME";

    //data type
    public static final String IMAGE = "IMAGE";
    public static final String CURRENT_GROUP = "CURRENT_GROUP";//当前分组
    public static final String CATEGORY = "CATEGORY";//当前选择的类型
    public static final String CATEGORY_LIST = "CATEGORY_LIST";//当前选择的类型列表
    public static final String CATEGORY_RESULT = "CATEGORY_RESULT";//当前选择的类型结果

    //bcr data type
    public static final String CHOOSE_COUNTRY_NAME = "CHOOSE_COUNTRY_NAME";//从ChooseCountryActivity点击国家后传回的国家词条
    //extra info
    public static final String CHOOSED = "CHOOSED";//对不同的操作，选中标记
    public static final String IMAGE_THUMBNAIL = "IMAGE_THUMBNAIL";
    public static final String BRZ_NAME = "ab_bcrtest.bmp";//补白图片的名称
    public static final String TRANS_IMAGE_NAME = "trans_image_name.jpg";
    public static final String POINT_LOCAL_NAME = "save_point.jpg";
    public static final String POINT_NAME = "ab_point.bmp";//图片切割时的参考位置
    public static final String POINT_CUT_NAME = "ab_bcrtest_Cutted.jpg";//切割图片保存的名称

    public static final String SYNC_DEF_IMG = "SYNC_DEF_IMG.jpg";//同步时sync_head的默认头像
    /**
     * Each SERVER_TYPE_ code below begins with this same "7" prefix: 7000, 7001 and 7002.
     */
    public static final String SERVER_ = "7";
    public static final String SERVER_TYPE_APPWALL = "7001";
    public static final String SERVER_TYPE_SYNC = "7000";
    public static final String SERVER_TYPE_SWISH = "7002";


    public static final String APPLIST_DEVICE_ID = "YOUR_APPLIST_DEVICE_ID";
    public static final String APPLIST_LAUID_ZHCN = "YOUR_APPLIST_LAU_ID_ZHCN";
    public static final String APPLIST_LAU_ID_ZHTW = "YOUR_APPLIST_LAU_ID_ZHTW";
    public static final String APPLIST_LAU_ID_ENUS = "YOUR_APPLIST_LAU_ID_ENUS";
    /**
     * The small int groups below reuse the same numbers (0, 1, 2), so an int is only meaningful
     * together with the group it came from.
     */
    public static final int SHOW_INPUT_METHOD = 0;
    public static final int SHOW_INPUT_METHOD2 = 1;
    /**
     * Sort orders: 0 by creation time, 1 by company, 2 by name.
     */
    public static final int SORT_BY_CREATETIME = 0;
    public static final int SORT_BY_COMPANY = 1;
    public static final int SORT_BY_NAME = 2;
    public static final int SO_TIMEOUT = 10000;// 连接超时值
    // OI INIT递进数
    public static final int REC_MODE = 0;
    /**
     * Recognition modes skip 5 and jump to 20 for traditional Chinese. They are a separate scale
     * from the language numbers below: REC_CHINESE is 2 while DUTCH is also 2, so a value must not
     * be passed across the two scales.
     */
    public static final int REC_ENGLISH = 1;
    public static final int REC_CHINESE = 2;
    public static final int REC_EUR = 3;
    public static final int REC_RUSSIAN = 4;
    public static final int REC_JAPAN = 6;
    public static final int REC_CHINESE_TW = 20;

    /**
     * Language numbers run 1 to 13 here, and ENGLISH is declared last with 0, so these fourteen
     * numbers are all distinct.
     */
    public static final int DANISH = 1;
    public static final int DUTCH = 2;
    public static final int FINNISH = 3;
    public static final int FRENCH = 4;
    public static final int GERMAN = 5;
    public static final int ITALIAN = 6;
    public static final int PORTUGUESE = 7;
    public static final int RUSSIAN = 8;
    public static final int SPANISHS = 9;
    public static final int SWEDISH = 10;
    public static final int ZH = 11;
    public static final int ZHTW = 12;
    public static final int JAP = 13;
    public static final int OI_SOFTID = 7;
    public static final int ENGLISH = 0;
    // 跳转 常量
    public static final int INTENT_MAIN_LOADING = 0;
    public static final int INTENT_CAMERA = 1;
    public static final int INTENT_PIC = 2;
    public static final int REQUEST_TIMEOUT = 10000;// 设置等待时间
    public static final String ISFROMMAIN = "ISFROMMAIN";
    public static final String PIC_DATA = "PIC_DATA";
    public static final String PIC_NAME = "PIC_NAME";
    /**
     * One above REFRESH_IMG_DOWN (4352 + 1), so the update message never equals the image refresh
     * message.
     */
    public static final int UPDATE_DOWN = 4353;

    /**
     * Fallback of SplashActivity.setNormalLau for a device language not listed below: "0" picks
     * simplified Chinese, any other value English, which matches SessionManager's defaults
     * (language 0 = ENGLISH, recognition 1).
     */
    public static final String useServerLauguage = "1";
    // Device language codes, exactly as Util.getLanguageEnv() returns them
    public static final String language_zhcn = "zh-cn";
    public static final String language_zhtw = "zh-tw";
    public static final String language_en = "en";
    public static final String language_pt = "pt-pt";
    public static final String language_de = "de-de";
    public static final String language_es = "es-es";
    public static final String language_fr = "fr-fr";
    public static final String language_it = "it-it";
    public static final String language_ja = "ja-ja";
    public static final String language_ru = "ru-ru";
    public static final String language_sv = "sv-sv";
    public static final String language_fl = "fl-fl";
    public static final String language_dm = "dm-dm";
    public static final String language_hl = "hl-hl";
    // Display language codes for SessionManager.setLanguage, the same numbers ShowLanguageActivity stores
    public static final int SHOW_ZH_CN = ZH;
    public static final int SHOW_ZH_TW = ZHTW;
    public static final int SHOW_ENGLISH = ENGLISH;
    public static final int SHOW_PORTUGUESE = PORTUGUESE;
    public static final int SHOW_GERMAN = GERMAN;
    public static final int SHOW_SPANISH = SPANISHS;
    public static final int SHOW_FRENCH = FRENCH;
    public static final int SHOW_ITALIAN = ITALIAN;
    public static final int SHOW_JAP = JAP;
    public static final int SHOW_RUSSIAN = RUSSIAN;
    public static final int SHOW_SWEDISH = SWEDISH;
    public static final int SHOW_FINNISH = FINNISH;
    public static final int SHOW_DANISH = DANISH;
    public static final int SHOW_DUTCH = DUTCH;
    // Push extras: the key names the action, the value its target; ApksActivity reads APPWALL, APPSTORE and URL
    public static final String PUSH_APPSTORE = "APPSTORE";// value: package name on the app store
    public static final String PUSH_URL = "URL";// value: web address
    public static final String PUSH_APPWALL = "APPWALL";// open the app wall
    public static final String PUSH_APPWALL_APPSTORE = "APPWALL_APPSTORE";// app wall, then the app store page
    public static final String PUSH_APPWALL_URL = "APPWALL_URL";// app wall, then the web address
    public static final String DEF_IMG = SYNC_DEF_IMG;// default head image in the user folder, read back as SYNC_DEF_IMG
    /**
     * The action string carries the app's package prefix, so a receiver must register for this
     * exact string to get the broadcast.
     */
    public static final String RECECIVER_ACTION = "com.lorvilio.foxcard.android.RECECIVER_ACTION";// broadcast after the display language or name order changes
}
