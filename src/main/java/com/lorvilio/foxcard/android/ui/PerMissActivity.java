/*
 * Shows a permission list through recycle_permiss_list in a vertical RecyclerView. Closing only
 * finishes; confirming records acceptance with sessionManager.setpermiss(true), opens MainActivity
 * and finishes this screen so that back does not return to it.
 */
package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.recycle_permiss_list;
import com.lorvilio.foxcard.android.cache.SessionManager;

public class PerMissActivity extends BaseActivity {
	private RecyclerView agp_rv;
	private SessionManager sessionManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_miss);
		sessionManager = SessionManager.getInstance(this);
		agp_rv = (RecyclerView) findViewById(R.id.agp_rv);
		//设置布局管理器
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		//设置为垂直布局，这也是默认的
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		agp_rv.setLayoutManager(layoutManager);
		//设置adapter
		recycle_permiss_list fridentsadapter = new recycle_permiss_list(this);
		agp_rv.setAdapter(fridentsadapter);
		findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.agp_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sessionManager.setpermiss(true);
				Intent intent = new Intent(PerMissActivity.this, MainActivity.class);
				startActivity(intent);
				// The transition override follows startActivity so it applies to that launch.
				PerMissActivity.this.overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
				finish();
			}
		});
	}
}
