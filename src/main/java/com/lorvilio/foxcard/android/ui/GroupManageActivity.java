/*
 * Shows the user's card groups in a drag-sortable list and lets them reorder, delete, add and
 * rename groups. Order is kept in the database as a doubly linked chain: each Groups row holds the
 * IDs of its neighbours in PreID and NextID, with -1 marking the head and the tail. Load walks
 * that chain from the head. Drops, deletes and adds relink the neighbours and save them through
 * the Groups DAO, then change the in-memory list that the adapter shows. When a user ID is in the
 * session, adds and deletes also write rows to the sync tables. The screen returns the current
 * group's new name and whether that group was deleted.
 */
package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.GroupAdapter;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.GROUP_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.GROUP_SYNCDEL;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.db.entity.SYNCADD;
import com.lorvilio.foxcard.android.utils.CommonUtil;
import com.lorvilio.foxcard.android.utils.CommonUtil.GetTextListener;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.dslv.DragSortListView;
import com.lorvilio.foxcard.android.widget.dslv.DragSortListView.DropListener;
import com.lorvilio.foxcard.android.widget.dslv.DragSortListView.RemoveListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GroupManageActivity extends BaseActivity implements OnClickListener
{

	private DragSortListView dslv;

	private GroupAdapter adapter;

	/**
	 * Backing list shared with the adapter, so every change here must be followed by
	 * notifyDataSetChanged; its index order is the chain order.
	 */
	private ArrayList<Groups> list = new ArrayList<Groups>();

	private BroadcastReceiver receiver;

	/**
	 * Result extra holding the renamed name of the caller's current group, or an empty string if
	 * it was not renamed.
	 */
	public static final String NEW_GROUP_NAME = "NEW_GROUP_NAME";

	/**
	 * Result extra that is true when the caller's current group was deleted here.
	 */
	public static final String GROUP_DELETED = "GROUP_DELETED";

	// 是否更名的广播
	public static final String RENAME = "RENAME";

	/**
	 * Extra carrying the renamed Groups object in a RENAME broadcast.
	 */
	public static final String NEWGROUP = "NEWGROUP";

	/**
	 * Extra carrying the list index of the renamed group in a RENAME broadcast.
	 */
	public static final String POSITION = "POSITION";

	private String newName = "";// 保存编辑后的组名

	private boolean delete = false;

	private SessionManager sessionManager;

	/**
	 * Comes from the CURRENT_GROUP extra, or -1 when it is absent; compared against group IDs to
	 * fill newName and delete.
	 */
	private int groupId;// 当前联系人所在的组ID

	private int group_id = 0;// 更名ID

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		sessionManager = SessionManager.getInstance(this);
		// innitView must run before innitData, because innitData calls notifyDataSetChanged on the
		// adapter that innitView creates.
		groupId = getIntent().getIntExtra("CURRENT_GROUP", -1);
		innitView();
		innitData();
		innitReceiver();
	}

	private void innitView()
	{
		setContentView(R.layout.activity_group_manage);

		TextView tv1 = (TextView) findViewById(R.id.tv_left);
		tv1.setText(getString(R.string.back));
		tv1.setOnClickListener(this);
		TextView tv2 = (TextView) findViewById(R.id.tv_right);
		tv2.setText(getString(R.string.add));
		tv2.setOnClickListener(this);
		dslv = (DragSortListView) findViewById(R.id.dslv);

		View view = this.getLayoutInflater().inflate(R.layout.footerview2, null);
		dslv.addFooterView(view);

		// The adapter gets the delete click listener, which reads each row's index from its
		// group_tag_id tag.
		dslv.setAdapter(adapter = new GroupAdapter(this, list, onClickListener));

		dslv.setDropListener(onDrop);
		dslv.setRemoveListener(onRemove);
	}

	private void innitData()
	{
		try
		{
			// queryForAll returns rows in no set order, so the display order is rebuilt from the
			// links.
			Dao<Groups, Integer> dao = this.getHelper().getGroupsDao();
			List<Groups> dblist = dao.queryForAll();
			// 从链表头(PreID为-1)开始按PreID/NextID顺序排列分组
			for (Groups tmp1 : dblist)
			{
				// Only the first row with PreID -1 starts the walk; groups that cannot be reached
				// from that head are not added.
				if (tmp1.getPreID() != -1)
					continue;
				list.add(tmp1);
				dblist.remove(tmp1);
				while (tmp1.getNextID() != -1)
				{
					Groups prev = tmp1;
					// The successor is found by matching its PreID to the current ID, not by
					// reading NextID, and each match is removed so later scans get shorter.
					for (Groups tmp2 : dblist)
					{
						if (tmp2.getPreID() == tmp1.getID())
						{
							list.add(tmp2);
							dblist.remove(tmp2);
							tmp1 = tmp2;
							break;
						}
					}
					// No successor was found although NextID is not -1, so the walk stops here
					// instead of looping forever on a broken chain.
					if (tmp1 == prev)
						break;
				}
				// Leaves the outer loop right after the first chain, so the outer iterator is
				// never advanced after dblist has been changed.
				break;
			}
			adapter.notifyDataSetChanged();
		}
		catch (SQLException e)
		{

			e.printStackTrace();
		}

	}

	/**
	 * Indices are positions before the move. The first three blocks unlink the item from its old
	 * place, and the last three link it in at the new place. Example for [A,B,C,D] with from 0 and
	 * to 2: B becomes the head, then C.next=A, D.pre=A, A.pre=C and A.next=D, which gives B,C,A,D.
	 */
	private DropListener onDrop = new DropListener()
		{
			@Override
			public void drop(int from, int to)
			{
				Log.e("ft", "from:" + from + " to:" + to);
				if (from != to)
				{
					try
					{
						Dao<Groups, Integer> dao = getHelper().getGroupsDao();
						// The head moves away, so the second item becomes the head.
						if (from == 0 && list.size() > 1)// 最上面的往下的顺序替换
						{
							list.get(1).setPreID(-1);
							dao.update(list.get(1));
						}

						// The tail moves away, so the item before it becomes the tail.
						if (list.size() > 1 && from == list.size() - 1)// 最下面往上替换
						{
							list.get(list.size() - 2).setNextID(-1);
							dao.update(list.get(list.size() - 2));
						}

						// A middle item moves away, so its two neighbours are joined to each
						// other.
						if (list.size() > 2 && from != 0 && from != list.size() - 1)// 中间往上下替换
						{
							list.get(from - 1).setNextID(list.get(from + 1).getID());
							list.get(from + 1).setPreID(list.get(from - 1).getID());

							dao.update(list.get(from - 1));
							dao.update(list.get(from + 1));
						}
						// from can't be 0 here, so list.get(0) is still the old head and becomes
						// the moved item's successor.
						if (to == 0)// 往最重上面换
						{
							list.get(0).setPreID(list.get(from).getID());
							dao.update(list.get(0));

							list.get(from).setPreID(-1);
							list.get(from).setNextID(list.get(0).getID());
							dao.update(list.get(from));
						}

						// to is the last index, so the item at to is the old tail and the moved
						// item is appended after it.
						if (list.size() > 1 && to == list.size() - 1)// 往最下面替换
						{
							list.get(to).setNextID(list.get(from).getID());
							list.get(from).setPreID(list.get(to).getID());
							list.get(from).setNextID(-1);
							dao.update(list.get(to));
							dao.update(list.get(from));
						}

						if (list.size() > 2 && to != 0 && to != list.size() - 1)// 往中间上下替换
						{
							// Moving down: once the item leaves its old slot, the items above to
							// shift up by one, so it lands between the items now at to and to+1.
							if (from < to)// 上到下
							{
								list.get(to).setNextID(list.get(from).getID());
								list.get(to + 1).setPreID(list.get(from).getID());

								list.get(from).setPreID(list.get(to).getID());
								list.get(from).setNextID(list.get(to + 1).getID());
								dao.update(list.get(to + 1));

							}
							else
							// 下到上
							{
								list.get(to - 1).setNextID(list.get(from).getID());
								list.get(to).setPreID(list.get(from).getID());
								list.get(from).setPreID(list.get(to - 1).getID());
								list.get(from).setNextID(list.get(to).getID());
								dao.update(list.get(to - 1));
							}

							dao.update(list.get(to));
							dao.update(list.get(from));

						}

					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}

					// The in-memory reorder mirrors what the adapter shows and matches the
					// relinked chain.
					Groups item = list.get(from);
					list.remove(from);
					list.add(to, item);
					adapter.notifyDataSetChanged();
				}
			}
		};

	private RemoveListener onRemove = new RemoveListener()
		{
			@Override
			public void remove(int which)
			{
				showDeleteDialog(which);
			}
		};

	OnClickListener onClickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The row tag is a String index, so a missing or non-numeric tag makes parseInt
				// throw.
				int del_index = Integer.parseInt((String) v.getTag(R.id.group_tag_id));
				Log.d("", "------点击del_index：" + del_index);
				showDeleteDialog(del_index);
			}
		};

	/**
	 * Both the swipe remove and the row delete button come here. Nothing changes until the user
	 * presses delete in the dialog.
	 */
	private void showDeleteDialog(final int which)
	{

		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);

		View popupView = getLayoutInflater().inflate(R.layout.popupwindow_delete_group_ex, null);

		dialog.setContentView(popupView);

		dialog.setCanceledOnTouchOutside(true);

		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popupView.findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					final Groups group = list.get(which);
					try
					{
						String userID = sessionManager.getUserID();
						// Sync records are written only for a logged-in user; the group row is
						// deleted and relinked either way.
						if (userID != null && !userID.equals(""))
						{
							// <<<<---记录分组删除信息
							Dao<GROUP_SYNCDEL, Integer> synGroupdel = getHelper().getsyncGroupDelDao();
							// Records the deleted group's uuid, the time and the user so the
							// deletion can be synced.
							GROUP_SYNCDEL gsd = new GROUP_SYNCDEL();
							gsd.setSGD_uuid(group.getuuid());
							long current_time = DateTimer.getUnixTimeByCalendar();
							gsd.setTimestamp(current_time + "");
							gsd.setSGD_userid(userID);
							synGroupdel.create(gsd);
							// --->>>

							// <<<---记录分组中的名片信息
							Dao<GroupLinkContacts, Integer> groupLinkContactsDao = getHelper()
									.getGroupLinkContactsDao();

							Dao<Contacts, Integer> contactsDao = getHelper().getContactsDao();
							// Finds the group's membership rows, then the contacts behind each one
							// by rowid, and marks each contact as changed in SYNCADD.
							List<GroupLinkContacts> list_tmp = groupLinkContactsDao.queryBuilder()
									.where()
									.eq("GC_GroupID", group.getID())
									.query();
							Dao<SYNCADD, Integer> syncadd = getHelper().getSYNCADDDao();
							String UUID_FOUND = "";
							boolean notfound = true;
							for (int i = 0; i < list_tmp.size(); i++)
							{
								List<Contacts> list_tmp2 = contactsDao.queryBuilder()
										.where()
										.eq("rowid", list_tmp.get(i).getrowid())
										.query();
								for (Contacts cnt : list_tmp2)
								{
									// Every SYNCADD row is reloaded for each contact and scanned
									// for a matching uuid.
									List<SYNCADD> sa = syncadd.queryBuilder().query();
									Log.e("", "------添加到名片上传表[SYNCADD]: " + cnt.getuuid());
									notfound = true;
									for (int j = 0; j < sa.size(); j++)
									{
										if (cnt.getuuid().equals(sa.get(j).getSA_uuid() + ""))
										{
											UUID_FOUND = sa.get(j).getSA_uuid();
											notfound = false;
										}
									}
									// A matching row only gets a new timestamp through raw SQL;
									// otherwise a new SYNCADD row is created, so each contact uuid
									// keeps a single entry.
									if (notfound == false)
									{
										syncadd.updateRaw("UPDATE SyncAdd SET timestamp = ? WHERE SA_uuid = ?",
												current_time + "", UUID_FOUND);
										Log.e("--------------------------",
												"删除分组***保存有修改/新增/删除过的名片!**********已有uudi更新:" + UUID_FOUND);
									}
									else
									{
										SYNCADD sa_tmp = new SYNCADD();
										sa_tmp.setSA_uuid(cnt.getuuid());
										sa_tmp.setTimestamp(current_time + "");
										syncadd.create(sa_tmp);
										Log.e("--------------------------",
												"删除分组***保存有修改/新增/删除过的名片!**********新增:"
														+ cnt.getuuid());
									}
								}
							}

							// --->>>
						}

						// Relinking uses the list size before the removal below, with the same
						// head, tail and middle rules as the drop handler.
						Dao<Groups, Integer> dao = getHelper().getGroupsDao();
						dao.delete(group);
						if (list.size() > 1 && which == 0)// 最上面的往下的顺序替换
						{
							list.get(1).setPreID(-1);
							dao.update(list.get(1));
						}

						if (list.size() > 1 && which == list.size() - 1)// 最下面往上替换
						{
							list.get(list.size() - 2).setNextID(-1);
							dao.update(list.get(list.size() - 2));
						}

						if (list.size() > 2 && which > 0 && which < list.size() - 1)// 中间往上下替换
						{
							list.get(which - 1).setNextID(list.get(which + 1).getID());
							list.get(which + 1).setPreID(list.get(which - 1).getID());

							dao.update(list.get(which - 1));
							dao.update(list.get(which + 1));

						}

					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}

					// Checked before list.remove, while which still points at the deleted group.
					if (groupId == list.get(which).getID())
					{
						delete = true;
					}

					sessionManager.setIS_NEED_SYNC(true);

					list.remove(which);
					adapter.notifyDataSetChanged();

				}
			});

		popupView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();

				}
			});
		dialog.show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_left:
				finish();
				// Plays the slide-out animation after finish, which has already set the result.
				overridePendingTransition(0, R.anim.base_slide_right_out);
				break;
			case R.id.tv_right:
				showAddDialog();
				break;
		}
	}

	@SuppressLint("ShowToast")
	private void showAddDialog()
	{

		// The text is rejected if it is blank after trimming, or if it equals an existing name
		// exactly; that name check is case-sensitive and uses the untrimmed text.
		CommonUtil.commonInputDialog(GroupManageActivity.this, R.string.create_group,
				new GetTextListener()
					{
						@Override
						public void getText(View biew, String text)
						{
							if (text.trim().length() == 0)
							{
								Toast.makeText(GroupManageActivity.this,
										getString(R.string.group_not_null),
										Toast.LENGTH_SHORT).show();
								return;
							}
							for (Groups tmp : list)
							{
								if (tmp.getInfo().equals(text))
								{
									Toast.makeText(GroupManageActivity.this,
											getString(R.string.group_exist),
											Toast.LENGTH_SHORT).show();
									return;
								}
							}
							try
							{
								Dao<Groups, Integer> dao = getHelper().getGroupsDao();
								Groups g = new Groups();
								g.setInfo(text);
								// New groups always go at the tail: PreID is the old tail's ID, or
								// -1 when the list is empty.
								if (list.size() == 0)
								{
									g.setPreID(-1);
								}
								else
								{
									g.setPreID(list.get(list.size() - 1).getID());
								}
								g.setNextID(-1);
								String UUID = Util.getUUID();
								g.setuuid(UUID);
								long current_time = DateTimer.getUnixTimeByCalendar();
								g.setTimestamp(current_time + "");
								dao.create(g);
								// The old tail can be linked only after create, because the new
								// row's ID is read with extractId once it exists.
								if (list.size() > 0)
								{
									Groups gg = list.get(list.size() - 1);
									gg.setNextID(dao.extractId(g).intValue());
									list.set(list.size() - 1, gg);
									dao.update(gg);
								}
								// Stores the extracted ID on the object, so later relinks and
								// comparisons in the list see the database ID.
								g.setID(dao.extractId(g).intValue());

								String userID = sessionManager.getUserID();
								// Only a logged-in user gets a GROUP_SYNCADD row, keyed by the new
								// group's uuid.
								if (userID != null && !userID.equals(""))
								{
									// <<--记录新增分组信息
									Dao<GROUP_SYNCADD, Integer> synGroupAdd = getHelper()
											.getsyncGroupAddDao();
									GROUP_SYNCADD gsa = new GROUP_SYNCADD();
									gsa.setSGA_uuid(UUID);
									gsa.setTimestamp(current_time + "");
									synGroupAdd.create(gsa);
									// --->>>
								}

								list.add(g);
								adapter.notifyDataSetChanged();
								sessionManager.setIS_NEED_SYNC(true);
							}
							catch (SQLException e)
							{
								e.printStackTrace();
							}
						}
					});
		// Opens the soft keyboard for the input dialog.
		showInputMethod();
	}

	private void innitReceiver()
	{
		receiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					if (intent == null)
					{
						return;
					}
					// A missing POSITION defaults to 0, and the ID check below then rejects the
					// update unless index 0 holds the same group.
					int position = intent.getIntExtra(POSITION, 0);
					Object extra = intent.getSerializableExtra(NEWGROUP);
					// Ignores broadcasts without a Groups payload or with an index outside the
					// current list.
					if (!(extra instanceof Groups) || position < 0 || position >= list.size())
					{
						return;
					}
					Groups g = (Groups) extra;
					// The ID at that index must match, so a broadcast that no longer matches the
					// list after a reorder or delete is dropped.
					if (list.get(position).getID() != g.getID())
					{
						return;
					}
					group_id = g.getID();

					list.set(position, g);
					adapter.notifyDataSetChanged();

					sessionManager.setIS_NEED_SYNC(true);

					// Only a rename of the caller's current group is reported back through
					// newName.
					if (groupId == list.get(position).getID())
					{
						newName = g.getInfo();
					}

				}

			};
		// Listens only for the RENAME action.
		IntentFilter filter = new IntentFilter(RENAME);
		registerReceiver(receiver, filter);
	}

	/**
	 * Runs on back press and on the back button. It builds the result before super.finish and then
	 * unregisters the receiver once, nulling it so a second call skips it.
	 */
	@Override
	public void finish()
	{
		Intent intent = new Intent();
		intent.putExtra(NEW_GROUP_NAME, newName);
		intent.putExtra(GROUP_DELETED, delete);
		// The result code is always RESULT_CANCELED, so callers must read the extras rather than
		// the code.
		setResult(Activity.RESULT_CANCELED, intent);
		super.finish();

		if (receiver != null)
		{
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reports resume and pause to Umeng analytics for session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
