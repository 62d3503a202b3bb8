/*
 * Shows a sign-in form prefilled with the saved account name, checks that account and password are
 * non-empty, and passes them to UsersPresenter's "login" request. On success the callback stores
 * the returned user ID, VIP flag and validity time in the shared SessionManager and closes the
 * screen. The forgotten-password link opens UserResetPassActivity with the typed text as a phone
 * number or email when Util recognises it; otherwise a dialog asks which channel to use. Failures
 * are reported from the static BaseService.errorRes, which the callback clears after reading it.
 */
package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.lorvilio.foxcard.android.service.model.USERINFO_RES;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.lorvilio.foxcard.android.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 登录界面
 */
@SuppressLint("ShowToast")
public class UserLoginActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_user_back;
	/**
	 * te_p holds the account name (phone or email) and te_passw the password.
	 */
	private EditText te_p, te_passw;
	private TextView tv_forget_pass;
	private Button btn_com;

	/**
	 * Holds the most recent login response; it is only assigned inside the login callback.
	 */
	private USERINFO_RES mUSERINFO_RES;
	/**
	 * Assigned in innitView; the login callback later writes the new session through this same
	 * instance.
	 */
	private SessionManager sessionManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The push agent is told the app started each time this screen is created.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		innitView();
	}

	private void innitView() { 
		setContentView(R.layout.activity_user_login);

		iv_user_back = (ImageView) findViewById(R.id.iv_user_back);
		iv_user_back.setOnClickListener(this);

		tv_forget_pass = (TextView) findViewById(R.id.tv_forget_pass);
		tv_forget_pass.setOnClickListener(this);

		te_p = (EditText) findViewById(R.id.te_p);
		te_passw = (EditText) findViewById(R.id.te_passw);

		btn_com = (Button) findViewById(R.id.btn_com);
		btn_com.setOnClickListener(this);

		sessionManager = SessionManager.getInstance(UserLoginActivity.this);
		String account = sessionManager.getUserName(); 
		// Only a null check, so a stored empty name is still written into the field.
		if (account!=null) {
			te_p.setText(account);
		}
	}


	@Override
	public void onClick(View v) {
		// Only the forgotten-password branch uses this intent.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_user_back:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break; 
		case R.id.btn_com:
			String account = te_p.getText().toString().trim();
			// The account is checked first, so with both fields empty only the account toast
			// appears.
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(UserLoginActivity.this, getString(R.string.user_center_login_account_null), Toast.LENGTH_SHORT).show();
			}else{
				String password = te_passw.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(UserLoginActivity.this, getString(R.string.user_center_regest_pass_null), Toast.LENGTH_SHORT).show();
				}else{
					loginAccount(account, password);
				}
			}  
			break;
		case R.id.tv_forget_pass://找回密码
			intent = new Intent(UserLoginActivity.this, UserResetPassActivity.class);
			// The phone test runs before the email test on the untrimmed text, so a string
			// matching both is sent as a phone number.
			if (Util.isMobileNO(te_p.getText().toString())) {
				intent.putExtra("SEND_TYPE", "phone");
				intent.putExtra("SEND_CONTENT", te_p.getText().toString());
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}else if(Util.isEmail(te_p.getText().toString())){
				intent.putExtra("SEND_TYPE", "email");
				intent.putExtra("SEND_CONTENT", te_p.getText().toString());
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}else {
				showGetPassDialog();
			} 

			break;
		default:
			break;
		}
	}


	private void showGetPassDialog(){
		// Fallback used when the typed text is neither a phone number nor an email; each button
		// dismisses the dialog before acting.
		final Dialog dialog = new Dialog(UserLoginActivity.this, R.style.Theme_dialog);
		View parent = getLayoutInflater().inflate(R.layout.popupwindow_getpass, null);
		dialog.setContentView(parent);
		// Tapping outside the dialog dismisses it with no navigation.
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		parent.findViewById(R.id.btn_cancel).setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		parent.findViewById(R.id.btn_get_email).setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss(); 
				Intent intent  = new Intent(UserLoginActivity.this, UserResetPassActivity.class);
				// No SEND_CONTENT is added here, so the reset screen starts with an empty input.
				intent.putExtra("SEND_TYPE", "email");
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		}); 
		parent.findViewById(R.id.btn_get_phone).setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent  = new Intent(UserLoginActivity.this, UserResetPassActivity.class);
				intent.putExtra("SEND_TYPE", "phone");
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		}); 
		dialog.show();
	}


	private void loginAccount(final String account, final String password){
		// The waiting dialog stays up until onPostRun dismisses it as its first step.
		showWaittingDialog(getString(R.string.loading_value));
		UsersPresenter.loginPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... values) {
				dissWaittingDialog();

				// A first result that is not a USERINFO_RES, including null, takes the error
				// branch.
				if (values[0] instanceof USERINFO_RES) {
					mUSERINFO_RES = (USERINFO_RES) values[0];
					// Success needs status 1 and a non-null user record; any other response only
					// dismisses the dialog, with no toast, and the screen stays open.
					if (mUSERINFO_RES != null && mUSERINFO_RES.status == 1 && mUSERINFO_RES.mUSERINFO!=null) {
						Log.e("fuck", "***:"+"登陆成功!用户ID:"+mUSERINFO_RES.mUSERINFO.userid);
						String userID = mUSERINFO_RES.mUSERINFO.userid;
						String validtime = mUSERINFO_RES.mUSERINFO.validtime;
						int isVip = mUSERINFO_RES.mUSERINFO.isVip; 

						String last_userID = sessionManager.getLastUserID();
						if (last_userID!=null) {
							last_userID.equals(userID);
						}

						// The timestamp is cleared on every successful login, and the sync flag
						// set below asks for a full sync.
						sessionManager.setTimeStamp("");
						Log.e("fuck", "***:"+"之前有登陆过!切换用户，重置时间戳");

						sessionManager.setUserID(userID);
						sessionManager.setUserName(account);
						sessionManager.setVipTime(validtime);
						sessionManager.setIsVip(isVip);
						sessionManager.setIS_NEED_SYNC(true);
						Toast.makeText(UserLoginActivity.this, getString(R.string.user_login_seccess), Toast.LENGTH_SHORT).show();
						// Closing the screen returns the user to whichever screen opened it.
						finish();
						overridePendingTransition(0, R.anim.base_slide_right_out);
					}
				}else {
					// errorRes is static and shared by all requests; its registerMsg.r code is
					// turned into a message by ServiceBackTools.
					if (BaseService.errorRes!=null) {
						Toast.makeText(UserLoginActivity.this,
								ServiceBackTools.getBackCode(UserLoginActivity.this,""+BaseService.errorRes.registerMsg.r),
								Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(UserLoginActivity.this,
								getString(R.string.connect_time_value),
								Toast.LENGTH_SHORT).show();
					}
					// Cleared after reading so the next request does not show this stale error.
					BaseService.errorRes = null;
				}
			} 

			@Override
			public boolean onPreRun() {
				// Returns true unconditionally; there is no pre-request check.
				return true;
			}

			@Override
			public void onFailUI(Object... values) {  
			}
		}, UserLoginActivity.this, "login", account, password);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics resume and pause calls bracket the time the screen is visible.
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
