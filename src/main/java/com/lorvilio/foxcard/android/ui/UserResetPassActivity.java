/*
 * Collects a phone number or email address and requests a password-reset security code for it. The
 * SEND_TYPE extra chooses the mode: any value other than "phone" shows the email field, while
 * "phone" or a missing extra shows the phone field with a country code. SEND_CONTENT prefills the
 * active field. Phone requests are rate-limited through a counter and timestamp kept in
 * SessionManager. The request goes through UsersPresenter's "sendsecuritycode" call, and on
 * success SecurityCodeActivity opens with the mode, code type "1", account and country code. The
 * country code is picked in ChooseCountryCodeActivity and comes back through onActivityResult.
 */
package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.UsersPresenter;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.model.GETCODEINFO_RES;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 忘记密码界面
 */
public class UserResetPassActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_user_back; 
	private Button btn_com;
	private TextView tv_county_code, te_email_input, te_p_input,tv_title;
	private LinearLayout layout_p_header;

	/**
	 * send_type keeps the raw extra and is forwarded unchanged; code_type is fixed to "1"
	 * (password reset) in innitView.
	 */
	private String send_type, code_type , user_account="";
	/**
	 * Selects the phone or the email path in onClick and sendSecurityCode.
	 */
	private boolean isPhoneCode = true;

	private GETCODEINFO_RES mGETCODEINFO_RES;
	private SessionManager sessionManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		sessionManager = SessionManager.getInstance(this);
		innitView();
	}

	private void innitView() {
		setContentView(R.layout.activity_user_resetpass);

		iv_user_back = (ImageView) findViewById(R.id.iv_user_back);
		iv_user_back.setOnClickListener(this);
		btn_com = (Button) findViewById(R.id.btn_com);
		btn_com.setOnClickListener(this);

		tv_county_code = (TextView) findViewById(R.id.tv_county_code);
		tv_county_code.setOnClickListener(this);
		// Default country code, replaced by whatever ChooseCountryCodeActivity returns.
		tv_county_code.setText("+86");
		te_p_input = (TextView) findViewById(R.id.te_p_input);
		te_email_input = (TextView) findViewById(R.id.te_email_input);
		layout_p_header = (LinearLayout) findViewById(R.id.layout_p_header);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.user_login_pass_forget));
		send_type = getIntent().getStringExtra("SEND_TYPE");
		code_type = "1";//重置密码
		user_account = getIntent().getStringExtra("SEND_CONTENT");
		// A null SEND_TYPE falls into the phone branch.
		if (send_type!=null && !send_type.equals("phone")) {
			isPhoneCode = false;
			layout_p_header.setVisibility(View.GONE);
			te_email_input.setVisibility(View.VISIBLE); 
			te_email_input.setText(user_account);
		}else{//phone
			isPhoneCode = true;
			layout_p_header.setVisibility(View.VISIBLE);
			te_email_input.setVisibility(View.GONE);
			te_p_input.setText(user_account);
		}
	}


	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_user_back:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break; 
		case R.id.btn_com:
			// The send counter is kept as a string in SessionManager; the window start time is
			// recorded only when the count goes from "0" to "1" or when it is reset.
			if (isPhoneCode) { 
				String old_number = sessionManager.getRegistCount();
				long current_time = DateTimer.getUnixTimeByCalendar();
				boolean canregister = true;
				// Counts "1" and "2" are simply incremented up to "3". From 3 on, the minutes
				// since the stored time are checked: with stored time 1000 and now 1200,
				// (1200-1000)/60 = 3, which is under 5, so sending is blocked; at now 1400 the
				// result is 6, so the count resets to "1" with a new time and sending is allowed.
				if (old_number!=null && old_number.equals("0")) {//0次
					sessionManager.setRegistCount(""+1);
					Log.d("", "******第"+1+"次发送:"+current_time);
					sessionManager.setLastRegistTime(current_time);
				}else {
					int number = Integer.parseInt(old_number);
					if (number>=3) {
						long save_time = sessionManager.getLastRegistTime(current_time);
						Log.d("", "number >= 3******nowtimer:"+current_time);
						Log.d("", "number >= 3******save_time:"+save_time);
						long minute_ = (current_time-save_time)/60;
						Log.d("", "******时间minute_:"+minute_);
						// A negative difference, where the clock is earlier than the stored time,
						// leaves canregister true without touching the count.
						if (minute_>=0) {//时间满足
							if (Integer.parseInt(""+minute_)>=5) {
								sessionManager.setRegistCount(""+1);
								Log.d("", "重置时间戳和次数限制******第"+1+"次发送:"+current_time);
								sessionManager.setLastRegistTime(current_time);
							}else{
								canregister = false;
							}
						}
					}else {
						number++;
						Log.d("", "******第"+number+"次发送:"+current_time);
						sessionManager.setRegistCount(""+number);
					}
				}
				// The counter has already advanced at this point, so a tap with an empty phone
				// field still uses an attempt.
				if (canregister) {
					user_account = te_p_input.getText().toString().trim();
					if (TextUtils.isEmpty(user_account)) {
						Toast.makeText(UserResetPassActivity.this,getString(R.string.user_center_regest_phone_null), Toast.LENGTH_SHORT).show();
					} else {
						sendSecurityCode(user_account);
					}
				}else {
					Toast.makeText(UserResetPassActivity.this,getString(R.string.regist_sec_more_tip), Toast.LENGTH_SHORT).show();
				}
			}else {
				user_account = te_email_input.getText().toString().trim();
				if (TextUtils.isEmpty(user_account)) {
					Toast.makeText(UserResetPassActivity.this,getString(R.string.user_center_regest_email_null), Toast.LENGTH_SHORT).show();
				} else {
					sendSecurityCode(user_account);
				}
			} 
			break;
		case R.id.tv_county_code://选择国家代码
			intent = new Intent(UserResetPassActivity.this, ChooseCountryCodeActivity.class);
			intent.putExtra("CHOOSE_COUNTRY_NAME", tv_county_code.getText().toString()); 
			// The result is matched against this same request code in onActivityResult.
			startActivityForResult(intent,1114113);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		default:
			break;
		}
	}

	private void sendSecurityCode(final String account){
		String country_code = ""; 
		String send_type_ = "";
		// The phone path sends type "0" with the country code; the email path sends type "1" with
		// an empty country code.
		if (isPhoneCode) {
			country_code = tv_county_code.getText().toString();
			send_type_ = "0";
		}else {  
			send_type_ = "1";
		}
		showWaittingDialog(getString(R.string.loading_value)); 
		UsersPresenter.getSecurity_codePresenter(new BasePresenter.ILoadDataUIRunnadle() { 
			@Override
			public void onPostRun(Object... values) {
				// This overload of the dismiss helper receives the activity, unlike the login
				// screen's call.
				dissWaittingDialog(UserResetPassActivity.this);

				// A first result that is not a GETCODEINFO_RES, including null, is treated as an
				// error; a response whose status is not 1 does nothing visible.
				if (values[0] instanceof GETCODEINFO_RES) {
					mGETCODEINFO_RES = (GETCODEINFO_RES) values[0];
					if (mGETCODEINFO_RES != null && mGETCODEINFO_RES.status == 1) {
						Intent intent  = new Intent(UserResetPassActivity.this, SecurityCodeActivity.class);
						intent.putExtra("SEND_TYPE", send_type);
						intent.putExtra("CODE_TYPE", code_type);
						intent.putExtra("SEND_CONTENT", account); 
						intent.putExtra("COUNTRY_CODE", tv_county_code.getText().toString());//用户填写的国家代码
						startActivity(intent);
						overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
						// Both inputs are cleared after a successful send, so they are empty when
						// the user comes back to this screen.
						te_p_input.setText("");
						te_email_input.setText("");
					} 
				}else { 
					// Same shared static error slot as the login screen; it is cleared after use.
					if (BaseService.errorRes!=null) {
						Toast.makeText(UserResetPassActivity.this,
								ServiceBackTools.getBackCode(UserResetPassActivity.this,""+BaseService.errorRes.registerMsg.r),
								Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(UserResetPassActivity.this,
								getString(R.string.connect_time_value),
								Toast.LENGTH_SHORT).show();
					}
					BaseService.errorRes = null;
				} 
			}

			@Override
			public boolean onPreRun() {
				return true;
			}

			@Override
			public void onFailUI(Object... values) {  
			}
		}, UserResetPassActivity.this, "sendsecuritycode", account,
		send_type_, code_type, Util.getLanguageSendCode(), country_code);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any returned non-null data with this request code updates
		// the label.
		if(requestCode == 1114113 && data!=null){
			String country_code = (String) data.getSerializableExtra("CHOOSE_COUNTRY_NAME");
			Log.d("", "******"+" country_code："+country_code);
			tv_county_code.setText(""+country_code); 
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
	}
}
