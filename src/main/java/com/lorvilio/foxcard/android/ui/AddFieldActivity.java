/*
 * Lets the user pick one field name from up to three lists supplied by the caller, and hands the
 * choice back to the calling activity. onCreate reads the lists from the intent. innitView then
 * builds the title bar and appends each non-empty list as a section of one vertical LinearLayout,
 * in the order names, dates, social. Tapping a row sets the result and finishes; the left title
 * button finishes without setting one.
 */
package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class AddFieldActivity extends BaseActivity {
	/**
	 * Intent extra keys shared with callers: the three lists arrive under DATELIST, NAMELIST and
	 * SOCIALLIST, and the picked field goes back under ADDFIELD.
	 */
	public static final String DATELIST = "DATELIST";
	public static final String NAMELIST = "NAMELIST";
	public static final String SOCIALLIST = "SOCIALLIST";
	public static final String ADDFIELD = "ADDFIELD";
	private TextView tv_left;
	private ArrayList<String> nameList = new ArrayList<String>();
	private ArrayList<String> dateList = new ArrayList<String>();
	private ArrayList<String> socialList = new ArrayList<String>();
	private LayoutInflater inflater;
	private LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// The caller must pass all three lists under these keys; an empty list is allowed and
		// simply leaves its section out.
		nameList = getIntent().getStringArrayListExtra(NAMELIST);
		dateList = getIntent().getStringArrayListExtra(DATELIST);
		socialList = getIntent().getStringArrayListExtra(SOCIALLIST);
		innitView();

	}

	private void innitView() {
		setContentView(R.layout.activity_add_field);
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText(getString(R.string.back));
		tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}

		});
		inflater = getLayoutInflater();
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		if (nameList.size() > 0) {
			addLayout(nameList);
		}
		if (dateList.size() > 0) {
			addLayout(dateList);
		}
		if (socialList.size() > 0) {
			addLayout(socialList);
		}
		View footer = inflater.inflate(R.layout.footerview2, null);
		linearLayout.addView(footer);
	}

	/**
	 * Each section starts with a footerview2 spacer and a full-width line. For a list of three
	 * fields the added children are spacer, line, row, short line, row, short line, row, line.
	 */
	private void addLayout(ArrayList<String> list) {
		View header1 = inflater.inflate(R.layout.footerview2, null);
		View header2 = inflater.inflate(R.layout.line, null);
		linearLayout.addView(header1);
		linearLayout.addView(header2);
		for (int i = 0; i < list.size(); i++) {
			View header3 = inflater.inflate(R.layout.line, null);
			View header4 = inflater.inflate(R.layout.line_short, null);
			final String field = list.get(i);
			addField(field);
			// short divider between items, full-width line after the last one
			if (i != (list.size() - 1)) {
				linearLayout.addView(header4);
			} else {
				linearLayout.addView(header3);
			}
		}
	}

	private void addField(final String field) {
		View inflate = inflater.inflate(R.layout.layout_add_field, null);
		TextView name = (TextView) inflate.findViewById(R.id.tv_field);
		name.setText(field);
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra(ADDFIELD, field);
				// The chosen text goes back in the ADDFIELD extra with result code 0, the value of
				// RESULT_CANCELED, so the caller reads the extra rather than testing for
				// RESULT_OK.
				setResult(0, intent);
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);

			}
		});
		linearLayout.addView(inflate);
	}

	// 友盟统计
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
