/*
 * Drives the home screen and its cloud sync. Loading reads cards from the local ORMLite database
 * and filters them by group, unconfirmed status and a case-insensitive search key. It packs the
 * result into ContactsGroup sections inside groupList, the list that ContactsAdapter renders and
 * that PinnedHeaderExpandableListView shows with every section expanded. Taps, the letter index,
 * the choose-mode bottom bar and the dialogs change the same groupList flags and the group link
 * tables, then reload through innitData. A pull on the list header starts a chain in which each
 * server callback calls the next step: querySYNC, getOssToken, requestSYNC, beginSyncGroup, the
 * per-card and per-image uploads, querySYNC_DOWN, the per-card downloads, the image download,
 * saveDown_Contacts and down_timestamp. The steps share progress counters, indices and flags held
 * in fields, and their failure branches post REFRESH_COMPLETE so the header animation ends and
 * end_ reloads the list.
 */
package com.lorvilio.foxcard.android.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.ContactsAdapter;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.ContactsGroup;
import com.lorvilio.foxcard.android.model.SYNCINFODATA;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DEL;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DOWN;
import com.lorvilio.foxcard.android.service.model.DOWN_IMG_LOCAL;
import com.lorvilio.foxcard.android.service.model.NEW_UPLOADIMG_RES;
import com.lorvilio.foxcard.android.service.model.NODATA_RES;
import com.lorvilio.foxcard.android.service.model.OSS_TOKEN;
import com.lorvilio.foxcard.android.service.model.QUERYSYNC_RES;
import com.lorvilio.foxcard.android.service.model.SERVERDOWN_BEGIN_RES;
import com.lorvilio.foxcard.android.service.model.SERVERDOWN_RES;
import com.lorvilio.foxcard.android.service.model.SERVERVALID_RES;
import com.lorvilio.foxcard.android.service.model.TIMEINFO_RES;
import com.lorvilio.foxcard.android.service.model.UPLOADDATA_RES;
import com.lorvilio.foxcard.android.service.model.UPLOAD_CONTACTS_INFO;
import com.lorvilio.foxcard.android.utils.CommonUtil;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.widget.custom.MyLetterListView;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import com.lorvilio.foxcard.android.widget.custom.TasksCompletedView;
import com.umeng.message.PushAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.Context;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import com.lorvilio.foxcard.android.utils.Util;
import java.sql.SQLException;
import java.util.Iterator;
import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.ui.vip.CameraSaveBackUtil;
import com.lorvilio.foxcard.android.ui.vip.UpAccountActivity;
import com.lorvilio.foxcard.android.utils.RecycleBitmapInLayout;
import com.lorvilio.foxcard.android.utils.TimeUtil;
import pub.devrel.easypermissions.EasyPermissions;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.lorvilio.foxcard.android.db.entity.GROUP_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.SYNCADD;
import com.lorvilio.foxcard.android.db.entity.SYNCDEL;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import java.util.StringTokenizer;
import org.json.JSONObject;
import android.view.MotionEvent;
import com.lorvilio.foxcard.android.db.entity.CustomService;
import com.lorvilio.foxcard.android.db.entity.CustomTag;
import com.lorvilio.foxcard.android.db.entity.SERVER_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.TAG_SYNCADD;
import com.lorvilio.foxcard.android.presenter.ContactsPresenter;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.lorvilio.foxcard.android.db.entity.GROUP_SYNCDEL;
import com.lorvilio.foxcard.android.db.entity.SERVER_SYNCDEL;
import com.lorvilio.foxcard.android.db.entity.TAG_SYNCDEL;
import com.lorvilio.foxcard.android.model.GROUPINFO;
import com.lorvilio.foxcard.android.model.UOLOADGROUP;
import java.math.BigDecimal;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.utils.DownloadService;
import com.lorvilio.foxcard.android.db.entity.Address;
import com.lorvilio.foxcard.android.db.entity.Company;
import com.lorvilio.foxcard.android.db.entity.Date;
import com.lorvilio.foxcard.android.db.entity.Email;
import com.lorvilio.foxcard.android.db.entity.Phone;
import com.lorvilio.foxcard.android.db.entity.SNS;
import com.lorvilio.foxcard.android.db.entity.URL;
import com.lorvilio.foxcard.android.service.model.GROUPS_INFO;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.ViewGroup.LayoutParams;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import org.apache.http.client.ClientProtocolException;
import pub.devrel.easypermissions.AppSettingsDialog;
import com.lorvilio.foxcard.android.utils.ImageUtil;

/**
 * 主界面
 * <p>
 * Home screen listing contacts in pinned-header groups, with a search bar, sort modes, a letter
 * index and a choose mode whose bottom bar acts on checked cards.
 * <p>
 * Activity that runs contact sync as a chain of server calls. It uploads each pending contact and
 * its images one by one, then optionally downloads server cards.
 */
