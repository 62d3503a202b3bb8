/*
 * Lets the user pick which app groups and which phone contact groups a contact is saved to, then
 * returns the choice to the caller. The caller passes the current app group IDs, phone group IDs
 * and save-to-phone flag as intent extras. App groups are read from the database and ordered by
 * following their preID/nextID links, then each is shown as a row with a check mark. Tapping rows
 * edits group_list and group_system_list directly, and a "no group" row clears every app group.
 * New groups created from a dialog are appended to the chain and selected, and confirm returns
 * both lists and a save-to-phone flag through setResult.
 */
package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.GROUP_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.model.Groups_System;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.CommonUtil;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SaveToActivity extends BaseActivity implements View.OnClickListener
{
	public static final String DATA = "DATA";
	public static final String RESULT = "RESULT";
	public static final String DATA_SAVE_TO_SYSTEM = "DATA_SAVE_TO_SYSTEM";
	public static final String RESULT_SAVE_TO_SYSTEM = "RESULT_SAVE_TO_SYSTEM";

	public static final String DATA_SYSTEM = "DATA_SYSTEM";
	public static final String RESULT_SYSTEM = "RESULT_SYSTEM";

	private LinearLayout layout_group;
	private List<Groups> groups;
	/**
	 * IDs of the selected app groups. onCreate replaces this with the caller's list, which must be
	 * present because its size is read right away.
	 */
	private ArrayList<Integer> group_list = new ArrayList<Integer>();

	private LinearLayout layout_groups_system;

	private ArrayList<String> group_system_list = new ArrayList<String>();
	private boolean saveToSystem = false;
	private View layout_system;
	private SwitchButton switchButton;
	private TextView tv_left;
	private View tv_no_check;
	/**
	 * The "all contacts" mark for the phone address book; its visibility is part of the returned
	 * save-to-phone flag.
	 */
	private View tv_all_check;
	private SessionManager sessionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		
		sessionManager = SessionManager.getInstance(this);

		// The casts assume the caller put ArrayLists of these element types under DATA and
		// DATA_SYSTEM.
		group_list = (ArrayList<Integer>) getIntent().getSerializableExtra(DATA);
		group_system_list = (ArrayList<String>) getIntent().getSerializableExtra(DATA_SYSTEM);
		saveToSystem = getIntent().getBooleanExtra(DATA_SAVE_TO_SYSTEM, false);
		Log.i("", "group_list:" + group_list.size());
		innitView();
	}

	private void innitView()
	{
		setContentView(R.layout.activity_saveto);

		tv_no_check = findViewById(R.id.tv_no_check);
		layout_groups_system = (LinearLayout) findViewById(R.id.layout_groups_system);

		layout_system = findViewById(R.id.layout_system);
		tv_all_check = findViewById(R.id.tv_all_check);

		if (group_list.size() > 0)
			tv_no_check.setVisibility(View.GONE);
		layout_group = (LinearLayout) findViewById(R.id.layout_group);

		/** 保存到手机通讯录 */
		switchButton = (SwitchButton) findViewById(R.id.switchbutton);
		// The switch is inverted relative to the flag: checked means do not save to the phone, so
		// the phone section is hidden while it is on.
		switchButton.setChecked(!saveToSystem);

		// The phone group section and its all-contacts mark both start visible only when the
		// caller asked to save to the phone.
		layout_system.setVisibility(saveToSystem ? View.VISIBLE : View.GONE);
		tv_all_check.setVisibility(saveToSystem ? View.VISIBLE : View.GONE);

		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				layout_system.setVisibility(isChecked ? View.GONE : View.VISIBLE);
			}
		});

		tv_left = (TextView) this.findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_left.setText(getString(R.string.back));
		this.findViewById(R.id.tv_right).setOnClickListener(this);
		this.findViewById(R.id.tv_no_group).setOnClickListener(this);
		this.findViewById(R.id.iv_add_group).setOnClickListener(this);
		this.findViewById(R.id.tv_add_group).setOnClickListener(this);
		this.findViewById(R.id.tv_all_contacts).setOnClickListener(this);

		// 按前后链接的顺序读取所有分组
		groups = new ArrayList<Groups>();
		try
		{
			// Loads all groups unordered, then orders them as a chain. The walk starts at the
			// group whose preID is -1 and repeatedly takes the group whose preID equals the
			// current ID. For example, A (preID -1, nextID 5) and B (ID 5, preID A's ID, nextID
			// -1) give the order A, B.
			List<Groups> groupAll = getHelper().getGroupsDao().queryForAll();

			for (Groups g : groupAll)
			{
				if (g.getPreID() == -1)// 最上面
				{
					groups.add(g);
					groupAll.remove(g);

					while (true)
					{
						// A nextID of -1 marks the tail of the chain.
						if (g.getNextID() == -1)// 已到最底层
						{
							break;
						}
						else
						{
							// If no g2 has preID equal to g's ID while g.nextID is not -1, nothing
							// advances g and the walk stops at g.
							Groups prev = g;
							for (Groups g2 : groupAll)
							{
								if (g2.getPreID() == g.getID())
								{
									groups.add(g2);
									groupAll.remove(g2);
									g = g2;
									break;
								}
							}
							if (g == prev)
							{
								break;
							}
						}
					}
					// Only the first head found is followed, so groups not reachable from it get
					// no row.
					break;
				}
			}
		}
		catch (SQLException e)
		{
			// A query failure is only logged, and the screen then shows whatever groups were
			// collected before it.
			e.printStackTrace();
		}

		for (int i = 0; i < groups.size(); i++)
		{
			addGroupItem(groups.get(i));
		}

		ArrayList<Groups_System> contactsGroups = MyPresenter.getContactsGroups(this);
		// The short divider under the heading shows only when there are no phone groups. Otherwise
		// the last row draws its own short line through isLastItem.
		findViewById(R.id.tv_short_line).setVisibility(contactsGroups.size() == 0 ? View.VISIBLE : View.INVISIBLE);
		for (int i = 0; i < contactsGroups.size(); i++)
		{
			addGroupItem_System(contactsGroups.get(i), i == contactsGroups.size() - 1);
		}
	}

	// 添加组名
	private void addGroupItem_System(final Groups_System item, boolean isLastItem)
	{

		View layout_item = getLayoutInflater().inflate(R.layout.layout_saveto_item_system, null);
		TextView tv_group = (TextView) layout_item.findViewById(R.id.tv_group);
		View line_short = layout_item.findViewById(R.id.line_short);
		line_short.setVisibility(isLastItem ? View.VISIBLE : View.INVISIBLE);

		final View tv_check = layout_item.findViewById(R.id.tv_check);

		// 设置默认选中的项目
		if (group_system_list.contains(item.id))
		{
			// A preselected phone group also turns the all-contacts mark on.
			tv_all_check.setVisibility(View.VISIBLE);
		}
		tv_check.setVisibility(group_system_list.contains(item.id) ? View.VISIBLE : View.GONE);

		tv_group.setText(item.title);
		tv_group.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping toggles the row's mark and updates group_system_list. Selecting a group
				// turns the all-contacts mark on, while deselecting leaves that mark as it is.
				if (tv_check.isShown())
				{
					tv_check.setVisibility(View.GONE);
					group_system_list.remove(item.id);
				}
				else
				{
					tv_all_check.setVisibility(View.VISIBLE);
					tv_check.setVisibility(View.VISIBLE);
					group_system_list.add(item.id);
				}
			}
		});
		layout_groups_system.addView(layout_item);
	}

	// 添加组名
	private void addGroupItem(Groups g)
	{

		View layout_item = getLayoutInflater().inflate(R.layout.layout_saveto_item, null);
		TextView tv_group = (TextView) layout_item.findViewById(R.id.tv_group);
		final View tv_check = layout_item.findViewById(R.id.tv_check);
		final int id = g.getID();

		// 设置默认选中的项目
		tv_group.setText(g.getInfo());
		// Preselects the row when its ID is among the caller's group IDs.
		if (group_list.contains(id))
		{
			tv_check.setVisibility(View.VISIBLE);
		}

		tv_group.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (tv_check.isShown())
				{
					tv_check.setVisibility(View.GONE);
					// The cast to Object makes remove drop the matching ID value rather than the
					// element at index id. For example, with [7, 3] and id 3 the list becomes [7],
					// whereas remove(3) would be read as an index.
					group_list.remove((Object) id);
					// Returns at the first row that still shows a check. The "no group" mark comes
					// back only when the last row is reached with none checked.
					for (int i = 0; i < layout_group.getChildCount(); i++)
					{
						// 查看有没有显示的resource
						if (layout_group.getChildAt(i).findViewById(R.id.tv_check).isShown())
						{
							return;
						}
						else
						{
							if (i == layout_group.getChildCount() - 1)
								tv_no_check.setVisibility(View.VISIBLE);
						}
					}
				}
				else
				{
					// Selecting any group clears the "no group" mark.
					group_list.add(id);
					tv_check.setVisibility(View.VISIBLE);
					tv_no_check.setVisibility(View.GONE);
				}
			}
		});
		layout_group.addView(layout_item);
	}

	// 添加新建的组并默认选中
	private void addNewGroupItem(Groups g)
	{

		// Builds the row and click behaviour as addGroupItem does, but the new group is selected
		// unconditionally instead of being looked up in group_list.
		View layout_item = getLayoutInflater().inflate(R.layout.layout_saveto_item, null);
		TextView tv_group = (TextView) layout_item.findViewById(R.id.tv_group);
		final View tv_check = layout_item.findViewById(R.id.tv_check);
		final int id = g.getID();
		tv_group.setText(g.getInfo());
		tv_group.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (tv_check.isShown())
				{
					tv_check.setVisibility(View.GONE);
					group_list.remove((Object) id);
					for (int i = 0; i < layout_group.getChildCount(); i++)
					{
						// 查看有没有显示的resource
						if (layout_group.getChildAt(i).findViewById(R.id.tv_check).isShown())
						{
							return;
						}
						else
						{
							if (i == layout_group.getChildCount() - 1)
								tv_no_check.setVisibility(View.VISIBLE);
						}
					}
				}
				else
				{
					group_list.add(id);
					tv_check.setVisibility(View.VISIBLE);
					tv_no_check.setVisibility(View.GONE);
				}
			}
		});

		// Selects the new group at once, adding its ID to the result list and clearing the "no
		// group" mark.
		group_list.add(id);
		tv_check.setVisibility(View.VISIBLE);
		tv_no_check.setVisibility(View.GONE);
		layout_group.addView(layout_item);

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
			Log.i("", "返回group_list:" + group_list.size());
			Intent intent = new Intent();
			intent.putExtra(RESULT, group_list);
			// Save to phone is reported only when the switch is off, which means save, and the
			// all-contacts mark is shown. With the switch off but the mark hidden, the flag is
			// false.
			intent.putExtra(RESULT_SAVE_TO_SYSTEM, !switchButton.isChecked() && tv_all_check.isShown());
			intent.putExtra(RESULT_SYSTEM, group_system_list);
			setResult(0, intent);

			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_no_group:
			// Acts only when "no group" is not already marked. It then clears every app group
			// selection and hides each row's check.
			if (!tv_no_check.isShown())
			{
				tv_no_check.setVisibility(View.VISIBLE);
				group_list.clear();
				for (int i = 0; i < layout_group.getChildCount(); i++)
				{
					layout_group.getChildAt(i).findViewById(R.id.tv_check).setVisibility(View.GONE);
				}
			}
			break;
		case R.id.iv_add_group:
			showAddDialog();
			break;
		case R.id.tv_add_group:
			showAddDialog();
			break;
		case R.id.tv_all_contacts:
			// Turning the all-contacts mark off also clears every phone group selection; turning
			// it on leaves the rows unchanged.
			if (tv_all_check.isShown())
			{
				tv_all_check.setVisibility(View.GONE);
				group_system_list.clear();
				for (int i = 0; i < layout_groups_system.getChildCount(); i++)
				{
					layout_groups_system.getChildAt(i).findViewById(R.id.tv_check).setVisibility(View.GONE);
				}
			}
			else
			{
				tv_all_check.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	private void showAddDialog()
	{
		CommonUtil.commonInputDialog(this, R.string.create_group, new CommonUtil.GetTextListener()
		{
			@Override
			public void getText(View view, String text)
			{
				// Whitespace-only names are rejected. The duplicate check compares the untrimmed
				// text exactly, so names that differ only in spaces pass.
				if (text.trim().length() == 0)
				{
					Toast.makeText(SaveToActivity.this, getString(R.string.group_not_null), Toast.LENGTH_SHORT).show();
				}
				else
				{
					for (Groups g : groups)
					{
						if (g.getInfo().equals(text))
						{
							Toast.makeText(SaveToActivity.this, getString(R.string.group_exist), Toast.LENGTH_SHORT)
									.show();
							return;
						}
					}

					try
					{
						Dao<Groups, Integer> groups_dao = getHelper().getGroupsDao();
						Groups g = new Groups();
						g.setInfo(text);

						// The new group goes to the tail of the chain. Its preID is the last
						// group's ID, or -1 when it is the first group, and its nextID is -1.
						if (groups.size() == 0)
						{// 第一个组
							g.setPreID(-1);
						}
						else
						{
							g.setPreID(groups.get(groups.size() - 1).getID());
						}
						g.setNextID(-1);
						String uuid = Util.getUUID();
						g.setuuid(uuid);
						long timestamp = DateTimer.getUnixTimeByCalendar();
						g.setTimestamp(timestamp + "");
						// create must run before the old tail is updated, because the new row's
						// generated ID, read back with extractId, becomes that tail's nextID.
						groups_dao.create(g);
						// 更新前一个组
						if (groups.size() > 0)
						{
							Groups g3 = groups.get(groups.size() - 1);
							g3.setNextID(groups_dao.extractId(g));
							groups.set(groups.size() - 1, g3);
							groups_dao.update(g3);
						}
						// Copies the generated ID onto the in-memory object so its row and any
						// later chain link use it.
						g.setID(groups_dao.extractId(g));
						groups.add(g);
						addNewGroupItem(g);
						
						String userID = sessionManager.getUserID();
						// A sync record with the same UUID and timestamp is stored only when the
						// session holds a non-empty user ID.
						if (userID != null&&!userID.equals(""))
						{
							//保存添加的组
							Dao<GROUP_SYNCADD, Integer> syncAddDao = getHelper().getsyncGroupAddDao();
							GROUP_SYNCADD addGp = new GROUP_SYNCADD();
							addGp.setSGA_uuid(uuid);
							addGp.setTimestamp(timestamp + "");
							syncAddDao.create(addGp);
						}
					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}
				}
			}

		});
		showInputMethod();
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
