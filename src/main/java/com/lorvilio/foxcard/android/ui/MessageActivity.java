/*
 * Lets the user pick phone numbers of the contacts passed in by the caller and hands them to the
 * system messaging app. innitData turns each ContactsData in the "CHOOSED" extra into a PhoneGroup
 * titled by the name order from SessionManager, and the ExpandableListView shows every group
 * expanded. Tapping a number toggles its checkBox_check flag, and checkNum then decides through
 * clickAble whether the confirm text is enabled. Confirm joins the checked numbers with semicolons
 * and opens a messaging view with them as the address.
 */
package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.PhonesAdapter;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.model.PhoneGroup;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private SessionManager sessionManager;
	private ExpandableListView elv;
	private TextView tv_right;
	/**
	 * list_choosed holds the contacts as received; list is the grouped model shared with
	 * PhonesAdapter, so it is changed in place and followed by notifyDataSetChanged.
	 */
	private ArrayList<ContactsData> list_choosed = new ArrayList<ContactsData>();
	private ArrayList<PhoneGroup> list = new ArrayList<PhoneGroup>();
	private PhonesAdapter adapter;
	/**
	 * clickAble gates the confirm action; dataNull stays true until some kept phone entry has
	 * non-null info.
	 */
	private boolean clickAble = false, dataNull = true;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		sessionManager = SessionManager.getInstance(this);
		// innitView must run first because it creates adapter and elv, which innitData uses.
		innitView();
		innitData();
	}

	private void innitView() {
		setContentView(R.layout.activity_message);
		elv = (ExpandableListView) findViewById(R.id.elv);
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText(getString(R.string.back));
		tv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(getString(R.string.confirm));
		// Confirm starts grey and disabled until a number is checked.
		tv_right.setTextColor(getResources().getColor(R.color.grey));
		tv_right.setOnClickListener(this);

		View footer = getLayoutInflater().inflate(R.layout.footerview2, null);
		elv.addFooterView(footer);

		adapter = new PhonesAdapter(MessageActivity.this, list);
		elv.setAdapter(adapter);

		// Returning true consumes group clicks, so groups stay expanded after innitData expands
		// them.
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The row's checkbox is toggled directly and its new state copied into the model,
				// so the adapter redraws from checkBox_check and not from recycled view state.
				CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
				cb.toggle();
				if (cb.isChecked()) {
					list.get(groupPosition).members.get(childPosition).checkBox_check = true;
				} else {
					list.get(groupPosition).members.get(childPosition).checkBox_check = false;
				}
				adapter.notifyDataSetChanged();
				// Re-evaluated after every toggle: unchecking the last number disables confirm
				// again.
				if (checkNum() == 0) {
					setClickableFalse();
				} else {
					setClickableTrue();
				}
				return true;
			}

		});
	}

	private void innitData() {
		// The "CHOOSED" extra must be a non-null list of ContactsData, since addAll throws
		// NullPointerException on null.
		list_choosed.addAll((ArrayList) getIntent().getSerializableExtra(
				"CHOOSED"));
		for (int i = 0; i < list_choosed.size(); i++) {
			PhoneGroup group = new PhoneGroup();
			String name = "";
			// Mode 0 puts the last name first and mode 1 the first name first; trim drops the
			// space when one part is empty, e.g. lastName "" and firstName "Ann" gives "Ann". Any
			// other mode leaves the group name empty.
			switch (sessionManager.getShowMode()) {
			case 0:
				name = (list_choosed.get(i).lastName + " " + list_choosed
						.get(i).firstName).trim();
				break;
			case 1:
				name = (list_choosed.get(i).firstName + " " + list_choosed
						.get(i).lastName).trim();
				break;
			}
			group.name = name;

			for (int j = 0; j < list_choosed.get(i).phoneList.size(); j++) {
				PhoneData phoneData = list_choosed.get(i).phoneList.get(j);
				// Entries with category -6, -7 or -8 are left out of the group entirely.
				switch (phoneData.category) {
				case -6:
				case -7:
				case -8:
					continue;
				}
				// Kept entries start unchecked whatever state they arrived with.
				phoneData.checkBox_check = false;
				group.members.add(phoneData);
				if (phoneData != null && phoneData.info != null)
					dataNull = false;

			}
			list.add(group);
		}
		adapter.notifyDataSetChanged();
		// Expanding follows notifyDataSetChanged so the groups already exist in the view.
		for (int i = 0; i < list.size(); i++) {
			elv.expandGroup(i);
		}
		if (dataNull)
			Toast.makeText(this, getString(R.string.main_sms_null),
					Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns 1 as soon as any member is checked, else 0; callers use it only as a yes/no test.
	 */
	private int checkNum() {
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).members.size(); j++) {
				if (list.get(i).members.get(j).checkBox_check) {
					return 1;
				}
			}
		}
		return 0;
	}

	private void setClickableTrue() {
		clickAble = true;
		tv_right.setTextColor(getResources().getColorStateList(
				R.color.selector_color_white_grey));
	}

	private void setClickableFalse() {
		clickAble = false;
		tv_right.setTextColor(getResources().getColor(R.color.grey));
		Toast.makeText(this, getString(R.string.main_sms_null),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_right:
			if (!clickAble) {
				return;
			}
			send(getPhones());
			break;
		}
	}

	/**
	 * Appends info of each checked member in list order, each followed by ";", then drops the
	 * final semicolon, e.g. "123;456;" becomes "123;456". It is called only when clickAble is
	 * true, so at least one number is checked and the buffer is not empty.
	 */
	private String getPhones() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).members.size(); j++) {
				if (list.get(i).members.get(j).checkBox_check) {
					sb.append(list.get(i).members.get(j).info);
					sb.append(";");
				}
			}
		}
		String send = sb.toString().substring(0, sb.toString().length() - 1);
		return send;
	}

	private void send(String number) {
		// 调用系统短信app
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		// The "address" extra with the mms-sms type asks the system messaging app to open a
		// compose view addressed to the joined numbers.
		intent.putExtra("address", number);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent records each visible session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