@SuppressLint({ "InflateParams", "DefaultLocale", "HandlerLeak", "NewApi" })
public class MainActivity extends BaseActivity implements View.OnClickListener,
		StickyLayout.OnGiveUpTouchEventListener, PinnedHeaderExpandableListView.Callback {
	// Logged-in user id. startSync and onRefresh read it from SessionManager, and every request of
	// the sync chain sends it. The delete-queue queries and clearDB_Dels filter their rows by it.
	private String user_id;
	// Installation id that querySYNC compares with the server's last_setup_id. If the two differ,
	// the run becomes a slow sync.
	private String install_id;
	// Settings store set in innitView. innitData, CheckPermiss and the sync chain all read it,
	// which is why innitView runs first in onCreate.
	private SessionManager sessionManager;
	// The card at syncLists[nowContactsIndex] while it is being uploaded.
	// uploadContactsImagesIndex and endUploadImgIndex read its uuid after the server has accepted
	// the card data.
	private ContactsData nowUploadContact;
	//---------------------------------控件声明---------------------------------------------
	private ContactsAdapter adapter;// 名片显示集合
	// Receiver for the list-refresh broadcasts. onDestroy unregisters only the instance held in
	// this field.
	private BroadcastReceiver receiver;
	// 顶部分组生效的控件
	// 界面切换
	private LinearLayout layout_group_normal;
	// Add-group panel of the group dialog. tv_add_group shows it in place of layout_group_normal,
	// and dialog_ok or dialog_cancel hide it again.
	private LinearLayout layout_group_add;
	// popupwindow分组
	private LinearLayout layout_group;
	private TextView tv_add_group;
	private Button addgroup_ok;
	private Button addgroup_cancel;

	/*------------ 选择模式按钮 -------------*/
	private TextView tv_left;
	// 分组选择框
	private EditText dialog_input;
	private Button dialog_ok;
	private Button dialog_cancel;
	// Dialog built by whichever of groupDialog or useDialog ran last. The inner listeners of both
	// dismiss it through this field, so opening one dialog replaces the reference the other one
	// uses.
	private Dialog dialog;// 分组dialog
	// 快速索引
	/*------------ 字母索引 相关 -------------*/
	private MyLetterListView letterListView;
	// Maps a section label, made by Util.getCharacterPinYin from a group name, to the index of the
	// first group with that label. innitData rebuilds it whenever groupList is not empty.
	private HashMap<String, Integer> alphaIndexer;
	// CRC strings for the current card's images. The list runs parallel to imgsLists and
	// imgsTypes: index k in all three describes the same image.
	private ArrayList<String> imgsCRCs;
	// Local file names of the images the server asked for, filled in beginSyncUploading from
	// Util.getUploadImgType.
	private ArrayList<String> imgsLists;
	// Image type strings exactly as the server listed them in mUPLOADDATA.imgs.
	private ArrayList<String> imgsTypes;
	// Upload queue built by beginUploadContacts. It holds each card matching a SyncAdd row as an
	// add entry, then each of the user's SyncDel rows as a del entry, and nowContactsIndex walks
	// it.
	private List<UPLOAD_CONTACTS_INFO> syncLists;
	// Credential response; getOssToken copies its three fields into the fields below.
	private OSS_TOKEN mOSS_TOKEN;
	// 图片上传OSS
	private String AccessKeyId;
	// Temporary credentials. newUpload builds an OSSStsTokenCredentialProvider from them, and
	// saveDown_Imgs passes them to DownloadService.
	private String AccessKeySecret;
	private String SecurityToken;
	// OSS endpoint, bucket and token server, taken from the querysync response. They must be set
	// before getOssToken and newUpload run.
	private String end_point;
	private String bucket_name;
	private String sts_server;
	// Progress view inside the database-update dialog. It exists only when DB_Updata found an
	// update pending.
	private TasksCompletedView mTasksView;
	// Server timestamp of the last finished sync. querySYNC loads it and later requests send it;
	// down_timestamp stores the new value.
	private String timeStamp;
	// Downloaded update package, opened when mHandler receives Constant.UPDATE_DOWN.
	private File downFile;
	// Bytes written so far by down_file; fileSize is the length the connection reported.
	int downLoadFileSize;
	int fileSize;
	/**
	 * 刷新完成状态码
	 */
	private static final int REFRESH_PROGRESS = 0x11;
	// Posted to end a sync run. arg1 = 200 selects the failure header when the progress text
	// already reads 100.00.
	private static final int REFRESH_COMPLETE = 0X110;
	// Floating pinned header. onUpdateFloatHeader shows it only while the first visible group is
	// not group 0.
	private View headerView;
	// List header row showing how many cards were not recognized. innitRecFailed makes it
	// INVISIBLE when that count is 0.
	private View noRecheaderView;
	// 常规header
	private View layout_main_header;
	// 选择模式header
	private View layout_choose_header;

	// 展示选择框的底部
	// 底部
	private View layout_choose_bottom;
	// Root layout; onDestroy hands it to RecycleBitmapInLayout so its bitmaps are recycled.
	private RelativeLayout main_rlay;

	/*------------ 底部选择按钮 栏 -------------*/
	// 底部部分生效的控件
	private TextView it_main_edit;
	private ImageView iv_export;
	private TextView it_export;
	private ImageView iv_message;
	private TextView it_message;
	private ImageView iv_delete;
	private TextView it_delete;
	private ImageView iv_email;
	private TextView it_email;
	private TextView it_choose_group;
	private ImageView iv_choose_group;
	private TextView cancel_search;// 搜索
	private LinearLayout layout_main_search;
	private View layout_main_bottom;

	// Labels under the main bar icons; shown only for the language Util.getCHLanguage marks with
	// "1".
	private TextView it_main_pic;
	private ImageView iv_main_jingpin;// 精品模板

	// Letter overlay that initOverlay adds to the window. The letter index shows it, and
	// overlayThread hides it 1.5 s later.
	private TextView overlay; // 对话框首字母textview
	// Card list. Its header pull reaches onHeaderTriggerd, and mHandler writes the sync progress
	// text into it.
	private PinnedHeaderExpandableListView elv; // 名片列表
	// Cards gathered by getChoosedList or getNoConfList. Export, delete, email, message, grouping
	// and Conf_All all read this list.
	private ArrayList<ContactsData> list_choosed = new ArrayList<ContactsData>(); // 存储已选择的名片
	// System contact ids of the checked cards. Cards whose systemContactsId is null are skipped,
	// so this list can be shorter than list_choosed.
	private ArrayList<String> id_choosed = new ArrayList<String>();
	/*------------ 分类模式 -------------*/
	private TextView mTv_sort;// 分类 方式
	// Arrow beside the group title. useDialog rotates it when the dropdown opens, and the
	// dropdown's dismiss listener rotates it back.
	private ImageView mIv_jiantou;// 标题 下拉 箭头

	// 从顶部下拉显示模块的控件
	private TextView headerFloatView;
	private ImageView mBtn_delete;// 搜索
	// Group title. innitData also reads its text back to decide whether the ungrouped or
	// unconfirmed filter applies.
	private TextView mTv_group_xiangxia;// 标题 下拉

	// 搜索框
	private EditText mEt_search;// 搜索
	private ImageView img_main_search;// 搜索
	/*--------------------------------*/
	private TextView group_norec_text;// 未识别头部显示文本
	// "No group" tick in the group dialog; it is visible when no group row is ticked.
	private TextView tv_no_check;
	// Confirm-all button. innitData enables and colours it only while the list has sections, and
	// useDialog shows it only for the unconfirmed filter.
	private TextView tv_conf;
	// Sections rendered by ContactsAdapter. The adapter holds this same list, so loads clear and
	// refill it in place and never assign a new list.
	private ArrayList<ContactsGroup> groupList = new ArrayList<ContactsGroup>(); // 分组列表

//---------------------------------变量声明---------------------------------------------

	// 模块转换
	private boolean isChooseMode = false;// 是否 为选择模式
	// True while the search bar replaces the main header. The back key, cancel_search and
	// iv_main_edit clear it.
	private boolean isSearchMode = false;// 是否搜索模式
	// State of the select-all toggle on tv_left; iv_main_edit resets it.
	private boolean isSelectAll = false;// 是否全选
	private boolean isShowJinpin = false;
	// True while at least one card is checked. The bottom-bar actions return early while it is
	// false.
	private boolean clickAble = false;// 是否 勾选
	// Current list order: Constant.SORT_BY_CREATETIME, SORT_BY_COMPANY or SORT_BY_NAME. innitView
	// restores it from SessionManager, and only pressOnceAgainAndQuit saves it back.
	private int sort = Constant.SORT_BY_CREATETIME;// 排序模式0最新1公司2姓名

	// Request codes. onActivityResult switches on the literal numbers 5, 6 and 7, and onClick
	// starts activities with literals too, so these values and those literals must stay the same.
	private final int REQUESTCODE_CAMERA = 4;
	private final int REQUESTCODE_PIC = 5;
	private final int REQUESTCODE_GROUP_MANAGE = 6;
	private final int REQUESTCODE_REC_FAILED = 7;

	// 分组选择
	private int groupId = -1; // 当前分组

	/**
	 * 分组名字数组
	 */
	private ArrayList<String> sections;
	/**
	 * 推送标记字段
	 */
	private String push_value = "";
	// Push type and value read from the launch intent. isPush receives them in the order type,
	// then key.
	private String push_key = "";

	// Universal Image Loader singleton. onCreate initialises it, and onResume destroys it and sets
	// the field to null.
	private ImageLoader imageLoader = ImageLoader.getInstance();

	// 选择的是未分组(true) or 未认证 (false)
	private boolean searchNoGroup = false;// 是否 搜索--未分组
	// Set by innitData when the title shows the unconfirmed label. The loader for the current sort
	// clears it after choosing the status-3 query.
	private boolean searchNoConf = false;// 是否搜索，未识别
	//session判断是否自动同步
	private boolean isAutoSync;
	// Groups in chain order, rebuilt from the PreID/NextID links by groupDialog and useDialog.
	private ArrayList<Groups> editGroupList = new ArrayList<Groups>();
	// Row ids of the groups ticked in the group dialog. addgroup_ok links every checked card to
	// each of these ids.
	private ArrayList<Integer> group_list = new ArrayList<Integer>();

	// Network state that startSync gets from BaseService.isConnected.
	private boolean is_net_connect = true;
	/**
	 * true,慢同步：请求组/标签/服务；false，快同步
	 * */
	private boolean isSlowSync = true;
	// Copy of SessionManager.hasIS_NEEDINIT. Card uploads and the download query send it as "1" or
	// "0".
	private boolean IS_NEEDINIT = true;
	// Marks that the upload index has reached the last queue entry. It is only ever assigned true,
	// in uploadContactsIndex.
	private boolean isLastOne = false;
	// Last response of each sync step, stored by the callback that parses it.
	private NODATA_RES mNODATA_RES;
	private SERVERVALID_RES mSERVERVALID_RES;
	private TIMEINFO_RES mTIMEINFO_RES;
	private QUERYSYNC_RES mQUERYSYNC_RES;
	private SERVERDOWN_BEGIN_RES mSERVERDOWN_BEGIN_RES;
	private SERVERDOWN_RES mSERVERDOWN_RES;
	private UPLOADDATA_RES mUPLOADDATA_RES;
	private NEW_UPLOADIMG_RES mNEW_UPLOADIMG_RES;
	// Scale for the database-update progress messages in ProgressRunable. Pass k reports values up
	// to nowTotal*k.
	private int nowTotal = 10;
	// Index into syncLists of the card being uploaded.
	private int nowContactsIndex = 0;
	// Index into imgsLists of the image being uploaded for the current card.
	private int nowContactsImgIndex = 0;
	// Images DownloadService rejected during the current download.
	private ArrayList<DOWN_IMG_LOCAL> img_faile_down;
	// Card count announced by queryserverdown. A value of 0 skips straight to down_timestamp.
	private int down_number = 0;
	// 1-based index of the next card to request. downContactsIndex compares it with down_number to
	// mark the last request.
	private int down_now_index = 1;
	// Index into down_Contacts of the card saveDown_Contacts is saving.
	private int down_now_save = 0;
	// Uuid of the last card received, sent with every requestdowndata call. querySYNC_DOWN resets
	// it to an empty string.
	private String last_contacts_id = "";
	// Cards the server sent with process type add; saveDown_Contacts saves them in arrival order.
	private List<CONTACTSDATA_DOWN> down_Contacts = new ArrayList<CONTACTSDATA_DOWN>();
	// Uuids the server marked as deleted; del_server_DB removes them after the last card arrives.
	private ArrayList<CONTACTSDATA_DEL> del_Contacts = new ArrayList<CONTACTSDATA_DEL>();
	// Images to fetch for the added cards, handed to DownloadService.
	private ArrayList<DOWN_IMG_LOCAL> img_down = new ArrayList<DOWN_IMG_LOCAL>();
	// True once the request for the last announced card has been sent; querySYNC_DOWN resets it.
	private boolean is_Last_one = false;
	/**
	 * 小数点后两位数
	 */
	private DecimalFormat fnum = new DecimalFormat("0.00");

	// Groups, tags and services from the queryserverdown response. info_type "0", "1" and "2"
	// choose the table in saveDown_Groups.
	private ArrayList<SYNCINFODATA> info_data;
	// Tick delay in milliseconds for syncRun and syncRunCom.
	private int sync_timer = 10;
	// Slower tick, in milliseconds, that syncRun uses near the end while the sync is not complete.
	private int sync_long_timer = 800;
	// Progress step. Slow ticks add 0.01, and fast ticks add minAddindex * 100 = 1.
	private double minAddindex = 0.01;
	// Progress text shown in the list header. fnum formats it with two decimals, so exactly
	// "100.00" marks the end.
	private String text_progress = "0";
	// Target progress set by the sync steps. It gets +5 after querysync and +5 before and after
	// the group upload, reaches 50 when uploads end, 70 after the downloads, then +20 and +10, and
	// down_timestamp sets 100.
	private double sync_progress = 0.0;//同步进度
	// Displayed progress that syncRun and syncRunCom move toward sync_progress.
	private double now_progress = 0.0;// 同步条当前进度
	// Progress shares in percent: 5 for each early step, 50 once uploads end, 20 for the image
	// download and 10 for saving.
	private double totalbeginSync = 5;// 同步开始，同步最少进度
	private double totalMaxUpload = 50;
	private double totalDownImgs = 20;
	private double totalSave = 10;
	// True once the data download is finished; syncRun stops advancing the value after that.
	private boolean is_sync_complete = false;
	// While true, startSync shows a busy toast instead of syncing. end_ and the completion paths
	// set it back to false.
	private boolean is_sync_ing = false;
	// Main-thread handler that runs the progress runnables syncRun and syncRunCom.
	private Handler handler = new Handler();
	// Set by any failing sync step. end_ then keeps the change tables and IS_NEED_SYNC, and
	// syncRunCom skips the success toast.
	private boolean isSyncError = false;
	// Cards that passed the status and group filters in the last load. innitData_createTime_down
	// filters this list again after a download.
	private List<Contacts> list_temp_new = new ArrayList<Contacts>();// 数据库查询到新的名片集合
	// Section names of the last load, in the order the groups were built.
	private ArrayList<String> groupNameList = new ArrayList<String>();// 维护组名称list
	// Permission sets checked with EasyPermissions before picking images, syncing, exporting and
	// taking photos.
	String[] storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };
	String[] contacts = { Manifest.permission.WRITE_CONTACTS };
	String[] phone = { Manifest.permission.READ_PHONE_STATE };

	// Handler used only to post and cancel overlayThread. Its handleMessage reads the message code
	// and does nothing else.
	private Handler stickyLayoutHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
		};
	};

	// Time, in milliseconds, of the last back press that showed the quit toast.
	private long exitTime = 0;

	// Order matters: innitView must run first because it creates sessionManager, the adapter and
	// the views that innitSearch, innitData and DB_Updata use. If the launch intent has ISPUSH
	// equal to TRUE, its KEY and VALUE go to isPush before the list loads.
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Reports the app start to the Umeng push agent.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		innitView();
		// 初始化ImageLoader对象
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// 接受推送过来的的数据,没有就不处理
		String ispush = getIntent().getStringExtra("ISPUSH");
		if (ispush != null && ispush.equals("TRUE")) {
			push_key = getIntent().getStringExtra("KEY");
			push_value = getIntent().getStringExtra("VALUE");
			isPush(push_key, push_value);
		}
		// 初始化搜索框功能
		innitSearch();
		innitData("");
		// 广播注册
		innitReceiver();

		// Starts the database update pass only when SessionManager says one is pending.
		DB_Updata();

		// The return value is discarded.
		DateTimer.getGMTUnixTimeByCalendar();
		findViewById(R.id.tv_advert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchAppDetail();
			}
		});
		// On devices below API 23 this may replace the screen with the permission screen.
		CheckPermiss();
	}



	// Below API 23, permissions are granted at install, so the app checks its own saved flag
	// instead. When that flag is false, it opens PerMissActivity and finishes this screen.
	private void CheckPermiss() {
		if (Build.VERSION.SDK_INT < 23) {
			if (!sessionManager.getpermiss()) {
				startActivity(new Intent(MainActivity.this, PerMissActivity.class));
				finish();
			}
		}
	}

	// Opens a store listing through a market URI with FLAG_ACTIVITY_NEW_TASK. Any exception, such
	// as no activity handling that URI, is printed and the screen stays.
	public void launchAppDetail() {
		try {
			Uri uri = Uri.parse("market://details?id=com.ws.lite.worldscan");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Hides the floating first-letter overlay. It is meant to be posted after the letter index is
	// released.
	// Not run as its own thread; it is posted to stickyLayoutHandler and runs on that handler's
	// thread to hide the letter overlay.
	private class OverlayThread implements Runnable {
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	// Confirm action of the not-logged-in dialog; it opens the login screen with a slide
	// animation.
	CommonUtil.ConfirmListener confirmOnClickListener = new CommonUtil.ConfirmListener() {
		@Override
		public void onClick(View arg0) {
			startActivity(new Intent(MainActivity.this, UserLoginActivity.class));
			MainActivity.this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		}
	};
	// Cancel action of the same dialog; it does nothing.
	CommonUtil.CancelListener cancelOnClickListener = new CommonUtil.CancelListener() {
		@Override
		public void onClick(View v) {
		}
	};
	// A single instance, so removeCallbacks can cancel the pending hide before a new one is
	// posted.
	private OverlayThread overlayThread;

	// Main-thread handler for sync progress, the update package and database-update progress.
	// Codes 0 and 1 write text_progress into the list header. UPDATE_DOWN opens the downloaded
	// package, REFRESH_PROGRESS drives the database-update dialog, and REFRESH_COMPLETE finishes a
	// sync.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				elv.setHeaderProgress(text_progress + "%");
				Log.i("tag", "***同步进度上传--------------:" + text_progress + "%");
				break;
			case 1:
				elv.setHeaderProgress(text_progress + "%");
				Log.i("tag", "***同步进度下发--------------:" + text_progress + "%");
				break;

			// down_file sends this after its last read; the package opens only when downFile is
			// set.
			case Constant.UPDATE_DOWN:
				// 打开文件
				if (downFile != null) {
					openFile(downFile);
				}
				break;

			case REFRESH_PROGRESS: // 刷新
				// msg.obj is an int packed by ProgressRunable. It is turned into text and parsed
				// back.
				mTasksView.setProgress(Integer.parseInt("" + msg.obj));
				// 数据库更新完毕， 刷新列表控件
				if (msg.arg1 == 200) {
					sessionManager.setUpdataDB(false);
					mTasksView.setProgress(100);
					dissWaittingDialog();
					Toast.makeText(MainActivity.this, getString(R.string.db_updating_seccess), Toast.LENGTH_SHORT)
							.show();
				} else {
					if (Integer.parseInt("" + msg.obj) == 100) {
						sessionManager.setUpdataDB(false);
						mTasksView.setProgress(100);
						dissWaittingDialog();
						Toast.makeText(MainActivity.this, getString(R.string.db_updating_seccess), Toast.LENGTH_SHORT)
								.show();

					}

				}
				break;
			// When the header already reads 100.00, the sync finishes here, with the failure
			// header for arg1 = 200. Otherwise syncRunCom first runs the bar up to 100 and
			// finishes there. Both paths remove syncRun and call end_.
			case REFRESH_COMPLETE: // 刷新数据
				Log.i("tag", "***REFRESH_COMPLETE:" + text_progress + "%");
				adapter.notifyDataSetChanged();
				if (text_progress.equals("100.00")) {
					Log.i("tag", "***REFRESH_COMPLETE: end");
					if (msg.arg1 == 200) {
						elv.headerFail();
					} else {
						elv.headerFinished();
					}
					is_sync_ing = false;
					is_sync_complete = false;
					// Removes pending syncRun ticks so the slow bar does not keep moving after the
					// sync.
					handler.removeCallbacks(syncRun);
					end_();
					isSyncError = false;
					Toast.makeText(MainActivity.this, getString(R.string.main_sync_seccess), Toast.LENGTH_SHORT)
							.show();
				} else {
					Log.i("tag", "***REFRESH_COMPLETE: 进度条快速完成更新!");
					handler.postDelayed(syncRunCom, sync_timer);
				}

				break;
			}
		}
	};
	/**
	 * 进度条快速跑完
	 */
	private Runnable syncRunCom = new Runnable() {
		// Each tick adds minAddindex * 100 = 1 point every sync_timer ms. Starting from 96.00 it
		// shows 97, 98, 99 and 100, and at 101 the rounded value passes 100. The text is then
		// forced to 100.00% and the sync is wrapped up, about five ticks later. A failed run only
		// clears isSyncError instead of showing the success toast.
		@Override
		public void run() { // 增加进度
			now_progress = now_progress + minAddindex * 100;
			// DecimalFormat("0") rounds to a whole number, half-even, so 100.4 gives 100 and the
			// run goes on until the value passes 100.
			int nowMax = Integer.parseInt(new DecimalFormat("0").format(now_progress));
			if (nowMax > 100) {
				// 进度条完成百分百terminate
				text_progress = "100.00%";
				mHandler.sendEmptyMessage(0);
				handler.removeCallbacks(syncRunCom);
				elv.headerFinished();
				is_sync_ing = false;
				is_sync_complete = false;
				handler.removeCallbacks(syncRun);
				end_();
				if (isSyncError) {
					isSyncError = false;
				} else {
					Toast.makeText(MainActivity.this, getString(R.string.main_sync_seccess), Toast.LENGTH_SHORT).show();
				}

			} else {
				text_progress = "" + fnum.format(now_progress);
				mHandler.sendEmptyMessage(0);
				handler.postDelayed(syncRunCom, sync_timer);
			}
		}

	};
	/**
	 * 更新进度条
	 */
	private Runnable syncRun = new Runnable() {
		// Moves now_progress toward sync_progress. Below 96 it adds 1 point per tick while behind
		// the target and 0.01 once it has caught up. From 96 on it adds 0.01 every sync_long_timer
		// ms and holds still at 99.99 or once is_sync_complete is true. The removeCallbacks calls
		// inside drop only copies already queued, because the post at the end always schedules the
		// next tick.
		@Override
		public void run() { // 增加进度
			int delayMillis = sync_timer;
			int nowMax = Integer.parseInt(new DecimalFormat("0").format(now_progress));
			int nowSync = Integer.parseInt(new DecimalFormat("0").format(sync_progress));
			Log.i("tag", "***nowMax同步中：" + nowMax);
			Log.i("tag", "***nowSync同步中：" + nowSync);
			if (nowMax >= 96) {
				if (is_sync_complete) {
					// 数据下发完成
					Log.d("tag", "-----------nowMax >= 100***同步已完成：" + is_sync_complete);
					handler.removeCallbacks(syncRun);
				} else { // 同步未完成
					int i = (int) now_progress;
					String nowString = Double.toString(Double.parseDouble(fnum.format(now_progress)));
					Log.d("tag", "--nowMax >= 95***同步未完成，放慢速度:" + i);
					Log.d("tag", "--nowMax >= 95***同步未完成 nowString:" + nowString);
					// Double.toString of the two-decimal value; 99.99 holds the value here.
					if (nowString.equals("99.99")) {
						handler.removeCallbacks(syncRun);
					} else {
						now_progress = now_progress + minAddindex;
						delayMillis = sync_long_timer;
					}

				}

			} else {
				// Caught up with the target: creep forward by 0.01.
				if (nowMax >= nowSync) {
					Log.d("tag", "-----------***切换慢速更新：" + sync_progress);
					now_progress = now_progress + minAddindex;
				} else {
					// A target of 100 means down_timestamp has answered. The value creeps until
					// is_sync_complete is set.
					if (nowSync == 100) {
						if (is_sync_complete) {
							// 数据下发完成
							Log.d("tag", "-----------***同步已完成,快速更新结束：" + is_sync_complete);
							handler.removeCallbacks(syncRun);
						} else {
							now_progress = now_progress + minAddindex;
						}
					} else {
						// Behind a target below 100: jump one point per tick.
						now_progress = now_progress + minAddindex * 100;
					}
				}
			}
			text_progress = "" + fnum.format(now_progress);
			mHandler.sendEmptyMessage(0);
			handler.postDelayed(syncRun, delayMillis);
		}
	};

	// Steps the image upload loop. newUpload's OSS callback posts what = 0 from a worker thread,
	// and this handler starts the next image or, after the last one, asks the server through
	// endUploadImgIndex whether all images arrived. Codes 1 and 9 end the visible sync after 2 s;
	// code 9 also says there were no images.
	Handler mImgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				nowContactsImgIndex++;
				// Example with three images: the first success makes the index 1 and starts image
				// 1, the second makes it 2 and starts image 2. The third makes it 3, which equals
				// the size, so endUploadImgIndex runs.
				if (imgsLists != null && imgsLists.size() > 0 && imgsLists.size() > nowContactsImgIndex) {
					Log.d("fuck", "上传第" + nowContactsImgIndex + "张图片成功!" + "/n" + "开始上传第"
							+ (nowContactsImgIndex + 1) + "张图片");
					uploadContactsImagesIndex();
				} else {
					endUploadImgIndex();
				}
				break;
			case 1: // 上传结束
				dissWaittingDialog();
				mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
				break;
			case 2: // 进度
				Log.e("tag", "======上传进度--------------:" + msg.obj);
				break;
			case 9: // 上传结束
				dissWaittingDialog();
				mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
				Toast.makeText(MainActivity.this, getString(R.string.main_sync_img_null), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};


	/**
	 * 设置快速滚动栏监听器
	 */
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {
		/**
		 * 快速按键
		 * 
		 * @param s
		 */
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no section in alphaIndexer are ignored. Otherwise the list jumps to the
			// first group of that section.
			if (alphaIndexer != null && alphaIndexer.size() > 0) {
				if (alphaIndexer.get(s) != null) {
					int position = alphaIndexer.get(s);
					// position is a group index, so setSelectedGroup lands on that section's
					// header.
					elv.setSelectedGroup(position);
					// The index position is used for the list selection; the overlay shows the
					// touched letter itself.
					overlay.setText(s);
					overlay.setVisibility(View.VISIBLE);
					// The pending hide is cancelled first, so rapid touches keep the overlay
					// visible until 1.5 s after the last one.
					stickyLayoutHandler.removeCallbacks(overlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					stickyLayoutHandler.postDelayed(overlayThread, 1500);
				}
			}
		}
	}

	// 初始化 控件
	private void innitView() {
		// Builds the screen: reads saved settings, looks up views and routes their clicks to
		// onClick, and sets up the list header, footer, adapter, listeners and the letter index.
		// It runs before any data load, because loads need elv, adapter, letterListView and
		// mTv_sort.
		setContentView(R.layout.activity_main);
		sessionManager = SessionManager.getInstance(this);
		isAutoSync = sessionManager.getAutoSync();
		// sort 排序方式 ： 0 ：create time 1：company 2： name
		String sort_S = sessionManager.getSort();
		if (sort_S == null || sort_S.equals("")) {
			sort = Constant.SORT_BY_CREATETIME;
		} else {
			sort = Integer.parseInt(sort_S);
		}
		main_rlay = (RelativeLayout) findViewById(R.id.main_rlay);
		// header
		layout_main_header = findViewById(R.id.layout_main_header);
		layout_choose_header = findViewById(R.id.layout_choose_header);
		// bottom
		layout_main_bottom = findViewById(R.id.layout_main_bottom);
		layout_choose_bottom = findViewById(R.id.layout_choose_bottom);
		// choose_bottom
		iv_message = (ImageView) findViewById(R.id.iv_choose_message);
		iv_email = (ImageView) findViewById(R.id.iv_choose_email);
		iv_export = (ImageView) findViewById(R.id.iv_choose_export);
		iv_delete = (ImageView) findViewById(R.id.iv_choose_delete);
		iv_choose_group = (ImageView) findViewById(R.id.iv_choose_group);

		it_message = (TextView) findViewById(R.id.it_choose_message);
		it_email = (TextView) findViewById(R.id.it_choose_email);
		it_export = (TextView) findViewById(R.id.it_choose_export);
		it_delete = (TextView) findViewById(R.id.it_choose_delete);
		it_choose_group = (TextView) findViewById(R.id.it_choose_group);
		it_main_pic = (TextView) findViewById(R.id.it_main_pic);
		it_main_edit = (TextView) findViewById(R.id.it_main_edit);

		iv_message.setOnClickListener(this);
		iv_email.setOnClickListener(this);
		iv_export.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		iv_choose_group.setOnClickListener(this);

		layout_main_bottom.setOnClickListener(this);
		layout_choose_bottom.setOnClickListener(this);

		// header
		findViewById(R.id.tv_left).setOnClickListener(this);
		findViewById(R.id.tv_conf).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);

		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_conf = (TextView) findViewById(R.id.tv_conf);

		mBtn_delete = (ImageView) findViewById(R.id.iv_main_delete);
		mTv_group_xiangxia = (TextView) findViewById(R.id.tv_main_group_xiangxia);
		mIv_jiantou = (ImageView) findViewById(R.id.iv_main_jiantou);
		mEt_search = (EditText) findViewById(R.id.et_main_search);
		mEt_search.setFocusableInTouchMode(true);
		cancel_search = (TextView) findViewById(R.id.cancel_search);
		layout_main_search = (LinearLayout) findViewById(R.id.layout_main_search);
		elv = (PinnedHeaderExpandableListView) findViewById(R.id.elv_main_content);
		findViewById(R.id.iv_main_pic).setOnClickListener(this);
		findViewById(R.id.iv_main_camera).setOnClickListener(this);
		findViewById(R.id.iv_main_edit).setOnClickListener(this);
		iv_main_jingpin = (ImageView) findViewById(R.id.iv_main_jingpin);
		iv_main_jingpin.setOnClickListener(this);
		findViewById(R.id.iv_main_setting).setOnClickListener(this);
		findViewById(R.id.iv_main_vip).setOnClickListener(this);
		cancel_search.setOnClickListener(this);
		mBtn_delete.setOnClickListener(this);
		mTv_group_xiangxia.setOnClickListener(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_header_main_top, null);
		mTv_sort = (TextView) view.findViewById(R.id.tv_main_sort);
		img_main_search=(ImageView) view.findViewById(R.id.img_main_search);
		img_main_search.setOnClickListener(this);
		mTv_sort.setOnClickListener(this);
		// NORECONFHEAD
		noRecheaderView = (LinearLayout) view
				.findViewById(R.id.adapter_norec_header);
		group_norec_text = (TextView) view.findViewById(R.id.group_norec_text);

		group_norec_text.setOnClickListener(this);

		// Needs noRecheaderView and group_norec_text, which are looked up just above.
		innitRecFailed();// 更新 头部未识别名片显示数目 如果是 0 消失 ， 不是 0 显示
		elv.addHeaderView(view);// 注意addHeaderView要在setAdapter之前
		headerView = (FrameLayout) findViewById(R.id.group_header_float);
		headerFloatView = (TextView) findViewById(R.id.group_header_text);
		elv.setFloatHeader(true);
		/* 设置内容显示或者隐藏处理 */
		elv.showHeader(true);
		elv.setIsAutoLoadMore(false);
		// Returning true consumes group clicks, so groups stay expanded as the loaders left them.
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int which, long id) {
				return true;
			}
		}, false);
		// Sends header pulls, float-header updates and login prompts from the list to this
		// activity.
		elv.setCallback(this);
		isAutoSync = sessionManager.getAutoSync();
		if (isAutoSync) {
			elv.setAutoRefreshing();
		}
		View footerView = getLayoutInflater().inflate(R.layout.footerview,
				null);
		elv.addFooterView(footerView);
		Log.e("fuck", groupList.size() + "???");
		// The adapter receives groupList itself. Later loads change that list in place and call
		// notifyDataSetChanged.
		adapter = new ContactsAdapter(MainActivity.this, groupList);
		elv.setAdapter(adapter);
		// Each row carries its group and child positions as view tags, and a child position of -1
		// marks a group header. Long-pressing a card enters choose mode. Returning false reports
		// the long press as not consumed.
		elv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				int groupPos = (Integer) view
						.getTag(R.id.main_group_itemclick_tag);
				int childPos = (Integer) view.getTag(R.id.main_itemclick_tag);
				if (childPos == -1) {
					Log.e("", "---长按的是父项");
				} else {
					Log.e("", "---长按的是子项");
					if (!isChooseMode) {
						changeToChoose();
					}
				}
				return false;
			}
		});
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// In choose mode a tap toggles the row's CheckBox and copies its state into
				// checkBox_check. The bottom bar is then enabled if any card is checked.
				if (isChooseMode) {
					CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
					cb.toggle(); // 反转CheckBox的选中状态
					if (cb.isChecked() == true) {
						groupList.get(groupPosition).members.get(childPosition).checkBox_check = true;
					} else {
						groupList.get(groupPosition).members.get(childPosition).checkBox_check = false;
					}
					adapter.notifyDataSetChanged();
					if (checkNum() == 0) {
						setClickableFalse();
					} else {
						setClickableTrue();
					}

				} else {
					// Cards with C_CardStatus 4 open in ContactsDetailActivity. Any other status
					// opens the editor, with extras saying it came from the main screen.
					if (groupList.get(groupPosition).members
							.get(childPosition).C_CardStatus == 4) {
						setActivity(MainActivity.this);
						Intent intent = new Intent(MainActivity.this,
								ContactsDetailActivity.class);
						intent.putExtra(
								"CONTACT_DATA",
								groupList.get(groupPosition).members
										.get(childPosition));
						startActivity(intent);
						overridePendingTransition(R.anim.base_slide_right_in,
								R.anim.base_slide_remain);
					} else {
						Intent intent = new Intent(MainActivity.this,
								ContactsEditActivity.class);
						intent.putExtra(
								"CONTACT_DATA",
								groupList.get(groupPosition).members
										.get(childPosition));
						intent.putExtra("ISFROMDETAIL", true);
						intent.putExtra("ISFROMMAIN", true);
						startActivity(intent);
						overridePendingTransition(R.anim.base_slide_right_in,
								R.anim.base_slide_left_out);
					}
				}
				return true;// 方法中true表示已全部处理，不需要在做其他处理
			}
		});
		// The bottom-bar labels are shown only when Util.getCHLanguage returns "1"; onResume
		// repeats this check.
		if ("1".equals(Util.getCHLanguage())) {
			it_message.setVisibility(View.VISIBLE);
			it_email.setVisibility(View.VISIBLE);
			it_export.setVisibility(View.VISIBLE);
			it_delete.setVisibility(View.VISIBLE);
			it_choose_group.setVisibility(View.VISIBLE);
			it_main_pic.setVisibility(View.VISIBLE);
			it_main_edit.setVisibility(View.VISIBLE);
		} else {
			it_message.setVisibility(View.GONE);
			it_email.setVisibility(View.GONE);
			it_export.setVisibility(View.GONE);
			it_delete.setVisibility(View.GONE);
			it_choose_group.setVisibility(View.GONE);
			it_main_pic.setVisibility(View.GONE);
			it_main_edit.setVisibility(View.GONE);
		}
		// The sort selector is hidden whenever Util.getJPLanguage is true.
		if (Util.getJPLanguage()) {
			mTv_sort.setVisibility(View.GONE);
		}

		// The letter index and its overlay are set up last, after the adapter exists.
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		overlayThread = new OverlayThread();
		initOverlay();
	}

	// 更新头部未识别名片显示数目 如果是 0 消失 ， 不是 0 显示
	private void innitRecFailed() {
		// Counts rows with C_CardStatus 2 by loading every contact and iterating over them. A
		// SQLException leaves the header as it was.
		try {
			int recFailedNumber = 0;
			Iterator<Contacts> it = getHelper().getContactsDao().queryBuilder()
					.query().iterator();
			while (it.hasNext()) {
				if (it.next().getC_CardStatus() == 2) {
					recFailedNumber++;
				}
			}
			Log.e("", "------添加识别失败名片recFailedNumber: " + recFailedNumber);
			if (recFailedNumber == 0) {
				// INVISIBLE keeps the row's space inside the list header.
				noRecheaderView.setVisibility(View.INVISIBLE);
			} else {
				noRecheaderView.setVisibility(View.VISIBLE);
				group_norec_text.setText(getResources().getString(
						R.string.group_no_conf_main)
						+ " " + recFailedNumber);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}

	// 检查 勾选 名片 的数目
	private int checkNum() {
		// Returns 1 at the first checked card and 0 when none is checked. Callers use it as a
		// yes/no test, not as a count.
		for (int i = 0; i < groupList.size(); i++) {
			for (int j = 0; j < groupList.get(i).members.size(); j++) {
				if (groupList.get(i).members.get(j).checkBox_check) {
					return 1;
				}
			}
		}
		return 0;
	}

	// Enables the bottom bar: sets clickAble and swaps in the active icons and text colour.
	// setClickableFalse does the exact reverse.
	private void setClickableTrue() {
		clickAble = true;
		iv_delete.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_delete));
		iv_message.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_message2));
		iv_email.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_email));
		iv_export.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_export));
		iv_choose_group.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_group));
		it_delete
				.setTextColor(getResources().getColor(R.color.new_text_bg));
		it_message
				.setTextColor(getResources().getColor(R.color.new_text_bg));
		it_email.setTextColor(getResources().getColor(R.color.new_text_bg));
		it_export.setTextColor(getResources().getColor(R.color.new_text_bg));
		it_choose_group.setTextColor(getResources().getColor(
				R.color.new_text_bg));
	}

	private void setClickableFalse() {
		clickAble = false;
		iv_delete.setImageDrawable(getResources().getDrawable(
				R.drawable.hshanchu));
		iv_message.setImageDrawable(getResources().getDrawable(
				R.drawable.hduanxin));
		iv_email.setImageDrawable(getResources()
				.getDrawable(R.drawable.hyouxiang));
		iv_export.setImageDrawable(getResources().getDrawable(
				R.drawable.hfenxiang));
		iv_choose_group.setImageDrawable(getResources().getDrawable(
				R.drawable.hfenzhu));
		it_delete.setTextColor(getResources().getColor(
				R.color.new_text_bg_nosel));
		it_message.setTextColor(getResources().getColor(
				R.color.new_text_bg_nosel));
		it_email.setTextColor(getResources().getColor(
				R.color.new_text_bg_nosel));
		it_export.setTextColor(getResources().getColor(
				R.color.new_text_bg_nosel));
		it_choose_group.setTextColor(getResources().getColor(
				R.color.new_text_bg_nosel));
	}

	private void innitReceiver() {
		// Any "REFRESH" broadcast recounts the unrecognized cards and reloads the list with an
		// empty group key.
		// So does RECECIVER_ACTION, sent after the language, name order or search mode changes.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				innitRecFailed();// 更新 头部未识别名片显示数目 如果是 0 消失 ， 不是 0 显示
				innitData("");
			}
		};
		// Registered on this activity. exportCards calls innitReceiver again after an export,
		// which overwrites the receiver field with a new registration.
		IntentFilter filter = new IntentFilter("REFRESH");
		filter.addAction(Constant.RECECIVER_ACTION);
		registerReceiver(receiver, filter);
	}

	// 初始化 背景数据
	private void innitData(String groupKey) {
		// Rebuilds the list for the current sort. If the group title reads the ungrouped or
		// unconfirmed label, the matching flag is set, and the loader for this sort uses it and
		// clears it. Afterwards the section labels fill alphaIndexer and sections for the letter
		// index, and tv_conf is enabled only when groups exist.
		groupList.clear();
		if (mTv_group_xiangxia != null
				&& mTv_group_xiangxia.getText().toString()
						.equals(getString(R.string.group_no_group))) {
			searchNoGroup = true;
		}
		if (mTv_group_xiangxia != null
				&& mTv_group_xiangxia.getText().toString()
						.equals(getString(R.string.group_no_conf))) {
			searchNoConf=true;
		}
		switch (sort) {
		case Constant.SORT_BY_CREATETIME:
			letterListView.setVisibility(View.GONE);
			innitData_createTime(groupKey);
			mTv_sort.setText(getResources().getString(R.string.sort_date));
			break;
		case Constant.SORT_BY_COMPANY:
			letterListView.setVisibility(View.VISIBLE);
			// 对数据进行分类 依据 拼音/名
			if ("zh-Hant".equals(Util.getLanguage())) {
				innitData_stroke_company(groupKey);// 繁体根据笔画排列
			} else if ("ja".equals(Util.getLanguage())
					|| "ru".equals(Util.getLanguage())) {

			} else {
				innitData_PY_company(groupKey);// 简体根据拼音排列
			}
			mTv_sort.setText(getResources().getString(R.string.sort_company));
			break;
		case Constant.SORT_BY_NAME:
			letterListView.setVisibility(View.VISIBLE);
			if ("zh-Hant".equals(Util.getLanguage())) {
				innitData_stroke_name(groupKey);
			} else if ("ja".equals(Util.getLanguage())
					|| "ru".equals(Util.getLanguage())) {

			} else {
				innitData_PY_name(groupKey);
			}
			mTv_sort.setText(getResources().getString(R.string.sort_name));
			break;
		default:
			break;
		}
		if (groupList.size() > 0) {
			// 建立字母索引：每个首字母对应其第一个分组的位置
			alphaIndexer = new HashMap<>();
			sections = new ArrayList<>();
			for (int i = 0; i < groupList.size(); i++) {
				String currentStr = Util.getCharacterPinYin(groupList.get(i).groupName);
				String previewStr = (i - 1) >= 0 ? Util
						.getCharacterPinYin(groupList.get(i - 1).groupName) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = Util.getCharacterPinYin(groupList.get(i).groupName);
					alphaIndexer.put(name, i);
					Log.i("-----------------------", "add name:" + name);
					// An empty or null label still gets an alphaIndexer entry but is left out of
					// sections.
					if (name != null && !name.equals("")) {
						sections.add(name);
					} else {
						Log.i("str-----------------------", "name:" + name);
					}
				}
			}
			tv_conf.setTextColor(getResources().getColor(R.color.new_text_bg));
			tv_conf.setClickable(true);
		} else {
			tv_conf.setTextColor(getResources().getColor(
					R.color.main_fenge_bg));
			tv_conf.setClickable(false);
			letterListView.setVisibility(View.GONE);
		}

		// If groupList is empty, sections still holds the previous load's labels, or null before
		// the first non-empty load, and that is what the letter view receives.
		adapter.notifyDataSetChanged();
		letterListView.setStringGroup(sections);
	}


	// 从contacts查询
	@SuppressWarnings("unchecked")
	private void innitData_createTime(String searchContent) {
		// Create-time loader. The query orders cards by C_ModifyTime ascending and takes status 3
		// only for the unconfirmed filter, otherwise everything except status 2. Group membership
		// and the search key narrow the cards, and each one is grouped by the date string
		// Util.getStrTime makes from its create time.
		Log.e("", "------searchContent: " + searchContent);
		try {
			Dao<Contacts, Integer> contactsDao = getHelper().getContactsDao();
			// 查询所有联系人集合
			List<Contacts> originList = null;
			// The flag is cleared here, so the unconfirmed filter applies to this load only.
			if (searchNoConf) {
				searchNoConf = false;
				originList = contactsDao.queryBuilder()
						.orderBy("C_ModifyTime", true)
						.where().eq("C_CardStatus", "3").query();
			} else {
				originList = contactsDao.queryBuilder()
						.orderBy("C_ModifyTime", true)
						.where().notIn("C_CardStatus", "2")
						.query();
			}

			// 重新封装显示数据
			list_temp_new = new ArrayList<Contacts>();

			// 筛选分组
			if (groupId != -1) { // 查询组分组联系人
				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().where()
						.eq("GC_GroupID", groupId)
						.query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (!groupContacts.contains(contacts.getID())) {
						// 如果不属于组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else if (searchNoGroup) {// 查询无分组联系人
				Log.e("", "------查询未分组: " + searchNoGroup);
				searchNoGroup = false;// 重置flag;

				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (groupContacts.contains(contacts.getID())) {
						// 如果属于任何组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else {// 查询所有联系人
				for (Contacts contacts : originList) {
					Log.e("", "------getCreateTime: " + contacts.getCreateTime());

					if (!"2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
						list_temp_new.add(contacts);
					}

				}
			}
			
			
			List<Contacts> list_temp_filter = new ArrayList<Contacts>();
			// 大小写不敏感的模糊搜索
			for (Contacts contacts : list_temp_new) {
				// An empty key matches every card, because contains("") is true. Cards with no
				// search content are never shown.
				if (contacts.getSearchContent() != null && searchContent != null) {
					String nameContent = contacts.getSearchContent();
					nameContent = nameContent.toLowerCase();
					if (nameContent.toString().contains(searchContent.toLowerCase())) {
						Log.e("添加大小写匹配", "------------------【搜索内容包含字符】");
						list_temp_filter.add(contacts);
					}
				}
			}

			// 解析联系人组名称
			groupNameList = new ArrayList<String>();
			for (Contacts contacts : list_temp_filter) {
				String strTime = Util.getStrTime(contacts.getCreateTime());
				
				// 创建时间无法解析时，用当前时间更新C_ModifyTime并跳过该联系人
				if (strTime == null) {
					try {
						String mNewTimeString = Util.getLongTimeUnix(Util.getLongTimeString());// 当前时间转换为UNIX时间
						Log.e("", "出错数据，重新保存save------mNewTimeString: " + mNewTimeString);
						if (mNewTimeString != null) {
							// The value is joined straight into the SQL text; it comes from
							// Util.getLongTimeUnix and the row id.
							contactsDao.updateRaw("UPDATE Contact SET C_ModifyTime = '" + mNewTimeString + "' WHERE rowid = '" + contacts.getID() + "'");// 直接更新数据库
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					continue;
				}

				// 筛选所有联系人
				if (!groupNameList.contains(strTime)) {
					// 如果组内无此联系人，添加进组名List
					groupNameList.add(strTime);
				}
			}

			// 倒叙排列，保证时间新的排在前面
			for (int i = groupNameList.size() - 1; i >= 0; i--) {
				ContactsGroup group = new ContactsGroup();
				group.groupName = groupNameList.get(i);// 设置组名称
				group.groupKey = searchContent;

				for (int j = list_temp_filter.size() - 1; j >= 0; j--) {
					Contacts contacts = list_temp_filter.get(j);
					String strTime = Util.getStrTime(contacts.getCreateTime());
					if (group.groupName != null && group.groupName.equals(strTime)) {
						// 分类排序
						ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, this);		
						group.members.add(data);
					}
				}
				groupList.add(group);
			}

			adapter.notifyDataSetChanged();
			// Every group is expanded, because consumed group clicks cannot expand them.
			int groupCount = groupList.size();
			for (int i = 0; i < groupCount; i++) {
				elv.expandGroup(i);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}

	// 从contacts查询
	private void innitData_stroke_name(String searchContent) {
		// Name loader for Traditional Chinese. Search mode 0 orders by C_OrderName_en and groups
		// on C_OrderName_zht (key from last name first); any other mode uses C_OrderNameFirst_en
		// and C_OrderNameFirst_zht (first name first). main then orders the distinct section keys.
		try {
			Dao<Contacts, Integer> contactsDao = getHelper().getContactsDao();
			// 查询所有联系人集合
			List<Contacts> originList = null;
			int sort_name = sessionManager.getSeaechMode();
			
			if (sort_name == 0) {
				if (searchNoConf) {
					searchNoConf = false;
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderName_en", true)
							.where().eq("C_CardStatus", "3").query();
				} else {
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderName_en", true)
							.where().notIn("C_CardStatus", "2")
							.query();
				}
			} else {
				if (searchNoConf) {
					searchNoConf = false;
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderNameFirst_en", true)
							.where().eq("C_CardStatus", "3").query();
				} else {
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderNameFirst_en", true)
							.where().notIn("C_CardStatus", "2")
							.query();
				}
			}

			// 重新封装显示数据
			list_temp_new = new ArrayList<Contacts>();

			// 筛选分组
			if (groupId != -1) { // 查询组分组联系人
				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().where()
						.eq("GC_GroupID", groupId)
						.query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (!groupContacts.contains(contacts.getID())) {
						// 如果不属于组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else if (searchNoGroup) {// 查询无分组联系人
				Log.e("", "------查询未分组: " + searchNoGroup);
				searchNoGroup = false;// 重置flag;

				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (groupContacts.contains(contacts.getID())) {
						// 如果属于任何组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else {
				for (Contacts contacts : originList) {
					if (!"2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
						list_temp_new.add(contacts);
					}
				}
			}
			
			
			List<Contacts> list_temp_filter = new ArrayList<Contacts>();
			// 大小写不敏感的模糊搜索
			for (Contacts contacts : list_temp_new) {
				if (contacts.getSearchContent() != null && searchContent != null) {
					String nameContent = contacts.getSearchContent();
					nameContent = nameContent.toLowerCase();
					if (nameContent.toString().contains(searchContent.toLowerCase())) {
						Log.e("添加大小写匹配", "------------------【搜索内容包含字符】");
						list_temp_filter.add(contacts);
					}
				}
			}

			// 解析联系人组名称
			groupNameList = new ArrayList<String>();
			
			// Distinct keys in first-seen order; duplicates are skipped.
			ArrayList<String> name_list = new ArrayList<String>();// 排序前的组名称
			for (Contacts contacts : list_temp_filter) {
				Log.i("", "判断语言:" + contacts.getC_OrderName_zht());
				
				if (sessionManager.getSeaechMode() == 0) {
					// The search mode is read again for each card, so it must not change during a
					// load.
					if (!name_list.contains(contacts.getC_OrderName_zht())) {
						name_list.add(contacts.getC_OrderName_zht());
					}
				} else {
					if (!name_list.contains(contacts.getC_OrderNameFirst_zht())) {
						name_list.add(contacts.getC_OrderNameFirst_zht());

					}
				}
				
				
			}
			System.out.println("===排序前:" + name_list);
			// 按main中的规则排序组名称
			String[] sortedNames = main(name_list);
			for (int i = 0; i < sortedNames.length; i++) {
				groupNameList.add(sortedNames[i]);
				System.out.println("===排序后:" + sortedNames[i]);
			}

			for (int i = 0; i < groupNameList.size(); i++) {
				ContactsGroup group = new ContactsGroup();
				group.groupName = groupNameList.get(i);// 设置组名称
				group.groupKey = searchContent;// 设置关键字

				// Members are added from the end of the filtered list, which reverses the query
				// order inside each section.
				for (int j = list_temp_filter.size() - 1; j >= 0; j--) {
					Contacts contacts = list_temp_filter.get(j);
					if (sessionManager.getSeaechMode() == 0) {
						if (group.groupName != null && group.groupName.equals(contacts.getC_OrderName_zht())) {
							// 分类排序
							ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, this);		
							group.members.add(data);
						}
					} else {
						if (group.groupName != null && group.groupName.equals(contacts.getC_OrderNameFirst_zht())) {
							// 分类排序
							ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, this);		
							group.members.add(data);
						}
					}
					
				}
				groupList.add(group);

			}
			adapter.notifyDataSetChanged();
			int groupCount = groupList.size();
			for (int i = 0; i < groupCount; i++) {
				elv.expandGroup(i);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}


	// 从contacts查询
	private void innitData_stroke_company(String searchContent) {
		// Company loader for Traditional Chinese. It orders by C_OrderCompany_zht, applies the
		// same status, group and search filters, and builds one section per distinct
		// C_OrderCompany_zht in the order main returns.
		try {
			Dao<Contacts, Integer> contactsDao = getHelper().getContactsDao();
			// 查询所有联系人集合
			List<Contacts> originList = null;
			if (searchNoConf) {
				searchNoConf = false;
				originList = contactsDao.queryBuilder()
						.orderBy("C_OrderCompany_zht", true)
						.where().eq("C_CardStatus", "3")
						.query();

			} else {
				originList = contactsDao.queryBuilder()
						.orderBy("C_OrderCompany_zht", true)
						.where().notIn("C_CardStatus", "2")
						.query();
			}

			// 重新封装显示数据
			list_temp_new = new ArrayList<Contacts>();

			// 筛选分组
			if (groupId != -1) { // 查询组分组联系人
				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().where()
						.eq("GC_GroupID", groupId)
						.query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (!groupContacts.contains(contacts.getID())) {
						// 如果不属于组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else if (searchNoGroup) {// 查询无分组联系人
				Log.e("", "------查询未分组: " + searchNoGroup);
				searchNoGroup = false;// 重置flag;

				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (groupContacts.contains(contacts.getID())) {
						// 如果属于任何组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else {
				for (Contacts contacts : originList) {
					if (!"2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
						list_temp_new.add(contacts);
					}
				}
			}
			
			List<Contacts> list_temp_filter = new ArrayList<Contacts>();
			for (Contacts contacts : list_temp_new) {
				if (contacts.getSearchContent() != null && searchContent != null 
						&& contacts.getSearchContent().toLowerCase().contains(searchContent.toLowerCase())) {
					Log.e("添加大小写匹配", "------------------【搜索内容包含字符】");
					list_temp_filter.add(contacts);// 添加大小写匹配
				}
			}

			// 解析联系人组名称
			groupNameList = new ArrayList<String>();
			ArrayList<String> name_list = new ArrayList<String>();// 排序前的组名称
			for (Contacts contacts : list_temp_filter) {
				if (!name_list.contains(contacts.getC_OrderCompany_zht())) {
					name_list.add(contacts.getC_OrderCompany_zht());
				}
			}

			// Section order comes from main's ranks, not from the query order.
			String[] sortedNames = main(name_list);
			for (int i = 0; i < sortedNames.length; i++) {
				groupNameList.add(sortedNames[i]);
				System.out.println("===排序后:" + sortedNames[i]);
			}
			
			for (int i = 0; i < groupNameList.size(); i++) {
				ContactsGroup group = new ContactsGroup();
				group.groupName = groupNameList.get(i);// 设置组名称
				group.groupKey = searchContent;

				// 分类排序
				for (int j = list_temp_filter.size() - 1; j >= 0; j--) {
					Contacts contacts = list_temp_filter.get(j);
					if (group.groupName != null && group.groupName.equals(contacts.getC_OrderCompany_zht())) {
						ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, this);		
						group.members.add(data);
					}
				}
				groupList.add(group);

			}
			adapter.notifyDataSetChanged();
			int groupCount = groupList.size();
			for (int i = 0; i < groupCount; i++) {
				elv.expandGroup(i);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}

	// Orders section keys. For keys where Util.getAString returns 0, the digits are taken out and
	// parsed as the rank, and a later such key without digits gets the last parsed rank plus one.
	// Every other key is ranked after the largest of those, two apart, in input order. Example, if
	// getAString is 0 for "12" and "3" but not for "b": "12"→12, "3"→3, "b"→14, giving "3", "12",
	// "b".
	public static String[] main(ArrayList<String> name_list) {
		Map<String, Integer> m = new HashMap<String, Integer>();
		ArrayList<String> j = new ArrayList<String>();

		int temp_num = 0;
		int max = 0;
		for (int i = 0; i < name_list.size(); i++) {
			if (Util.getAString(name_list.get(i)) == 0) {
				// 名称中含数字时以该数值作为顺序
				Pattern p = Pattern.compile("[^0-9]");
				Matcher m2 = p.matcher(name_list.get(i));
				// 开始提取数值
				if (m2 != null && !m2.replaceAll("").trim().equals("")) {
					temp_num = Integer.parseInt(m2.replaceAll("").trim());// 取代开始顺序
					m.put(name_list.get(i), temp_num);
					temp_num = temp_num + 1;
				} else {
					m.put(name_list.get(i), temp_num);
				}
				if (max < temp_num) {
					max = temp_num;
				}
			} else {
				j.add(name_list.get(i));
			}
		}

		// 其余名称排在后面依次排序
		for (int i = 0; i < j.size(); i++) {
			// Each leftover key gets max + 1, then max grows by one more, so consecutive leftovers
			// are two ranks apart.
			max++;
			m.put(j.get(i), max);
			max = max + 1;
		}

		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(m.entrySet());
		// 通过比较器实现比较排序
		Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
		  @Override
		  public int compare(Map.Entry<String, Integer> mapping1, Map.Entry<String, Integer> mapping2) {
		    return mapping1.getValue() - mapping2.getValue();
		  }
		});

		String[] newName = new String[list.size()];
		
		for (int i = 0; i < list.size(); i++) {
			newName[i] = list.get(i).getKey();
		}
		return newName;
	}

	// 从contacts查询
	private void innitData_PY_name(String searchContent) {
		// Name loader for the other languages. The order column and the section key are the same
		// field: C_OrderName_en in search mode 0, otherwise C_OrderNameFirst_en. Sections
		// therefore follow the query order without main.
		try {
			Dao<Contacts, Integer> contactsDao = getHelper().getContactsDao();
			// 查询所有联系人集合
			List<Contacts> originList = null;
			int sort_name = sessionManager.getSeaechMode();
			
			if (sort_name == 0) {
				if (searchNoConf) {
					searchNoConf = false;
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderName_en", true)
							.where().eq("C_CardStatus", "3").query();
				} else {
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderName_en", true)
							.where().notIn("C_CardStatus", "2")
							.query();
				}
			} else {
				if (searchNoConf) {
					searchNoConf = false;
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderNameFirst_en", true)
							.where().eq("C_CardStatus", "3").query();
				} else {
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderNameFirst_en", true)
							.where().notIn("C_CardStatus", "2")
							.query();
				}
			}

			// 重新封装显示数据
			list_temp_new = new ArrayList<Contacts>();

			// 筛选分组
			if (groupId != -1) { // 查询组分组联系人
				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().where()
						.eq("GC_GroupID", groupId)
						.query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (!groupContacts.contains(contacts.getID())) {
						// 如果不属于组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else if (searchNoGroup) {// 查询无分组联系人
				Log.e("", "------查询未分组: " + searchNoGroup);
				searchNoGroup = false;// 重置flag;

				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (groupContacts.contains(contacts.getID())) {
						// 如果属于任何组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else {
				for (Contacts contacts : originList) {
					if (!"2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
						list_temp_new.add(contacts);
					}
				}
			}
			
			
			List<Contacts> list_temp_filter = new ArrayList<Contacts>();
			// 大小写不敏感的模糊搜索
			for (Contacts contacts : list_temp_new) {
				if (contacts.getSearchContent() != null && searchContent != null) {
					String nameContent = contacts.getSearchContent();
					nameContent = nameContent.toLowerCase();
					if (nameContent.toString().contains(searchContent.toLowerCase())) {
						Log.e("添加大小写匹配", "------------------【搜索内容包含字符】");
						list_temp_filter.add(contacts);
					}
				}
			}
			

			// 解析联系人组名称
			groupNameList = new ArrayList<String>();
			for (Contacts contacts : list_temp_filter) {
				if (sessionManager.getSeaechMode() == 0) {
					// A key is added once, the first time a card carries it.
					if (!groupNameList.contains(contacts.getC_OrderName_en())) {
						groupNameList.add(contacts.getC_OrderName_en());
					}
				} else {
					if (!groupNameList.contains(contacts.getC_OrderNameFirst_en())) {
						groupNameList.add(contacts.getC_OrderNameFirst_en());

					}
				}
				

			}

			for (int i = 0; i < groupNameList.size(); i++) {
				ContactsGroup group = new ContactsGroup();
				group.groupName = groupNameList.get(i);// 设置组名称
				group.groupKey = searchContent;// 设置关键字

				for (int j = list_temp_filter.size() - 1; j >= 0; j--) {
					Contacts contacts = list_temp_filter.get(j);
					if (sessionManager.getSeaechMode() == 0) {
						if (group.groupName != null && group.groupName.equals(contacts.getC_OrderName_en())) {
							// 分类排序
							ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, this);		
							group.members.add(data);
						}
					} else {
						if (group.groupName != null && group.groupName.equals(contacts.getC_OrderNameFirst_en())) {
							// 分类排序
							ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, this);		
							group.members.add(data);
						}
					}
					
				}
				groupList.add(group);

			}
			adapter.notifyDataSetChanged();
			int groupCount = groupList.size();
			for (int i = 0; i < groupCount; i++) {
				elv.expandGroup(i);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}


	// Handles the gallery pick (5), group management (6) and the unrecognized-card screen (7).
	// Camera results (4) fall to default.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 5:
			// A null Intent, for example from a cancelled pick, does nothing.
			if (data != null) {
				Intent intent = new Intent(this, AnimProActivity.class);
				Uri selectedImage = data.getData();
				String picturePath;
				 Log.e("" , "-----selectedImage:" + selectedImage);
				// URIs that already hold a file path are used as they are. Other URIs are resolved
				// to a path through the MediaStore DATA column.
				if(selectedImage.toString().contains("/MIUI/Gallery/cloud/") || selectedImage.toString().contains("file:///")){
					picturePath = selectedImage.getPath();
				}else{
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumns, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
					picturePath = cursor.getString(columnIndex);
					cursor.close();
				}
				
				// A path containing .gif ends the handling without opening the editor.
				if(picturePath.toString().contains(".gif")){//不支持.gif文件
					break;
				}
				// The picked image goes to AnimProActivity with a new UUID thumbnail name and
				// LOAD_FROM set to LOCAL.
				String IMAGE_THUMBNAIL = Util.getUUID()+".jpg";
				intent.putExtra("IMAGE", "ab_bcrtest.bmp");
				intent.putExtra("IMAGE_THUMBNAIL", IMAGE_THUMBNAIL);
				intent.putExtra("LOAD_FROM", "LOCAL");
				intent.putExtra("PIC_NAME", picturePath);
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

				 Log.e("" , "-------picturePath:" + picturePath);
			}
			break;
		case 6:
			// A new group name retitles the header. A deleted group resets the filter to all
			// groups and reloads.
			if (data != null) {
				String groupName = data.getStringExtra("NEW_GROUP_NAME");
				if(!groupName.equals("")){
					mTv_group_xiangxia.setText(groupName);
				}
				boolean group_deleted = data.getBooleanExtra("GROUP_DELETED", false);
				if(group_deleted){
					mTv_group_xiangxia.setText(getString(R.string.all));
					groupId = -1;
					innitData("");
				}
			}
			break;
		// The unrecognized-card screen may have changed cards, so the header count is recomputed.
		case 7:
			innitRecFailed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(receiver);
		
		RecycleBitmapInLayout recycleBitmapInLayout = new RecycleBitmapInLayout(
				true);
		recycleBitmapInLayout.recycle(main_rlay);
	}

	/***
	 * 按公司首字母排序
	 * @param key
	 */
	private void innitData_PY_company(String key) {
		// Company loader for languages other than Traditional Chinese. It orders by
		// C_OrderCompany_zhs, filters like the other loaders, and builds one section per distinct
		// C_OrderCompany_zhs in the order main returns.
		try {
			
			Dao<Contacts, Integer> dao_contacts = getHelper().getContactsDao();
			List<Contacts> list;

			if(searchNoConf){
				searchNoConf = false;
				QueryBuilder<Contacts, Integer> queryBuilder = dao_contacts.queryBuilder().orderBy("C_OrderCompany_zhs", true);
				list =  queryBuilder.where().eq("C_CardStatus", "3").query();
			}else{
				QueryBuilder<Contacts, Integer> queryBuilder = dao_contacts.queryBuilder().orderBy("C_OrderCompany_zhs", true);
				list =  queryBuilder.where().notIn("C_CardStatus", "2").query();
			}
			
			list_temp_new = new ArrayList<Contacts>();
			// 获取分组联系人
			if (groupId != -1) {
				ArrayList<Integer> groupListRowId = new ArrayList<>();
				Dao<GroupLinkContacts, Integer> groupDao = getHelper().getGroupLinkContactsDao();
				QueryBuilder<GroupLinkContacts, Integer> builder = groupDao.queryBuilder();
				Where<GroupLinkContacts, Integer> where = builder.where().eq("GC_GroupID", groupId);
				List<GroupLinkContacts> groupLinkContactList = where.query();
				for (int i = 0; i < groupLinkContactList.size(); i++) {
					GroupLinkContacts linkcontacts = groupLinkContactList.get(i);
					groupListRowId.add(linkcontacts.getrowid());				
				}
				for (int i = 0; i < list.size(); i++) {
					Contacts contacts = list.get(i);
					// Group filter: keep cards linked to groupId whose status is not "2".
					if(groupListRowId.contains(contacts.getID()) && !"2".equals(contacts.getC_CardStatus())) {
						list_temp_new.add(contacts);
					}
				}
			} else {
				// 查询未分组
				if(searchNoGroup){
					Log.e("", "------查询未分组: " + searchNoGroup);
					searchNoGroup = false;
					ArrayList<Integer> groupListRowId = new ArrayList<>();
					Dao<GroupLinkContacts, Integer> groupDao = getHelper().getGroupLinkContactsDao();
					QueryBuilder<GroupLinkContacts, Integer> builder = groupDao.queryBuilder();
					List<GroupLinkContacts> groupLinkContactList = builder.query();
					for (int i = 0; i < groupLinkContactList.size(); i++) {
						GroupLinkContacts linkcontacts = groupLinkContactList.get(i);
						groupListRowId.add(linkcontacts.getrowid());				
					}
					for (int i = 0; i < list.size(); i++) {
						Contacts contacts = list.get(i);
						// Ungrouped filter: keep cards with no link row at all.
						if(!groupListRowId.contains(contacts.getID()) && !"2".equals(contacts.getC_CardStatus())) {
							list_temp_new.add(contacts);
						}
					}
				}else{
					for (int i = 0; i < list.size(); i++) {
						Contacts contacts = list.get(i);
						if(!"2".equals(contacts.getC_CardStatus())) {
							list_temp_new.add(contacts);
						}
					}
				}

			}
			// list is reused to hold the search result.
			list = new ArrayList<Contacts>();
			//搜索语义化
			for (int i = 0; i < list_temp_new.size(); i++) {
				Contacts contacts = list_temp_new.get(i);
				if(contacts.getSearchContent() != null){
					if(key != null){
						//忽略大小写
						if(contacts.getSearchContent().toLowerCase().contains(key.toLowerCase())){
							Log.e("添加大小写匹配", "------------------【搜索内容包含字符】");
							list.add(contacts);
						}
					}
				}
			}
			//分组
			groupNameList = new ArrayList<String>();
			ArrayList<String> list_temp_companyName = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				Contacts contacts = list.get(i);
				String zhs = contacts.getC_OrderCompany_zhs();
				// Distinct company keys, in query order, are what main ranks.
				if(!list_temp_companyName.contains(zhs)){
					list_temp_companyName.add(zhs);
				}
			}
			// 排序
			String[] strings = main(list_temp_companyName);
			for (int i = 0; i < strings.length; i++) {
				groupNameList.add(strings[i]);
				System.out.println("===排序后:"+ strings[i]);
			}
			for (int i = 0; i < groupNameList.size(); i++) {
				ContactsGroup contactsGroup = new ContactsGroup();
				contactsGroup.groupName = groupNameList.get(i);
				contactsGroup.groupKey = key;//搜索内容
				
				// 遍历加载联系人
				for (int j = list.size()-1; j >= 0; j--) {
					Contacts contacts = list.get(j);
					if(contactsGroup.groupName != null && contactsGroup.groupName.equals(contacts.getC_OrderCompany_zhs())){
						ContactsData contactsData = MyPresenter
								.innitContactsData(dao_contacts, contacts,
										MainActivity.this);
						contactsGroup.members.add(contactsData);
					}
				}
				groupList.add(contactsGroup);
			}
			adapter.notifyDataSetChanged();
			for (int i = 0; i < groupList.size(); i++) {
				elv.expandGroup(i);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}

	/**
	 * 搜索初始化
	 */
	private void innitSearch() {
		// Live search. Every text change leaves choose mode and reloads with the current text as
		// the key, and the clear icon shows only while there is text. The keyboard's search action
		// hides the keyboard and reloads too.
		mEt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					mBtn_delete.setVisibility(View.GONE);
				} else {
					mBtn_delete.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(isChooseMode){
					changeToNormal();
				}
				String key = mEt_search.getText().toString();
				// Both branches reload, so emptying the box shows the full list again.
				if (key.length() > 0) {
					groupList.clear();
					innitData(key);
				} else if (key.length() == 0) {
					innitData("");
				}
			}
		});
		mEt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					String key = mEt_search.getText().toString();
					if (key.length() > 0) {
						groupList.clear();
						innitData(key);
					}
					if(isChooseMode){
						changeToNormal();
					}
					return true;
				}
				return false;
			}
		});
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// Central click handler for the header, bottom bar and search views. Bottom-bar actions in
		// choose mode return early while no card is checked.
		switch (v.getId()) {
		case R.id.cancel_search:
			// Setting the text to empty triggers afterTextChanged, which reloads the full list.
			isSearchMode = false;
			mEt_search.setText("");
			mEt_search.clearFocus();
			calcelSearchAmi();
			closeInputMethod(v);
			break;
		case R.id.group_norec_text:
			Intent intent = new Intent(MainActivity.this , RecFailedManageActivity.class);
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		// Entering search drops choose mode and hides the check boxes but keeps the checked flags.
		case R.id.img_main_search:
			isSearchMode = true;
			mEt_search.requestFocus();
			if(isChooseMode){
				isChooseMode = false;
				layout_main_bottom.setVisibility(View.VISIBLE);
				layout_choose_bottom.setVisibility(View.GONE);
				for (int i = 0; i < groupList.size(); i++) {
					for (int j = 0; j < groupList.get(i).members.size(); j++) {
						groupList.get(i).members.get(j).checkBox_visibility = false;
					}
				}
				adapter.notifyDataSetChanged();
			}
			startSearchAmi();
			break;
		// Picking from the gallery needs storage permission. If it is missing, request 102 is
		// made, and onPermissionsGranted opens the picker once it is granted.
		case R.id.iv_main_pic:
			if (EasyPermissions.hasPermissions(MainActivity.this, storage)) {
				if(!Util.sdCardExist()){
					Toast.makeText(MainActivity.this, getString(R.string.insert_SDCard), Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent_cameraPic = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent_cameraPic, 5);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}else{
        		EasyPermissions.requestPermissions(this, "请授予读取本地存储权限",
						102, storage);
			}
			break;
		case R.id.iv_main_delete://移动端搜索框的取消按钮
			mEt_search.setText("");
			innitData("");
			break;
		// CameraActivity opens only with the camera permission (request 101), the contacts write
		// permission (request 104) and an SD card.
		case R.id.iv_main_camera:
			String[] permissions_carmera = { "android.permission.CAMERA" };
			if (EasyPermissions.hasPermissions(MainActivity.this, permissions_carmera)) {
				if (!EasyPermissions.hasPermissions(MainActivity.this, contacts)) {
					EasyPermissions.requestPermissions(this, "请授予通讯录权限",
							104, contacts);
					return;
				}
				if(!Util.sdCardExist()){
					Toast.makeText(MainActivity.this, getString(R.string.insert_SDCard), Toast.LENGTH_SHORT).show();
					return;
				}
				startActivityForResult(new Intent(MainActivity.this,
						CameraActivity.class), 4);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			} else {
				EasyPermissions.requestPermissions(this, "请授予拍照权限",
						101, permissions_carmera);

			}
			break;
		case R.id.iv_main_setting:
			startActivity(new Intent(MainActivity.this, SettingActivity.class));
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;

		// Edit leaves search mode if it is active and enters choose mode with nothing checked.
		case R.id.iv_main_edit:
			if(isSearchMode){
				isSearchMode = false;
				mEt_search.setText("");
				mEt_search.clearFocus();
				calcelSearchAmi();
				closeInputMethod(v);
			}
			isSelectAll = false;
			tv_left.setText(getString(R.string.more_check));
			changeToChoose();
			break;
		case R.id.iv_choose_export:
			if(!clickAble){
				return;
			}
			showExportDialog();
			break;
		//退出选择模式
		case R.id.tv_right:
			changeToNormal();
			break;
			//选择分组
		case R.id.iv_choose_group:
			if(!clickAble){
				return;
			}
			groupDialog();
			break;
			//群发邮件
		case R.id.iv_choose_email:
			if(!clickAble){
				return;
			}
			getChoosedList();
			intent = new Intent(this, EmailActivity.class);
			intent.putExtra("CHOOSED", list_choosed);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
			//群发短信
		case R.id.iv_choose_message:
			if(!clickAble){
				return;
			}
			getChoosedList();
			intent = new Intent(this, MessageActivity.class);
			intent.putExtra("CHOOSED", list_choosed);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
			//删除
		case R.id.iv_choose_delete:
			if(!clickAble){
				return;
			}
			showDeleteCardDialog();
			
			break;
			
		//排序
		case R.id.tv_main_sort:
			showSortWindow();
			break;
		// Opens the group filter dropdown and rotates the arrow; useDialog's dismiss listener
		// rotates it back.
		case R.id.tv_main_group_xiangxia:
			useDialog(v);
			Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.main_image_rotate);
			rotateAnimation.setFillAfter(true);
			mIv_jiantou.startAnimation(rotateAnimation);
		break;
		//全选
		case R.id.tv_left:
			// The first tap shows and checks every card, the second unchecks them. clickAble then
			// follows whether any card is checked, so an empty list leaves the bar disabled.
			if(!isSelectAll){
				isSelectAll = true;
				tv_left.setText(getString(R.string.more_check_null));  //取消全选
				for (int i = 0; i < groupList.size(); i++) {
					for (int j = 0; j < groupList.get(i).members.size(); j++) {
						groupList.get(i).members.get(j).checkBox_visibility = true;
						groupList.get(i).members.get(j).checkBox_check = true;
					}
				}
				if(checkNum() == 0){
					setClickableFalse();
				}else{
					setClickableTrue();
				}
				adapter.notifyDataSetChanged();
			}else{
				isSelectAll = false;
				tv_left.setText(getString(R.string.more_check));  //全选
				for (int i = 0; i < groupList.size(); i++) {
					for (int j = 0; j < groupList.get(i).members.size(); j++) {
						groupList.get(i).members.get(j).checkBox_visibility = true;
						groupList.get(i).members.get(j).checkBox_check = false;
					}
				}
				if(checkNum() == 0){
					setClickableFalse();
				}else{
					setClickableTrue();
				}
				adapter.notifyDataSetChanged();
			}
		break;
		case R.id.iv_main_vip:
			startActivity(new Intent(MainActivity.this, UpAccountActivity.class));
			break;
		case R.id.iv_main_jingpin:
			startActivity(new Intent(MainActivity.this, ApksActivity.class));
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.tv_conf:
			{
				// getNoConfList fills list_choosed with every card shown, which is the set
				// Conf_All confirms; noConfList is its size.
				int noConfList = getNoConfList();
				if(sessionManager.getIsVip() == 1) {
					Conf_All();
				} else {
					
					// Non-VIP quota: the running total of confirmed cards may reach 20. Example:
					// 15 used plus 4 shown gives 19, so all 4 are confirmed and 19 is stored with
					// the current time.
					int noVipNumber = sessionManager.getNoVipNumber();
					Log.e("fuck", "本地数量" + noVipNumber);
					int max = noVipNumber + noConfList;
					if (max <= 20) {
						sessionManager.setNoVipNumber(max);
						Conf_All();
						long time = TimeUtil.getTime();
						sessionManager.setNoVipNumberTime(String.valueOf(time));
					} else {
						// Over 20 with no stored time, the upgrade dialog shows. Within 60*60*24*7
						// = 604800 units of TimeUtil.getTime after the stored time, the second
						// counter is reset to 0 and the dialog shows. After that window, up to 3
						// cards in total are allowed: 1 used plus 2 shown gives 3 and is
						// confirmed, while 1 plus 3 gives 4 and shows the dialog.
						String noVipNumberTime = sessionManager.getNoVipNumberTime();
						long time = TimeUtil.getTime();
						if (TextUtils.isEmpty(noVipNumberTime)) {
							CameraSaveBackUtil.showRemindDialog(this, new CameraSaveBackUtil.DialogCallBack() {
								
								@Override
								public void clickYes() {
									Intent intent = new Intent(MainActivity.this, UpAccountActivity.class);
									startActivity(intent);
									CameraSaveBackUtil.hideRemindDialog();
								}
								
								@Override
								public void clickCancle() {
									CameraSaveBackUtil.hideRemindDialog();
								}
							});
						} else {
							int noVipNumberSecond = sessionManager.getNoVipNumberSecond();
							if (time - Long.valueOf(noVipNumberTime) < 60 * 60 * 24 * 7) {
								sessionManager.setNoVipNumberSecond(0);
								CameraSaveBackUtil.showRemindDialog(this, new CameraSaveBackUtil.DialogCallBack() {

									@Override
									public void clickYes() {
										Intent intent = new Intent(MainActivity.this, UpAccountActivity.class);
										startActivity(intent);
										CameraSaveBackUtil.hideRemindDialog();
									}

									@Override
									public void clickCancle() {
										CameraSaveBackUtil.hideRemindDialog();
									}
								});
							} else {
								if (noVipNumberSecond < 3) {
									int max1 = noVipNumberSecond + noConfList;
									if (max1 <= 3) {
										sessionManager.setNoVipNumberSecond(max1);
										sessionManager.setNoVipNumberTime(String.valueOf(TimeUtil.getTime()));
										Conf_All();
									} else {
										CameraSaveBackUtil.showRemindDialog(this, new CameraSaveBackUtil.DialogCallBack() {

											@Override
											public void clickYes() {
												Intent intent = new Intent(MainActivity.this, UpAccountActivity.class);
												startActivity(intent);
												CameraSaveBackUtil.hideRemindDialog();
											}

											@Override
											public void clickCancle() {
												CameraSaveBackUtil.hideRemindDialog();
											}
										});
									}
								} else {
									CameraSaveBackUtil.showRemindDialog(this, new CameraSaveBackUtil.DialogCallBack() {

										@Override
										public void clickYes() {
											Intent intent = new Intent(MainActivity.this, UpAccountActivity.class);
											startActivity(intent);
											CameraSaveBackUtil.hideRemindDialog();
										}

										@Override
										public void clickCancle() {
											CameraSaveBackUtil.hideRemindDialog();
										}
									});
								}
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 确认名片
	 */
	private void Conf_All() {
		// Confirms the cards in list_choosed through MyPresenter, with a waiting dialog around the
		// call. On success it hides the confirm button, shows the VIP icon, marks a sync as needed
		// and reloads the list.
		MyPresenter.confCardsPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				showWaittingDialog();
				return false;
			}

			@Override
			public void onPostRun(Object... params) {
				dissWaittingDialog();
				tv_conf.setVisibility(View.GONE);
				findViewById(R.id.iv_main_vip).setVisibility(View.VISIBLE);
				sessionManager.setIS_NEED_SYNC(true);
				innitData("");
			}

			@Override
			public void onFailUI(Object... params) {
				dissWaittingDialog();
			}
		}, list_choosed, this);
	}

	/**
	 * 显示搜索框
	 */
	private void startSearchAmi() {
		// Shows the search bar in place of the main header, without the animation calcelSearchAmi
		// uses.
		layout_main_search.setVisibility(View.VISIBLE);
		layout_main_header.setVisibility(View.GONE);
	}



    private void calcelSearchAmi() {
        // The header is restored before the search bar slides out.
        layout_main_header.setVisibility(View.VISIBLE);

        Animation out = AnimationUtils.loadAnimation(this, R.anim.base_slide_up_out);
        layout_main_search.startAnimation(out);
        layout_main_search.setVisibility(View.GONE);
    }

    // 关闭软键盘
    private void closeInputMethod(View view) {
        // Hides the soft keyboard only when the input method manager reports it active.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    // Clears both lists, then collects the checked cards into list_choosed and their non-null
    // system contact ids into id_choosed.
    private void getChoosedList() {
        list_choosed.clear();
        id_choosed.clear();
        for (int i = 0; i < groupList.size(); i++) {
            for (int j = 0; j < groupList.get(i).members.size(); j++) {
                if (groupList.get(i).members.get(j).checkBox_check) {
                    list_choosed.add(groupList.get(i).members.get(j));
                    if (groupList.get(i).members.get(j).systemContactsId != null)
                        id_choosed.add(groupList.get(i).members.get(j).systemContactsId);
                }
            }
        }
    }

    private int getNoConfList() {
        // Every shown card is collected, whether checked or not.
        list_choosed.clear();
        for (int i = 0; i < groupList.size(); i++) {
            for (int j = 0; j < groupList.get(i).members.size(); j++) {
                list_choosed.add(groupList.get(i).members.get(j));
            }
        }
        return list_choosed.size();
    }

    // Leaves choose mode: restores the normal header and bar and hides the check boxes. The
    // checkBox_check flags stay set until the next changeToChoose or reload.
    private void changeToNormal() {
        isChooseMode = false;
        layout_main_header.setVisibility(View.VISIBLE);
        layout_choose_header.setVisibility(View.GONE);
        layout_main_bottom.setVisibility(View.VISIBLE);
        layout_choose_bottom.setVisibility(View.GONE);
        for (int i = 0; i < groupList.size(); i++) {
            for (int j = 0; j < groupList.get(i).members.size(); j++) {
                groupList.get(i).members.get(j).checkBox_visibility = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    // Adds the letter overlay directly to the WindowManager as a translucent view that takes no
    // focus or touches. The two flags are separate bits, so adding them gives the same value as
    // OR-ing them.
    private void initOverlay() {
        LayoutInflater inflate = LayoutInflater.from(this);
        overlay = (TextView) inflate.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        + WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    // Enters choose mode with every card unchecked and the bottom bar disabled.
    private void changeToChoose() {
        isChooseMode = true;
        layout_main_header.setVisibility(View.GONE);
        layout_choose_header.setVisibility(View.VISIBLE);
        layout_main_bottom.setVisibility(View.GONE);
        layout_choose_bottom.setVisibility(View.VISIBLE);
        setClickableFalse();
        for (int i = 0; i < groupList.size(); i++) {
            for (int j = 0; j < groupList.get(i).members.size(); j++) {
                groupList.get(i).members.get(j).checkBox_visibility = true;
                groupList.get(i).members.get(j).checkBox_check = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    // Sort picker. Each choice leaves choose mode, sets sort and reloads with an empty key. The
    // choice is saved only when the app quits.
    private void showSortWindow() {
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        View contentView = getLayoutInflater().inflate(
                R.layout.popupwindow_sort, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        contentView.findViewById(R.id.btn_sort_company).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        reSetUI();
                        sort = Constant.SORT_BY_COMPANY;
                        innitData("");
                    }
                });

        contentView.findViewById(R.id.btn_sort_date).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        reSetUI();
                        sort = Constant.SORT_BY_CREATETIME;
                        innitData("");
                    }
                });

        contentView.findViewById(R.id.btn_sort_name).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        reSetUI();
                        sort = Constant.SORT_BY_NAME;
                        innitData("");
                    }
                });
        dialog.show();
    }

    // Leaves choose mode by switching the bottom bars only; the headers and check boxes stay as
    // they are.
    private void reSetUI() {
        if (isChooseMode) {
            isChooseMode = false;
            layout_main_bottom.setVisibility(View.VISIBLE);
            layout_choose_bottom.setVisibility(View.GONE);
        }
    }

    // Dialog that files the checked cards into groups. Groups form a doubly linked chain through
    // PreID and NextID. The list is rebuilt by starting at the group with PreID -1 and then
    // repeatedly finding the group whose PreID equals the current ID.
    private void groupDialog() {
        // 获取分组列表editGroupList
        editGroupList = new ArrayList<Groups>();

        try {
            List<Groups> gl = getHelper().getGroupsDao().queryForAll();
            for (Groups gpOut : gl) {
                if (gpOut.getPreID() == -1) {
                    editGroupList.add(gpOut);
                    // Each remove from gl is followed by a break before the loop over gl
                    // continues, so no iteration goes on over the changed list.
                    gl.remove(gpOut);
                    Groups gpLast = gpOut;

                    while (gpLast.getNextID() != -1) {
                        Groups gpPrev = gpLast;
                        for (Groups gpIn : gl) {
                            if (gpIn.getPreID() == gpLast.getID()) {
                                editGroupList.add(gpIn);
                                gl.remove(gpIn);
                                gpLast = gpIn;
                                break;
                            }
                        }
                        // No successor was found, so the walk stops instead of looping on a broken
                        // chain.
                        if (gpLast == gpPrev) {
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        View contentView = getLayoutInflater().inflate(
                R.layout.popupwindow_group_item, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        layout_group_normal = (LinearLayout) contentView
                .findViewById(R.id.layout_group_normal);
        layout_group_add = (LinearLayout) contentView
                .findViewById(R.id.layout_group_add);
        layout_group = (LinearLayout) contentView.findViewById(R.id.layout_group);

        dialog_input = (EditText) contentView.findViewById(R.id.dialog_input);
        dialog_ok = (Button) contentView.findViewById(R.id.dialog_ok);
        dialog_cancel = (Button) contentView.findViewById(R.id.dialog_cancel);

        addgroup_ok = (Button) contentView.findViewById(R.id.addgroup_ok);
        addgroup_cancel = (Button) contentView
                .findViewById(R.id.addgroup_cancel);
        addgroup_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With groups ticked, each checked card loses its old links and gets one link per
                // ticked group. With none ticked, only the deletion runs. Each card's uuid is
                // queued in SyncAdd once per link, and addToSync folds the repeats into one row by
                // updating.
                dialog.dismiss();
                if (group_list.size() > 0) {
                    // 分组-选中

                    getChoosedList();

                    Dao<GroupLinkContacts, Integer> dao;
                    try {
                        dao = getHelper().getGroupLinkContactsDao();

                        for (int i = 0; i < list_choosed.size(); i++) {
                            List<GroupLinkContacts> list2 = dao.queryBuilder()
                                    .where()
                                    .eq("GC_ContactID", list_choosed.get(i).rowid)
                                    .query();
                            dao.delete(list2);

                            for (int j = 0; j < group_list.size(); j++) {
                                GroupLinkContacts link = new GroupLinkContacts();
                                link.setrowid(list_choosed.get(i).rowid);
                                link.setGroupID(group_list.get(j));
                                dao.create(link);
                                addToSync(list_choosed.get(i).uuid);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("", "-----------------保存到不分组");
                    // 分组-未选中
                    getChoosedList();
                    Dao<GroupLinkContacts, Integer> dao;
                    try {
                        dao = getHelper().getGroupLinkContactsDao();
                        for (int i = 0; i < list_choosed.size(); i++) {
                            List<GroupLinkContacts> list2 = dao
                                    .queryBuilder()
                                    .where()
                                    .eq("GC_ContactID", list_choosed.get(i).rowid)
                                    .query();
                            dao.delete(list2);
                            addToSync(list_choosed.get(i).uuid);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // 取消编辑模式
                changeToNormal();
                list_choosed.clear();
                group_list.clear();
                groupList.clear();
                innitData("");
                isChooseMode = false;
                layout_main_header.setVisibility(View.VISIBLE);
                layout_choose_header.setVisibility(View.GONE);
                layout_main_bottom.setVisibility(View.VISIBLE);
                layout_choose_bottom.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, getString(R.string.save_OK), Toast.LENGTH_SHORT).show();

                sessionManager.setIS_NEED_SYNC(true);
                isAutoSync = sessionManager.getAutoSync();
                if (isAutoSync) {
                    elv.setAutoRefreshing();
                }
            }
        });

        addgroup_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 添加分组列表
        for (int i = 0; i < editGroupList.size(); i++) {
            addGroupItem(editGroupList.get(i));
        }
        tv_no_check = (TextView) contentView.findViewById(R.id.tv_no_check);
        tv_add_group = (TextView) contentView.findViewById(R.id.tv_add_group);

        TextView tv_no_group = (TextView) contentView
                .findViewById(R.id.tv_no_group);
        // Tapping "no group" hides every group tick and marks a sync as needed.
        tv_no_group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!tv_no_check.isShown()) {
                    tv_no_check.setVisibility(View.VISIBLE);
                    for (int j = 0; j < layout_group.getChildCount(); j++) {
                        layout_group.getChildAt(j)
                                .findViewById(R.id.tv_check).setVisibility(View.GONE);
                    }
                    sessionManager.setIS_NEED_SYNC(true);
                    isAutoSync = sessionManager.getAutoSync();
                    if (isAutoSync) {
                        elv.setAutoRefreshing();
                    }
                }
            }
        });

        tv_add_group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation animation_out = AnimationUtils.loadAnimation(
                        MainActivity.this, R.anim.base_slide_left_out);
                layout_group_normal.startAnimation(animation_out);
                layout_group_normal.setVisibility(View.GONE);
                Animation animation_in = AnimationUtils.loadAnimation(
                        MainActivity.this, R.anim.base_slide_right_in);
                layout_group_add.startAnimation(animation_in);
                layout_group_add.setVisibility(View.VISIBLE);
            }
        });

        // Adds a new group. Blank names are rejected, and so are names equal to an existing
        // group's info, compared without trimming. On success the group is appended to the chain
        // tail, the list panel returns, and the new row starts ticked.
        dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialog_input.getText().toString().trim().length() == 0) {
                    Toast.makeText(MainActivity.this, getString(R.string.group_not_null),
                            Toast.LENGTH_SHORT).show();
                } else {
                    for (Groups gpOut : editGroupList) {
                        if (gpOut.getInfo()
                                .equals(dialog_input.getText().toString())) {
                            Toast.makeText(MainActivity.this,
                                        getString(R.string.group_exist),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        try {
                            Dao<Groups, Integer> dao = getHelper().getGroupsDao();
                            Groups group = new Groups();
                            group.setInfo(dialog_input.getText().toString());
                            // Appending to the chain: the new group's PreID is the current tail's
                            // ID and its NextID is -1. After create, the tail's NextID is set to
                            // the new row id taken with extractId.
                            if (editGroupList.size() == 0)
                                group.setPreID(-1);
                            else
                                group.setPreID(editGroupList.get(
                                        editGroupList.size() - 1)
                                        .getID());
                            group.setNextID(-1);
                            String uuid = Util.getUUID();
                            group.setuuid(uuid);

                            long l = DateTimer.getUnixTimeByCalendar();
                            group.setTimestamp("" + l);

                            dao.create(group);
                            if (editGroupList.size() > 0) {
                                Groups gpLast = editGroupList.get(editGroupList
                                        .size() - 1);
                                gpLast.setNextID(dao.extractId(group));
                                // The stored copy of the tail in editGroupList is replaced too, so
                                // a second add in the same dialog chains after the new group.
                                editGroupList.set(editGroupList.size() - 1,
                                        gpLast);
                                dao.update(gpLast);
                            }
                            group.setID(dao.extractId(group));
                            editGroupList.add(group);

                            Animation animation_out = AnimationUtils
                                    .loadAnimation(MainActivity.this,
                                            R.anim.base_slide_right_out);
                            layout_group_add.startAnimation(animation_out);
                            layout_group_add.setVisibility(View.GONE);

                            Animation animation_in = AnimationUtils
                                    .loadAnimation(MainActivity.this,
                                            R.anim.base_slide_left_in);
                            layout_group_normal.startAnimation(animation_in);
                            layout_group_normal.setVisibility(View.VISIBLE);

                            closeInputMethod(v);
                            addNewGroupItem(group);


                            //同步添加
                            String userID = sessionManager.getUserID();
                            if (userID != null && !userID.equals("")) {
                                Dao<GROUP_SYNCADD, Integer> syncAdd = getHelper().getsyncGroupAddDao();
                                GROUP_SYNCADD ga = new GROUP_SYNCADD();
                                ga.setSGA_uuid(uuid);
                                ga.setTimestamp("" + l);
                                syncAdd.create(ga);
                            }


                            //同步
                            sessionManager.setIS_NEED_SYNC(true);
                            isAutoSync = sessionManager.getAutoSync();
                            if (isAutoSync) {
                                elv.setAutoRefreshing();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeInputMethod(v);
                Animation animation_out = AnimationUtils.loadAnimation(
                        MainActivity.this, R.anim.base_slide_right_out);
                layout_group_add.startAnimation(animation_out);
                layout_group_add.setVisibility(View.GONE);

                Animation animation_in = AnimationUtils.loadAnimation(
                        MainActivity.this, R.anim.base_slide_left_in);
                layout_group_normal.startAnimation(animation_in);
                layout_group_normal.setVisibility(View.VISIBLE);
            }
        });

        // The dialog is built last, so the listeners above dismiss it through the field assigned
        // here.
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.R.color.transparent));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    // Upserts a SyncAdd row for the uuid with the current time. It scans every row, and when one
    // matches, the new row takes that rowid so update overwrites it. Without a user id it does
    // nothing.
    private void addToSync(String id) {
        String userID = sessionManager.getUserID();
        if (userID != null && !userID.equals("")) {
            Dao<SYNCADD, Integer> syncAddDao = null;
            try {
                syncAddDao = getHelper().getSYNCADDDao();
                List<SYNCADD> list = syncAddDao.queryBuilder().query();
                boolean changed = true;
                int rowid = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (id.equals(list.get(i).getSA_uuid())) {
                        changed = false;
                        rowid = list.get(i).getrowid();
                    }
                }
                SYNCADD add = new SYNCADD();
                long nowSeconds = DateTimer.getUnixTimeByCalendar();
                add.setSA_uuid(id);
                add.setTimestamp(nowSeconds + "");
                if (changed) {
                    syncAddDao.create(add);
                    Log.e("fuck", "***create保存重新分组后的名片!**********新增:" + id);
                } else {
                    add.setrowid(rowid);
                    syncAddDao.update(add);
                    Log.e("fuck", "***update保存重新分组后的名片!**********已有uudi更新:" + id);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }


    // Group filter dropdown listing All, the chained groups, then two pseudo groups: Ungrouped
    // with uuid "-1" and Unconfirmed with uuid "-2". Picking an item sets groupId and the title,
    // then reloads. The title text is what innitData reads to apply the two pseudo filters.
    private void useDialog(final View v) {
        editGroupList = new ArrayList<>();
        try {
            // Order the groups by following the preID/nextID chain from the head group
            List<Groups> all_groups = getHelper().getGroupsDao().queryForAll();
            Groups currentGroup;
            for (Groups group : all_groups) {
                if (group.getPreID() == -1) {
                    currentGroup = group;
                    editGroupList.add(currentGroup);
                    all_groups.remove(currentGroup);
                    // If no remaining group's preID matches a group whose nextID is not -1,
                    // currentGroup does not change and the walk stops there.
                    while (currentGroup.getNextID() != -1) {
                        Groups previousGroup = currentGroup;
                        for (Groups group2 : all_groups) {
                            if (group2.getPreID() == currentGroup.getID()) {
                                editGroupList.add(group2);
                                all_groups.remove(group2);
                                currentGroup = group2;
                                break;
                            }
                        }
                        if (currentGroup == previousGroup) {
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (SQLException e) {
            Log.e("", "------SQLException："+e.getMessage());
            e.printStackTrace();
        }
        Log.e("", "------editGroupList.size："+editGroupList.size());
        // 获取布局对象
        View popview = getLayoutInflater().inflate(R.layout.popupwindow_choosegroup_item, null);
        popview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(MainActivity.this);
        // 获取对话框属性,设置对话框属性
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(popview);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        params.x = 20;// 显示出来的,离原来位置x坐标
        params.y = 130;// 显示出来的,离原来位置y坐标
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        LinearLayout layout_group_content = (LinearLayout) popview.findViewById(R.id.layout_group_content);
        View layout_all = getLayoutInflater().inflate(R.layout.layout_group, null);
        TextView tv_all = (TextView) layout_all.findViewById(R.id.tv_group);
        tv_all.setText(getString(R.string.all));
        tv_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 mTv_group_xiangxia.setText(getString(R.string.all));
			     dialog.dismiss();
			     groupId = -1;
			     innitData("");
			        tv_conf.setVisibility(View.GONE);
			        findViewById(R.id.iv_main_vip).setVisibility(View.VISIBLE);
			}
		});
        // 添加全部分组
        layout_group_content.addView(layout_all);

        Groups noGroup = new Groups();
        // The pseudo groups' IDs are only list positions; they are never used as groupId.
        noGroup.setID(editGroupList.size() + 1);
        noGroup.setuuid("-1");
        noGroup.setInfo(getString(R.string.group_no_group));
        // 添加未分组
        editGroupList.add(noGroup);
        Groups noConfirm = new Groups();
        noConfirm.setID(editGroupList.size() + 1);
        noConfirm.setuuid("-2");
        noConfirm.setInfo(getString(R.string.group_no_conf));
       //  添加未确认
        editGroupList.add(noConfirm);
        Log.d("", "添加默认分组------editGroupList.size："  + editGroupList.size());
        // 将全部分组加入到布局里面
        for (int i = 0; i < editGroupList.size(); i++) {
            View layout_group_item = getLayoutInflater().inflate(R.layout.layout_group, null);
            TextView tv_group_item = (TextView) layout_group_item.findViewById(R.id.tv_group);
            final String tv_text = editGroupList.get(i).getInfo();
            final String tv_id = editGroupList.get(i).getuuid();
            final int id = editGroupList.get(i).getID();
            tv_group_item.setText(tv_text);
            // The uuid travels as a view tag so the click handler can tell the two pseudo groups
            // from real ones.
            tv_group_item.setTag(R.id.group_tag_id, tv_id);
            tv_group_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_conf.setVisibility(View.GONE);
                    String tag_id = (String) v.getTag(R.id.group_tag_id);
                    Log.d("", "------点击tag_id："+tag_id);
                    // Ungrouped sets groupId to -1 and puts the ungrouped label in the title,
                    // which makes innitData set searchNoGroup. Unconfirmed does the same with its
                    // own label and also shows tv_conf and hides the VIP icon.
                    if (tag_id != null && tag_id.equals("-1")) {
                        Log.e("","------点击未分组：" + tag_id);
                        groupId = -1;
                        mTv_group_xiangxia.setText(tv_text);
                        dialog.dismiss();
                        innitData("");
                    } else if (tag_id != null && tag_id.equals("-2")) {
                        Log.e("","------点击未确认：" + tag_id);
                        mTv_group_xiangxia.setText(tv_text);
                        groupId = -1;
                        dialog.dismiss();
                        innitData("");
                        tv_conf.setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_main_vip).setVisibility(View.GONE);
                    }else {
                        mTv_group_xiangxia.setText(tv_text);
                        dialog.dismiss();
                        groupId = id;
                        innitData("");
                    }
                }
            });

            layout_group_content.addView(layout_group_item);
        }
        // 设置分组管理布局监听
        popview.findViewById(R.id.tv_group_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent groupMangeIntent = new Intent(MainActivity.this, GroupManageActivity.class);
                groupMangeIntent.putExtra("CURRENT_GROUP", groupId);
                startActivityForResult(groupMangeIntent, 6);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.main_image_rotate_nomal);
                animation.setFillAfter(true);
                // 开始动画
                mIv_jiantou.startAnimation(animation);
            }
        });
        dialog.show();
    }

    // Adds one tickable row to the group dialog. Ticking adds this group's id to group_list.
    // Unticking clears all of group_list, then shows tv_no_check only when no other row is still
    // ticked; the loop returns at the first ticked row.
    private void addGroupItem(final Groups group) {
        View layout_item = getLayoutInflater().inflate(R.layout.layout_saveto_item, null);
        TextView tv_group_name = (TextView) layout_item.findViewById(R.id.tv_group);
        final View tv_check = layout_item.findViewById(R.id.tv_check);
        // This local groupId shadows the field of the same name.
        final int groupId = group.getID();
        tv_group_name.setText(group.getInfo());
        tv_group_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tv_check.isShown()) {
                    tv_check.setVisibility(View.GONE);
                    group_list.clear();
                    for (int i = 0; i < layout_group.getChildCount(); i++) {
                        View child = layout_group.getChildAt(i);
                        if (child.findViewById(R.id.tv_check).isShown()) {
                            return;
                        }
                        if (i == layout_group.getChildCount() - 1) {
                            tv_no_check.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    group_list.add(groupId);
                    tv_check.setVisibility(View.VISIBLE);
                    tv_no_check.setVisibility(View.GONE);
                }
            }
        });
        layout_group.addView(layout_item);
    }

    // Same row as addGroupItem, but for a group just created in the dialog: it starts ticked and
    // its id is already in group_list.
    private void addNewGroupItem(final Groups group) {
        View layout_item = getLayoutInflater().inflate(R.layout.layout_saveto_item, null);
        TextView tv_group_name = (TextView) layout_item.findViewById(R.id.tv_group);
        final View tv_check = layout_item.findViewById(R.id.tv_check);
        final int groupId = group.getID();
        tv_group_name.setText(group.getInfo());
        tv_group_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tv_check.isShown()) {
                    tv_check.setVisibility(View.GONE);
                    group_list.clear();
                    for (int i = 0; i < layout_group.getChildCount(); i++) {
                        View child = layout_group.getChildAt(i);
                        if (child.findViewById(R.id.tv_check).isShown()) {
                            return;
                        }
                        if (i == layout_group.getChildCount() - 1) {
                            tv_no_check.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    group_list.add(groupId);
                    tv_check.setVisibility(View.VISIBLE);
                    tv_no_check.setVisibility(View.GONE);
                }
                
            }
        });
        group_list.add(groupId);
        tv_check.setVisibility(View.VISIBLE);
        tv_no_check.setVisibility(View.GONE);
        layout_group.addView(layout_item);
    }

    /**
     * 弹出导出选项菜单
     */
    private void showExportDialog() {
        // Export dialog. Exporting needs the contacts permission; without it, request 104 is made.
        final Dialog dialog = new Dialog(MainActivity.this, R.style.Theme_dialog);
        // 获取布局对象
        View popview = getLayoutInflater().inflate(R.layout.popupwindow_export_ex, null);
        dialog.setContentView(popview);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popview.findViewById(R.id.btn_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                
                if (EasyPermissions.hasPermissions(MainActivity.this, contacts)) {
                	exportCards();
    			} else {
    				EasyPermissions.requestPermissions(MainActivity.this, "请授予存储通讯录权限", 104, contacts);
    			}
            }
        });
        popview.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 弹出删除联系人对话框
     */
    private void showDeleteCardDialog() {

        // Delete confirmation dialog; deleteCards runs before the dialog is dismissed.
        final Dialog dialog = new Dialog(MainActivity.this, R.style.Theme_dialog);
        // 获取布局对象
        View popview = getLayoutInflater().inflate(R.layout.popupwindow_delete_ex, null);
        dialog.setContentView(popview);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popview.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCards();
                dialog.dismiss();
            }
        });
        popview.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 导出选中的卡片
     */
    private void exportCards() {
    	// Exports the checked cards and their system ids through MyPresenter. On success it
    	// reinstalls the search listener, reloads, registers the receiver again and leaves choose
    	// mode, so each export adds one more TextWatcher and one more receiver registration.
    	getChoosedList();
    	
    	MyPresenter.exportAllContacts(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				showWaittingDialog();
				return false;
			}
			
			@Override
			public void onPostRun(Object... params) {
				dissWaittingDialog();
                Toast.makeText(MainActivity.this, getString(R.string.export_success), Toast.LENGTH_SHORT).show();
                innitSearch();
                innitData("");
                innitReceiver();
                if (isChooseMode) {
                    changeToNormal();
                }
			}
			
			@Override
			public void onFailUI(Object... params) {
				dissWaittingDialog();
                Toast.makeText(MainActivity.this, getString(R.string.export_fail), Toast.LENGTH_SHORT).show();
			}
		}, list_choosed, MainActivity.this, new ArrayList<>(), id_choosed, true);
    	
    }
    
    

    /**
     * 删除选中的卡片
     */
    private void deleteCards() {
    	// Queues each checked card's uuid in SyncDel for the current user before the local delete,
    	// so the next sync reports it. MyPresenter then deletes the cards, and the success
    	// callback reloads and marks a sync as needed.
    	getChoosedList();
		
		// 放入删除队列
		String userID = sessionManager.getUserID();
		if (userID != null && !"".equals(userID)) {
			
			for (int i = 0; i < list_choosed.size(); i++) {
				Dao<SYNCDEL, Integer> syncdelDao;
				try {
					syncdelDao = getHelper().getsynvDelDao();
					SYNCDEL syncdel = new SYNCDEL();
					syncdel.setSD_uuid(list_choosed.get(i).uuid);
					syncdel.setTimestamp(DateTimer.getUnixTimeByCalendar() + "");
					syncdel.setSD_userid(userID);
					syncdelDao.create(syncdel);
				} catch (SQLException e) {
					e.printStackTrace();
				}


			}
		}

    	MyPresenter.deleteCardsPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				// The waiting dialog shows the delete label while the presenter runs.
				showWaittingDialog(getString(R.string.delete));
				return false;
			}
			
			@Override
			public void onPostRun(Object... params) {
				dissWaittingDialog();
                groupList.clear();
                innitData("");
                isChooseMode = false;
                layout_main_header.setVisibility(View.VISIBLE);
                layout_choose_header.setVisibility(View.GONE);
                layout_main_bottom.setVisibility(View.VISIBLE);
                layout_choose_bottom.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, getString(R.string.delete_OK), Toast.LENGTH_SHORT).show();

                sessionManager.setIS_NEED_SYNC(true);
                isAutoSync = sessionManager.getAutoSync();
            	if (isAutoSync) {
            		elv.setAutoRefreshing();
            	}
			}
			
			@Override
			public void onFailUI(Object... params) {
				dissWaittingDialog();
                Toast.makeText(MainActivity.this, getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
			}
		}, list_choosed, MainActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isChooseMode) {
                    changeToNormal();
                } else {
                    if (isSearchMode) {
                        isSearchMode = false;
                        mEt_search.setText("");
                        mEt_search.clearFocus();
                        calcelSearchAmi();
                    } else {
                    	pressOnceAgainAndQuit(event);
                    }
                }
                return true;
            default:
                break;
        }
        return false;
    }
    
    // Quits on a second back press within 2000 ms of the first. On quit the sort is saved and the
    // process ends with System.exit(0).
    private void pressOnceAgainAndQuit(KeyEvent event) {
    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.press_again_and_quit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				sessionManager.setSort(sort+"");
				finish();
				System.exit(0);
			}
		}
    }

    // 推荐应用处理
    private void getADPush(String key) {
        // Reads the online parameter for key, replaces the _|@|_ separator with & and splits on &.
        // Token 0 is an id, 1 the dialog text, 2 a push type and 3 its key. Example:
        // "7_|@|_Hi_|@|_APPWALL" splits into 7, Hi and APPWALL, and confirming opens ApksActivity.
        // An & inside the text also splits it.
        Log.e("","ad_key:"+key);
        String adpush = MobclickAgent.getConfigParams(MainActivity.this, key);
        MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject data) {

            }
        });
        if (adpush != null) {
            String new_info = adpush.replace("_|@|_", "&");

            // 设置的推送消息不同，推送框才出现
            final String ADID = sessionManager.getADID();
            final List<String> list = new ArrayList<String>();
            StringTokenizer st = new StringTokenizer(new_info, "&");
            while (st.hasMoreTokens()) {
                list.add(st.nextToken());
            }
            // The dialog shows only with more than two tokens, a non-null stored ADID and a new
            // id, which is then stored so the same advert shows once.
            if (list.size() > 2 && ADID != null && !ADID.equals(list.get(0))) {

                sessionManager.setADID(list.get(0));
                CommonUtil.commonConfirmDialog(this, list.get(1), new CommonUtil.ConfirmListener() {

                    @Override
                    public void onClick(View v) {
                        if (list.get(2) != null && list.get(2).equals("APPWALL")) {
                            isPush(list.get(2), "");
                        } else if (list.get(2) != null && list.size() > 3 && list.get(3) != null) {
                            isPush(list.get(2), list.get(3));
                        }
                    }
                }, new CommonUtil.CancelListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (it_message != null&&it_email != null&&it_export != null&&it_delete != null&&it_main_pic != null&&it_main_edit != null&&it_choose_group != null) {
        if ("1".equals(Util.getCHLanguage())) {
            it_message.setVisibility(View.VISIBLE);
            it_email.setVisibility(View.VISIBLE);
            it_export.setVisibility(View.VISIBLE);
            it_delete.setVisibility(View.VISIBLE);
            it_choose_group.setVisibility(View.VISIBLE);
            it_main_pic.setVisibility(View.VISIBLE);
            it_main_edit.setVisibility(View.VISIBLE);
           
        } else {
        	it_message.setVisibility(View.GONE);
        	it_email.setVisibility(View.GONE);
        	it_export.setVisibility(View.GONE);
        	it_delete.setVisibility(View.GONE);
        	it_choose_group.setVisibility(View.GONE);
        	it_main_pic.setVisibility(View.GONE);
        	it_main_edit.setVisibility(View.GONE);
        }
        if(Util.getJPLanguage())
        {
        	mTv_sort.setVisibility(View.GONE);
        }
        }
        // The loader is destroyed and the field cleared on each resume; the null check keeps later
        // resumes from touching it.
        if(imageLoader!=null){
            imageLoader.destroy();
            imageLoader=null;
        }
        isAutoSync = sessionManager.getAutoSync();
    	if (isAutoSync) {
    		elv.setAutoRefreshing();
    	}
    	
    	 if(sessionManager.getIsVip() == 1){			
 			findViewById(R.id.rl_home_advert).setVisibility(View.GONE);
 		}else{
 			findViewById(R.id.rl_home_advert).setVisibility(View.VISIBLE);
 		}
    }

    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


	// Asks Umeng for an update without its own popup. For status 0 with updates enabled, the log
	// is split on _|@|_ and only entries that contain Util.getADKEY but are not equal to it are
	// kept before the update dialog shows. With updates disabled, the advert push for that key is
	// checked instead.
	private void CheckUpdata() {
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {

				switch (updateStatus) {

				// an update is available
				case 0:
					Log.e("", "update：" + updateInfo.updateLog);
					if (sessionManager.getUpdate()) {

						String newUpdateLog = "";
						if (updateInfo.updateLog != null) {

							String change_logs = updateInfo.updateLog.replace(
									"_|@|_", "&");

							List<String> change_logs_list = new ArrayList<String>();
							StringTokenizer st = new StringTokenizer(
									change_logs, "&");
							while (st.hasMoreTokens()) {
								change_logs_list.add(st.nextToken().trim());
							}

							String key = Util.getADKEY();
							for (int i = 0; i < change_logs_list.size(); i++) {

								// Entries equal to the key itself are dropped; the rest that
								// contain it are joined without separators.
								if (change_logs_list.get(i)
										.contains(Util.getADKEY())
										&& !change_logs_list.get(i).equals(key)) {
									newUpdateLog += change_logs_list.get(i);
								}
							}

						}
						updateInfo.updateLog = newUpdateLog;
						UmengUpdateAgent.showUpdateDialog(MainActivity.this,
								updateInfo);

					} else {
						getADPush(Util.getADKEY());
					}
					break;

				default:
					break;
				}

			}
		});
		UmengUpdateAgent.update(this);
	}

	private void isPush(String push_type, String push_key) {

		if (push_type != null && push_type.equals("APPSTORE")) {
			Intent i = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ push_key));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);

		} else if (push_type != null && push_type.equals("URL")) {
			if (push_key != null && push_key.contains("www.")) {
				Util.browse(MainActivity.this, push_key);
			}
		} else if (push_type != null && push_type.equals("APPWALL")) {
			startActivity(new Intent(MainActivity.this, ApksActivity.class));
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
		} else if (push_type != null && push_type.equals("APPWALL_APPSTORE")) {

			Intent intent = new Intent(MainActivity.this, ApksActivity.class);
			intent.putExtra("APPWALL", "APPSTORE");
			intent.putExtra("APPSTORE", push_key);
			startActivity(intent);

			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
		} else if (push_type != null && push_type.equals("APPWALL_URL")) {

			Intent intent = new Intent(MainActivity.this, ApksActivity.class);
			intent.putExtra("APPWALL", "URL");
			intent.putExtra("URL", push_key);
			startActivity(intent);

			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
		}

	}
	
	
	@Override
	public void onHeaderTriggerd() {
		if (EasyPermissions.hasPermissions(this, storage)) {
			if (EasyPermissions.hasPermissions(this, phone)) {
				startSync();
			}else{
				elv.headerFail();
				EasyPermissions.requestPermissions(this, "请授予读取设备信息权限", 105, phone);
			}
			
		} else {
			elv.headerFail();
			EasyPermissions.requestPermissions(this, "请授予读取本地存储权限", 103, storage);
		}
	}

	@Override
	public void onLoginTip() {
		showErrorDialog(MainActivity.this);
	}
	
	@Override
	public void onUpdateFloatHeader(int firstVisibleGroupPos, int position) {
		if (headerView != null) {
			if (firstVisibleGroupPos == 0) {
				headerView.setVisibility(View.GONE);
			} else {
				headerView.setVisibility(View.VISIBLE);
				ContactsGroup group = (ContactsGroup) adapter
						.getGroup(position);
				headerFloatView.setText(group.groupName);
			}
		}
	}

	// Shows a progress dialog and runs ProgressRunable on a new thread, which posts
	// REFRESH_PROGRESS messages to mHandler.
	private void DB_Updata() {

		if (sessionManager.hasUpdataDB()) {
			View updata_view = getLayoutInflater().inflate(
					R.layout.layout_db_updata_view, null);
			mTasksView = (TasksCompletedView) updata_view
					.findViewById(R.id.tasks_view);
			mTasksView.setProgress(0);
			showViewDialog(updata_view);
			Thread thread = new Thread(new ProgressRunable());
			thread.start();
		}
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		if (elv.getFirstVisiblePosition() == 0) {
			View firstChild = elv.getChildAt(0);
			if (firstChild != null && firstChild.getTop() >= 0) {
				return true;
			}
		}
		return false;
	}

	// Without a user id, shows the login dialog. Otherwise it resets the target progress, marks a
	// sync as needed and, with auto sync on, starts the header refresh. Choose mode is left in
	// both cases.
	public void onRefresh() {

		user_id = sessionManager.getUserID();
		if (user_id == null || user_id.equals("")) {
			showErrorDialog(this);
		} else {
			sync_progress = 0;
			sessionManager.setIS_NEED_SYNC(true);
			isAutoSync = sessionManager.getAutoSync();
			if (isAutoSync) {

				elv.setAutoRefreshing();
			}
		}
		if (isChooseMode) {
			changeToNormal();
		}

	}

	private void showErrorDialog(BaseActivity context) {
		showTipsDialog(context, this.getString(R.string.user_center_login),
				this.getString(R.string.cancel),
				this.getString(R.string.main_refresh_user_nologin),
				confirmOnClickListener, cancelOnClickListener);
	}

	// First sync step. It reports the device, OS version, model, app version, install id and user.
	// A success with sync_status "0" stops the sync as failed. Any other success stores the OSS
	// settings, chooses fast or slow sync and asks for a token.
	private void querySYNC() {
		install_id = sessionManager.getInstallID();
		timeStamp = sessionManager.getTimeStamp();

		ContactsPresenter.querysyncPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... obj) {

				if (obj[0] instanceof QUERYSYNC_RES) {
					mQUERYSYNC_RES = (QUERYSYNC_RES) obj[0];

					if (mQUERYSYNC_RES != null		&& mQUERYSYNC_RES.status == 1	&& mQUERYSYNC_RES.mQUERYSYNC != null) {

						Log.e("fuck", "***:成功!同步状态:"+ mQUERYSYNC_RES.mQUERYSYNC.sync_status);
						// +5 progress for a successful query.
						sync_progress += totalbeginSync;
						Log.i("tag", "new***sync_progress:" + sync_progress);

						if (mQUERYSYNC_RES.mQUERYSYNC.sync_status != null 	&& mQUERYSYNC_RES.mQUERYSYNC.sync_status.equals("0")) {

							dissWaittingDialog();
							// arg1 = 200 selects the failure header if the progress text already
							// reads 100.00.
							isSyncError = true;
							Message message = new Message();
							message.arg1 = 200;
							message.what = REFRESH_COMPLETE;
							mHandler.sendMessage(message);
							Toast.makeText(MainActivity.this,
									MainActivity.this.getString(R.string.server_back_302),
									Toast.LENGTH_SHORT).show();
						} else {

							bucket_name = mQUERYSYNC_RES.mQUERYSYNC.bucket_name;
							sts_server = mQUERYSYNC_RES.mQUERYSYNC.sts_server;
							end_point = mQUERYSYNC_RES.mQUERYSYNC.end_point;
							// A fast sync happens only when both the install id and the stored
							// timestamp match the server's. Any mismatch makes it a slow sync and
							// sets IS_NEEDINIT.
							if (mQUERYSYNC_RES.mQUERYSYNC.last_setup_id != null && mQUERYSYNC_RES.mQUERYSYNC.last_setup_id.equals(install_id)) {
								if (mQUERYSYNC_RES.mQUERYSYNC.timestamp != null && mQUERYSYNC_RES.mQUERYSYNC.timestamp.equals(timeStamp)) {
									isSlowSync = false;
									Log.d("fuck", "***:快同步!状态:时间戳，安装ID一致!");
								} else {
									isSlowSync = true;
									sessionManager.setIS_NEEDINIT(true);
									Log.d("fuck", "***:慢同步!状态:时间戳不一致，安装ID一致!");
								}
							} else {
								isSlowSync = true;
								sessionManager.setIS_NEEDINIT(true);
								Log.d("fuck", "***:慢同步!状态:安装ID不一致!");
							}
							getOssToken();

						}

					}

				} else {

					dissWaittingDialog();
					isSyncError = true;
					mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
					// Server code 501 offers the new package from data.downurl. Other codes become
					// a message through ServiceBackTools. errorRes is shared static state, so it
					// is cleared after use.
					if (BaseService.errorRes != null) {

						if (BaseService.errorRes.registerMsg != null && "501".equals(BaseService.errorRes.registerMsg.r + ""))  {
							String downurl = BaseService.errorRes.data.downurl;
							Log.d("------", "***3.0 接口新增云存储downurl:" + downurl);
							showUpdateWindow(downurl);
						} else {
							Toast.makeText(
									MainActivity.this,
									ServiceBackTools.getBackCode(
											MainActivity.this,
											BaseService.errorRes.registerMsg.r
													+ ""), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(MainActivity.this,
								MainActivity.this.getString(R.string.connect_time_value),
								Toast.LENGTH_SHORT).show();
					}
					BaseService.errorRes = null;
				}

			}

			@Override
			public void onFailUI(Object... obj) {
			}

			@Override
			public boolean onPreRun() {

				return true;
			}
		}, this, "querysync", Util.getDeviceID(this),
				Build.VERSION.RELEASE, Build.MODEL,
				"2.18.1", install_id, user_id);

	}

	// Fetches OSS credentials from sts_server. On success they are stored and requestSYNC builds
	// the upload. A response of another type reports the error and ends the sync.
	private void getOssToken() {
		ContactsPresenter.getTokenPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... obj) {

				if (obj[0] instanceof OSS_TOKEN) {
					mOSS_TOKEN = (OSS_TOKEN) obj[0];

					if (mOSS_TOKEN != null) {

						AccessKeyId = mOSS_TOKEN.AccessKeyId;
						AccessKeySecret = mOSS_TOKEN.AccessKeySecret;
						SecurityToken = mOSS_TOKEN.SecurityToken;

						requestSYNC();
					}
				} else {

					if (BaseService.errorRes != null) {
						Toast.makeText(
								MainActivity.this,
								ServiceBackTools.getBackCode(MainActivity.this,
										BaseService.errorRes.registerMsg.r + ""),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MainActivity.this,
								MainActivity.this.getString(R.string.connect_time_value),
								Toast.LENGTH_SHORT).show();
					}
					BaseService.errorRes = null;
					isSyncError = true;
					mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);

				}

			}

			@Override
			public void onFailUI(Object... obj) {

			}

			@Override
			public boolean onPreRun() {

				return true;
			}
		}, sts_server, this);

	}

	// For a slow sync: empties the group, tag, service and card add tables, then refills them with
	// every local row's uuid and timestamp, so everything is uploaded again. Each table has its
	// own try block, so one failure skips only that table.
	private void addDB_SYNC() {

		clearDB_Groups();
		clearDB_Contacts();
		Log.d("fuck", "***:慢同步!先删除临时表中原有数据 !");
		try {

			List<Groups> groups = getHelper().getGroupsDao().queryBuilder()
					.query();
			Dao<GROUP_SYNCADD, Integer> SyncGroupAdd = getHelper()
					.getsyncGroupAddDao();
			for (Groups curgroup : groups) {

				GROUP_SYNCADD gs = new GROUP_SYNCADD();
				gs.setSGA_uuid(curgroup.getuuid());
				gs.setTimestamp(curgroup.getTimestamp());
				SyncGroupAdd.create(gs);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {

			List<CustomTag> cdtlist = getHelper().getCustomTagDao()
					.queryBuilder().query();
			Dao<TAG_SYNCADD, Integer> SyncTagAdd = getHelper()
					.getsyncTagAddDao();
			for (CustomTag curcst : cdtlist) {

				TAG_SYNCADD ts = new TAG_SYNCADD();
				ts.setSTA_uuid(curcst.getuuid());
				ts.setTimestamp(curcst.getTimestamp());
				SyncTagAdd.create(ts);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {

			List<CustomService> cdslist = getHelper().getCustomServiceDao()
					.queryBuilder().query();
			Dao<SERVER_SYNCADD, Integer> SyncServerAdd = getHelper()
					.getsyncServerAddDao();
			for (CustomService curcss : cdslist) {

				SERVER_SYNCADD ss = new SERVER_SYNCADD();
				ss.setSSA_uuid(curcss.getuuid());
				ss.setTimestamp(curcss.getTimestamp());
				SyncServerAdd.create(ss);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {

			List<Contacts> list = getHelper().getContactsDao().queryBuilder()
					.query();
			Dao<SYNCADD, Integer> SyncAdd = getHelper().getSYNCADDDao();
			for (Contacts cur : list) {

				SYNCADD sa = new SYNCADD();
				sa.setSA_uuid(cur.getuuid());
				sa.setTimestamp(cur.getTimestamp());
				SyncAdd.create(sa);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	// Empties the group, tag and service add queues. It runs after the group upload succeeds and
	// before a slow-sync refill.
	private void clearDB_Groups() {
		try {
			getHelper().getsyncGroupAddDao().updateRaw(
					"delete from SyncGroupAdd");
			getHelper().getsyncTagAddDao().updateRaw("delete from SyncTagAdd");
			getHelper().getsyncServerAddDao().updateRaw(
					"delete from SyncServerAdd");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Empties the card add queue; end_ calls it only after a sync without errors.
	private void clearDB_Contacts() {
		try {
			getHelper().getSYNCADDDao().updateRaw("delete from SyncAdd");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Deletes this user's rows from the four delete queues; user_id must be set first.
	private void clearDB_Dels() {
		try {
			getHelper().getsynvDelDao().updateRaw(
					"delete from SyncDel where SD_userid = ?", user_id);
			getHelper().getsyncServerDelDao()
					.updateRaw(
							"delete from SyncServerDel where SSD_userid = ?",
							user_id);
			getHelper().getsyncTagDelDao().updateRaw(
					"delete from SyncTagDel where STD_userid = ?", user_id);
			getHelper().getsyncGroupDelDao().updateRaw(
					"delete from SyncGroupDel where SGD_userid = ?", user_id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	//遍历同步表把要上传的数据封装，发起异步请求
	private void requestSYNC() {
		// Builds the first upload for groups, tags and services (info_type "0", "1" and "2"). Del
		// entries come from the user's delete queues. Add entries come from queued uuids that
		// still exist locally, so a queued add whose row is gone is left out. A slow sync first
		// rebuilds the add queues and sends needInit "1".
		final UOLOADGROUP uploadData = new UOLOADGROUP();
		if (isSlowSync) {//慢同步
			uploadData.needInit="1";
			uploadData.syn_type="slow";
			addDB_SYNC();
		}else {//快同步
			uploadData.needInit="0";
			uploadData.syn_type="quick";
		}
		uploadData.userid=user_id;
// (1)、依次遍历上传“组”
		//取出数据库分组表
		List<GROUPINFO> listGROUP_SYNCADD = new ArrayList<GROUPINFO>();
		try {
			List<GROUP_SYNCADD> listsyncGroupAdd = getHelper().getsyncGroupAddDao().queryBuilder().query();
			for (GROUP_SYNCADD groupAdd : listsyncGroupAdd) {
				String sga_uuid = groupAdd.getSGA_uuid();
				GROUPINFO mGROUPINFO = new GROUPINFO();
				mGROUPINFO.uuid = sga_uuid;
				mGROUPINFO.process_type = "add";
				mGROUPINFO.timestamp = groupAdd.getTimestamp();
				listGROUP_SYNCADD.add(mGROUPINFO);
			}
			
			// Delete entries carry only the uuid and timestamp; info stays empty.
			List<GROUP_SYNCDEL> listsyncGroupDel = getHelper().getsyncGroupDelDao().queryBuilder()
					.where().eq("SGD_userid", user_id).query();
			for (GROUP_SYNCDEL groupDel : listsyncGroupDel) {
				String sgd_uuid = groupDel.getSGD_uuid();
				SYNCINFODATA mGROUP_SYNCDEL = new SYNCINFODATA();
				mGROUP_SYNCDEL.info="";
				mGROUP_SYNCDEL.info_type="0";
				mGROUP_SYNCDEL.process_type="del";
				mGROUP_SYNCDEL.uuid=sgd_uuid;
				mGROUP_SYNCDEL.timestamp=groupDel.getTimestamp();
				uploadData.uploadData.add(mGROUP_SYNCDEL);
			}
			
			List<Groups> listGroups = getHelper().getGroupsDao().queryBuilder()
					.query();
			// Nested loops match queued uuids against local rows, so a uuid queued twice is sent
			// twice.
			for (Groups group : listGroups) {
				for (int i = 0; i < listGROUP_SYNCADD.size(); i++) {
					if (group.getuuid() != null
							&& group.getuuid().equals(
									listGROUP_SYNCADD.get(i).uuid)) {
						SYNCINFODATA mSYNCINFODATA = new SYNCINFODATA();
						mSYNCINFODATA.info=group.getInfo();
						mSYNCINFODATA.info_type="0";
						mSYNCINFODATA.process_type=listGROUP_SYNCADD.get(i).process_type;
						mSYNCINFODATA.uuid = listGROUP_SYNCADD.get(i).uuid;
						mSYNCINFODATA.timestamp=listGROUP_SYNCADD.get(i).timestamp;
						uploadData.uploadData.add(mSYNCINFODATA);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// 2.标签
		Log.e("fuck", "***取出数据库标签表!**********begin");
		List<GROUPINFO> listSYNCADDTag = new ArrayList<GROUPINFO>();
		try {
			List<TAG_SYNCADD> listTAG_SYNCADD = getHelper().getsyncTagAddDao().queryBuilder().query();
			for (TAG_SYNCADD tagAdd : listTAG_SYNCADD) {
				String sga_uuid = tagAdd.getSTA_uuid();
				GROUPINFO mGROUPINFO = new GROUPINFO();
				mGROUPINFO.uuid = sga_uuid;
				mGROUPINFO.process_type = "add";
				mGROUPINFO.timestamp = tagAdd.getTimestamp();
				listSYNCADDTag.add(mGROUPINFO);
			}
			
			List<TAG_SYNCDEL> listTagSyncDel = getHelper().getsyncTagDelDao().queryBuilder()
					.where().eq("STD_userid", user_id).query();
			for (TAG_SYNCDEL tagDel : listTagSyncDel) {
				String std_uuid = tagDel.getSTD_uuid();
				Log.d("--------", "del*******TAG.uuid:" + std_uuid);
				SYNCINFODATA mGROUP_SYNCDEL = new SYNCINFODATA();
				mGROUP_SYNCDEL.info="";
				mGROUP_SYNCDEL.info_type="1";
				mGROUP_SYNCDEL.process_type="del";
				mGROUP_SYNCDEL.uuid=std_uuid;
				mGROUP_SYNCDEL.timestamp=tagDel.getTimestamp();
				uploadData.uploadData.add(mGROUP_SYNCDEL);
			}
			
			List<CustomTag> listTag = getHelper().getCustomTagDao().queryBuilder()
					.query();
			for (CustomTag customTag : listTag) {
				for (int i = 0; i < listSYNCADDTag.size(); i++) {
					if (customTag.getuuid() != null
							&& customTag.getuuid().equals(
									listSYNCADDTag.get(i).uuid)) {
						Log.d("--------", "add*******TAG.uuid:" + customTag.getuuid());
						SYNCINFODATA mSYNCINFODATA = new SYNCINFODATA();
						mSYNCINFODATA.info=customTag.getInfo();
						mSYNCINFODATA.info_type="1";
						mSYNCINFODATA.process_type=listSYNCADDTag.get(i).process_type;
						mSYNCINFODATA.uuid = listSYNCADDTag.get(i).uuid;
						mSYNCINFODATA.timestamp=listSYNCADDTag.get(i).timestamp;
						uploadData.uploadData.add(mSYNCINFODATA);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Log.e("fuck", "***取出数据库标签表!**********end");

		// 3.服务
		Log.e("fuck", "***取出数据库服务表!**********begin");
		List<GROUPINFO> listSYNCADDServer = new ArrayList<GROUPINFO>();
		try {
			List<SERVER_SYNCADD> listSERVER_SYNCADD = getHelper().getsyncServerAddDao().queryBuilder().query();
			for (SERVER_SYNCADD serverAdd : listSERVER_SYNCADD) {
				String sga_uuid = serverAdd.getSSA_uuid();
				GROUPINFO mGROUPINFO = new GROUPINFO();
				mGROUPINFO.uuid = sga_uuid;
				mGROUPINFO.process_type = "add";
				mGROUPINFO.timestamp = serverAdd.getTimestamp();
				listSYNCADDServer.add(mGROUPINFO);
			}
			List<SERVER_SYNCDEL> listSERVERSyncDel = getHelper().getsyncServerDelDao().queryBuilder()
					.where().eq("SSD_userid", user_id).query();
			for (SERVER_SYNCDEL serverDel : listSERVERSyncDel) {
				String ssd_uuid = serverDel.getSSD_uuid();
				
				
				Log.d("--------", "del*******SERVER.uuid:" + ssd_uuid);
				
				
				SYNCINFODATA mGROUP_SYNCDEL = new SYNCINFODATA();
				mGROUP_SYNCDEL.info="";
				mGROUP_SYNCDEL.info_type="2";
				mGROUP_SYNCDEL.process_type="del";
				mGROUP_SYNCDEL.uuid=ssd_uuid;
				mGROUP_SYNCDEL.timestamp=serverDel.getTimestamp();
				uploadData.uploadData.add(mGROUP_SYNCDEL);
			}
			
			List<CustomService> listServer = getHelper().getCustomServiceDao().queryBuilder()
					.query();
			for (CustomService customService : listServer) {
				for (int i = 0; i < listSYNCADDServer.size(); i++) {
					if (customService.getuuid() != null
							&& customService.getuuid().equals(
									listSYNCADDServer.get(i).uuid)) {
						Log.d("--------", "add*******SERVER.uuid:" + customService.getuuid());
						SYNCINFODATA mSYNCINFODATA = new SYNCINFODATA();
						mSYNCINFODATA.info = customService.getInfo();
						mSYNCINFODATA.info_type="2";
						mSYNCINFODATA.process_type=listSYNCADDServer.get(i).process_type;
						mSYNCINFODATA.uuid = listSYNCADDServer.get(i).uuid;
						mSYNCINFODATA.timestamp=listSYNCADDServer.get(i).timestamp;
						uploadData.uploadData.add(mSYNCINFODATA);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Log.e("fuck", "***取出数据库服务表!**********end");
		
		// +5 progress before sending.
		sync_progress+=totalbeginSync;
		Log.i("---", "***开始上传!sync_progress:" + sync_progress);
		beginSyncGroup(uploadData);
	}

	// Sends groups, tags and services. On success the group queues are cleared. If IS_NEED_SYNC is
	// set, cards are uploaded next. Otherwise progress jumps to 50, and a slow sync goes to the
	// download query while a fast sync only fetches the new timestamp.
	private void beginSyncGroup(UOLOADGROUP uploadData) {
		ContactsPresenter.requestsyncfirstPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public boolean onPreRun() {
				return true;
			}
			@Override
			public void onPostRun(Object... parms) {
				if (parms[0] instanceof NODATA_RES) {
					mNODATA_RES = (NODATA_RES) parms[0];
					// Only status 1 with noDataInfo continues the chain.
					if (mNODATA_RES != null && mNODATA_RES.status==1 && mNODATA_RES.noDataInfo!=null) {
						Log.e("fuck", "***requestsyncfirstPresenter:上传成功!");
						clearDB_Groups();
						sync_progress+=totalbeginSync;
						Log.i("---", "***开始上传名片!sync_progress:" + sync_progress);
						boolean isNeedSync = sessionManager.getIS_NEED_SYNC();
						if (isNeedSync) {//需要上传名片
							Log.v("", "-------2.2end有修改,2.3开始上传名片:"+isNeedSync);
							beginUploadContacts();
						}else {//没有修改，直接请求下发
							Log.v("", "-------2.2end没有修改,2.5请求下发:"+isNeedSync);
							Log.d("fuck", "***没有需要上传的名片，直接请求下发!");
							sync_progress = 50;
							Log.i("tag", "new***sync_progress:" + sync_progress);
							if (isSlowSync) {//1.慢同步
								querySYNC_DOWN();
							}else {//2.快同步
								Log.d("fuck", "*快同步，不请求下发!直接请求时间戳，完成");
								down_timestamp();
							}
						}
						
					}
					
				}else {
					dissWaittingDialog();
					isSyncError=true;
					mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
					if (BaseService.errorRes!=null) {
						Toast.makeText(MainActivity.this, ServiceBackTools.getBackCode(MainActivity.this,BaseService.errorRes.registerMsg.r+""), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(MainActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
					}
					BaseService.errorRes=null;
				}
			}
			@Override
			public void onFailUI(Object... parms) {

			}
		}, this, "requestsyncfirst",uploadData.syn_type,uploadData.uploadData,user_id,uploadData.needInit,timeStamp);
	}
	
	//取出所有的SYNCADD表中的需要查找的UUID集合
	//在contacts中查找匹配的联系人,封装为ContactsData
	//开始依次上传联系人
	private void beginUploadContacts() {
		// Builds syncLists: for each SyncAdd row, every card with that uuid becomes an add entry,
		// then each of the user's SyncDel rows becomes a del entry with only uuid and timestamp.
		// An empty queue skips to the download or timestamp step with progress at 50.
		Dao<Contacts, Integer> d_contacts;
		syncLists=new ArrayList<UPLOAD_CONTACTS_INFO>();
		try {
			d_contacts = getHelper().getContactsDao();
			List<SYNCADD> listsynADD = getHelper().getSYNCADDDao().queryBuilder().query();
			Log.e("fuck", "***添加上传名片!**********begin");
			for (int i = 0; i < listsynADD.size(); i++) {
				List<Contacts> listContacts = d_contacts.queryBuilder().where()
						.eq("uuid", listsynADD.get(i).getSA_uuid()).query();
				for (Contacts contacts : listContacts) {
					ContactsData mContactsData = MyPresenter.innitContactsData(d_contacts, contacts, this);
					UPLOAD_CONTACTS_INFO mUPLOAD_CONTACTS_INFO=new UPLOAD_CONTACTS_INFO();
					mUPLOAD_CONTACTS_INFO.process_type="add";
					mUPLOAD_CONTACTS_INFO.mContactLists=mContactsData;
					Log.d("--------", "add*******uuid:" + mContactsData.uuid);
					syncLists.add(mUPLOAD_CONTACTS_INFO);
				}
			}
			
			List<SYNCDEL> listsynvDel = getHelper().getsynvDelDao().queryBuilder().where().eq("SD_userid", user_id).query();
			for (SYNCDEL syncdel : listsynvDel) {
				ContactsData mContactsData=new ContactsData();
				mContactsData.uuid=syncdel.getSD_uuid();
				mContactsData.timestamp=syncdel.getTimestamp();
				UPLOAD_CONTACTS_INFO mUPLOAD_CONTACTS_INFO=new UPLOAD_CONTACTS_INFO();
				mUPLOAD_CONTACTS_INFO.process_type="del";
				mUPLOAD_CONTACTS_INFO.mContactLists=mContactsData;
				Log.d("--------", "del*******uuid:" + mContactsData.uuid);
				Log.d("--------", "del*******timestamp:" + mContactsData.timestamp);
				syncLists.add(mUPLOAD_CONTACTS_INFO);
			}
			
			
			
			Log.e("fuck", "***添加上传名片!**********end");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Uploads start at index 0 and then chain through the server callbacks one card at a time.
		if (syncLists!=null && syncLists.size()>0) {//如果有需要上传的名片，就开始依次上传
			nowContactsIndex=0;
			Log.d("fuck", "***开始上传名片!");
			uploadContactsIndex();
		}else {//如果没有需要上传的名片，就直接请求下发
			Log.d("fuck", "***没有需要上传的名片，直接请求下发!");
			sync_progress = 50;
			Log.i("tag", "new***sync_progress:" + sync_progress);
			if (isSlowSync) {//1.慢同步
				querySYNC_DOWN();
			}else {//2.快同步
				Log.d("fuck", "*快同步，不请求下发!直接请求时间戳，完成");
				down_timestamp();
			}
			
		}
	}

	// Starts the entry at nowContactsIndex with image index 0. new BigDecimal(1).setScale(n) is
	// 1.0 for any n, so each entry before the last adds one point, and the last sets progress to
	// 50.
	private void uploadContactsIndex() {
		nowUploadContact=syncLists.get(nowContactsIndex).mContactLists;
		//是否为最后一张名片
		if (nowContactsIndex == syncLists.size()-1) {
			isLastOne=true;
		}
		nowContactsImgIndex=0;
		if (!isLastOne) {//小于最后一次上传，正常增进度
			double d=new BigDecimal(1).setScale(syncLists.size(), BigDecimal.ROUND_HALF_UP).doubleValue();
			Log.i("------", "isLastOne false***上发每次进度:" + d);
			sync_progress+=d;
		}else {//isLastOne=true;
			Log.i("------", "isLastOne true***nowProgress:" + 50);
			sync_progress=50;
		}
		Log.d("fuck", "开始上传第"+(nowContactsIndex+1)+"张名片");
		beginSyncUploading(nowUploadContact, isLastOne);
	}  
	// The last image of this card is flagged "1". Arguments reach postImageBegin by position: card
	// uuid, image type, last-image flag, file name and CRC.
	private void uploadContactsImagesIndex() {
		String i="0";
		if (nowContactsImgIndex==imgsLists.size()-1) {//本次上传的最后一张图片
			i="1";
		}else {//本次不是上传的最后一张图片
			i="0";
		}
		Log.d("fuck", "图片类型:" + imgsTypes.get(nowContactsImgIndex)+"/n图片名:"+imgsLists.get(nowContactsImgIndex));
		postImageBegin(nowUploadContact.uuid,imgsTypes.get(nowContactsImgIndex),i,imgsLists.get(nowContactsImgIndex),imgsCRCs.get(nowContactsImgIndex));
	}


	// Uploads one card's data, as add or del per syncLists. If the server lists images, the three
	// parallel image lists are rebuilt and the first image uploaded. With no image list it moves
	// to the next card, or calls endUpload after the last one.
	private void beginSyncUploading(final ContactsData contacts,
			boolean isHasImg2) {
		try {
			IS_NEEDINIT = sessionManager.hasIS_NEEDINIT();
			String is_needinit = IS_NEEDINIT ? "1" : "0";

			final Dao<Contacts, Integer> mContactsDao = getHelper()
					.getContactsDao();
			final List<Contacts> list_temp = mContactsDao.queryBuilder()
					.where().eq("rowid", contacts.rowid).query();

			ContactsPresenter.uploadContactsPresenter(
					new BasePresenter.ILoadDataUIRunnadle() {

						@Override
						public void onPostRun(Object... results) {
							if (results[0] instanceof UPLOADDATA_RES) {
								mUPLOADDATA_RES = (UPLOADDATA_RES) results[0];
								if (mUPLOADDATA_RES != null
										&& mUPLOADDATA_RES.status == 1
										&& mUPLOADDATA_RES.mUPLOADDATA != null) {
									Log.e("fuck", "***:上传成功!");
									// 上传名片数据成功
									sessionManager.setIS_NEEDINIT(false);
									if (null != mUPLOADDATA_RES.mUPLOADDATA.imgs
											&& mUPLOADDATA_RES.mUPLOADDATA.imgs
													.size() > 0) {
										imgsLists = new ArrayList<String>();
										imgsTypes = new ArrayList<String>();
										imgsCRCs = new ArrayList<String>();

										for (int i = 0; i < mUPLOADDATA_RES.mUPLOADDATA.imgs
												.size(); i++) {
											Log.i("---------","***imgs:"+mUPLOADDATA_RES.mUPLOADDATA.imgs.get(i));
											// The file name and the CRC for each image type are
											// looked up from the card's rowid.
											String img_name = Util
													.getUploadImgType(
															MainActivity.this,
															list_temp,
															mUPLOADDATA_RES.mUPLOADDATA.imgs
																	.get(i),
															contacts.rowid);
											imgsTypes
													.add(mUPLOADDATA_RES.mUPLOADDATA.imgs
															.get(i));
											imgsLists.add(img_name);
											String imgcrc = Util
													.getUploadImgCRC(
															MainActivity.this,
															mUPLOADDATA_RES.mUPLOADDATA.imgs
																	.get(i),
															contacts.rowid);
											imgsCRCs.add(imgcrc);

											Log.e("fuck", "***需要上传的图片名:"
													+ img_name);
											if (img_name == null
													|| "".equals(img_name)) {
												Log.e("fuck", "***上传图片错误:"
														+ img_name);
											}
										}

										// imgsLists gets one entry per server image, so this is
										// true whenever the server listed any.
										if (imgsLists != null
												&& imgsLists.size() > 0) {
											// need upload images

											Log.d("fuck",
													("名片上传成功!开始上传第"
															+ (nowContactsIndex + 1)
															+ "张名片的第"
															+ (nowContactsImgIndex + 1)
															+ "张图"));
											uploadContactsImagesIndex();
										} else {
											// no need upload images
											// and
											// add next contacts
											Log.d("fuck",
													"一般很少出现：/n第"
															+ (nowContactsIndex + 1)
															+ "张名片没有图片上传!继续上传第"
															+ (nowContactsIndex + 2)
															+ "张名片");
											// Moves on without images; after the last card this
											// branch issues no further call.
											nowContactsIndex = nowContactsIndex + 1;
											if (syncLists != null
													&& syncLists.size() > 0
													&& syncLists.size() > nowContactsIndex) {
												uploadContactsIndex();
											}
										}
									} else {
										nowContactsIndex = nowContactsIndex + 1;
										if (syncLists != null
												&& syncLists.size() > 0
												&& syncLists.size() > nowContactsIndex) {
											// no need upload images and
											// add next contacts
											Log.d("fuck",
													"img[]=null：/n第"
															+ (nowContactsIndex + 1)
															+ "张名片没有图片上传!继续上传第"
															+ (nowContactsIndex + 2)
															+ "张名片");
											uploadContactsIndex();
										} else {
											// no need upload images
											// and
											// finished break
											endUpload();
										}
									}
								}
							} else {
								// 设置上传数据失败
								dissWaittingDialog();
								isSyncError = true;
								mHandler.sendEmptyMessageDelayed(
										REFRESH_COMPLETE, 1000);

								if (null != BaseService.errorRes) {
									Toast.makeText(
											MainActivity.this,
											ServiceBackTools.getBackCode(
													MainActivity.this,""+ BaseService.errorRes.registerMsg.r),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											MainActivity.this,
											getString(R.string.connect_time_value),
											Toast.LENGTH_SHORT).show();
								}
								BaseService.errorRes = null;
							}

						}

						@Override
						public void onFailUI(Object... results) {
						}

						@Override
						public boolean onPreRun() {
							return true;
						}
					}, MainActivity.this, mContactsDao, "Uploadcarddata",
					syncLists.get(nowContactsIndex).process_type,
					contacts, user_id, timeStamp, is_needinit);

		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}

	}

	// Parameters are filled by position from uploadContactsImagesIndex: timeStamp2 holds the card
	// uuid, contactsUUID the image type, imgName_crc the last-image flag and img_num the CRC. The
	// server answers with an object name, and newUpload puts the local file there.
	private void postImageBegin(String timeStamp2,
			String contactsUUID, String imgName_crc,
			 final String imgName,
			String img_num) {
		ContactsPresenter.uploadOneImagePresenter(
				new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public void onPostRun(Object... results) {
						if (results[0] instanceof NEW_UPLOADIMG_RES) {
							mNEW_UPLOADIMG_RES = (NEW_UPLOADIMG_RES) results[0];
							if (mNEW_UPLOADIMG_RES != null
									&& mNEW_UPLOADIMG_RES.status == 1
									&& mNEW_UPLOADIMG_RES.mNEW_UPLOADIMG != null) {
								Log.e("----", "***3.0云存储要上传的图片路径:"
										+ mNEW_UPLOADIMG_RES.mNEW_UPLOADIMG.filename);
								String filename = mNEW_UPLOADIMG_RES.mNEW_UPLOADIMG.filename;
								// The local file lives under Constant.ROOT plus the user's folder
								// from SessionManager.getFile.
								newUpload(
										filename,
										Constant.ROOT
												+ sessionManager.getFile() + "/"
												+ imgName);

							}

						} else {

							if (null != BaseService.errorRes) {
								Toast.makeText(
										MainActivity.this,
										ServiceBackTools.getBackCode(
												MainActivity.this,""
														+ BaseService.errorRes.registerMsg.r),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										MainActivity.this,
										getString(R.string.connect_time_value),
										Toast.LENGTH_SHORT).show();
							}
							BaseService.errorRes = null;
							isSyncError = true;
							mHandler.sendEmptyMessageDelayed(
									REFRESH_COMPLETE, 1000);
						}

					}

					@Override
					public boolean onPreRun() {
						return true;
					}

					@Override
					public void onFailUI(Object... results) {
					}
				}, "uploadOneImage", MainActivity.this,
				Constant.ROOT + sessionManager.getFile() + "/"
						+ imgName, contactsUUID, user_id,
				timeStamp2, imgName_crc, "jpg", img_num);
	}

	// Asks the server whether all images of the current card arrived. Status 1 moves to the next
	// card or ends the upload after the last one.
	private void endUploadImgIndex() {
		ContactsPresenter.IsImageSuccessedPresenter(
				new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public void onPostRun(Object... results) {
						if (results[0] instanceof NODATA_RES) {
							mNODATA_RES = (NODATA_RES) results[0];
							if (mNODATA_RES != null
									&& mNODATA_RES.status == 1) {
								// 图片上传成功
								nowContactsIndex = nowContactsIndex + 1;
								if (syncLists != null
										&& syncLists.size() > 0
										&& syncLists.size() > nowContactsIndex) {
									uploadContactsIndex();
								} else {
									Log.d("fuck", "上传全部完成!!!!!!!!!!!"
											+ syncLists.size() + "="
											+ nowContactsIndex);
									// no need upload images
									// and finished break
									endUpload();
								}
							}
						} else {
							// 设置上传数据失败
							if (null != BaseService.errorRes) {
								Toast.makeText(
										MainActivity.this,
										ServiceBackTools.getBackCode(
												MainActivity.this,""
														+ BaseService.errorRes.registerMsg.r),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										MainActivity.this,
										getString(R.string.connect_time_value),
										Toast.LENGTH_SHORT).show();
							}
							BaseService.errorRes = null;
							isSyncError = true;
							mHandler.sendEmptyMessageDelayed(
									REFRESH_COMPLETE, 1000);
						}

					}

					@Override
					public boolean onPreRun() {
						return true;
					}

					@Override
					public void onFailUI(Object... results) {
					}
				}, "IsImageSuccessed", MainActivity.this,
				user_id, nowUploadContact.uuid);
	}

	// 上传所有联系人成功或上传无数据，均走此接口
	private void endUpload() {
		
		// After the last card: a slow sync sets progress to 50 and queries the download, while a
		// fast sync only fetches the new timestamp.
		if (isSlowSync) {
			sync_progress = totalMaxUpload;
			Log.i("endUpload", "new***sync_progress:" + sync_progress);
			querySYNC_DOWN();// 开始请求服务器下发联系人数据
		} else {
			Log.d("fuck", "***快同步，不请求服务器下发。直接结束end_");

			down_timestamp();
		}
	}

	// Resets the download state, then asks how many cards the server holds for this user. Success
	// clears IS_NEEDINIT, copies info_data and saves groups, tags and services before any card, so
	// downloaded cards can link to new groups by uuid. Zero cards go straight to down_timestamp.
	private void querySYNC_DOWN() {
		down_number = 0;
		down_now_index = 1;
		down_now_save = 0;
		is_Last_one = false;
		IS_NEEDINIT = sessionManager.hasIS_NEEDINIT();
		String is_needinit = IS_NEEDINIT ? "1" : "0";
		ContactsPresenter.queryServerDownPresenter(
				new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public void onPostRun(Object... results) {
						if (results[0] instanceof SERVERDOWN_BEGIN_RES) {
							mSERVERDOWN_BEGIN_RES = (SERVERDOWN_BEGIN_RES) results[0];

							if (mSERVERDOWN_BEGIN_RES != null
									&& mSERVERDOWN_BEGIN_RES.status == 1
									&& mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN != null) {
								sessionManager.setIS_NEEDINIT(false);
								Log.e("fuck", "***uploadImgPresenter:请求成功!开始请求下发名片数据");

								if (mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.card_num != null
										&& !mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.card_num
												.equals("")) {
									// An empty or missing card_num leaves down_number at 0.
									down_number = Integer
											.parseInt(mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.card_num);
								}
								info_data = new ArrayList<SYNCINFODATA>();
								if (mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.info_data != null
										&& mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.info_data
												.size() > 0) {
									for (int i = 0; i < mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.info_data
											.size(); i++) {
										info_data
												.add(mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.info_data
														.get(i));
									}
								}
								saveDown_Groups();
								if (down_number == 0) {
									Log.d("fuck", "下发名片为空end_");
									down_timestamp();
								} else {
									Log.d("fuck", "下发名片数：" + down_number);
									down_Contacts = new ArrayList<CONTACTSDATA_DOWN>();
									del_Contacts = new ArrayList<CONTACTSDATA_DEL>();
									img_down = new ArrayList<DOWN_IMG_LOCAL>();
									last_contacts_id = "";
									downContactsIndex();// 开始单个下发名片
								}
							}
						} else {
							if (null != BaseService.errorRes) {
								Toast.makeText(
										MainActivity.this,
										ServiceBackTools.getBackCode(
												MainActivity.this,""
														+ BaseService.errorRes.registerMsg.r),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										MainActivity.this,
										getString(R.string.connect_time_value),
										Toast.LENGTH_SHORT).show();
							}
							BaseService.errorRes = null;
							isSyncError = true;
							mHandler.sendEmptyMessageDelayed(
									REFRESH_COMPLETE, 1000);

						}

					}

					@Override
					public boolean onPreRun() {
						return true;
					}

					@Override
					public void onFailUI(Object... results) {
					}
				}, MainActivity.this, "queryserverdown", user_id, is_needinit,
				timeStamp);
	}


    /**
     * 保存分组,标签,服务表
     */
    private void saveDown_Groups() {
        // Applies server changes to groups ("0"), tags ("1") and services ("2"). An add inserts
        // the row when its uuid is unknown, otherwise it updates info and timestamp with raw SQL.
        // Any other process type deletes by uuid. A SQLException stops the rest of the list.
        if(info_data!=null&&info_data.size()>0){
            Log.d("fuck", "***保存分组表，标签，服务表***:"+info_data.size());
            try {
                Dao<Groups, Integer> dao_Groups = getHelper().getGroupsDao();
                Dao<CustomTag, Integer> dao_Tag = getHelper().getCustomTagDao();
                Dao<CustomService, Integer> dao_Service = getHelper().getCustomServiceDao();
                for (int i = 0; i < info_data.size(); i++) {
                    //保存分组表
                    if(info_data.get(i).info_type!=null&&info_data.get(i).info_type.equals("0")){
                        // Snapshot taken before this entry's change. It gives the chain tail for
                        // an insert and the neighbours for a delete.
                        List<Groups> list_count = dao_Groups.queryBuilder().query();

                        if (info_data.get(i).process_type!=null&&info_data.get(i).process_type.equals("add")) {

                            Groups mGroups = new Groups();
                            // Groups are matched on the G_ID column against the incoming uuid, and
                            // the raw updates below use the same column.
                            List<Groups> groups =  dao_Groups.queryBuilder().where().eq("G_ID", info_data.get(i).uuid).query();
                            if (groups == null || groups.size() <= 0) {
                                Log.d("","分组表新增******本地不含有uuid分组:"+ info_data.get(i).uuid);
                                mGroups.setInfo(info_data.get(i).info);
                                // The new group goes after the last row of the snapshot, whose
                                // NextID is then pointed at it.
                                if(list_count.size()==0){
                                    mGroups.setPreID(-1);
                                }else{
                                    mGroups.setPreID(list_count.get(list_count.size()-1).getID());
                                }

                                mGroups.setNextID(-1);
                                mGroups.setTimestamp(info_data.get(i).timestamp);
                                mGroups.setuuid(info_data.get(i).uuid);
                                dao_Groups.create(mGroups);
                                if(list_count.size()>0){
                                    Groups moo = list_count.get(list_count.size()-1);
                                    moo.setNextID(dao_Groups.extractId(mGroups));
                                    dao_Groups.update(moo);
                                }

                                Log.d("fuck", "***新增分组表***uuid:"+ info_data.get(i).uuid);
                            }else{
                                Log.d("","分组表******本地含有uuid的分组:"+ info_data.get(i).uuid);
                                for (Groups groups2 : groups) {
                                    dao_Groups.updateRaw("UPDATE Groups SET G_Info = ? WHERE G_ID = ?", String.valueOf(info_data.get(i).info), String.valueOf(groups2.getuuid()));
                                    Log.d("","分组表更新******本地含有uuid的分组:"+ info_data.get(i).uuid);
                                    dao_Groups.updateRaw("UPDATE Groups SET timestamp = ? WHERE G_ID = ?", String.valueOf(info_data.get(i).timestamp), String.valueOf(groups2.getuuid()));
                                }
                            }
                        }else{//要删除的分组
                            // Position of the deleted uuid inside the pre-delete snapshot. It
                            // stays -1 when no snapshot row carries that uuid.
                            int index = -1;
                            for (int k = 0; k < list_count.size(); k++) {
                                if(list_count.get(k).getuuid()!=null&&list_count.get(k).getuuid().equals(info_data.get(i).uuid)){
                                    index = k;
                                }
                            }

                            dao_Groups.updateRaw("delete from Groups where G_ID = ?", String.valueOf(info_data.get(i).uuid));
                            // The deleted row's own PreID/NextID name its chain neighbours, which
                            // are joined whatever order the snapshot has. With IDs 3 -> 7 -> 9 and
                            // 7 deleted, 3.NextID becomes 9 and 9.PreID becomes 3. An unknown uuid
                            // relinks nothing.
                            if(index >= 0){
                                Groups removed = list_count.get(index);
                                for (Groups neighbour : list_count) {
                                    if (neighbour.getID() == removed.getPreID()) {
                                        neighbour.setNextID(removed.getNextID());
                                        dao_Groups.update(neighbour);
                                    } else if (neighbour.getID() == removed.getNextID()) {
                                        neighbour.setPreID(removed.getPreID());
                                        dao_Groups.update(neighbour);
                                    }
                                }
                            }
                        }
                    }

                    //保存标签表
                    if(info_data.get(i).info_type!=null&&info_data.get(i).info_type.equals("1")){
                        if (info_data.get(i).process_type!=null&&info_data.get(i).process_type.equals("add")) {

                            // Tags are matched on CT_ID against the uuid; services below do the
                            // same with CS_ID.
                            List<CustomTag> groups =  dao_Tag.queryBuilder().where().eq("CT_ID", info_data.get(i).uuid).query();
                            if (groups == null || groups.size() <= 0) {
                                Log.d("","标签表新增******本地不含有uuid分组:"+ info_data.get(i).uuid);

                                    CustomTag mCustomTag = new CustomTag();
                                    mCustomTag.setInfo(info_data.get(i).info);
                                    mCustomTag.setuuid(info_data.get(i).uuid);
                                    mCustomTag.setTimestamp(info_data.get(i).timestamp);
                                    dao_Tag.createOrUpdate(mCustomTag);

                                Log.d("fuck", "***新增标签表***uuid:"+ info_data.get(i).uuid);
                            }else{
                                Log.d("","标签表******本地含有uuid的分组:"+ info_data.get(i).uuid);
                                for (CustomTag tag : groups) {
                                    dao_Tag.updateRaw("UPDATE customTag SET CT_Info = ? WHERE CT_ID = ?", String.valueOf(info_data.get(i).info), String.valueOf(tag.getuuid()));
                                    Log.d("","标签表更新******本地含有uuid的分组:"+ info_data.get(i).uuid);
                                    dao_Tag.updateRaw("UPDATE customTag SET timestamp = ? WHERE CT_ID = ?", String.valueOf(info_data.get(i).timestamp), String.valueOf(tag.getuuid()));
                                }
                            }
                        }else{//删除标签
                            dao_Tag.updateRaw("delete from customTag where CT_ID = ?", String.valueOf(info_data.get(i).uuid));
                        }
                    }

                    //保存服务表
                    if(info_data.get(i).info_type!=null&&info_data.get(i).info_type.equals("2")){
                        if (info_data.get(i).process_type!=null&&info_data.get(i).process_type.equals("add")) {

                            List<CustomService> groups =  dao_Service.queryBuilder().where().eq("CS_ID", info_data.get(i).uuid).query();
                            if (groups == null || groups.size() <= 0) {
                                Log.d("","服务表新增******本地不含有uuid分组:"+ info_data.get(i).uuid);

                                CustomService mCustomService = new CustomService();
                                mCustomService.setInfo(info_data.get(i).info);
                                mCustomService.setuuid(info_data.get(i).uuid);
                                mCustomService.setTimestamp(info_data.get(i).timestamp);
                                dao_Service.createOrUpdate(mCustomService);

                                Log.d("fuck", "***新增服务表***uuid:"+ info_data.get(i).uuid);
                            }else{
                                Log.d("","服务表******本地含有uuid的分组:"+ info_data.get(i).uuid);
                                for (CustomService mService : groups) {
                                    dao_Service.updateRaw("UPDATE customService SET CS_Info = ? WHERE CS_ID = ?", String.valueOf(info_data.get(i).info), String.valueOf(mService.getuuid()));
                                    Log.d("","服务表更新******本地含有uuid的分组:"+ info_data.get(i).uuid);
                                    dao_Service.updateRaw("UPDATE customService SET timestamp = ? WHERE CS_ID = ?", String.valueOf(info_data.get(i).timestamp), String.valueOf(mService.getuuid()));
                                }
                            }
                        }else{//删除服务
                            dao_Service.updateRaw("delete from customService where CS_ID = ?", String.valueOf(info_data.get(i).uuid));
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 按索引逐条请求下发的名片数据
     */
    private void downContactsIndex() {
        // Requests card number down_now_index of down_number, with is_last_one "1" for the last.
        // Example, 3 cards: requests 1 and 2 send "0", request 3 sends "1". Each request adds one
        // progress point and passes the previous card's uuid.
        String is_last_one = down_now_index >= down_number ? "1":"0";
        if(down_now_index>=down_number){
            is_Last_one = true;
        }

        Log.i("------","downContactsIndex***下发每次进度:"+new BigDecimal(1).setScale(down_number, BigDecimal.ROUND_HALF_UP).doubleValue());
        sync_progress = sync_progress + new BigDecimal(1).setScale(down_number, BigDecimal.ROUND_HALF_UP).doubleValue();

        ContactsPresenter.requestDowndataPresenter(new BasePresenter.ILoadDataUIRunnadle() {

            @Override
            public void onPostRun(Object... data) {
                if (data[0] instanceof SERVERDOWN_RES) {
                    mSERVERDOWN_RES = (SERVERDOWN_RES) data[0];
                    // A null response returns without a further request.
                    if (mSERVERDOWN_RES == null) {
                        return;
                    }

                    if (mSERVERDOWN_RES.status == 1) {
                        if(mSERVERDOWN_RES.mSERVERDOWN != null) {
                            if(mSERVERDOWN_RES.mSERVERDOWN.data_down!=null) {
                                Log.e("fuck", "***uploadImgPresenter:请求成功!保存名片数据");

                                // add keeps the card and its image list, del records only the
                                // uuid, and any other process type is ignored.
                                if (mSERVERDOWN_RES.mSERVERDOWN.process_type != null && mSERVERDOWN_RES.mSERVERDOWN.process_type.equals("add")) {

                                    Log.d("fuck", "添加新增的名片数据:" + mSERVERDOWN_RES.mSERVERDOWN.data_down.uuid);
                                    down_Contacts.add(mSERVERDOWN_RES.mSERVERDOWN.data_down);
                                    if (mSERVERDOWN_RES.mSERVERDOWN.img_down != null && mSERVERDOWN_RES.mSERVERDOWN.img_down.size() > 0) {
                                        for (int i = 0; i < mSERVERDOWN_RES.mSERVERDOWN.img_down.size(); i++) {
                                            DOWN_IMG_LOCAL imgs = new DOWN_IMG_LOCAL();
                                            imgs.img_url = mSERVERDOWN_RES.mSERVERDOWN.img_down.get(i).img_url;
                                            imgs.img_type = mSERVERDOWN_RES.mSERVERDOWN.img_down.get(i).img_type;
                                            // Local image names are derived from the image type
                                            // and the card data.
                                            imgs.img_name = Util.getDownImgName(mActivity, mSERVERDOWN_RES.mSERVERDOWN.img_down.get(i).img_type, mSERVERDOWN_RES.mSERVERDOWN.data_down);
                                            img_down.add(imgs);
                                        }
                                    }
                                } else if (mSERVERDOWN_RES.mSERVERDOWN.process_type != null && mSERVERDOWN_RES.mSERVERDOWN.process_type.equals("del")) {
                                    Log.d("fuck", "添加要删除的名片数据:" + mSERVERDOWN_RES.mSERVERDOWN.data_down.uuid);
                                    CONTACTSDATA_DEL del = new CONTACTSDATA_DEL();
                                    del.uuid = mSERVERDOWN_RES.mSERVERDOWN.data_down.uuid;
                                    del_Contacts.add(del);
                                }

                                if (mSERVERDOWN_RES.mSERVERDOWN.data_down.uuid != null) {
                                    last_contacts_id = mSERVERDOWN_RES.mSERVERDOWN.data_down.uuid;
                                }

                                // After the last card: progress 70, queued deletions applied, then
                                // either the images are downloaded (+20) or, with no added cards,
                                // only the timestamp is fetched. Before the last card, the next
                                // index is requested.
                                if (is_Last_one) {
                                    Log.e("fuck", "保存数据刷新列表,下发的名片数据:" + down_Contacts.size());
                                    sync_progress = 70;
                                    Log.i("tag", "new***sync_progress:" + sync_progress);

                                    if (del_Contacts.size() > 0) {
                                        del_server_DB(MainActivity.this);
                                    }

                                    if (down_Contacts.size() > 0) {//有下发
                                        sync_progress = sync_progress + totalDownImgs;
                                        Log.i("tag", "saveDown_Imgs***sync_progress:" + sync_progress);
                                        saveDown_Imgs();
                                    }else{//直接更新时间
                                        down_timestamp();
                                        Log.d("fuck", "down_Contacts.size = 0,很少出现!除了改名片是要删除的!");
                                    }
                            }else {
                                    down_now_index++;
                                    downContactsIndex();
                                }
                            }
                        }
                    }
                }else{
                    if (BaseService.errorRes != null) {
                        Toast.makeText(MainActivity.this, ServiceBackTools.getBackCode(MainActivity.this,  "" + BaseService.errorRes.registerMsg.r), Toast.LENGTH_SHORT).show();
                    } else {//弹连接超时提示
                        Toast.makeText(MainActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
                    }
                    BaseService.errorRes = null;

                    isSyncError = true;
                    mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
                }
            }

            @Override
            public void onFailUI(Object... data) {
            }

            @Override
            public boolean onPreRun() {
                return true;
            }

        }, MainActivity.this,"requestdowndata", user_id, last_contacts_id, is_last_one);

    }


    /**
     * 删除下发的名片数据
     */
    private void del_server_DB(BaseActivity activity) {
        // Deletes each card the server removed. Every local card with that uuid first loses its
        // phone, email, company, URL, address, date, message and SNS rows, then the card row
        // itself.
        try {
            Dao<Contacts, Integer> dao_contacts = activity.getHelper().getContactsDao();
            Dao dao_Phone = activity.getHelper().getPhoneDao();
            Dao dao_Email = activity.getHelper().getEmailDao();
            Dao dao_Company = activity.getHelper().getCompanyDao();
            Dao dao_URL = activity.getHelper().getURLDao();
            Dao dao_Address = activity.getHelper().getAddressDao();
            Dao dao_Date = activity.getHelper().getDateDao();
            Dao dao_Message = activity.getHelper().getMessageDao();
            Dao dao_SNS = activity.getHelper().getSNSDao();

            for (int i = 0; i < del_Contacts.size(); i++) {
                List<Contacts> listContact = dao_contacts.queryBuilder().where().eq("uuid", del_Contacts.get(i).uuid).query();
                for (Contacts contacts : listContact) {
                    Log.e("", "------要删除的名片uuid: " + del_Contacts.get(i).uuid);
                    int contacts_ID = contacts.getID();
                    Log.e("", "------要删除的名片rowid: " + contacts_ID);

                    dao_Phone.delete(dao_Phone.queryBuilder().where().eq("P_ContactID", contacts_ID).query());
                    dao_Email.delete(dao_Email.queryBuilder().where().eq("E_ContactID", contacts_ID).query());
                    dao_Company.delete(dao_Company.queryBuilder().where().eq("TC_ContactID", contacts_ID).query());
                    dao_URL.delete(dao_URL.queryBuilder().where().eq("U_ContactID", contacts_ID).query());
                    dao_Address.delete(dao_Address.queryBuilder().where().eq("A_ContactID", contacts_ID).query());
                    dao_Date.delete(dao_Date.queryBuilder().where().eq("D_ContactID", contacts_ID).query());
                    dao_Message.delete(dao_Message.queryBuilder().where().eq("M_ContactID", contacts_ID).query());
                    dao_SNS.delete(dao_SNS.queryBuilder().where().eq("S_ContactID", contacts_ID).query());
                    dao_contacts.delete(contacts);
                }

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片下载
     */
    private void saveDown_Imgs() {

        // Downloads the listed images with the OSS credentials into the user's folder, then saves
        // the cards with +10 progress. onFailed and each rejected image end the visible sync as
        // failed.
        img_faile_down = new ArrayList<>();
        if(img_down!=null&&img_down.size()>0){
            Log.d("fuck", "saveDown_Imgs,下载名片图片!");
            Log.d("fuck", "AccessKeyId@@"+AccessKeyId);
            new DownloadService(AccessKeyId, AccessKeySecret, SecurityToken, mActivity, Constant.ROOT + sessionManager.getFile(), img_down, mHandler, new DownloadService.DownloadStateListener() {
                @Override
                public void onFinish() {
                    // 图片下载成功,开始保存数据库
                    Log.d("fuck", "DownloadService,图片下载成功开始保存数据库!");
                    sync_progress = sync_progress + totalSave;
                    Log.i("tag", "保存数据库new***sync_progress:" + sync_progress);
                    saveDown_Contacts();
                }

                @Override
                public void onFailed() {
                    isSyncError = true;
                    mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
                    Log.e("fuck", "图片下载失败>>>>>>>>>>>>>>>>>");
                }

                @Override
                public void onRejected(DOWN_IMG_LOCAL imgs, boolean with_lock) {
                    Log.d("fuck", "下载名片图片失败.图片被占用.");
                    // Rejected images are collected in img_faile_down.
                    img_faile_down.add(imgs);
                    isSyncError = true;
                    mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
                }
            }).startDownload();
        }else{
            // Without images the cards are saved at once; saving the last one updates the timestamp.
            Log.d("fuck", "下载名片图片失败.size = 0,很少出现!直接开始保存数据库.");
            saveDown_Contacts();
        }
    }


	// Saves the downloaded card at down_now_save with its related rows on a
	// background thread, then continues with the next card.
	private void saveDown_Contacts() {
		Log.e("fuck", "开始保存了 + 第"+down_now_save+"张");
		// The index is read on the UI thread before the worker starts. The next call happens only
		// through runInUI after this card, so one worker runs at a time.
		final CONTACTSDATA_DOWN contactsData = down_Contacts.get(down_now_save);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e("fuck", "开始子线程");
					StringBuffer searchContent = new StringBuffer();
					Dao<Contacts, Integer> contactsDao = getHelper()
							.getContactsDao();
					List<Contacts> isContact = contactsDao.queryBuilder()
							.where().eq("uuid", contactsData.uuid).query();
					if (isContact != null && isContact.size() > 0) {
						Log.e("fuck", "本地含有uuid的名片:" + contactsData.uuid);
					}
					// saveContacts returns a new Contacts holding the sort keys; the other fields
					// are copied below.
					Contacts cards = saveContacts(contactsData);
					cards.setFirstName(contactsData.firstName);
					cards.setLastName(contactsData.lastName);
					cards.setNameRect(contactsData.nameRect);
					cards.setMiddleNameRect(contactsData.middleNameRect);
					cards.setFirstNamePY(contactsData.firstNamePinyin);
					cards.setLastNamePY(contactsData.lastNamePinyin);
					cards.setNickNameRect(contactsData.nickNameRect);
					cards.setMiddleName(contactsData.middleName);
					cards.setMidNamePY(contactsData.midNamePY);
					cards.setName(contactsData.name);
					cards.setNickName(contactsData.nickName);
					cards.setPrefixName(contactsData.prefixName);
					cards.setSuffixName(contactsData.suffixName);
					cards.setC_CardStatus(contactsData.C_CardStatus);
					Log.e("", "------保存系统通讯录ID："+contactsData.systemContactsId);
					cards.setSystemContactsId(contactsData.systemContactsId);
					Log.e("", "------modifyTime："+contactsData.modifyTime);
					cards.setCreateTime(contactsData.modifyTime);
					// The angles are parsed with Integer.parseInt. A non-numeric value throws
					// NumberFormatException, which the SQLException handler below does not catch.
					cards.setARotateAngle(Integer
							.parseInt(contactsData.ARotateAngle));
					cards.setSearchContent(contactsData.searchContent);
					Log.e("", "------BRotateAngle："+contactsData.BRotateAngle);
					cards.setBRotateAngle(Integer
							.parseInt(contactsData.BRotateAngle));
					cards.setARealImgSource(contactsData.ARealImgSource);
					cards.setACardImage(contactsData.ACardImage);
					cards.setBCardImage(contactsData.BCardImage);
					cards.setACardImageSource(contactsData.ACardImageSource);
					cards.setBCardImageSource(contactsData.BCardImageSource);
					cards.setAThumbImg(contactsData.AThumbImg);
					cards.setBThumbImg(contactsData.BThumbImg);
					cards.setSmallAThumbImg(contactsData.smallAThumbImg);
					cards.setSmallBThumbImg(contactsData.smallBThumbImg);
					cards.setHeaderImage(contactsData.headerImage);
					cards.setHeaderThumbImg(contactsData.headerThumbImg);
					cards.setSearchContent(contactsData.searchContent);
					cards.setBirthday(contactsData.birthday);
					cards.setSystemNote(contactsData.systemNote);
					cards.setuuid(contactsData.uuid);
					cards.setC_AThumbImg_CRC(contactsData.C_AThumbImg_CRC);
					cards.setC_BThumbImg_CRC(contactsData.C_BThumbImg_CRC);
					cards.setC_NameFieldImage_CRC(contactsData.C_NameFieldImage_CRC);
					cards.setC_NickNameImage_CRC(contactsData.C_NickNameImage_CRC);
					cards.setC_ACardImage_CRC(contactsData.C_ACardImage_CRC);
					cards.setC_ACardImageSource_CRC(contactsData.C_ACardImageSource_CRC);
					cards.setC_BCardImage_CRC(contactsData.C_BCardImage_CRC);
					cards.setC_BCardImageSource_CRC(contactsData.C_BCardImageSource_CRC);
					cards.setC_HeaderImage_CRC(contactsData.C_HeaderImage_CRC);
					cards.setC_HeaderThumImg_CRC(contactsData.C_HeaderThumImg_CRC);
					cards.setC_SmallAThumbImg_CRC(contactsData.C_SmallAThumbImg_CRC);
					cards.setC_SmallBThumbImg_CRC(contactsData.C_SmallBThumbImg_CRC);
					cards.setC_ARealImgSource_CRC(contactsData.C_ARealImgSource_CRC);
					// The search text joins fields with ✓, and a null field is written as "null".
					// Child rows append their own values below, and the result replaces
					// C_SearchContent at the end.
					searchContent.append(contactsData.prefixName + "✓");
					searchContent.append(contactsData.firstName + "✓");
					searchContent.append(contactsData.middleName + "✓");
					searchContent.append(contactsData.lastName + "✓");
					searchContent.append(contactsData.suffixName + "✓");
					searchContent.append(contactsData.nickName + "✓");
					searchContent.append(contactsData.firstName + "✓");
					searchContent.append(contactsData.lastName + "✓");
					searchContent.append(contactsData.firstName + "✓");
					searchContent.append(contactsData.systemNote + "✓");
					Log.e("fuck", "保存修改原图crc:"+contactsData.C_ACardImage_CRC);

					cards.setTimestamp(contactsData.timestamp);

					Dao<Phone, Integer> phoneDao = getHelper().getPhoneDao();
					Dao<Email, Integer> emailDao = getHelper().getEmailDao();
					Dao<Company, Integer> companyDao = getHelper()
							.getCompanyDao();
					Dao<URL, Integer> URLDao = getHelper().getURLDao();
					Dao<Address, Integer> addressDao = getHelper()
							.getAddressDao();
					Dao<Date, Integer> dateDao = getHelper().getDateDao();
					Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> messageDao = getHelper()
							.getMessageDao();
					Dao<SNS, Integer> snsDao = getHelper().getSNSDao();
					Dao<GroupLinkContacts, Integer> groupLinkContactsDao = getHelper()
							.getGroupLinkContactsDao();
					int rowid;
					// Existing uuid: each match is overwritten in place with the new data and
					// loses its child rows and group links, which are recreated below. rowid ends
					// as the last match's ID.
					if (isContact != null && isContact.size() > 0) {
						Iterator<Contacts> iterator = isContact.iterator();
						rowid = 0;
						while (iterator.hasNext()) {
							Contacts accediCards = iterator.next();
							cards.setID(accediCards.getID());
							contactsDao.update(cards);
							rowid = accediCards.getID();
							Log.d("", "更新******本地含有uuid的名片:"+contactsData.uuid);
							phoneDao.delete(phoneDao.queryBuilder().where()
									.eq("P_ContactID", rowid).query());
							emailDao.delete(emailDao.queryBuilder().where()
									.eq("E_ContactID", rowid).query());
							companyDao.delete(companyDao.queryBuilder().where()
									.eq("TC_ContactID", rowid).query());
							URLDao.delete(URLDao.queryBuilder().where()
									.eq("U_ContactID", rowid).query());
							addressDao.delete(addressDao.queryBuilder().where()
									.eq("A_ContactID", rowid).query());
							dateDao.delete(dateDao.queryBuilder().where()
									.eq("D_ContactID", rowid).query());
							messageDao.delete(messageDao.queryBuilder().where()
									.eq("M_ContactID", rowid).query());
							snsDao.delete(snsDao.queryBuilder().where()
									.eq("S_ContactID", rowid).query());
							groupLinkContactsDao.delete(groupLinkContactsDao
									.queryBuilder().where()
									.eq("GC_ContactID", rowid).query());
						}
					} else {
						Log.d("", "新增******本地不含有uuid:"+contactsData.uuid);
						// New card: the generated row id comes from extractId.
						contactsDao.create(cards);

						rowid = contactsDao.extractId(cards);
					}
					Log.d("", "******保存/更新其他表rowid:"+rowid);
					
					// This local list shadows the group_list field. It holds the local group IDs
					// matched by uuid and is stored in the session below.
					final ArrayList<Integer> group_list = new ArrayList<Integer>();
					if (contactsData.GroupsList != null
							&& contactsData.GroupsList.size() > 0) {

						Dao<Groups, Integer> groupsDao = getHelper()
								.getGroupsDao();
						int group_rowid = 0;
						// Each server group is found by scanning all local groups for its uuid.
						// The last match wins, and an unknown uuid adds no link.
						for (int i = 0; i < contactsData.GroupsList.size(); i++) {
							GROUPS_INFO g_groups_info = contactsData.GroupsList
									.get(i);
							boolean isHave = false;
							List<Groups> groups_list = groupsDao.queryForAll();
							for (int j = 0; j < groups_list.size(); j++) {
								Groups localContactGroup = groups_list.get(j);
								if (g_groups_info.G_ID != null
										&& g_groups_info.G_ID
												.equals(localContactGroup
														.getuuid())) {
									Log.i("", "名片rowid:" + rowid + "已关联分组rowid:"
														+ localContactGroup
																.getID());
									group_rowid = localContactGroup.getID();
									isHave = true;
								}
							}
							if (isHave) {
								Log.i("", "-------更新当前名片分组:" + g_groups_info.G_ID);
								group_list.add(group_rowid);
								Log.i("", "-------【group_list.add】分组rowid:" + group_rowid);
							} else {
								Log.i("", "-------【一般不会出现】分组不存在:" + g_groups_info.G_ID);
							}
						}
					}
					for (int i = 0; i < group_list.size(); i++) {
						int groupID = group_list.get(i);
						GroupLinkContacts groupLinkContacts = new GroupLinkContacts();
						groupLinkContacts.setrowid(rowid);
						groupLinkContacts.setGroupID(groupID);
						groupLinkContactsDao.create(groupLinkContacts);
					}

					// The child lists are read without null checks, so the server data must carry
					// them, even when empty.
					for (int i = 0; i < contactsData.phoneList.size(); i++) {

						Phone phone = new Phone();
						phone.setrowid(rowid);
						phone.setCategory(contactsData.phoneList.get(i).category);
						phone.setInfo(contactsData.phoneList.get(i).info);
						phone.setInfoRect(contactsData.phoneList.get(i).infoRect);
						phone.settag_uuid(contactsData.phoneList.get(i).tag_uuid);
						phoneDao.create(phone);
						searchContent.append(contactsData.phoneList.get(i).info + "✓");
					}

					for (int i = 0; i < contactsData.emailList.size(); i++) {
						Email email = new Email();
						email.setrowid(rowid);
						email.setCategory(contactsData.emailList.get(i).category);
						email.setInfo(contactsData.emailList.get(i).info);
						email.setInfoRect(contactsData.emailList.get(i).infoRect);
						email.settag_uuid(contactsData.emailList.get(i).tag_uuid);
						emailDao.create(email);
						searchContent.append(contactsData.emailList.get(i).info + "✓");
					}

					for (int i = 0; i < contactsData.companyList.size(); i++) {
						Company company = new Company();
						company.setrowid(rowid);
						Log.e("", "---save,company:"+contactsData.companyList.get(i).company);
						company.setCompany(contactsData.companyList.get(i).company);
						company.setJob(contactsData.companyList.get(i).job);
						company.setDepartment(contactsData.companyList.get(i).department);
						company.setCompanyRect(contactsData.companyList.get(i).companyRect);
						company.setDepartmentRect(contactsData.companyList.get(i).departmentRect);
						company.setJobRect(contactsData.companyList.get(i).jobRect);
						companyDao.create(company);
						// 组织名字,职务,部门
						searchContent.append(contactsData.companyList.get(i).company + "✓");
						searchContent.append(contactsData.companyList.get(i).job + "✓");
						searchContent.append(contactsData.companyList.get(i).department + "✓");
					}

					for (int i = 0; i < contactsData.URLList.size(); i++) {
						URL URL = new URL();
						URL.setrowid(rowid);
						URL.setCategory(contactsData.URLList.get(i).category);
						URL.setInfo(contactsData.URLList.get(i).info);
						URL.setInfoRect(contactsData.URLList.get(i).infoRect);
						URL.settag_uuid(contactsData.URLList.get(i).tag_uuid);
						URLDao.create(URL);
						searchContent.append(contactsData.URLList.get(i).info + "✓");
					}

					for (int i = 0; i < contactsData.addressList.size(); i++) {
						Address address = new Address();
						address.setrowid(rowid);
						address.setCategory(contactsData.addressList.get(i).category);
						address.setStreet1(contactsData.addressList.get(i).street1);
						address.setStreet2(contactsData.addressList.get(i).street2);
						address.setAddressContent(contactsData.addressList
								.get(i).addressContent);
						address.setCity(contactsData.addressList.get(i).city);
						address.setProvince(contactsData.addressList.get(i).province);
						address.setPostCode(contactsData.addressList.get(i).postCode);
						address.setCountry(contactsData.addressList.get(i).country);
						address.setAddressRect(contactsData.addressList
								.get(i).addressRect);
						address.settag_uuid(contactsData.addressList.get(i).tag_uuid);
						addressDao.create(address);
						searchContent.append(contactsData.addressList.get(i).category
								+ "✓");
						searchContent.append(contactsData.addressList.get(i).city
								+ "✓");
						searchContent.append(contactsData.addressList.get(i).province
								+ "✓");
						searchContent.append(contactsData.addressList.get(i).postCode
								+ "✓");
						searchContent.append(contactsData.addressList.get(i).country
								+ "✓");
						searchContent.append(contactsData.addressList.get(i).street1
								+ "✓");
						searchContent.append(contactsData.addressList.get(i).street2
								+ "✓");
					}

					for (int i = 0; i < contactsData.dateList.size(); i++) {
						Date date = new Date();
						date.setrowid(rowid);
						date.setCategory(contactsData.dateList.get(i).category);
						date.setInfo(contactsData.dateList.get(i).info);
						date.settag_uuid(contactsData.dateList.get(i).tag_uuid);
						dateDao.create(date);
						searchContent.append(contactsData.dateList.get(i).info + "✓");
					}

					for (int i = 0; i < contactsData.messageList.size(); i++) {
						com.lorvilio.foxcard.android.db.entity.Message message = new com.lorvilio.foxcard.android.db.entity.Message();
						message.setrowid(rowid);
						message.setCategory(contactsData.messageList.get(i).category);
						message.setInfo(contactsData.messageList.get(i).info);
						message.setInfoRect(contactsData.messageList.get(i).infoRect);
						message.setserver_uuid(contactsData.messageList.get(i).server_uuid);
						messageDao.create(message);
						searchContent.append(contactsData.messageList.get(i).info + "✓");
					}

					for (int i = 0; i < contactsData.SNSList.size(); i++) {
						SNS sns = new SNS();
						sns.setrowid(rowid);
						sns.setCategory(contactsData.SNSList.get(i).category);
						sns.setInfo(contactsData.SNSList.get(i).info);
						sns.setInfoRect(contactsData.SNSList.get(i).infoRect);
						sns.setserver_uuid(contactsData.SNSList.get(i).server_uuid);
						snsDao.create(sns);
						searchContent.append(contactsData.SNSList.get(i).info + "✓");
					}

					// The save-to-system settings are stored under keys built from the card's
					// ARealImgSource.
					boolean DEFAULT_SAVE_TOSYSTEM = sessionManager
							.getSaveToSystem();
					ArrayList<String> DEFAULT_SAVE_GROUP = sessionManager
							.getSaveGroup();

					sessionManager.setSaveInSysGroup("SAVE_IN_SYSGROUP"+ contactsData.ARealImgSource,
							DEFAULT_SAVE_GROUP);
					sessionManager.setSaveInContactGroup("SAVE_IN_CONTACTGROUP"+ contactsData.ARealImgSource,
							group_list);
					sessionManager.setSaveInSystem("SAVE_IN_SYSTEM"
							+ contactsData.ARealImgSource,DEFAULT_SAVE_TOSYSTEM);

					contactsData.searchContent = searchContent.toString();
					cards.setSearchContent(searchContent.toString());
					// The card row is already written, so the final search text goes in by a raw
					// UPDATE on rowid.
					contactsDao
							.updateRaw("UPDATE Contact SET C_SearchContent = ? WHERE rowid = ?",
									searchContent.toString(),
									String.valueOf(rowid));
					Log.e("fuck", "innit_DownContactsData: "+rowid);
					BasePresenter.runInUI(new Runnable() {
						
						@Override
						public void run() {
							 // Last card: fetch the timestamp and append fresh sections through
							 // refresh_list. Otherwise save the next card.
							 if(down_Contacts.size()-1 ==  down_now_save){
								    //完成所有名片
								   down_timestamp();
								 refresh_list();
							 } else {
								    //未完成
								 down_now_save++;
								saveDown_Contacts();
							 }
						}
					});
				} catch (SQLException e) {
					e.printStackTrace();
					// A failed card still advances the index, so one SQL error skips that card
					// instead of stopping the whole download; the last index still triggers the
					// timestamp and list refresh, on the UI thread as in the success path.
					BasePresenter.runInUI(new Runnable() {
						@Override
						public void run() {
					if(down_Contacts.size()-1 ==  down_now_save){
					    //完成所有名片
					   down_timestamp();
					refresh_list(); 
					 }else{
						 down_now_save++;
						 saveDown_Contacts();
					 }
						}
					});
				}

			}
		}).start();
	}


	// Builds a Contacts holding only sort keys for a downloaded card. The first character of
	// last+first name, of first+last name and of the first company is looked up in ZH_CHARACTER of
	// Strokes.sqlite with LIKE '%c%'. The first row's CHAR_NUM becomes the zht key, else the
	// Util.getCharacterPinYin value, and every other language key gets that pinyin. Empty text
	// gives '#'. Null names concatenate as "null", so null lastName and firstName "Ann" is keyed
	// on 'n'.
	public Contacts saveContacts(CONTACTSDATA_DOWN cdd) {
		Contacts contacts = new Contacts();
		//姓名排序：取 lastName+firstName 的第一个字
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/data"
				+ Environment.getDataDirectory().getAbsolutePath() + "/com.lorvilio.foxcard.android/databases/Strokes.sqlite", null);
		String sqlString ;
		// Example: lastName "Li" and firstName "Wei" give "LiWei", keyed on 'L'.
		char[] fieldname_char = (cdd.lastName+cdd.firstName).trim().toCharArray();
		if(fieldname_char.length>0){
			sqlString = "select * from ZH_CHARACTER where CHAR_ZH like ?";
			Log.i("", "array.length:"+fieldname_char.length);
			Log.e("", "array[0]:"+fieldname_char[0]);
			List<String> arrayList = new ArrayList<String>();
			// LIKE with % on both sides matches any CHAR_ZH containing the character, and only the
			// first row is used.
			Cursor cursor = db.rawQuery(sqlString, new String[]{"%" + fieldname_char[0] + "%"});
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				String stroke_num = cursor
						.getString(cursor.getColumnIndex("CHAR_NUM"));
				String Char_name = cursor
						.getString(cursor.getColumnIndex("CHAR_ZH"));
				String str = "stroke:"+ stroke_num+" ;name:"+ Char_name;
				Log.e("msg", "string:"+str);
				arrayList.add(stroke_num);
				cursor.moveToNext();
			}
			if (cursor != null) {
				cursor.close();
			}
			String language = Util.getLanguageEnv();
			// The zht key uses the stroke row whenever one exists, whatever Util.getLanguageEnv
			// returns.
			if(language!=null&&language.equals("zh-tw")){
				if (arrayList.size() > 0) {
					contacts.setC_OrderName_zht(arrayList.get(0));
				}else{
					contacts.setC_OrderName_zht(Util.getCharacterPinYin(fieldname_char[0] + ""));
				}
				contacts.setC_OrderName_en(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_zhsPY(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_de(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_es(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_fr(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_it(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_ja(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_pt(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_ru(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_sv(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_fl(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_dm(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_hl(Util.getCharacterPinYin(fieldname_char[0] + ""));
				
			}else{
				if (arrayList.size() > 0) {
					contacts.setC_OrderName_zht(arrayList.get(0));					
				}else{
					contacts.setC_OrderName_zht(Util.getCharacterPinYin(fieldname_char[0] + ""));
				}
				contacts.setC_OrderName_en(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_zhsPY(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_de(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_es(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_fr(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_it(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_ja(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_pt(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_ru(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_sv(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_fl(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_dm(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_hl(Util.getCharacterPinYin(fieldname_char[0] + ""));
				
			}
		}else{
			contacts.setC_OrderName_zht( "#");
			contacts.setC_OrderName_en( "#");
			contacts.setC_OrderName_zhsPY( "#");
			contacts.setC_OrderName_de( "#");
			contacts.setC_OrderName_es( "#");
			contacts.setC_OrderName_fr( "#");
			contacts.setC_OrderName_it( "#");
			contacts.setC_OrderName_ja( "#");
			contacts.setC_OrderName_pt( "#");
			contacts.setC_OrderName_ru( "#");
			contacts.setC_OrderName_sv( "#");
			contacts.setC_OrderName_fl( "#");
			contacts.setC_OrderName_dm( "#");
			contacts.setC_OrderName_hl( "#");
		}
		
    	//姓名-firstName（个人排序，按照第一个字排序）
		char[] firstname_char = (cdd.firstName+cdd.lastName).trim().toCharArray();
		if(firstname_char.length>0){
			Log.i("", "array:"+firstname_char.length);
			sqlString = "select * from ZH_CHARACTER where CHAR_ZH like ?";
			List<String> arrayList = new ArrayList<String>();
			Cursor cursor = db.rawQuery(sqlString, new String[]{"%" + firstname_char[0] + "%"});
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				String stroke_num = cursor
						.getString(cursor.getColumnIndex("CHAR_NUM"));
				Log.i("", "stroke:"+stroke_num);
				arrayList.add(stroke_num);
				cursor.moveToNext();
			}
			if (cursor != null) {
				cursor.close();
			}
			String language = Util.getLanguageEnv();
			if(language!=null&&language.equals("zh-tw")){
				if (arrayList.size() > 0) {
					contacts.setC_OrderNameFirst_zht(arrayList.get(0));
				}else{
					contacts.setC_OrderNameFirst_zht(Util.getCharacterPinYin(firstname_char[0] + ""));
				}
				contacts.setC_OrderNameFirst_en(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_zhs(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_de(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_es(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_fr(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_it(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_ja(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_pt(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_ru(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_sv(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_fl(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_dm(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_hl(Util.getCharacterPinYin(firstname_char[0] + ""));
				
			}else{
				if (arrayList.size() > 0) {
					contacts.setC_OrderNameFirst_zht(arrayList.get(0));					
				}else{
					contacts.setC_OrderNameFirst_zht(Util.getCharacterPinYin(firstname_char[0] + ""));
				}
				contacts.setC_OrderNameFirst_en(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_zhs(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_de(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_es(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_fr(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_it(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_ja(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_pt(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_ru(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_sv(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_fl(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_dm(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_hl(Util.getCharacterPinYin(firstname_char[0] + ""));
				
			}
		}else{
			contacts.setC_OrderNameFirst_zht("#");
			contacts.setC_OrderNameFirst_en( "#");
			contacts.setC_OrderNameFirst_zhs("#");
			contacts.setC_OrderNameFirst_de( "#");
			contacts.setC_OrderNameFirst_es( "#");
			contacts.setC_OrderNameFirst_fr( "#");
			contacts.setC_OrderNameFirst_it( "#");
			contacts.setC_OrderNameFirst_ja( "#");
			contacts.setC_OrderNameFirst_pt("#");
			contacts.setC_OrderNameFirst_ru("#");
			contacts.setC_OrderNameFirst_sv( "#");
			contacts.setC_OrderNameFirst_fl( "#");
			contacts.setC_OrderNameFirst_dm( "#");
			contacts.setC_OrderNameFirst_hl( "#");
		}
		
    	//根据第0个（即默认第一个）公司名称获取公司排序
		if(cdd.companyList.size()>0&&cdd.companyList.get(0).company!=null)
		{
			cdd.companyPY = Util.getCharacterPinYin(cdd.companyList.get(0).company);
			char[] comPY_char = cdd.companyList.get(0).company.trim().toCharArray();
			if(comPY_char.length>0){
				sqlString = "select * from ZH_CHARACTER where CHAR_ZH like ?";
				List<String> arrayList = new ArrayList<String>();
				Cursor cursor = db.rawQuery(sqlString, new String[]{"%" + comPY_char[0] + "%"});
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					String stroke_num = cursor
							.getString(cursor.getColumnIndex("CHAR_NUM"));
					Log.i("", "stroke:"+stroke_num);
					arrayList.add(stroke_num);
					cursor.moveToNext();
				}
				if (cursor != null) {
					cursor.close();
				}
				String language = Util.getLanguageEnv();
				if(language!=null&&language.equals("zh-tw")){
					if (arrayList.size() > 0) {
						contacts.setC_OrderCompany_zht(arrayList.get(0));
					}else{
						contacts.setC_OrderCompany_zht(Util.getCharacterPinYin(comPY_char[0] + ""));
					}
					contacts.setC_OrderCompany_en(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_zhs(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_de(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_es(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_fr(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_it(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_ja(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_pt(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_ru(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_sv(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_fl(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_dm(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_hl(Util.getCharacterPinYin(comPY_char[0] + ""));
				}else{
					if (arrayList.size() > 0) {
						contacts.setC_OrderCompany_zht(arrayList.get(0));					
					}else{
						contacts.setC_OrderCompany_zht(Util.getCharacterPinYin(comPY_char[0] + ""));
					}
					contacts.setC_OrderCompany_en(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_zhs(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_de(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_es(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_fr(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_it(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_ja(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_pt(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_ru(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_sv(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_fl(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_dm(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_hl(Util.getCharacterPinYin(comPY_char[0] + ""));
				}
			}else{
				contacts.setC_OrderCompany_zht( "#");
				contacts.setC_OrderCompany_en("#");
				contacts.setC_OrderCompany_zhs("#");
				contacts.setC_OrderCompany_de("#");
				contacts.setC_OrderCompany_es( "#");
				contacts.setC_OrderCompany_fr("#");
				contacts.setC_OrderCompany_it( "#");
				contacts.setC_OrderCompany_ja( "#");
				contacts.setC_OrderCompany_pt( "#");
				contacts.setC_OrderCompany_ru("#");
				contacts.setC_OrderCompany_sv("#");
				contacts.setC_OrderCompany_fl( "#");
				contacts.setC_OrderCompany_dm("#");
				contacts.setC_OrderCompany_hl("#");
			}
		}else{
			cdd.companyPY = "#";
			contacts.setC_OrderCompany_zht("#");
			contacts.setC_OrderCompany_en("#");
			contacts.setC_OrderCompany_zhs(  "#");
			contacts.setC_OrderCompany_de( "#");
			contacts.setC_OrderCompany_es( "#");
			contacts.setC_OrderCompany_fr( "#");
			contacts.setC_OrderCompany_it( "#");
			contacts.setC_OrderCompany_ja( "#");
			contacts.setC_OrderCompany_pt( "#");
			contacts.setC_OrderCompany_ru( "#");
			contacts.setC_OrderCompany_sv( "#");
			contacts.setC_OrderCompany_fl( "#");
			contacts.setC_OrderCompany_dm("#");
			contacts.setC_OrderCompany_hl("#");
		}
		// Closed after all three lookups; each cursor is closed right after its own lookup.
		if(db!=null){
			db.close();
		}
		return contacts;
	}

	// Last server step. It stores the server time that the next querySYNC compares, sets progress
	// to 100 and posts REFRESH_COMPLETE after 1 s. A failure also posts it, marked as failed.
	private void down_timestamp() {
		ContactsPresenter.requestTimePresenter(
				new BasePresenter.ILoadDataUIRunnadle() {
					@Override
					public void onPostRun(Object... t) {
						dissWaittingDialog();
						if (t[0] instanceof TIMEINFO_RES) {
							mTIMEINFO_RES = (TIMEINFO_RES) t[0];
							if (mTIMEINFO_RES != null
									&& mTIMEINFO_RES.status == 1
									&& mTIMEINFO_RES.mTIMEINFO != null) {
								Log.e("fuck", "***uploadImgPresenter:请求成功!");
								String timestamp = mTIMEINFO_RES.mTIMEINFO.timestamp;
								// This timestamp decides fast or slow sync next time.
								sessionManager.setTimeStamp(timestamp);
								sync_progress = 100;
								Log.i("tag", "down_timestamp***sync_progress:"
										+ sync_progress);
								mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE,
										1000);
							}
						}
						else {
							if(BaseService.errorRes!=null){
								Toast.makeText(MainActivity.this, ServiceBackTools.getBackCode(MainActivity.this, BaseService.errorRes.registerMsg.r+""), Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(MainActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
								}
								BaseService.errorRes=null;
							isSyncError = true;

							mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
							sync_progress = 100;
							Log.i("tag", "异常处理，最后时间戳没有保存成功!***sync_progress:"
									+ sync_progress);
						}
					}

					@Override
					public void onFailUI(Object... t) {
					}

					@Override
					public boolean onPreRun() {
						return true;
					}

				}, MainActivity.this, "requesttime", user_id);
	}

	// Final step of a sync. It resets progress, reloads the list, and releases the is_sync_ing
	// guard. Only after a sync without error are the local change tables and IS_NEED_SYNC cleared.
	private void end_() {
		if (!isSyncError) {
			clearDB_Contacts();
			clearDB_Dels();
		}
		dissWaittingDialog();
		sync_progress = 0;
		if (!isSyncError) {
			clearDB_Dels();
		}
		innitRecFailed();
		innitData("");
		
		// The list was rebuilt above, so choose mode is left as well.
		changeToNormal();
		is_sync_ing = false;
		if (!isSyncError) {
			sessionManager.setIS_NEED_SYNC(false);
		}
	}

	// Needs a user id and no sync already running. It scrolls to the top, zeroes both progress
	// values and starts querySYNC. Without network it ends at once as failed, posting
	// REFRESH_COMPLETE with arg1 200.
	private void startSync() {
		user_id = sessionManager.getUserID();
		
		if(user_id!=null&&!user_id.equals("")){
			if(!is_sync_ing){

				// The header progress is only visible at the top of the list.
				if(elv.getFirstVisiblePosition()!=0){
					elv.smoothScrollToPositionFromTop(0, 0);
				}
				sync_progress = 0;
				now_progress = 0;
				is_net_connect = BaseService.isConnected(MainActivity.this);
				if (is_net_connect) {
					querySYNC();
				} else {
					Log.v("", "-------startSync没有网络，不同步:"
							+ is_net_connect);
					isSyncError = true;
					Message msg = new Message();
					msg.arg1 = 200;
					msg.what = REFRESH_COMPLETE;
					mHandler.sendMessage(msg);
					Toast.makeText(MainActivity.this, getString(R.string.connect_faile), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(MainActivity.this, getString(R.string.is_syning), Toast.LENGTH_SHORT).show();
			}
		}else{
			showErrorDialog(MainActivity.this);
			elv.loginFinished();
		}
	}
	
	// Rebuilds the sections after a download with the current sort and an empty key, without
	// clearing groupList. end_ later rebuilds through innitData, which does clear it.
	private void refresh_list(){
		switch (sort) {
		case Constant.SORT_BY_CREATETIME:
			innitData_createTime_down("");
			break;

		case Constant.SORT_BY_COMPANY:
			if("zh-Hant".equals(Util.getLanguage())){
				innitData_stroke_company("");
			}else if("ja".equals(Util.getLanguage())||("ru".equals(Util.getLanguage()))){
				//日语和俄语不刷新
			}else{
				innitData_PY_company("");
			}
			break;

		case Constant.SORT_BY_NAME:
			if("zh-Hant".equals(Util.getLanguage())){
				innitData_stroke_name("");
			}else if("ja".equals(Util.getLanguage())||("ru".equals(Util.getLanguage()))){
				//日语和俄语不刷新
			}else{
				innitData_PY_name("");
			}
			break;

		}
	}




    // Create-time sections built from list_temp_new as the last load left it, without a new query.
    // It uses the same date grouping and newest-first order as innitData_createTime. Cards with
    // unparseable create times get a new C_ModifyTime and are left out.
    private void innitData_createTime_down(String search) {
        //创建时间降序分组

        try {
            Dao contactsDao = getHelper().getContactsDao();
            List<Contacts> temp = new ArrayList<Contacts>();
            for (Contacts contacts : list_temp_new) {
                if (contacts.getSearchContent() != null && search != null && contacts.getSearchContent().toLowerCase().contains(search.toLowerCase())) {
                    Log.e("\u6dfb\u52a0\u5927\u5c0f\u5199\u5339\u914d", "------------------\u3010\u641c\u7d22\u5185\u5bb9\u5305\u542b\u5b57\u7b26\u3011");
                    temp.add(contacts);
                }
            }

            groupNameList = new ArrayList<String>();
            for (Contacts con : temp) {
                String time = Util.getStrTime(con.getCreateTime());
                if (time == null) {
                    String mNewTimeString = null;//转换成unix时间存入数据库
                    try {
                        mNewTimeString = Util.getLongTimeUnix(Util.getLongTimeString());
                        Log.e("", "\u51fa\u9519\u6570\u636e\uff0c\u91cd\u65b0\u4fdd\u5b58save------mNewTimeString: " + mNewTimeString);
                        if (mNewTimeString != null) {
                            contactsDao.updateRaw("UPDATE Contact SET C_ModifyTime = '" + mNewTimeString
                                    + "' WHERE rowid = '" + con.getID() + "'");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (!groupNameList.contains(time)) {
                        groupNameList.add(time);
                    }
                }
            }
            // groupName显示时间
            for (int i = groupNameList.size() - 1; i >= 0; i--) {// 遍历组
                ContactsGroup group = new ContactsGroup();
                group.groupName = groupNameList.get(i);
                group.groupKey = search;

                // 根据组名成员信息
                for (int j = temp.size() - 1; j >= 0; j--) {// 遍历所有联系人
                    Contacts contacts = temp.get(j);
                    String time = Util.getStrTime(contacts.getCreateTime());
                    if (group.groupName != null && group.groupName.equals(time)) {
                        ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, MainActivity.this);
                        group.members.add(data);// 类别成员
                    }
                }
                groupList.add(group);
            }
            adapter.notifyDataSetChanged();

            for (int i = 0; i < groupList.size(); i++) {
                elv.expandGroup(i);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("e", e.toString());
        }

    }


    // Full-screen update prompt; confirming shows a toast and downloads the package in the
    // background.
    private void showUpdateWindow(final String downurl) {
        final Dialog dg = new Dialog(MainActivity.this, R.style.Theme_dialog);
        View v = getLayoutInflater().inflate(R.layout.popupwindow_update_tip, null);
        dg.setContentView(v);
        dg.setCanceledOnTouchOutside(true);
        dg.getWindow().setGravity(Gravity.CENTER);
        dg.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        v.findViewById(R.id.btn_btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dg.dismiss();
            }
        });
        v.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dg.dismiss();
                Log.d("------", "***\u7acb\u5373\u66f4\u65b0downurl:" + downurl);
                Toast.makeText(MainActivity.this, getString(R.string.server_down_now), Toast.LENGTH_LONG).show();
                beginDownDialog(downurl);
            }
        });
        dg.show();
    }


    /**
     * 在后台线程中下载更新包
     */
    private void beginDownDialog(final String downurl) {

        // Creates the save folder, then downloads. IO errors are only printed.
        new Thread() {
            @Override
            public void run() {
                File file = new File(Constant.SAVE_LOCAL_FOXCARD);
                if (!file.exists()) {
                    file.mkdirs();
                }

                try {
                    down_file(downurl, Constant.SAVE_LOCAL_FOXCARD);
                } catch (ClientProtocolException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                }

            }
        }.start();

    }

    // Copies the URL's content into foxcard_updata.apk, 1024 bytes per read. The name is appended
    // to path without a separator, so path must end with one. A missing content length (0 or -1)
    // throws IOException. At end of stream, UPDATE_DOWN is posted so mHandler opens the file.
    public void down_file(String url, String path) throws IOException {
        // 下载函数
        java.net.URL myURL = new java.net.URL(url);
        URLConnection conn = myURL.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        this.fileSize = conn.getContentLength(); //根据响应获取文件大小

        if (this.fileSize <= 0) {
            throw new IOException("\u65e0\u6cd5\u83b7\u77e5\u6587\u4ef6\u5927\u5c0f ");
        }
        if (is == null) {
            throw new RuntimeException("stream is null");
        }
        downFile = new File(path + "foxcard_updata.apk");
        if (!downFile.exists()) {
            downFile.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(path + "foxcard_updata.apk");

        byte buf[] = new byte[1024];

        this.downLoadFileSize = 0;

        while (true) {
            int numRead = is.read(buf);
            if (numRead == -1) {
                Message msg = new Message();
                msg.what = Constant.UPDATE_DOWN;
                mHandler.sendMessage(msg);
                break;
            }

            fos.write(buf, 0, numRead);

            this.downLoadFileSize += numRead;
        }
        try {
            fos.close();
            is.close();
        } catch (Exception ex) {
            Log.e("tag", "error: " + ex.getMessage(), ex);
        }


    }


    // Hands the package to the installer through ACTION_VIEW, with a file Uri and the APK MIME
    // type.
    private void openFile(File file) {
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }


    // Uploads the file at path to OSS under the key object in bucket_name, with a client built on
    // each call from the STS credentials and end_point. Success posts 0 to mImgHandler for the
    // next image; failure logs the error and ends the sync as failed.
    private void newUpload(String object, String path) {
        Log.i("PutObject", "newUpload: ***********");
        PutObjectRequest put = new PutObjectRequest(bucket_name, object, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        OSSClient oss = new OSSClient(getApplicationContext(), end_point, credentialProvider);
        //执行异步操作，即加入到线程池
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                //发送消息，通知上传成功
                Message message = mImgHandler.obtainMessage();
                message.what = 0;
                mImgHandler.sendMessage(message);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                isSyncError = true;
                mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000);
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        Toast.makeText(this, "\u6388\u6743\u6210\u529f", Toast.LENGTH_SHORT).show();
        if (requestCode == 101) {

        } else if (requestCode == 102) {
            if (!Util.sdCardExist()) {
                Toast.makeText(MainActivity.this, getString(R.string.insert_SDCard), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent FromAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(FromAlbumIntent, 5);
            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            StringBuffer buffer = new StringBuffer();
            for (String per : perms) {
                buffer.append(per);
                buffer.append("\n");
            }
            buffer.replace(buffer.length() - 2, buffer.length(), "");
            if (requestCode == 101) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("\u6743\u9650\u7533\u8bf7")
                        .setRationale("\u6b64\u529f\u80fd\u9700\u8981\u76f8\u673a\u6743\u9650\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u662f\u5426\u6253\u5f00\u8bbe\u7f6e")
                        .setPositiveButton("\u6253\u5f00")
                        .setNegativeButton("\u4e0d\uff0c\u8c22\u8c22").build().show();
            } else if (requestCode == 102) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("\u6743\u9650\u7533\u8bf7")
                        .setRationale("\u6b64\u529f\u80fd\u9700\u8981\u8bfb\u53d6\u672c\u5730\u5b58\u50a8\u6743\u9650\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u662f\u5426\u6253\u5f00\u8bbe\u7f6e")
                        .setPositiveButton("\u6253\u5f00")
                        .setNegativeButton("\u4e0d\uff0c\u8c22\u8c22").build().show();
            } else if (requestCode == 103) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("\u6743\u9650\u7533\u8bf7")
                        .setRationale("\u6b64\u529f\u80fd\u9700\u8981\u8bfb\u53d6\u672c\u5730\u5b58\u50a8\u6743\u9650\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u662f\u5426\u6253\u5f00\u8bbe\u7f6e")
                        .setPositiveButton("\u6253\u5f00")
                        .setNegativeButton("\u4e0d\uff0c\u8c22\u8c22").build().show();
            } else if (requestCode == 104) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("\u6743\u9650\u7533\u8bf7")
                        .setRationale("\u6b64\u529f\u80fd\u9700\u8981\u5b58\u50a8\u901a\u8baf\u5f55\u6743\u9650\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u662f\u5426\u6253\u5f00\u8bbe\u7f6e")
                        .setPositiveButton("\u6253\u5f00")
                        .setNegativeButton("\u4e0d\uff0c\u8c22\u8c22").build().show();
            } else if (requestCode == 105) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("\u6743\u9650\u7533\u8bf7")
                        .setRationale("\u6b64\u529f\u80fd\u9700\u8981\u624b\u673a\u8bbe\u5907\u4fe1\u606f\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u662f\u5426\u6253\u5f00\u8bbe\u7f6e")
                        .setPositiveButton("\u6253\u5f00")
                        .setNegativeButton("\u4e0d\uff0c\u8c22\u8c22").build().show();
            }

        }
    }

    @Override
    public void onFooterTriggerd() {
    }

		// Background pass for a database update. With no cards it only clears the flag. Otherwise
		// it visits each card with an A image to store CRC32 values of its files and to regenerate
		// the B image and header thumbnail under new UUID names. Then column-by-column passes
		// store CRCs for each image field. Pass k reports nowTotal*k/size*i with integer division:
		// 4 cards on pass 3 report 7, 14, 21, 28.
		class ProgressRunable implements Runnable {  
			  @Override  
			  public void run() {  
			   try{
					Dao<Contacts, Integer> daoContacts = getHelper().getContactsDao();
					
					List<Contacts> listC = daoContacts.queryBuilder()
							.query();
					// A first install has no cards, so there is nothing to update.
					if(listC.size() ==0){
						Log.i("", "---------第一次安装软件");
						sessionManager.setUpdataDB(false);
						mTasksView.setProgress(100);	
						dissWaittingDialog();
						return;
					}
					
					int i=0;
					for(Contacts contacts:listC){
						i++;
						if(contacts != null){
						
							if(contacts.getACardImage() !=null && !contacts.getACardImage().equals("")){
								String imgName = contacts.getACardImage();
								// A missing file makes ImageUtil throw, and the catch around this
								// block then skips this card's progress message.
								File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
								try {
									String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
									daoContacts.updateRaw("UPDATE Contact SET C_ACardImage_CRC = '"+imgCRC+"' WHERE C_ACardImage = ?", imgName);
									Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
									if(contacts.getARealImgSource() !=null && !contacts.getARealImgSource().equals("")){
										File file_realimage = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+contacts.getARealImgSource());
										try {
											String imgCRC_realimage = ImageUtil.getCRC32(ImageUtil.getByte(file_realimage));
											daoContacts.updateRaw("UPDATE Contact SET C_ARealImgSource_CRC = '"+imgCRC_realimage+"' WHERE rowid = '"+contacts.getID()+"'");
											Log.e("", "C_ARealImgSource-------更新数据库CRC图片名:"+contacts.getARealImgSource()+" ; crc:"+imgCRC_realimage);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									if (contacts.getSmallAThumbImg() != null && !contacts.getSmallAThumbImg().equals("")) {
										File fileSmallAThumbImg = new File(Constant.ROOT + SessionManager.getInstance(MainActivity.this).getFile() + "/" + contacts.getSmallAThumbImg());
										try {
											String imgCRCSmallAThumbImg = ImageUtil.getCRC32(ImageUtil.getByte(fileSmallAThumbImg));
											daoContacts.updateRaw("UPDATE Contact SET C_SmallAThumbImg_CRC = '" + imgCRCSmallAThumbImg + "' WHERE rowid = '" + contacts.getID() + "'");
											Log.e("", "C_SmallAThumbImg-------更新数据库CRC图片名:" + contacts.getSmallAThumbImg() + " ; crc:" + imgCRCSmallAThumbImg);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									if(contacts.getACardImageSource() != null && !contacts.getACardImageSource().equals("")){
										File file_realimage = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+contacts.getACardImageSource());
										try {
											String imgCRC_realimage = ImageUtil.getCRC32(ImageUtil.getByte(file_realimage));
											daoContacts.updateRaw("UPDATE Contact SET C_ACardImageSource_CRC = '"+imgCRC_realimage+"' WHERE rowid = '"+contacts.getID()+"'");
											Log.e("", "C_ACardImageSource-------更新数据库CRC图片名:"+contacts.getACardImageSource()+" ; crc:"+imgCRC_realimage);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									if(contacts.getAThumbImg() != null && !contacts.getAThumbImg().equals("")){
										File file_realimage = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+contacts.getAThumbImg());
										try {
											String imgCRC_realimage = ImageUtil.getCRC32(ImageUtil.getByte(file_realimage));
											daoContacts.updateRaw("UPDATE Contact SET C_AThumbImg_CRC = '"+imgCRC_realimage+"' WHERE rowid = '"+contacts.getID()+"'");
											Log.e("", "C_AThumbImg-------更新数据库CRC图片名:"+contacts.getAThumbImg()+" ; crc:"+imgCRC_realimage);
								}catch(Exception e){
								e.printStackTrace();
								}
								}
									// Regenerates the B image and its thumbnail from the B source
									// under new UUID names, then stores both names and their CRCs.
									if(contacts.getBCardImageSource() != null && !contacts.getBCardImageSource().equals("")){
										
										// 生成大图
										String tempBigName = Util.getUUID() + ".jpg";
										// 生成缩略图
										String tempThumbName = Util.getUUID() + ".jpg";
										
										String imgBNameSource = contacts.getBCardImageSource();
										    ImageUtil.saveToBTrans(MainActivity.this, Constant.ROOT + sessionManager.getFile() + "/" + imgBNameSource,
											tempBigName,tempThumbName, contacts.getBRotateAngle() );
										daoContacts.updateRaw("UPDATE Contact SET C_BCardImage = '"+tempBigName+"' WHERE rowid = '"+contacts.getID()+"'");
										String imgCRCSmallBThumbImgSource = ImageUtil.getCRC32(ImageUtil.getByte(new File( Constant.ROOT
												+ SessionManager.getInstance(MainActivity.this).getFile() + "/" + tempBigName )));
										daoContacts.updateRaw("UPDATE Contact SET C_BCardImage_CRC = '"+imgCRCSmallBThumbImgSource+"' WHERE rowid = '"+contacts.getID()+"'");
										Log.e("", "C_BCardImage-------图片名:"+tempBigName+" ; crc:"+imgCRCSmallBThumbImgSource);
										
										daoContacts.updateRaw("UPDATE Contact SET C_BThumbImg = '"+tempThumbName+"' WHERE rowid = '"+contacts.getID()+"'");
										String imgCRCBThumbImg = ImageUtil.getCRC32(ImageUtil.getByte(new File( Constant.ROOT
												+ SessionManager.getInstance(MainActivity.this).getFile() + "/" + tempThumbName)));
										daoContacts.updateRaw("UPDATE Contact SET C_BThumbImg_CRC = '"+imgCRCBThumbImg+"' WHERE rowid = '"+contacts.getID()+"'");
										Log.e("", "C_BThumbImg-------图片名:"+tempThumbName+" ; crc:"+imgCRCBThumbImg);
										
									}
									
									//头像
									if(contacts.getHeaderImage() !=null && !contacts.getHeaderImage().equals("")){
									// The header thumbnail is rebuilt under a new name and its CRC
									// stored.
									String pTempSmallName = Util.getUUID() + ".jpg";
									
								    ImageUtil.saveToThumbnail(MainActivity.this, contacts.getHeaderImage(), pTempSmallName,0.0f);
							        daoContacts.updateRaw("UPDATE Contact SET C_HeaderThumImg = '"+pTempSmallName+"' WHERE rowid = '"+contacts.getID()+"'");
								    String imgCRCHeaderThumImg = ImageUtil.getCRC32(ImageUtil.getByte(new File( Constant.ROOT
											+ SessionManager.getInstance(MainActivity.this).getFile() + "/" + pTempSmallName)));
									daoContacts.updateRaw("UPDATE Contact SET C_HeaderThumImg_CRC = '"+imgCRCHeaderThumImg+"' WHERE rowid = '"+contacts.getID()+"'");
									}
									
									Message msg = new Message();
									msg.what = REFRESH_PROGRESS;
									// Integer math: with nowTotal 10 and 20 cards, 10/20 is 0, so
									// this pass reports 0 throughout. With 5 cards it reports 2,
									// 4, ..., 10.
									msg.obj = nowTotal/listC.size()*i;
									mHandler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								Message msg = new Message();
								msg.what = REFRESH_PROGRESS;
								msg.obj = nowTotal/listC.size()*i;
								mHandler.sendMessage(msg);
							}
						}else{
							Message msg = new Message();
							msg.what = REFRESH_PROGRESS;
							msg.obj = nowTotal/listC.size()*i;
							mHandler.sendMessage(msg);
						}
						}
					  
					  // Only C_BCardImage is selected, so rows are matched back by image name, and
					  // every row with the same name gets the same CRC. The later passes work the
					  // same way on their own columns.
					  List<Contacts> listC_BCardImage = daoContacts.queryBuilder().selectColumns("C_BCardImage").query();
					 i=0;
					  for(Contacts contacts:listC_BCardImage){
							i++;
							if(contacts != null){
							
								if(contacts.getBCardImage() !=null && !contacts.getBCardImage().equals("")){
									String imgName = contacts.getBCardImage();
									File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
									try {
										String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
										daoContacts.updateRaw("UPDATE Contact SET C_BCardImage_CRC = '"+imgCRC+"' WHERE C_BCardImage = ?", imgName);
										Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
										//更新B面图片的CRC
										Message msg = new Message();
										msg.what = REFRESH_PROGRESS;
										msg.obj = nowTotal*2/listC_BCardImage.size()*i;
										mHandler.sendMessage(msg);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else{
									Message msg = new Message();
									msg.what = REFRESH_PROGRESS;
									msg.obj = nowTotal/listC_BCardImage.size()*i;
									mHandler.sendMessage(msg);
								}
							}else{
								Message msg = new Message();
								msg.what = REFRESH_PROGRESS;
								msg.obj = nowTotal/listC_BCardImage.size()*i;
								mHandler.sendMessage(msg);
							}
							
							}
					  
					  List<Contacts> listC_AThumbImg = daoContacts.queryBuilder().selectColumns("C_AThumbImg").query();
						 i=0;
						  for(Contacts contacts:listC_AThumbImg){
								i++;
								if(contacts != null){
								
									if(contacts.getAThumbImg() !=null && !contacts.getAThumbImg().equals("")){
										String imgName = contacts.getAThumbImg();
										File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
										try {
											String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
											daoContacts.updateRaw("UPDATE Contact SET C_AThumbImg_CRC = '"+imgCRC+"' WHERE C_AThumbImg = ?", imgName);
											Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
											//更新A面缩略图片的CRC
											Message msg = new Message();
											msg.what = REFRESH_PROGRESS;
											msg.obj = nowTotal*3/listC_AThumbImg.size()*i;
											mHandler.sendMessage(msg);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}else{
										Message msg = new Message();
										msg.what = REFRESH_PROGRESS;
										msg.obj = nowTotal*3/listC_AThumbImg.size()*i;
										mHandler.sendMessage(msg);
									}
								}else{
									Message msg = new Message();
									msg.what = REFRESH_PROGRESS;
									msg.obj = nowTotal*3/listC_AThumbImg.size()*i;
									mHandler.sendMessage(msg);
								}
								
								}
						  
						  List<Contacts> listC_BThumbImg = daoContacts.queryBuilder().selectColumns("C_BThumbImg").query();
							 i=0;
							  for(Contacts contacts:listC_BThumbImg){
									i++;
									if(contacts != null){
									
										if(contacts.getBThumbImg() !=null && !contacts.getBThumbImg().equals("")){
											String imgName = contacts.getBThumbImg();
											File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
											try {
												String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
												daoContacts.updateRaw("UPDATE Contact SET C_BThumbImg_CRC = '"+imgCRC+"' WHERE C_BThumbImg = ?", imgName);
												Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
												//更新B面缩略图片的CRC
												Message msg = new Message();
												msg.what = REFRESH_PROGRESS;
												msg.obj = nowTotal*4/listC_BThumbImg.size()*i;
												mHandler.sendMessage(msg);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}else{
											Message msg = new Message();
											msg.what = REFRESH_PROGRESS;
											msg.obj = nowTotal*4/listC_BThumbImg.size()*i;
											mHandler.sendMessage(msg);
										}
									}else{
										Message msg = new Message();
										msg.what = REFRESH_PROGRESS;
										msg.obj = nowTotal*4/listC_BThumbImg.size()*i;
										mHandler.sendMessage(msg);
									}
									
									}
							  
							  
							  List<Contacts> listC_NameFieldImage = daoContacts.queryBuilder().selectColumns("C_NameFieldImage").query();
								 i=0;
								  for(Contacts contacts:listC_NameFieldImage){
										i++;
										if(contacts != null){
										
											if(contacts.getNameFieldImage() !=null && !contacts.getNameFieldImage().equals("")){
												String imgName = contacts.getNameFieldImage();
												File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
												try {
													String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
													daoContacts.updateRaw("UPDATE Contact SET C_NameFieldImage_CRC = '"+imgCRC+"' WHERE C_NameFieldImage = ?", imgName);
													Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
													Message msg = new Message();
													msg.what = REFRESH_PROGRESS;
													msg.obj = nowTotal*5/listC_NameFieldImage.size()*i;
													mHandler.sendMessage(msg);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}else{
												Message msg = new Message();
												msg.what = REFRESH_PROGRESS;
												msg.obj = nowTotal*5/listC_NameFieldImage.size()*i;
												mHandler.sendMessage(msg);
											}
										}else{
											Message msg = new Message();
											msg.what = REFRESH_PROGRESS;
											msg.obj = nowTotal*5/listC_NameFieldImage.size()*i;
											mHandler.sendMessage(msg);
										}
										
										}
								  
								  List<Contacts> listC_NickNameImage = daoContacts.queryBuilder().selectColumns("C_NickNameImage").query();
									 i=0;
									  for(Contacts contacts:listC_NickNameImage){
											i++;
											if(contacts != null){
											
												if(contacts.getNickNameImage() !=null && !contacts.getNickNameImage().equals("")){
													String imgName = contacts.getNickNameImage();
													File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
													try {
														String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
														daoContacts.updateRaw("UPDATE Contact SET C_NickNameImage_CRC = '"+imgCRC+"' WHERE C_NickNameImage = ?", imgName);
														Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
														Message msg = new Message();
														msg.what = REFRESH_PROGRESS;
														msg.obj = nowTotal*6/listC_NickNameImage.size()*i;
														mHandler.sendMessage(msg);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}else{
													Message msg = new Message();
													msg.what = REFRESH_PROGRESS;
													msg.obj = nowTotal*6/listC_NickNameImage.size()*i;
													mHandler.sendMessage(msg);
												}
											}else{
												Message msg = new Message();
												msg.what = REFRESH_PROGRESS;
												msg.obj = nowTotal*6/listC_NickNameImage.size()*i;
												mHandler.sendMessage(msg);
											}
											
											}
									  
									  
									  List<Contacts> AImgSourc = daoContacts.queryBuilder().selectColumns("C_ACardImageSource").query();
										 i=0;
										  for(Contacts contacts:AImgSourc){
												i++;
												if(contacts != null){
												
													if(contacts.getACardImageSource() !=null && !contacts.getACardImageSource().equals("")){
														String imgName = contacts.getACardImageSource();
														File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
														try {
															String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
															daoContacts.updateRaw("UPDATE Contact SET C_ACardImageSource_CRC = '"+imgCRC+"' WHERE C_ACardImageSource = ?", imgName);
															Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
															Message msg = new Message();
															msg.what = REFRESH_PROGRESS;
															msg.obj = nowTotal*7/AImgSourc.size()*i;
															mHandler.sendMessage(msg);
														} catch (Exception e) {
															e.printStackTrace();
														}
													}else{
														Message msg = new Message();
														msg.what = REFRESH_PROGRESS;
														msg.obj = nowTotal*7/AImgSourc.size()*i;
														mHandler.sendMessage(msg);
													}
												}else{
													Message msg = new Message();
													msg.what = REFRESH_PROGRESS;
													msg.obj = nowTotal*7/AImgSourc.size()*i;
													mHandler.sendMessage(msg);
												}
												
												}
										  
										  List<Contacts> ImgSourc = daoContacts.queryBuilder().selectColumns("C_BCardImageSource").query();
											 i=0;
											  for(Contacts contacts:ImgSourc){
													i++;
													if(contacts != null){
													
														if(contacts.getBCardImageSource() !=null && !contacts.getBCardImageSource().equals("")){
															String imgName = contacts.getBCardImageSource();
															File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
															try {
																String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
																daoContacts.updateRaw("UPDATE Contact SET C_BCardImageSource_CRC = '"+imgCRC+"' WHERE C_BCardImageSource = ?", imgName);
																Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
																//更新B面原图图片的CRC
																Message msg = new Message();
																msg.what = REFRESH_PROGRESS;
																msg.obj = nowTotal*8/ImgSourc.size()*i;
																mHandler.sendMessage(msg);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}else{
															Message msg = new Message();
															msg.what = REFRESH_PROGRESS;
															msg.obj = nowTotal*8/ImgSourc.size()*i;
															mHandler.sendMessage(msg);
														}
													}else{
														Message msg = new Message();
														msg.what = REFRESH_PROGRESS;
														msg.obj = nowTotal*8/ImgSourc.size()*i;
														mHandler.sendMessage(msg);
													}
													
													}
											  
											  
											  
											  List<Contacts> CHeaderImage = daoContacts.queryBuilder().selectColumns("C_HeaderImage").query();
												 i=0;
												  for(Contacts contacts:CHeaderImage){
														i++;
														if(contacts != null){
														
															if(contacts.getHeaderImage() !=null && !contacts.getHeaderImage().equals("")){
																String imgName = contacts.getHeaderImage();
																File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
																try {
																	String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
																	daoContacts.updateRaw("UPDATE Contact SET C_HeaderImage_CRC = '"+imgCRC+"' WHERE C_HeaderImage = ?", imgName);
																	Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
																	Message msg = new Message();
																	msg.what = REFRESH_PROGRESS;
																	msg.obj = nowTotal*9/CHeaderImage.size()*i;
																	mHandler.sendMessage(msg);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}else{
																Message msg = new Message();
																msg.what = REFRESH_PROGRESS;
																msg.obj = nowTotal*9/CHeaderImage.size()*i;
																mHandler.sendMessage(msg);
															}
														}else{
															Message msg = new Message();
															msg.what = REFRESH_PROGRESS;
															msg.obj = nowTotal*9/CHeaderImage.size()*i;
															mHandler.sendMessage(msg);
														}
														
														}
												  
												  
												  List<Contacts> CSmallAThumbImg = daoContacts.queryBuilder().selectColumns("C_SmallAThumbImg").query();
													  // These three passes send no progress messages.
													  for(Contacts contacts:CSmallAThumbImg){

															if(contacts != null){
															
																if(contacts.getSmallAThumbImg() !=null && !contacts.getSmallAThumbImg().equals("")){
																	String imgName = contacts.getSmallAThumbImg();
																	File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
																	try {
																		String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
																		daoContacts.updateRaw("UPDATE Contact SET C_SmallAThumbImg_CRC = '"+imgCRC+"' WHERE C_SmallAThumbImg = ?", imgName);
																		Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																}
															}
															
															}
													  							  
													  List<Contacts> CSmallBThumbImg = daoContacts.queryBuilder().selectColumns("C_SmallBThumbImg").query();
														  for(Contacts contacts:CSmallBThumbImg){

																if(contacts != null){
																
																	if(contacts.getSmallBThumbImg() !=null && !contacts.getSmallBThumbImg().equals("")){
																		String imgName = contacts.getSmallBThumbImg();
																		File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
																		try {
																			String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
																			daoContacts.updateRaw("UPDATE Contact SET C_SmallBThumbImg_CRC = '"+imgCRC+"' WHERE C_SmallBThumbImg = ?", imgName);
																			Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																}
																
																}							
														  
														  List<Contacts> ARealImgSource = daoContacts.queryBuilder().selectColumns("C_ARealImgSource").query();
															  for(Contacts contacts:ARealImgSource){

																	if(contacts != null){
																	
																		if(contacts.getARealImgSource() !=null && !contacts.getARealImgSource().equals("")){
																			String imgName = contacts.getARealImgSource();
																			File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
																			try {
																				String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
																				daoContacts.updateRaw("UPDATE Contact SET C_ARealImgSource_CRC = '"+imgCRC+"' WHERE C_ARealImgSource = ?", imgName);
																				Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
																			} catch (Exception e) {
																				e.printStackTrace();
																			}
																		}
																	}
																	
																	}
													  
													 
														// Last pass: obj is 100/size*i, which reaches 100 on
														// the last row only when size divides 100 (3 rows
														// give 33, 66, 99). arg1 200 on row size-1 also ends
														// the dialog in mHandler; a single row ends it by
														// reaching 100.
														List<Contacts> Thumb = daoContacts.queryBuilder().selectColumns("C_HeaderThumImg").query();
												 i=0;
												  for(Contacts contacts:Thumb){
														i++;
														if(contacts != null){
														
															if(contacts.getHeaderThumbImg() !=null && !contacts.getHeaderThumbImg().equals("")){
																String imgName = contacts.getHeaderThumbImg();
																File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
																try {
																	String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
																	daoContacts.updateRaw("UPDATE Contact SET C_HeaderThumImg_CRC = '"+imgCRC+"' WHERE C_HeaderThumImg = ?", imgName);
																	Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
																	Message msg = new Message();
																	msg.what = REFRESH_PROGRESS;
																	if(i==(Thumb.size()-1))
																	msg.arg1=200;
																	msg.obj = nowTotal*10/Thumb.size()*i;
																	mHandler.sendMessage(msg);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}else{
																Message msg = new Message();
																msg.what = REFRESH_PROGRESS;
																if(i==(Thumb.size()-1))
																msg.arg1=200;
																msg.obj = nowTotal*10/Thumb.size()*i;
																mHandler.sendMessage(msg);
															}
														}else{
															Message msg = new Message();
															msg.what = REFRESH_PROGRESS;
															if(i==(Thumb.size()-1))
															msg.arg1=200;
															msg.obj = nowTotal*10/Thumb.size()*i;
															mHandler.sendMessage(msg);
														}
														
														}
							}catch(SQLException e){
								e.printStackTrace();
								Log.e("e", e.toString());
			   }
		    }  
			  }
}
