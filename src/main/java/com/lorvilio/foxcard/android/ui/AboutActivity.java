/*
 * Shows an about screen whose only action is the left title-bar button, which closes it with a
 * slide-out animation. Language setup, receiver registration and activity tracking all come from
 * BaseActivity.onCreate, and MobclickAgent session calls bracket resume and pause.
 */
package com.lorvilio.foxcard.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set after super.onCreate so it is inflated with the locale BaseActivity
		// has just applied.
		setContentView(R.layout.activity_about);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// 设置界面显示
		findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.tv_middle).setVisibility(View.VISIBLE);
		TextView tv_back = (TextView) findViewById(R.id.tv_left);
		tv_back.setText(getString(R.string.back));
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});

	}
	//友盟统计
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
