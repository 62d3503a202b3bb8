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

@SuppressLint({ "InflateParams", "DefaultLocale", "HandlerLeak", "NewApi" })
public class MainActivity extends BaseActivity implements View.OnClickListener,
		StickyLayout.OnGiveUpTouchEventListener, PinnedHeaderExpandableListView.Callback {
	private String user_id;
	private String install_id;
	private SessionManager sessionManager;
	private ContactsData nowUploadContact;
	private ContactsAdapter adapter;
	private BroadcastReceiver receiver;
	// 顶部分组生效的控件
	private LinearLayout layout_group_normal;
	private LinearLayout layout_group_add;
	private LinearLayout layout_group;
	private TextView tv_add_group;
	private Button addgroup_ok;
	private Button addgroup_cancel;

	private TextView tv_left;
	// 分组选择框
	private EditText dialog_input;
	private Button dialog_ok;
	private Button dialog_cancel;
	private Dialog dialog;
	// 快速索引
	private MyLetterListView letterListView;
	private HashMap<String, Integer> alphaIndexer;
	private ArrayList<String> imgsCRCs;
	private ArrayList<String> imgsLists;
	private ArrayList<String> imgsTypes;
	private List<UPLOAD_CONTACTS_INFO> syncLists;
	private OSS_TOKEN mOSS_TOKEN;
	private String AccessKeyId;
	private String AccessKeySecret;
	private String SecurityToken;
	private String end_point;
	private String bucket_name;
	private String sts_server;
	private TasksCompletedView mTasksView;
	private String timeStamp;
	private File downFile;
	int downLoadFileSize;
	int fileSize;
	/**
	 * 刷新完成状态码
	 */
	private static final int REFRESH_PROGRESS = 0x11;
	private static final int REFRESH_COMPLETE = 0X110;
	private View headerView;
	private View noRecheaderView;
	private View layout_main_header;
	private View layout_choose_header;

	// 展示选择框的底部
	private View layout_choose_bottom;
	private RelativeLayout main_rlay;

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
	private TextView cancel_search;
	private LinearLayout layout_main_search;
	private View layout_main_bottom;

	private TextView it_main_pic;
	private ImageView iv_main_jingpin;

	private TextView overlay; // 对话框首字母textview
	private PinnedHeaderExpandableListView elv; // 名片列表
	private ArrayList<ContactsData> list_choosed = new ArrayList<ContactsData>(); // 存储已选择的名片
	private ArrayList<String> id_choosed = new ArrayList<String>();
	private TextView mTv_sort;
	private ImageView mIv_jiantou;

	// 从顶部下拉显示模块的控件
	private TextView headerFloatView;
	private ImageView mBtn_delete;
	private TextView mTv_group_xiangxia;

	private EditText mEt_search;
	private ImageView img_main_search;
	private TextView group_norec_text;
	private TextView tv_no_check;
	private TextView tv_conf;
	private ArrayList<ContactsGroup> groupList = new ArrayList<ContactsGroup>(); // 分组列表

	// 模块转换
	private boolean isChooseMode = false;
	private boolean isSearchMode = false;
	private boolean isSelectAll = false;
	private boolean isShowJinpin = false;
	private boolean clickAble = false;
	private int sort = 0;

	private final int REQUESTCODE_CAMERA = 4;
	private final int REQUESTCODE_PIC = 5;
	private final int REQUESTCODE_GROUP_MANAGE = 6;
	private final int REQUESTCODE_REC_FAILED = 7;

	private int groupId = -1;

	/**
	 * 分组名字数组
	 */
	private ArrayList<String> sections;
	/**
	 * 推送标记字段
	 */
	private String push_value = "";
	private String push_key = "";

	private ImageLoader imageLoader = ImageLoader.getInstance();

	// 选择的是未分组(true) or 未认证 (false)
	private boolean searchNoGroup = false;
	private boolean searchNoConf = false;
	private boolean isAutoSync;
	private ArrayList<Groups> editGroupList = new ArrayList<Groups>();
	private ArrayList<Integer> group_list = new ArrayList<Integer>();

	private boolean is_net_connect = true;
	private boolean isSlowSync = true;
	private boolean IS_NEEDINIT = true;
	private boolean isLastOne = false;
	private NODATA_RES mNODATA_RES;
	private SERVERVALID_RES mSERVERVALID_RES;
	private TIMEINFO_RES mTIMEINFO_RES;
	private QUERYSYNC_RES mQUERYSYNC_RES;
	private SERVERDOWN_BEGIN_RES mSERVERDOWN_BEGIN_RES;
	private SERVERDOWN_RES mSERVERDOWN_RES;
	private UPLOADDATA_RES mUPLOADDATA_RES;
	private NEW_UPLOADIMG_RES mNEW_UPLOADIMG_RES;
	private int nowTotal = 10;
	private int nowContactsIndex = 0;
	private int nowContactsImgIndex = 0;
	private ArrayList<DOWN_IMG_LOCAL> img_faile_down;
	private int down_number = 0;
	private int down_now_index = 1;
	private int down_now_save = 0;
	private String last_contacts_id = "";
	private List<CONTACTSDATA_DOWN> down_Contacts = new ArrayList<CONTACTSDATA_DOWN>();
	private ArrayList<CONTACTSDATA_DEL> del_Contacts = new ArrayList<CONTACTSDATA_DEL>();
	private ArrayList<DOWN_IMG_LOCAL> img_down = new ArrayList<DOWN_IMG_LOCAL>();
	private boolean is_Last_one = false;
	/**
	 * 小数点后两位数
	 */
	private DecimalFormat fnum = new DecimalFormat("0.00");

	private ArrayList<SYNCINFODATA> info_data;
	private int sync_timer = 10;
	private int sync_long_timer = 800;
	// Base step in percentage points. Multiplied by 100 it gives the 1-point fast step.
	private double minAddindex = 0.01;
	private String text_progress = "0";
	private double sync_progress = 0.0;
	private double now_progress = 0.0;// 同步条当前进度
	private double totalbeginSync = 5;// 同步开始，同步最少进度
	private double totalMaxUpload = 50;
	private double totalDownImgs = 20;
	private double totalSave = 10;
	private boolean is_sync_complete = false;
	private boolean is_sync_ing = false;
	private Handler handler = new Handler();
	private boolean isSyncError = false;
	private List<Contacts> list_temp_new = new ArrayList<Contacts>();
	private ArrayList<String> groupNameList = new ArrayList<String>();
	String[] storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };
	String[] contacts = { Manifest.permission.WRITE_CONTACTS };
	String[] phone = { Manifest.permission.READ_PHONE_STATE };

	private Handler stickyLayoutHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
		};
	};

	private long exitTime = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// Views must be set up first because the push, search and data setup below use them.
		innitView();
		// 初始化ImageLoader对象
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// 接受推送过来的的数据,没有就不处理
		String ispush = getIntent().getStringExtra("ISPUSH");
		// A push payload is read only when ISPUSH is exactly "TRUE". Otherwise push_key and
		// push_value keep their empty defaults.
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

		DB_Updata();

		DateTimer.getGMTUnixTimeByCalendar();
		findViewById(R.id.tv_advert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchAppDetail();
			}
		});
		// This runs last, so when the permission screen opens, the setup above has already been
		// done before finish.
		CheckPermiss();
	}



	// The permission screen is shown only below API 23 and only until the session records that
	// permission was granted. This activity then finishes, so the user does not return to it with
	// Back.
	private void CheckPermiss() {
		if (Build.VERSION.SDK_INT < 23) {
			if (!sessionManager.getpermiss()) {
				startActivity(new Intent(MainActivity.this, PerMissActivity.class));
				finish();
			}
		}
	}

	public void launchAppDetail() {
		try {
			// Opens the store listing through the market scheme. If no app can handle it,
			// startActivity throws and the exception is caught, so the tap does nothing.
			Uri uri = Uri.parse("market://details?id=com.ws.lite.worldscan");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK lets the store open in its own task, separate from this activity's task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Hides the floating first-letter overlay. It is meant to be posted after the letter index is
	// released.
	private class OverlayThread implements Runnable {
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	CommonUtil.ConfirmListener confirmOnClickListener = new CommonUtil.ConfirmListener() {
		@Override
		public void onClick(View arg0) {
			startActivity(new Intent(MainActivity.this, UserLoginActivity.class));
			MainActivity.this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		}
	};
	CommonUtil.CancelListener cancelOnClickListener = new CommonUtil.CancelListener() {
		@Override
		public void onClick(View v) {
		}
	};
	private OverlayThread overlayThread;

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

			case 4353:
				// 打开文件
				if (downFile != null) {
					openFile(downFile);
				}
				break;

			case REFRESH_PROGRESS: // 刷新
				// msg.obj is expected to hold a whole-number percent. Anything else makes parseInt
				// throw on the main thread.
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
			case REFRESH_COMPLETE: // 刷新数据
				Log.i("tag", "***REFRESH_COMPLETE:" + text_progress + "%");
				adapter.notifyDataSetChanged();
				// Compared as a string, this matches only the exact two-decimal text "100.00"
				// written into text_progress. Any other value hands off to syncRunCom to finish
				// the bar.
				if (text_progress.equals("100.00")) {
					Log.i("tag", "***REFRESH_COMPLETE: end");
					// An arg1 of 200 marks a failed sync. The header shows failure, but the rest
					// of the ending steps are the same.
					if (msg.arg1 == 200) {
						elv.headerFail();
					} else {
						elv.headerFinished();
					}
					is_sync_ing = false;
					is_sync_complete = false;
					handler.removeCallbacks(syncRun);
					end_();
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
		// Finishes the bar quickly once syncing has ended. Each tick adds minAddindex * 100, which
		// is 1 percentage point, every sync_timer (10) ms, so going from 60 to past 100 takes
		// about 41 ticks, or roughly 0.4 s.
		@Override
		public void run() { // 增加进度
			now_progress = now_progress + minAddindex * 100;
			// Rounds to a whole number so the end check works in whole percent. With the default
			// half-even rounding, 100.4 becomes 100 and needs one more tick, while 100.6 becomes
			// 101 and ends the run.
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
				// An error run still ends the bar, but it skips the success toast. The error flag
				// is reset here so the next sync starts clean.
				if (isSyncError) {
					isSyncError = false;
				} else {
					Toast.makeText(MainActivity.this, getString(R.string.main_sync_seccess), Toast.LENGTH_SHORT).show();
				}

			} else {
				text_progress = "" + fnum.format(now_progress);
				mHandler.sendEmptyMessage(0);
				// Re-posts itself until the rounded value passes 100. This is the only way this
				// runnable stops, apart from removeCallbacks.
				handler.postDelayed(syncRunCom, sync_timer);
			}
		}

	};
	/**
	 * 更新进度条
	 */
	private Runnable syncRun = new Runnable() {
		// Drives the header bar while a sync is running. now_progress is the shown value and
		// chases sync_progress, the real progress set elsewhere. It is also held below 100 until
		// is_sync_complete is set.
		@Override
		public void run() { // 增加进度
			int delayMillis = sync_timer;
			// Both values are rounded to whole percent before they are compared. Fractional steps
			// of 0.01 only change these numbers after about 50 to 100 ticks.
			int nowMax = Integer.parseInt(new DecimalFormat("0").format(now_progress));
			int nowSync = Integer.parseInt(new DecimalFormat("0").format(sync_progress));
			Log.i("tag", "***nowMax同步中：" + nowMax);
			Log.i("tag", "***nowSync同步中：" + nowSync);
			// From 96 upward the bar only creeps, because the real end point is unknown. Each step
			// adds 0.01 every sync_long_timer (800) ms, so moving 1 point takes about 80 s.
			if (nowMax >= 96) {
				if (is_sync_complete) {
					// 数据下发完成
					Log.d("tag", "-----------nowMax >= 100***同步已完成：" + is_sync_complete);
					handler.removeCallbacks(syncRun);
				} else { // 同步未完成
					int i = (int) now_progress;
					// Formatting to two decimals and parsing back gives a clean string such as
					// "99.99". Comparing the raw double would miss it because of the error that
					// builds up from adding 0.01 many times.
					String nowString = Double.toString(Double.parseDouble(fnum.format(now_progress)));
					Log.d("tag", "--nowMax >= 95***同步未完成，放慢速度:" + i);
					Log.d("tag", "--nowMax >= 95***同步未完成 nowString:" + nowString);
					// Stops just short of 100 and leaves the last stretch to syncRunCom after
					// completion. The final value is therefore shown only when the sync really
					// ends.
					if (nowString.equals("99.99")) {
						handler.removeCallbacks(syncRun);
					} else {
						now_progress = now_progress + minAddindex;
						delayMillis = sync_long_timer;
					}

				}

			} else {
				// When the bar has caught up with real progress, it moves in 0.01 steps so it does
				// not overtake.
				if (nowMax >= nowSync) {
					Log.d("tag", "-----------***切换慢速更新：" + sync_progress);
					now_progress = now_progress + minAddindex;
				} else {
					// Real progress can report 100 before is_sync_complete is set. In that case
					// the bar keeps creeping instead of jumping to the end.
					if (nowSync == 100) {
						if (is_sync_complete) {
							// 数据下发完成
							Log.d("tag", "-----------***同步已完成,快速更新结束：" + is_sync_complete);
							handler.removeCallbacks(syncRun);
						} else {
							now_progress = now_progress + minAddindex;
						}
					} else {
						// When the bar is behind real progress, it moves 1 point every 10 ms to
						// catch up.
						now_progress = now_progress + minAddindex * 100;
					}
				}
			}
			text_progress = "" + fnum.format(now_progress);
			mHandler.sendEmptyMessage(0);
			// This runs unconditionally, even after removeCallbacks above. The loop therefore
			// keeps going until a later removeCallbacks runs after this post, as in
			// REFRESH_COMPLETE or syncRunCom.
			handler.postDelayed(syncRun, delayMillis);
		}
	};

	Handler mImgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				// Each success message moves on to the next image, so uploads run one at a time in
				// list order. With 3 images, the third success makes the index 3, which is not
				// less than the size, so the upload is ended.
				nowContactsImgIndex++;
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
				// The list refresh is delayed by 2 s so that the REFRESH_COMPLETE handling runs
				// after the upload dialog is closed.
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

}
