/*
 * Shows a settings screen where the user chooses whether contacts are saved to the phone's address
 * book and to which phone contact groups. On creation it reads the stored flag and group IDs from
 * SessionManager. It sets an "all contacts" checkbox and adds one inflated checkbox row per
 * contact group from MyPresenter. The two levels are linked: checking a group row also checks the
 * top box, and clearing the top box clears every row. Back and confirm both close with the same
 * slide-out animation, but only confirm writes the choices back.
 */
package com.lorvilio.foxcard.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.model.Groups_System;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class SaveSettingActivity extends BaseActivity implements View.OnClickListener
{
	private CheckBox cb_all_contacts;
	private LinearLayout layout;

	/**
	 * Rows are added to layout in this list's order, so row index i maps to contactsGroups.get(i)
	 * when saving.
	 */
	private ArrayList<Groups_System> contactsGroups;

	private SessionManager sessionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		
		inniteView();
	}

	private void inniteView()
	{
		setContentView(R.layout.activity_save_setting);
		
		sessionManager = SessionManager.getInstance(this);

		TextView tv_left = (TextView) this.findViewById(R.id.tv_left);
		TextView tv_right = (TextView) this.findViewById(R.id.tv_right);
		tv_left.setText(getString(R.string.back));
		tv_right.setText(getString(R.string.confirm));
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);

		layout = (LinearLayout) this.findViewById(R.id.layout);

		boolean saveToSystem = sessionManager.getSaveToSystem();

		cb_all_contacts = (CheckBox) findViewById(R.id.cb);
		// Starts from the stored flag; each group row takes its state separately from the stored
		// group ID list.
		cb_all_contacts.setChecked(saveToSystem);
		findViewById(R.id.tv_all_contacts).setOnClickListener(this);


		contactsGroups = MyPresenter.getContactsGroups(this);
		for (Groups_System item : contactsGroups)
		{
			addSystemGroup(item);
		}
	}

	private void addSystemGroup(Groups_System item)
	{
		View layoutItem = getLayoutInflater().inflate(R.layout.layout_save_setting, null);

		final CheckBox cb_child = (CheckBox) layoutItem.findViewById(R.id.cb);
		// A row starts checked only when its group's id is in the saved group list.
		cb_child.setChecked(sessionManager.getSaveGroup().contains(item.id));

		TextView tv_group = (TextView) layoutItem.findViewById(R.id.tv_group);
		tv_group.setText(item.title);
		tv_group.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the label toggles the row's box. A checked row forces the top box on,
				// while unchecking a row leaves the top box as it is.
				cb_child.toggle();
				if (cb_child.isChecked())
				{// 选中子项，同时选中所有联系人
					cb_all_contacts.setChecked(true);
				}
			}
		});

		layout.addView(layoutItem);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_left:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_right:

			sessionManager.setSaveToSystem(cb_all_contacts.isChecked());

			ArrayList<String> saveGroup = new ArrayList<String>();
			// Collects checked rows by position, relying on one row per group in contactsGroups
			// order. For example, with three groups and rows 0 and 2 checked, the saved list holds
			// the ids of groups 0 and 2.
			for (int i = 0; i < layout.getChildCount(); i++)
			{
				CheckBox cb = (CheckBox) layout.getChildAt(i).findViewById(R.id.cb);
				if (cb.isChecked())
				{// 保存选中的分组
					saveGroup.add(contactsGroups.get(i).id);
				}
			}
			sessionManager.setSaveGroup(saveGroup);

			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_all_contacts:
			// Turning the top box on leaves the rows untouched; only turning it off clears them.
			cb_all_contacts.toggle();
			if (!cb_all_contacts.isChecked())
			{// 所有联系人没有选中，则取消选中该联系人下所有子项
				for (int i = 0; i < layout.getChildCount(); i++)
				{
					CheckBox cb = (CheckBox) layout.getChildAt(i).findViewById(R.id.cb);
					cb.setChecked(false);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
