/*
 * Screen where the user types a verification code sent to a phone or email address, and then
 * either registers an account (CODE_TYPE "0") or resets a password (any other value), after which
 * it logs the user in. Intent extras choose the labels and the account shown in tv_content. A
 * 30-second countdown on a java.util.Timer posts ticks to mHandler, which updates tv_code_time on
 * the main thread. When the countdown ends, tv_code_time becomes a resend link. Phone resends are
 * rate-limited by a counter and a timestamp kept in SessionManager.
 */
package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.UsersPresenter;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.model.GETCODEINFO_RES;
import com.lorvilio.foxcard.android.service.model.NODATA_RES;
import com.lorvilio.foxcard.android.service.model.REGININFO_RES;
import com.lorvilio.foxcard.android.service.model.USERINFO_RES;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.lorvilio.foxcard.android.utils.CommonUtil;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码界面
 */
@SuppressLint("ShowToast")
public class SecurityCodeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Cleared in innitView when SEND_TYPE is present and not "phone".
	 */
	boolean isPhoneCode = true;
	private SessionManager sessionManager;
	/**
	 * Seconds left in the resend countdown. The timer task counts it down from 30 to 1, then puts
	 * it back to 30 once it reaches 0.
	 */
	private int count = 30;
	private Timer timer;
	/**
	 * Set by the timer task when the countdown reaches zero. While it is false, taps on
	 * tv_code_time do nothing, so a resend can only start after a full countdown.
	 */
	private boolean isResendCode = false;
	/**
	 * Password entered on the previous screen. Registration sends it, and the login that follows a
	 * successful registration uses it.
	 */
	private String user_pass = "";
	private TextView tv_tip;
	private TextView tv_code_time;
	private TextView tv_content;
	private TextView tv_title;
	private EditText te_security_code;
	private EditText te_new_pass;
	private Button btn_com;
	/**
	 * "0" selects the registration flow. Any other value, including null, selects password reset.
	 */
	private String CODE_TYPE = "";
	/**
	 * "phone" means the code went by SMS. Any other non-null value is treated as email, and null
	 * falls into the phone branch in innitView.
	 */
	private String SEND_TYPE = "";
	private ImageView iv_user_back;
	/**
	 * Sent with phone code requests and with registration, but left empty for email resends.
	 */
	private String country_code = "";

	private TimerTask timerTask;
	private USERINFO_RES mUSERINFO_RES;
	private GETCODEINFO_RES mGETCODEINFO_RES;
	private REGININFO_RES mREGININFO_RES;
	private NODATA_RES mNODATA_RES;

	/**
	 * Stays false for the first countdown started from innitView, so opening the screen sends no
	 * request. It is set before each resend so that startCount also calls sendSecurityCode.
	 */
	private boolean isSending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Push agent start-up hook, called on each creation of this screen.
		PushAgent.getInstance(this).onAppStart();
		sessionManager = SessionManager.getInstance(this);
		innitView();
	}

	private void innitView() {
		setContentView(R.layout.activity_security_code);
		iv_user_back = (ImageView) findViewById(R.id.iv_user_back);
		iv_user_back.setOnClickListener(this);

		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_code_time = (TextView) findViewById(R.id.tv_code_time);
		tv_code_time.setOnClickListener(this);

		tv_content = (TextView) findViewById(R.id.tv_content);

		te_security_code = (EditText) findViewById(R.id.te_security_code);
		te_new_pass = (EditText) findViewById(R.id.te_new_pass);

		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_com = (Button) findViewById(R.id.btn_com);
		btn_com.setOnClickListener(this);

		// Each extra is read as-is and may be null. The null checks below decide the default flow
		// for each one.
		user_pass = getIntent().getStringExtra("SEND_USER_PASS");
		CODE_TYPE = getIntent().getStringExtra("CODE_TYPE");
		SEND_TYPE = getIntent().getStringExtra("SEND_TYPE");
		Log.e("", "------SEND_TYPE：" + SEND_TYPE);
		Log.e("", "------CODE_TYPE：" + CODE_TYPE);

		country_code = getIntent().getStringExtra("COUNTRY_CODE");

		String format = "";
		String format_hint = "";
		// Registration hides the new-password field and leaves the title empty. Reset shows the
		// field and uses the reset title for both the header and the button.
		if (CODE_TYPE != null && CODE_TYPE.equals("0")) {
			format = getResources().getString(R.string.regest_security_code_tip);
			format_hint = getResources().getString(R.string.regest_security_code_input);
			btn_com.setText(getString(R.string.regest_security_code_upload));
			tv_title.setText("");
			te_new_pass.setVisibility(View.GONE);
		} else {
			format = getResources().getString(R.string.regest_security_code_reset_tip);
			format_hint = getResources().getString(R.string.regest_security_code_input);
			btn_com.setText(getString(R.string.user_reset_pass_title));
			tv_title.setText(getString(R.string.user_reset_pass_title));
			te_new_pass.setVisibility(View.VISIBLE);
		}

		String result = "";
		String edit_hint = "";
		// Each format string gets one argument: the word for email or for phone code. The same
		// word fills the tip text and the input hint.
		if (SEND_TYPE != null && !SEND_TYPE.equals("phone")) {
			isPhoneCode = false;
			result = String.format(format, getString(R.string.user_center_regest_email));
			edit_hint = String.format(format_hint, getString(R.string.user_center_regest_email));
		} else {
			result = String.format(format, getString(R.string.user_center_regest_phone_code));
			edit_hint = String.format(format_hint, getString(R.string.user_center_regest_phone_code));
		}

		tv_tip.setText(result);
		te_security_code.setHint(edit_hint);
		tv_content.setText(getIntent().getStringExtra("SEND_CONTENT"));
		// Starts the first countdown as soon as the screen is built. isSending is still false
		// here, so no code is requested.
		startCount();
	}

	@Override
	public void onClick(View v) {
		// The back icon opens the same confirm dialog as the hardware back key. The screen only
		// closes through the dialog's confirm listener.
		if (v.getId() == R.id.iv_user_back) {
			showTipsDialog(SecurityCodeActivity.this, getString(R.string.confirm), getString(R.string.cancel),
					getString(R.string.regist_sec_back), confirmOnClickListener, cancelOnClickListener);
			return;
		}

		if (v.getId() == R.id.btn_com) {
			// Both flows require a non-empty trimmed code. Reset also needs a new password. The
			// account sent is the tv_content text, which came from the SEND_CONTENT extra.
			if (CODE_TYPE != null && CODE_TYPE.equals("0")) {
				// 注册
				String code = te_security_code.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(SecurityCodeActivity.this, getString(R.string.user_center_regest_security_null), Toast.LENGTH_SHORT).show();
					return;
				}
				regestInfo(code);

			} else {
				// 重置密码
				String code = te_security_code.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(SecurityCodeActivity.this, getString(R.string.user_center_regest_security_null), Toast.LENGTH_SHORT).show();
					return;
				}
				String new_pass = te_new_pass.getText().toString().trim();
				if (TextUtils.isEmpty(new_pass)) {
					Toast.makeText(SecurityCodeActivity.this, getString(R.string.user_changed_pass_new_null), Toast.LENGTH_SHORT).show();
					return;
				}
				getBackPass(tv_content.getText().toString(), code, new_pass);
			}
		}

		// Resend handling. Email resends skip the limit below and only need isResendCode to be
		// true.
		if (v.getId() == R.id.tv_code_time) {
			/********************* 手机重发次数问题 **********************/
			boolean can_send = true;
			// The phone limit allows three sends. A fourth attempt is refused until five minutes
			// have passed since the stored time, which is written on the first send and on every
			// reset of the counter.
			if (isResendCode && SEND_TYPE != null && SEND_TYPE.equals("phone")) {
				String num = sessionManager.getRegistCount();
				long nowtimer = DateTimer.getUnixTimeByCalendar();
				// A stored count of "0" starts a new window: the count becomes 1 and the current
				// time is saved as the window start.
				if (num != null && num.equals("0")) {
					num = "1";
					sessionManager.setRegistCount("" + num);
					Log.d("", "******第1次发送:" + nowtimer);
					sessionManager.setLastRegistTime(nowtimer);
				} else {
					// Example: the stored count is "3" and the window began 240 seconds ago.
					// 240/60 = 4 minutes, which is under 5, so the resend is refused. At 300
					// seconds, 300/60 = 5, so the count goes back to 1 and the window restarts
					// now.
					int now_num = Integer.parseInt(num);
					if (now_num >= 3) {
						// 大于3次
						// 判断上次存储的时间
						long save_time = sessionManager.getLastRegistTime(nowtimer);
						Log.d("", "number >= 3******nowtimer:" + nowtimer);
						Log.d("", "number >= 3******save_time:" + save_time);
						// 计算时间差
						long time_ = nowtimer - save_time;
						long minute_ = time_ / 60;
						Log.d("", "******时间minute_:" + minute_);
						// A negative difference (stored time later than now) skips both branches.
						// can_send stays true and the counter is left unchanged.
						if (minute_ >= 0) {
							// 5分钟
							if (Integer.parseInt(minute_ + "") < 5) {
								// 小于5分钟
								can_send = false;
							} else {
								// 大于5分钟
								// 重置时间戳和次数限制
								num = "1";
								sessionManager.setRegistCount("" + num);
								Log.d("", "重置时间戳和次数限制******第1次发送:" + nowtimer);
								sessionManager.setLastRegistTime(nowtimer);
							}
						}

					} else {
						// 小于3次
						now_num += 1;
						Log.d("", "******第" + now_num + "次发送:" + nowtimer);
						sessionManager.setRegistCount("" + now_num);
						// Counts below 3 are only incremented. The window start time is not
						// touched, so five minutes are measured from the first send of the window.
						can_send = true;
					}
				}

			}
			if (!can_send) {
				Toast.makeText(SecurityCodeActivity.this, getString(R.string.regist_sec_more_tip), Toast.LENGTH_SHORT).show();
				return;
			} else {
				// A permitted tap during a running countdown does nothing. Only a finished
				// countdown arms a new one together with a code request.
				if (isResendCode) {
					isResendCode = false;
					isSending = true;
					startCount();
				}
			}
		}
	}

	/**
	 * A new Timer and task are created on every call. The previous pair was already cancelled by
	 * mHandler when it handled message 1.
	 */
	private void startCount() {
		timer = new Timer();
		// Runs on the timer's background thread. It only builds text and posts Message objects,
		// and mHandler applies them to the view on the main thread.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (count > 0) {
					String type_ = getResources().getString(R.string.regest_security_code_time);
					String result = String.format(type_, count + getString(R.string.regest_security_code_time_miao));
					Message msg = new Message();
					msg.what = 0;
					msg.obj = result;
					mHandler.sendMessage(msg);
					count--;
				} else {
					// With a first tick at time 0 and one tick per second, counts 30 down to 1 are
					// shown over 30 ticks. The 31st tick posts message 1, which stops the timer.
					count = 30;
					isResendCode = true;
					String result = getString(R.string.regest_security_code_resend);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}
		};
		// The delay is 0, so the first label (30 seconds) appears at once, and later ticks follow
		// every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
		// The code request is sent after the countdown is scheduled, so the label starts counting
		// while the waiting dialog is shown.
		if (isSending) {
			sendSecurityCode(SEND_TYPE, tv_content.getText().toString());
		}
	}

	/**
	 * The server's send_type is "0" for phone, with the country code, and "1" otherwise, with an
	 * empty country code. CODE_TYPE is passed so the request matches the registration or reset
	 * flow.
	 */
	private void sendSecurityCode(String type, String codt_content) {
		String method = "sendsecuritycode";
		String send_type = "0";
		String country_code_ = "";
		if (type != null && type.equals("phone")) {
			send_type = "0";
			country_code_ = country_code;
		} else {
			send_type = "1";
			country_code_ = "";
		}

		showWaittingDialog(getString(R.string.loading_value));
		UsersPresenter.getSecurity_codePresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... params) {
				dissWaittingDialog();
				// A response that is not a GETCODEINFO_RES is treated as an error. A
				// GETCODEINFO_RES with a status other than 1 returns without any message.
				if (params[0] instanceof GETCODEINFO_RES) {
					mGETCODEINFO_RES = (GETCODEINFO_RES) params[0];
					if (mGETCODEINFO_RES == null || mGETCODEINFO_RES.status != 1) {
						return;
					}
					Toast.makeText(SecurityCodeActivity.this, getString(R.string.regest_security_code_resend_seccess), Toast.LENGTH_SHORT).show();
				} else {
					// Errors come through the static BaseService.errorRes. Its code is mapped to a
					// message, or a connection-timeout message is shown when it is null.
					if (BaseService.errorRes != null) {
						String ss = ServiceBackTools.getBackCode(SecurityCodeActivity.this, BaseService.errorRes.registerMsg.r + "");
						Toast.makeText(SecurityCodeActivity.this, ss, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SecurityCodeActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
					}
					// Clearing the shared error here keeps a later callback from showing this
					// stale error again.
					BaseService.errorRes = null;
				}

			}

			@Override
			public boolean onPreRun() {
				return true;
			}

			@Override
			public void onFailUI(Object... params) {
			}
		}, SecurityCodeActivity.this, method, codt_content, send_type, CODE_TYPE, Util.getLanguageSendCode(), country_code_);
	}

	/**
	 * On success the waiting dialog stays open, because loginAccount is called next and its
	 * callback dismisses it. Failure paths dismiss it here.
	 */
	private void getBackPass(String email, String secuity_code, String new_pass) {
		String method = "resetpassword";
		showWaittingDialog(getString(R.string.loading_value));
		UsersPresenter.resetPassPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... params) {
				if (params[0] instanceof NODATA_RES) {
					mNODATA_RES = (NODATA_RES) params[0];
					if (mNODATA_RES == null || mNODATA_RES.status != 1 || mNODATA_RES.noDataInfo == null) {
						dissWaittingDialog();
						return;
					}
					Log.e("--------------------------", "***:重置成功!用户ID:" + mNODATA_RES.noDataInfo.userid);
					// 登陆
					Toast.makeText(SecurityCodeActivity.this, getString(R.string.user_reset_pass_seccess), Toast.LENGTH_SHORT).show();
					// Logs in with the reset account and the new password just set, so the user
					// does not have to log in again.
					loginAccount(tv_content.getText().toString(), new_pass);

				} else {
					dissWaittingDialog();
					if (BaseService.errorRes != null) {
						String ss = ServiceBackTools.getBackCode(SecurityCodeActivity.this, BaseService.errorRes.registerMsg.r + "");
						Toast.makeText(SecurityCodeActivity.this, ss, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SecurityCodeActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
					}
					BaseService.errorRes = null;
				}

			}

			@Override
			public boolean onPreRun() {
				return true;
			}

			@Override
			public void onFailUI(Object... params) {

			}
		}, SecurityCodeActivity.this, method, email, secuity_code, new_pass);
	}

	/**
	 * Sends the account from tv_content, the password from the previous screen, the typed code and
	 * the country code. As with reset, a successful result chains into loginAccount while the
	 * waiting dialog is still shown.
	 */
	private void regestInfo(String secuity_code) {
		String method = "register";
		showWaittingDialog(getString(R.string.loading_value));
		UsersPresenter.registerPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... params) {
				if (params[0] instanceof REGININFO_RES) {
					mREGININFO_RES = (REGININFO_RES) params[0];
					if (mREGININFO_RES == null || mREGININFO_RES.status != 1 || mREGININFO_RES.mREGININFO == null) {
						dissWaittingDialog();
						return;
					}
					Log.e("--------------------------", "***:注册成功!用户ID:" + mREGININFO_RES.mREGININFO.userid);
					// 登陆
					Toast.makeText(SecurityCodeActivity.this, getString(R.string.user_regest_seccess), Toast.LENGTH_SHORT).show();
					loginAccount(tv_content.getText().toString(), user_pass);

				} else {
					dissWaittingDialog();
					if (BaseService.errorRes != null) {
						String ss = ServiceBackTools.getBackCode(SecurityCodeActivity.this, BaseService.errorRes.registerMsg.r + "");
						Toast.makeText(SecurityCodeActivity.this, ss, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SecurityCodeActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
					}
					BaseService.errorRes = null;
				}

			}

			@Override
			public boolean onPreRun() {
				return true;
			}

			@Override
			public void onFailUI(Object... params) {

			}
		}, SecurityCodeActivity.this, method, tv_content.getText().toString(), user_pass, secuity_code, country_code);
	}

	/**
	 * Shared last step of both flows. It closes the waiting dialog opened by registration or
	 * reset, and on success writes the user into SessionManager.
	 */
	private void loginAccount(String user_email, String user_pass) {
		String method = "login";
		UsersPresenter.loginPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... params) {
				dissWaittingDialog();
				if (params[0] instanceof USERINFO_RES) {
					mUSERINFO_RES = (USERINFO_RES) params[0];
					if (mUSERINFO_RES == null || mUSERINFO_RES.status != 1 || mUSERINFO_RES.mUSERINFO == null) {
						return;
					}
					Log.e("--------------------------", "***:登陆成功!用户ID:" + mUSERINFO_RES.mUSERINFO.userid);
					// Clears the stored timestamp and sets the sync flag below, so data is synced
					// again for the user who just logged in.
					sessionManager.setTimeStamp("");
					Log.e("--------------------------", "***:之前有登陆过!切换用户，重置时间戳");
					String new_user_id = mUSERINFO_RES.mUSERINFO.userid;
					String last_user_id = sessionManager.getLastUserID();
					if (last_user_id != null) {
						if (last_user_id.equals(new_user_id)) {
						} else {
						}
					}
					sessionManager.setIS_NEED_SYNC(true);
					sessionManager.setUserID(new_user_id);
					sessionManager.setUserName(user_email);
					sessionManager.setVipTime(mUSERINFO_RES.mUSERINFO.validtime);
					sessionManager.setIsVip(mUSERINFO_RES.mUSERINFO.isVip);
					Toast.makeText(SecurityCodeActivity.this, getString(R.string.user_login_seccess), Toast.LENGTH_SHORT).show();
					// After registration the screen just closes. After a reset, the two most
					// recent entries are dropped from the inherited allActivitys list, and
					// UserCenterActivity is started with FLAG_ACTIVITY_CLEAR_TOP. That flag brings
					// an existing instance to the front and finishes the activities above it.
					if (CODE_TYPE != null && CODE_TYPE.equals("0")) {
						finish();
						overridePendingTransition(0, R.anim.base_slide_right_out);
					} else {
						allActivitys.remove(allActivitys.size() - 1);
						allActivitys.remove(allActivitys.size() - 1);
						Intent intent = new Intent(SecurityCodeActivity.this, UserCenterActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				} else {
					if (BaseService.errorRes != null) {
						String ss = ServiceBackTools.getBackCode(SecurityCodeActivity.this, BaseService.errorRes.registerMsg.r + "");
						Toast.makeText(SecurityCodeActivity.this, ss, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SecurityCodeActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
					}
					BaseService.errorRes = null;
				}
			}

			@Override
			public boolean onPreRun() {
				return true;
			}

			@Override
			public void onFailUI(Object... params) {

			}
		}, SecurityCodeActivity.this, method, user_email, user_pass);

	}

	/**
	 * Created when the activity is constructed, so the no-argument Handler binds to the main
	 * thread's looper. This is what lets timer ticks change views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				// setFlags replaces the whole flag set, so each countdown tick removes the
				// underline and anti-aliasing set by the resend case.
				tv_code_time.getPaint().setFlags(Paint.HINTING_OFF);
				tv_code_time.setText(result);
				break;

			case 1:
				String result1 = (String) msg.obj;

				tv_code_time.setText(result1);
				// Underlines the resend link, then turns anti-aliasing back on, because setFlags
				// just replaced the previous flags.
				tv_code_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				tv_code_time.getPaint().setAntiAlias(true);
				// Stops this countdown. startCount makes a fresh Timer for the next one, since a
				// cancelled Timer cannot be scheduled again.
				timer.cancel();
				timerTask.cancel();
				break;
			}
		}
	};

	/**
	 * Confirm closes the screen with the same slide-out animation that follows a successful
	 * registration. The cancel listener below leaves the user on the code entry.
	 */
	CommonUtil.ConfirmListener confirmOnClickListener = new CommonUtil.ConfirmListener() {
		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
	};

	CommonUtil.CancelListener cancelOnClickListener = new CommonUtil.CancelListener() {
		@Override
		public void onClick(View v) {
		}
	};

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
	}

	/**
	 * Back shows the leave-confirmation dialog. The method returns false for every key and does
	 * not call super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showTipsDialog(SecurityCodeActivity.this, getString(R.string.confirm), getString(R.string.cancel), getString(R.string.regist_sec_back),
					confirmOnClickListener, cancelOnClickListener);
			break;
		default:
			break;
		}

		return false;
	}
}
