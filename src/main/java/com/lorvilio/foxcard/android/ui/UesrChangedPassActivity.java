package com.lorvilio.foxcard.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.UsersPresenter;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.model.NODATA_RES;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.umeng.message.PushAgent;

/**
 * Changes the password of the signed-in user (opened from UserCenterActivity): the current
 * password, the new one twice. The request goes to the "changepassword" method of the user
 * server with the user name kept in SessionManager.
 */
public class UesrChangedPassActivity extends BaseActivity implements View.OnClickListener {

	private static final String METHOD = "changepassword";

	private SessionManager sessionManager;
	private EditText et_old_pass, et_new_pass, et_confirm_pass;
	private Button btn_com;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		sessionManager = SessionManager.getInstance(this);
		innitView();
	}

	private void innitView() {
		setContentView(R.layout.activity_user_changed_pass);
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText(getString(R.string.back));
		tv_left.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_middle)).setText(getString(R.string.changed_pass_title));
		et_old_pass = (EditText) findViewById(R.id.et_old_pass);
		et_new_pass = (EditText) findViewById(R.id.et_new_pass);
		et_confirm_pass = (EditText) findViewById(R.id.et_confirm_pass);
		btn_com = (Button) findViewById(R.id.btn_com);
		btn_com.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.btn_com:
			changePass();
			break;
		default:
			break;
		}
	}

	private void changePass() {
		String userName = sessionManager.getUserName();
		String oldPass = et_old_pass.getText().toString().trim();
		String newPass = et_new_pass.getText().toString().trim();
		String confirmPass = et_confirm_pass.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(this, getString(R.string.changed_pass_no_user), Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(oldPass)) {
			Toast.makeText(this, getString(R.string.changed_pass_old_null), Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(newPass)) {
			Toast.makeText(this, getString(R.string.changed_pass_new_null), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!newPass.equals(confirmPass)) {
			Toast.makeText(this, getString(R.string.changed_pass_not_same), Toast.LENGTH_SHORT).show();
			return;
		}
		showWaittingDialog(getString(R.string.loading_value));
		btn_com.setEnabled(false);
		// The service takes the method name first, then user_name, old_passwd, new_passwd.
		UsersPresenter.changedPassPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public void onPostRun(Object... params) {
				if (isFinishing()) {
					return;
				}
				dissWaittingDialog();
				btn_com.setEnabled(true);
				if (params != null && params.length > 0 && params[0] instanceof NODATA_RES
						&& ((NODATA_RES) params[0]).status == 1) {
					Toast.makeText(UesrChangedPassActivity.this, getString(R.string.changed_pass_success), Toast.LENGTH_SHORT).show();
					finish();
					overridePendingTransition(0, R.anim.base_slide_right_out);
				} else {
					if (BaseService.errorRes != null && BaseService.errorRes.registerMsg != null) {
						String ss = ServiceBackTools.getBackCode(UesrChangedPassActivity.this, BaseService.errorRes.registerMsg.r + "");
						Toast.makeText(UesrChangedPassActivity.this, ss, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(UesrChangedPassActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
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
				dissWaittingDialog();
				btn_com.setEnabled(true);
			}
		}, UesrChangedPassActivity.this, METHOD, userName, oldPass, newPass);
	}
}
