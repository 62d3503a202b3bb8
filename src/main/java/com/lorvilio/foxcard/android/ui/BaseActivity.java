/*
 * Base for the app's activities. It applies the chosen display language before each screen is
 * created, and recreates a screen when a Constant.RECECIVER_ACTION broadcast finds that the stored
 * choice has changed. It also records each created instance in a static list and the newest one in
 * mActivity, keeps one wait dialog at a time, lazily opens the ORMLite database helper, reports
 * resume and pause to MobclickAgent, and forwards permission results to EasyPermissions.
 * Subclasses must call super.onCreate before setContentView so their views use the applied locale.
 */
package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.DataHelper;
import com.lorvilio.foxcard.android.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("HandlerLeak")
public class BaseActivity extends Activity implements EasyPermissions.PermissionCallbacks {
	/**
	 * Static across all activities: each instance is added in onCreate and removed in onDestroy,
	 * or earlier when the back key finishes it.
	 */
	public static LinkedList<Activity> allActivitys = new LinkedList<Activity>();
	/**
	 * Only the latest dialog is kept, because each show call replaces this reference; the dismiss
	 * methods therefore act on the most recently created dialog.
	 */
	private Dialog waittingDialog;
	/**
	 * Points to the most recently created instance until setActivity or clearActivity changes it.
	 */
	public static BaseActivity mActivity;
	private DataHelper dataHelper = null;
	/**
	 * While this is true, the back key no longer finishes the screen; it is set through
	 * setisProcess.
	 */
	public boolean isProcess = false;
	/** The display languages by SessionManager.getLanguage() (Constant.SHOW_*); without their own strings they show English. */
	private static final Locale[] LANGUAGES = { Locale.ENGLISH, new Locale("da"), new Locale("nl"), new Locale("fi"),
			Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN, new Locale("pt"), new Locale("ru"), new Locale("es"),
			new Locale("sv"), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.JAPANESE };
	/**
	 * The language index this instance was built with, as returned by applyLanguage; the receiver
	 * below compares against it.
	 */
	private int language;
	/** A screen made in another language than the one chosen since comes back in the chosen one. */
	private BroadcastReceiver languageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isFinishing() && SessionManager.getInstance(BaseActivity.this).getLanguage() != language) {
				recreate();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the resources are already localized when the subclass
		// inflates its layout.
		language = applyLanguage(this);
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
	    mPushAgent.onAppStart();
		allActivitys.add(this);
		mActivity = this;
		// Paired with unregisterReceiver in onDestroy. Every live instance listens, so a single
		// broadcast can recreate several stacked screens.
		registerReceiver(languageReceiver, new IntentFilter(Constant.RECECIVER_ACTION));
	}

	/** Puts the chosen display language in the activity's resources, before its views are made; returns it. */
	public static int applyLanguage(Activity activity) {
		int language = SessionManager.getInstance(activity).getLanguage();
		Resources res = activity.getResources();
		Configuration config = new Configuration(res.getConfiguration());
		// The index picks a locale from LANGUAGES; for example, 4 gives French. A value outside 0
		// to 13, such as -1 or 14, falls back to English, but the raw value is still returned.
		config.locale = language >= 0 && language < LANGUAGES.length ? LANGUAGES[language] : Locale.ENGLISH;
		res.updateConfiguration(config, res.getDisplayMetrics());
		return language;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		super.onKeyDown(keyCode, event);
		// Back finishes the screen with the slide-out animation unless isProcess is set; the
		// method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isProcess) {
				allActivitys.remove(this);
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		}
		return false;
	}

	public void setisProcess(boolean isprocess) {
		this.isProcess = isprocess;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		unregisterReceiver(languageReceiver);
		allActivitys.remove(this);
	}

	/**
	 * Created as a field on the main thread, so messages sent here are handled there.
	 * SHOW_INPUT_METHOD toggles the soft keyboard, and SHOW_INPUT_METHOD2 shows it for whichever
	 * view has focus when the message is handled.
	 */
	protected Handler mBaseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (msg.what) {
			case Constant.SHOW_INPUT_METHOD:
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case Constant.SHOW_INPUT_METHOD2:
				imm.showSoftInput(getCurrentFocus(), 0);
				break;

			default:
				break;
			}
		}
	};

	public DataHelper getHelper() {
		// The helper is fetched once from OpenHelperManager and reused for the rest of this
		// activity's life.
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}

	public void showInputMethod() {
		mBaseHandler.sendEmptyMessage(Constant.SHOW_INPUT_METHOD);
	}

	public void showInputMethod2() {
		mBaseHandler.sendEmptyMessage(Constant.SHOW_INPUT_METHOD2);
	}

	public void showWaittingDialog() {
		waittingDialog = CommonUtil.commonAnimDialog(this);
		// The new dialog is shown only if CommonUtil returned one and it is not already visible.
		if (null != waittingDialog && !waittingDialog.isShowing()) {
			 waittingDialog.show();
		}
	}

	public void showWaittingDialog(String strTitle) {
		waittingDialog = CommonUtil.commonAnimDialog(this, strTitle);
		if (null != waittingDialog && !waittingDialog.isShowing()) {
			 waittingDialog.show();
		}
	}
	public void show_progress_WaittingDialog(String strTitle) {
		waittingDialog = CommonUtil.commonAnimDialog(this, strTitle);
		if (null != waittingDialog && !waittingDialog.isShowing()) {
			 waittingDialog.show();
		}
	}

	public void showViewDialog(View parent) {
		waittingDialog = CommonUtil.comViewDialog(this, parent);
		if (null != waittingDialog && !waittingDialog.isShowing()) {
			 waittingDialog.show();
		}
	}
	public   void setTitleDialog(String title,boolean isLoaded){
		if(!isLoaded){
			CommonUtil.setLoadTitle(title);
		}
	}

	public void showTipsDialog(BaseActivity context, String stitles, String content, String ok,
			CommonUtil.ConfirmListener linstener1, CommonUtil.CancelListener linstener2) {
		CommonUtil.noLoginDialog(context, stitles, content, ok, linstener1, linstener2);
	}

	public void dissWaittingDialog() {
		if (null != waittingDialog) {
			if (waittingDialog.isShowing()) {
				waittingDialog.dismiss();
			}
		}
	}

	public void dissWaittingDialog(BaseActivity context) {
		// Does nothing for a null context; otherwise it dismisses the current dialog just as the
		// no-argument version does.
		if (context == null) {
			return;
		}
		if (null != waittingDialog) {
			if (waittingDialog.isShowing()) {
				waittingDialog.dismiss();
			}
		}

	}

	public static void setActivity(BaseActivity activity) {
		mActivity = activity;
	}

	public static void clearActivity() {
		mActivity = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
		
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		
	}
}
