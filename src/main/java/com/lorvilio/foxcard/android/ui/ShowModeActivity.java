/*
 * Lets the user choose one of two options, stored as 0 or 1, for either the show mode or the
 * search mode in SessionManager. The launching intent's "KEY" extra picks which: "SHOW" or
 * "SEARCH" sets isShow and highlights the stored option in blue. A tap on an option writes the
 * value to the chosen mode, sets RESULT_OK and broadcasts Constant.RECECIVER_ACTION. Every click,
 * back included, finishes the screen.
 */
package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ShowModeActivity extends BaseActivity implements View.OnClickListener{
	private SessionManager sessionManager;
	/**
	 * Decides in onClick which stored mode a tap writes; it stays true when the "KEY" extra is
	 * missing or unrecognized, so taps then write the show mode although no option was
	 * highlighted.
	 */
	private boolean isShow=Boolean.TRUE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		sessionManager = SessionManager.getInstance(this);
		innitView();
	}
	
	private  void innitView(){
		setContentView(R.layout.activity_show_mode);
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText(getString(R.string.back));
		tv_left.setOnClickListener(this);
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		
		TextView tv_xing_ming = (TextView) findViewById(R.id.tv_xing_ming);
		TextView tv_ming_xing = (TextView) findViewById(R.id.tv_ming_xing);
		tv_xing_ming.setOnClickListener(this);
		tv_ming_xing.setOnClickListener(this);
		
		// The extra is compared exactly and case-sensitively; null or any other value leaves both
		// options uncolored.
		String intent_action = getIntent().getStringExtra("KEY");
		if (intent_action != null && intent_action.equals("SHOW")) {
			isShow = Boolean.TRUE;
			// Stored 0 highlights tv_xing_ming and 1 highlights tv_ming_xing; any other value
			// highlights neither.
			switch (sessionManager.getShowMode()) {
			case 0:
				tv_xing_ming.setTextColor(getResources().getColor(R.color.blue));
				break;
			case 1:
				tv_ming_xing.setTextColor(getResources().getColor(R.color.blue));
				break;

			default:
				break;
			}
		}else if (intent_action != null && intent_action.equals("SEARCH")) {
			isShow = Boolean.FALSE;
			switch (sessionManager.getSeaechMode()) {
			case 0:
				tv_xing_ming.setTextColor(getResources().getColor(R.color.blue));
				break;
			case 1:
				tv_ming_xing.setTextColor(getResources().getColor(R.color.blue));
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back only leaves the switch, so it reaches finish below without a result or broadcast.
		case R.id.tv_left:
			break;
		case R.id.tv_xing_ming:
			// The same option writes 0 to the show mode or to the search mode, depending on the
			// extra read in innitView.
			if (isShow){
				sessionManager.setShowMode(0);
				setResult(RESULT_OK);
				sendBroadcast(new Intent(Constant.RECECIVER_ACTION));
			}else {
				sessionManager.setSeaechMode(0);
				setResult(RESULT_OK);
				sendBroadcast(new Intent(Constant.RECECIVER_ACTION));
			}
			break;
		case R.id.tv_ming_xing:
			if (isShow){
				sessionManager.setShowMode(1);
				setResult(RESULT_OK);
				sendBroadcast(new Intent(Constant.RECECIVER_ACTION));
			}else {
				sessionManager.setSeaechMode(1);
				setResult(RESULT_OK);
				sendBroadcast(new Intent(Constant.RECECIVER_ACTION));
			}
			break;

		default:
			break;
		}
		// Runs for every click, so any tap closes the screen.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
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
}
