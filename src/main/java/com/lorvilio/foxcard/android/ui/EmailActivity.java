/*
 * Lets the user pick email addresses of the contacts passed in under "CHOOSED", then hands the
 * checked addresses to Util.sendEmail. innitData builds one always-expanded group per contact from
 * that contact's email entries, skipping categories -6, -7 and -8. Each child click flips the
 * checkBox_check flag on the entry, and that flag both enables the confirm button and decides
 * which addresses getEmails collects. innitView must run before innitData, because innitData fills
 * the adapter and expands groups on the list view that innitView sets up.
 */
package com.lorvilio.foxcard.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.EmailsAdapter;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.EmailData;
import com.lorvilio.foxcard.android.model.EmailGroup;
import com.lorvilio.foxcard.android.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class EmailActivity extends BaseActivity implements View.OnClickListener {

	private ExpandableListView elv;
	/**
	 * Contacts from the intent. Each one becomes a group, even when none of its emails are kept.
	 */
	private ArrayList<ContactsData> list_choosed = new ArrayList<>();// 选中联系人
	private ArrayList<EmailGroup> list = new ArrayList<>();// 要发送到适配器的数据
	private EmailsAdapter adapter;
	private TextView tv_right;
	/**
	 * Changed only by setClickableTrue and setClickableFalse; the confirm button ignores taps
	 * while this is false.
	 */
	private boolean clickAble = false;
	/**
	 * Stays true unless some kept entry has non-null info; if it is still true, a toast says there
	 * is nothing to mail.
	 */
	private boolean dataNull = true;
	
	private SessionManager sessionManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		
		sessionManager = SessionManager.getInstance(this);
		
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
		tv_right.setTextColor(getResources().getColor(R.color.grey));
		tv_right.setOnClickListener(this);

		View view = getLayoutInflater().inflate(R.layout.footerview2, null);
		elv.addFooterView(view);
		
		adapter = new EmailsAdapter(this, list);
		elv.setAdapter(adapter);

		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
				// Returning true consumes group taps, so the groups expanded in innitData cannot
				// be collapsed.
				return true;
			}
		});

		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View v, int groupPosition, int childPosition, long l) {
				CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
				// Toggling the row's checkbox and then copying its state to the entry keeps the
				// model in step, since checkNum and getEmails read only the entry's flag.
				cb.toggle();
				if (cb.isChecked()) {
					list.get(groupPosition).members.get(childPosition).checkBox_check = true;
				} else {
					list.get(groupPosition).members.get(childPosition).checkBox_check = false;
				}
				adapter.notifyDataSetChanged();
				// If nothing is selected, for example after the last entry is deselected, the
				// confirm button turns grey and the empty toast is shown again.
				if (checkNum() == 0) {// 没选中的
					setClickableFalse();
				} else {
					setClickableTrue();
				}
				return true;
			}
		});
	}

	private void innitData() {
		// ArrayList.addAll throws NullPointerException if the extra is missing.
		list_choosed.addAll((ArrayList<ContactsData>) getIntent().getSerializableExtra("CHOOSED"));
		for (int i = 0; i < list_choosed.size(); i++) {
			EmailGroup group = new EmailGroup();
			String name = "";
			// Show mode 0 puts the last name first and mode 1 puts the first name first; any other
			// value leaves the name empty. trim removes the separating space when one of the two
			// parts is empty.
			switch (sessionManager.getShowMode()) {
				case 0:
					name = (list_choosed.get(i).lastName + " " + list_choosed.get(i).firstName).trim();
					break;
				case 1:
					name = (list_choosed.get(i).firstName + " " + list_choosed.get(i).lastName).trim();
					break;
			}
			group.name = name;
			
			EmailData d;
			int category;
			for (int j = 0; j < list_choosed.get(i).emailList.size(); j++) {
				d = list_choosed.get(i).emailList.get(j);
				category = d.category;
				// Entries of these three categories are left out of the list and cannot be mailed.
				if (category != -6 && category != -7 && category != -8) {
					d.checkBox_check = false;//初始时没选中
					group.members.add(d);
					if (d != null && d.info != null) {
						dataNull = false;
					}
				}
			}
			list.add(group);
		}
		adapter.notifyDataSetChanged();
		// 展开所有分组
		for (int i = 0; i < list.size(); i++) {
			elv.expandGroup(i);
		}
		
		if (dataNull) {
			Toast.makeText(EmailActivity.this, getString(R.string.main_email_null), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns 1 as soon as any entry is checked and 0 otherwise, so it is a yes/no test, not a
	 * count.
	 */
	private int checkNum() {
		 //遍历所有组的所有条目，检测出被选中的条目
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
		tv_right.setTextColor(getResources().getColorStateList(R.color.selector_color_white_grey));
	}

	private void setClickableFalse() {
		clickAble = false;
		tv_right.setTextColor(getResources().getColor(R.color.grey));
		Toast.makeText(EmailActivity.this, getString(R.string.main_email_null), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			EmailActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_right:
			if (!clickAble) {
				return;
			}
			// Passes the checked addresses in group order, then child order, with empty strings
			// for the last two arguments.
			Util.sendEmail(EmailActivity.this, getEmails(), "", "");
			break;
		}
	}

	private ArrayList<String> getEmails() {
		ArrayList<String> list_emails = new ArrayList<>();
		for (int i = 0; i < this.list.size(); i++) {
			for (int j = 0; j < this.list.get(i).members.size(); j++) {
				if (this.list.get(i).members.get(j).checkBox_check) {
					list_emails.add(this.list.get(i).members.get(j).info);
				}
			}
		}
		return list_emails;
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
