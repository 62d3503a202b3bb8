package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.ContactsAdapter;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.CustomService;
import com.lorvilio.foxcard.android.db.entity.CustomTag;
import com.lorvilio.foxcard.android.db.entity.GROUP_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.db.entity.SERVER_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.SYNCADD;
import com.lorvilio.foxcard.android.db.entity.TAG_SYNCADD;
import com.lorvilio.foxcard.android.model.ContactsGroup;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.ContactsPresenter;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.model.OSS_TOKEN;
import com.lorvilio.foxcard.android.service.model.QUERYSYNC_RES;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.lorvilio.foxcard.android.utils.CommonUtil;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import com.lorvilio.foxcard.android.widget.custom.TasksCompletedView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint({"InflateParams", "DefaultLocale", "HandlerLeak", "NewApi"})
public class MainActivity extends BaseActivity implements View.OnClickListener,
		StickyLayout.OnGiveUpTouchEventListener, PinnedHeaderExpandableListView.Callback {
	
	private Handler mHandler;
	private TextView headerFloatView;
	private View headerView;
	private PinnedHeaderExpandableListView elv;
	private ContactsAdapter adapter;

	private boolean isChooseMode = false;
	private boolean isSlowSync = false;
	private boolean isAutoSync;

	
	private String user_id;
	private String install_id;
	private String timeStamp;
	private QUERYSYNC_RES mQUERYSYNC_RES;
	private OSS_TOKEN mOSS_TOKEN;
	private String AccessKeyId;
	private String AccessKeySecret;
	private String SecurityToken;

	private String end_point;
	private String bucket_name;
	private String sts_server;

	private double sync_progress;
	private double totalbeginSync;

	private boolean isSyncError = false;
	private SessionManager sessionManager;

	// Turns off the library's own update popup, so the listener below decides what to show: a
	// filtered change log when sessionManager.getUpdate() is true, otherwise an ad push.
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

							// Both "_|@|_" and "&" act as separators. "a_|@|_b&c" becomes "a&b&c"
							// and splits into the tokens "a", "b" and "c", each trimmed.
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

								// Keeps only the tokens that contain the ad key but are not
								// exactly equal to it. The kept tokens are joined with no
								// separator between them.
								if (change_logs_list.get(i)
										.contains(Util.getADKEY())
										&& !change_logs_list.get(i).equals(key)) {
									newUpdateLog += change_logs_list.get(i);
								}
							}

						}
						// Runs even when updateLog was null, so the dialog then shows an empty log
						// instead of null.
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
			// Starts the store page in a new task so it opens outside this activity's back stack.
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

	String[] storage;
	String[] contacts;
	String[] phone;
	
	
	@Override
	public void onHeaderTriggerd() {
		// Storage permission is checked before phone-state permission. Each missing permission
		// resets the pull header first, so the list does not stay stuck in its refreshing state.
		// Codes 103 and 105 identify the two requests when the result comes back.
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
	
	// Group 0 sits at the top of the list, so the floating header is hidden there to avoid showing
	// its title twice.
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
	
	private TasksCompletedView mTasksView;

	// The progress dialog is only shown when the session reports a pending database update. The
	// work then runs on a separate thread so the UI thread is not blocked.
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

	// The sticky layout takes back touch events only while the list is scrolled fully to the top,
	// meaning the first child is visible and its top edge is not above the list.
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

	// A missing or empty user id prompts for login instead of syncing. Choose mode is left in
	// either case.
	public void onRefresh() {

		user_id = sessionManager.getUserID();
		if (user_id == null || user_id.equals("")) {
			showErrorDialog(this);
		} else {
			// The progress counter is reset before each sync, because querySYNC adds
			// totalbeginSync to it.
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

	CommonUtil.ConfirmListener confirmOnClickListener;
	CommonUtil.CancelListener cancelOnClickListener;

	// This is the first sync step. Its result chooses between stopping, fast sync and slow sync,
	// and then gets a storage token.
	private void querySYNC() {
		install_id = sessionManager.getInstallID();
		timeStamp = sessionManager.getTimeStamp();

		ContactsPresenter.querysyncPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... obj) {

				// Any result that is not a QUERYSYNC_RES counts as a failure. A QUERYSYNC_RES with
				// a status other than 1 or no payload is silently ignored and does not send
				// message 272.
				if (obj[0] instanceof QUERYSYNC_RES) {
					mQUERYSYNC_RES = (QUERYSYNC_RES) obj[0];

					if (mQUERYSYNC_RES != null		&& mQUERYSYNC_RES.status == 1	&& mQUERYSYNC_RES.mQUERYSYNC != null) {

						Log.e("fuck", "***:成功!同步状态:"+ mQUERYSYNC_RES.mQUERYSYNC.sync_status);
						sync_progress += totalbeginSync;
						Log.i("tag", "new***sync_progress:" + sync_progress);

						// A sync_status of "0" ends the sync here: the wait dialog closes, message
						// 272 is sent with arg1 set to 200, and a server notice is shown.
						if (mQUERYSYNC_RES.mQUERYSYNC.sync_status != null 	&& mQUERYSYNC_RES.mQUERYSYNC.sync_status.equals("0")) {

							dissWaittingDialog();
							Message message = new Message();
							message.arg1 = 200;
							message.what = 272;
							mHandler.sendMessage(message);
							Toast.makeText(MainActivity.this,
									MainActivity.this.getString(R.string.server_back_302),
									Toast.LENGTH_SHORT).show();
						} else {

							bucket_name = mQUERYSYNC_RES.mQUERYSYNC.bucket_name;
							sts_server = mQUERYSYNC_RES.mQUERYSYNC.sts_server;
							end_point = mQUERYSYNC_RES.mQUERYSYNC.end_point;
							// Fast sync needs both the server's last install id and its timestamp
							// to match this device's stored values. Any mismatch, or a null value,
							// forces a slow sync and marks the local data as needing
							// initialisation.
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
					// The delayed 272 message, together with isSyncError, ends this failed sync
					// attempt.
					mHandler.sendEmptyMessageDelayed(272, 1000);
					// Server code 501 opens the update window with the download URL the server
					// returned. Any other code is turned into a message by ServiceBackTools.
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
					// The shared error is cleared so the next request does not report this failure
					// again.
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

	// Uses the sts_server that querySYNC stored just before this call. The returned credentials
	// are kept in fields for requestSYNC.
	private void getOssToken() {
		ContactsPresenter.getTokenPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... obj) {

				if (obj[0] instanceof OSS_TOKEN) {
					mOSS_TOKEN = (OSS_TOKEN) obj[0];

					// An OSS_TOKEN result continues straight to requestSYNC. A failure reports the
					// error and ends the sync the same way a failed querySYNC does.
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
					mHandler.sendEmptyMessageDelayed(272, 1000);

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

	// Used for slow sync. It copies the uuid and timestamp of every local group, tag, service and
	// contact into the sync-add tables. The tables are emptied first so no rows are left over from
	// an earlier run. Each table is filled in its own try block, so an SQL error in one still lets
	// the others be filled.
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

	// These clear every row, for all users, unlike clearDB_Dels, which deletes only the current
	// user's rows.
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

	private void clearDB_Contacts() {
		try {
			getHelper().getSYNCADDDao().updateRaw("delete from SyncAdd");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Reads the user_id field, so that field must be set before this is called. It removes only
	// the current user's pending deletions from all four delete tables.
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

}
