/*
 * Start screen: shows the splash image, records any extras of the launching intent as a push key
 * and value, and sets up the Umeng push agent with a handler for notification taps. If the
 * agreement has not been accepted, the device language is stored first and a dialog asks for
 * acceptance before MainActivity opens. Otherwise MainActivity opens after 1.5 seconds. In both
 * cases the push extras are passed on when the launch carried any. The same start also makes sure
 * the per-user folder and its default image exist, and creates an install ID when the stored one
 * is empty.
 */
package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.utils.ImageUtil;
import com.lorvilio.foxcard.android.utils.RecycleBitmapInLayout;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.ShowAgreement;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class SplashActivity extends BaseActivity {
	private SessionManager sessionManager;
	/**
	 * Created on the main thread with the activity, so the delayed runnable in iniData runs on the
	 * main thread.
	 */
	private 		Handler mHandler  = new Handler();
	private 		boolean isPush;
	/**
	 * Hold the last key and value seen, written both by printKeyValue and by the notification
	 * handler; they are read only when MainActivity is started.
	 */
	private 		String push_value = "",push_key="";
	private ImageView splash_icon;
	private ImageView splash_img;
	private RelativeLayout splash_rlay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fetched before super.onCreate so that setNormalLau can use it in the branch below.
		sessionManager = SessionManager.getInstance(this);
		// Until the agreement is accepted (a first start), the device's language is taken as the
		// app's, before the screen is made in it.
		if (!sessionManager.getpolicy()) {
			setNormalLau();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		splash_icon = (ImageView) findViewById(R.id.splash_icon);
		splash_img = (ImageView) findViewById(R.id.splash_img);
		splash_rlay = (RelativeLayout) findViewById(R.id.splash_rlay);
		splash_img.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.splash));

		MobclickAgent.updateOnlineConfig(this);
		// Any extra at all on the launching intent counts as a push, and this flag decides whether
		// MainActivity receives the key and value.
		isPush = printKeyValue();

		PushAgent mPushAgent = PushAgent.getInstance(this);

		mPushAgent.setMergeNotificaiton(false);//关闭通知合并
		mPushAgent.enable();

		PushAgent.getInstance(this).onAppStart();
		// When a notification is tapped, every extra entry is copied in turn, so only the last one
		// the map iterates over is kept; isPush then routes on that pair.
		mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {

			@Override
			public void launchApp(Context context, UMessage message) {//推送通知
				for (Map.Entry<String, String> entry : message.extra.entrySet()) {
					push_key = entry.getKey();
					push_value = entry.getValue();
				}
				isPush(push_key, push_value);
			}

		});
		// Gets the flag from the launch extras, not from the notification handler.
		iniData(isPush);
	}




	private void iniData(final boolean isPush){
		// An unaccepted agreement shows the dialog. Accepting stores the flag, so later starts
		// take the delayed branch. Cancelling only finishes the screen, and MainActivity is never
		// opened.
		if (!sessionManager.getpolicy()) {
			new ShowAgreement(SplashActivity.this, new ShowAgreement.addClickEvents() {
				@Override
				public void onClickDetermine() {
					sessionManager.setpolicy(true);
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					if (isPush == true) {
						intent.putExtra("ISPUSH", "TRUE");
						intent.putExtra("VALUE", push_value);
						intent.putExtra("KEY", push_key);
					}
					startActivity(intent);
					overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
					finish();
				}

				@Override
				public void onClickCancel() {
					finish();
				}
			}).show();
		}else{
			// With the agreement already accepted, MainActivity is started after a fixed 1500 ms
			// delay, carrying the push extras if any.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					if (isPush == true) {
						intent.putExtra("ISPUSH", "TRUE");
						intent.putExtra("VALUE", push_value);
								intent.putExtra("KEY", push_key);
							}

							startActivity(intent);
							overridePendingTransition(R.anim.base_slide_right_in,
									R.anim.base_slide_remain);
							finish();
						}
					},1500);
		}
				
		// The stored file name is used as a folder under Constant.ROOT; mkdir creates only that
		// last level, so it succeeds only when Constant.ROOT already exists.
		String openid = sessionManager.getFile();
		File fileRoot = new File(Constant.ROOT + openid + "/");
		if (!fileRoot.exists()) {
			fileRoot.mkdir();
		}

		// Runs on every start, so if the default image file was deleted it is rewritten from the
		// common_defalt_bg resource.
		if (!new File(Constant.ROOT + openid + "/" + Constant.DEF_IMG).exists()) {
			Log.e("fuck", "默认图片可能被误删");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_defalt_bg);
			ImageUtil.saveBitmap(Constant.ROOT + openid + "/" + Constant.DEF_IMG, bitmap);
		}
		// A new ID is made only when the stored value is an empty string; a null value skips this
		// step.
		if (sessionManager.getInstallID() != null && sessionManager.getInstallID().equals("")) {
			String instanllId = Util.getUUID();
			sessionManager.setInstallID(instanllId);
			Log.e("fuck", "版本更新,设置InstallID");
		}
	}


	/**
	 * Walks every extra of the launching intent; with several keys, the last one iterated wins.
	 * getString yields null for a value that is not a String, so push_value can end up null.
	 */
	private boolean printKeyValue() {
		boolean isExist = false;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				if (key != null) {
					isExist = true;
					push_value = bundle.getString(key);
					push_key = key;
				}
			}
		}
		return isExist;
	}

	/**
	 * Maps the device language from Util.getLanguageEnv to a display and recognition pair; for
	 * example, a device reporting language_ja gets SHOW_JAP and REC_JAPAN. The two branches map
	 * each language the same way and differ only in the fallback: simplified Chinese when
	 * useServerLauguage is "0", English otherwise.
	 */
	private void setNormalLau() {
		String localLan = Util.getLanguageEnv();
		if (Constant.useServerLauguage.equals("0")) {
			if (Constant.language_zhcn.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_ZH_CN);
				sessionManager.setRECLanguage(Constant.REC_CHINESE);
			} else if (Constant.language_zhtw.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_ZH_TW);
				sessionManager.setRECLanguage(Constant.REC_CHINESE_TW);
			} else if (Constant.language_en.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_ENGLISH);
				sessionManager.setRECLanguage(Constant.REC_ENGLISH);
			} else if (Constant.language_pt.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_PORTUGUESE);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_de.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_GERMAN);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_es.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_SPANISH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_fr.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_FRENCH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_it.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_ITALIAN);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_ja.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_JAP);
				sessionManager.setRECLanguage(Constant.REC_JAPAN);
			} else if (Constant.language_ru.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_RUSSIAN);
				sessionManager.setRECLanguage(Constant.REC_RUSSIAN);
			} else if (Constant.language_sv.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_SWEDISH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_fl.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_FINNISH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_dm.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_DANISH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_hl.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_DUTCH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else {
				sessionManager.setLanguage(Constant.SHOW_ZH_CN);
				sessionManager.setRECLanguage(Constant.REC_CHINESE);
			}
		} else {
			if (Constant.language_zhcn.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_ZH_CN);
				sessionManager.setRECLanguage(Constant.REC_CHINESE);
			} else if (Constant.language_zhtw.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_ZH_TW);
				sessionManager.setRECLanguage(Constant.REC_CHINESE_TW);
			} else if (Constant.language_en.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_ENGLISH);
				sessionManager.setRECLanguage(Constant.REC_ENGLISH);
			} else if (Constant.language_pt.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_PORTUGUESE);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_de.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_GERMAN);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_es.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_SPANISH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_fr.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_FRENCH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_it.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_ITALIAN);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_ja.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_JAP);
				sessionManager.setRECLanguage(Constant.REC_JAPAN);
			} else if (Constant.language_ru.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_RUSSIAN);
				sessionManager.setRECLanguage(Constant.REC_RUSSIAN);
			} else if (Constant.language_sv.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_SWEDISH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_fl.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_FINNISH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_dm.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_DANISH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else if (Constant.language_hl.equals(localLan)) {
				sessionManager.setLanguage(Constant.SHOW_DUTCH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
			} else {
				sessionManager.setLanguage(Constant.SHOW_ENGLISH);
				sessionManager.setRECLanguage(Constant.REC_ENGLISH);
			}
		}
	}

	/**
	 * Routes a tapped notification by its key, each key leading to one action. The store key opens
	 * a store page for the value. The URL key opens the value in a browser. The app-wall keys open
	 * ApksActivity, optionally telling it which kind of target to show and the value. A null or
	 * unknown key does nothing.
	 */
	private void isPush(String pushkey, String pushvalue) {
		if (pushkey != null && pushkey.equals(Constant.PUSH_APPSTORE)) {
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					 Uri.parse("https://play.google.com/store/apps/details?id="+pushvalue));
			// Starts the store view in a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (pushkey != null && pushkey.equals(Constant.PUSH_URL)) {
			if (pushvalue != null && pushvalue.contains("www.")) {
				Util.browse(this, pushvalue);
			}
		} else if (pushkey != null && pushkey.equals(Constant.PUSH_APPWALL)) {
			startActivity(new Intent(SplashActivity.this, ApksActivity.class));
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		} else if (pushkey != null && pushkey.equals(Constant.PUSH_APPWALL_APPSTORE)) {
			Intent intent = new Intent(SplashActivity.this, ApksActivity.class);
			// ApksActivity gets the kind of target under PUSH_APPWALL and the value under that
			// kind's own key.
			intent.putExtra(Constant.PUSH_APPWALL, Constant.PUSH_APPSTORE);
			intent.putExtra(Constant.PUSH_APPSTORE, pushvalue);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		} else if (pushkey != null && pushkey.equals(Constant.PUSH_APPWALL_URL)) {
			Intent intent = new Intent(SplashActivity.this, ApksActivity.class);
			intent.putExtra(Constant.PUSH_APPWALL, Constant.PUSH_URL);
			intent.putExtra(Constant.PUSH_URL, pushvalue);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		}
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
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to the splash views before the bitmap recycler is created.
		splash_img = null;
		splash_icon = null;
		splash_rlay = null;
		RecycleBitmapInLayout recycle = new RecycleBitmapInLayout(true);
		recycle.recycle(splash_rlay);
	}
}
