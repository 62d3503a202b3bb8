/*
 * Shows group names as rows with edit and remove icons and handles renaming. Removal is left to
 * the listener passed in, which can find the row through the position stored on the remove icon.
 * Editing opens an input dialog. Its handler updates the group row, writes the change to the group
 * and contact sync tables, and broadcasts a RENAME intent.
 */
package com.lorvilio.foxcard.android.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.GROUP_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.db.entity.SYNCADD;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.CommonUtil;
import com.lorvilio.foxcard.android.utils.DateTimer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class GroupAdapter extends BaseAdapter {
	

	private ArrayList<Groups> list;
	private LayoutInflater inflater;
	private BaseActivity context;
	private OnClickListener onClickListener;


	public GroupAdapter(BaseActivity context, ArrayList<Groups> list,OnClickListener onClickListener) {
		this.context = context;
		this.list = list;
		this.onClickListener = onClickListener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_group_manage_item, null);
			holder.tv_text = (TextView) convertView.findViewById(R.id.text);
			holder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
			holder.click_remove = (ImageView) convertView.findViewById(R.id.click_remove);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is stored as a string under group_tag_id and rewritten on each bind, so a
		// reused remove icon names its current row.
		holder.click_remove.setTag(R.id.group_tag_id, position+"");
		
		holder.tv_text.setText(list.get(position).getInfo());
		// A new listener is attached on each bind, so the captured position matches the row being
		// shown.
		holder.iv_edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 修改组名
				showRenameDialog(position);
			}
		});
		holder.click_remove.setOnClickListener(onClickListener);
		return convertView;
	}
	
	/**
	 * 弹出分组重命名对话框
	 */
	private void showRenameDialog(final int position) {
		final String oldGroup = list.get(position).getInfo();
		
		CommonUtil.commonInputDialog(context, context.getString(R.string.group_rename), oldGroup, null, new CommonUtil.GetTextListener() {
			@Override
			public void getText(View view, String text) {
				// Blank or whitespace-only names are refused. The duplicate check compares exactly
				// against every group, including the one being renamed, so keeping the same name
				// is refused too.
				if(text.trim().length() == 0){
					Toast.makeText(context, context.getString(R.string.group_not_null), Toast.LENGTH_SHORT).show();
				}else{
					for(Groups g : list){
						if(g.getInfo().equals(text)){
							Toast.makeText(context, context.getString(R.string.group_exist), Toast.LENGTH_SHORT).show();
							return;
						}
					}
					try {
						//修改sqlite显示
						Dao<Groups, Integer> groupDao = context.getHelper().getGroupsDao();
						// newGroup is the list's own object, so setInfo renames the in-memory row
						// as well as the database row.
						Groups newGroup = list.get(position);
						
						//修改SQLite历史分组下名片TimeStamp记录+++
						long newTime = DateTimer.getUnixTimeByCalendar();//UNIX时间戳
						newGroup.setTimestamp("" + newTime);
						
						newGroup.setInfo(text);
						groupDao.update(newGroup);
						//修改同步表组名记录+++
						Dao<GROUP_SYNCADD, Integer> syncAddDao_group = context.getHelper().getsyncGroupAddDao();
						GROUP_SYNCADD upAdd = new GROUP_SYNCADD();
						upAdd.setSGA_uuid(newGroup.getuuid());
						upAdd.setTimestamp("" + newTime);
						// createOrUpdate records the group uuid with the new timestamp in the
						// group sync table.
						syncAddDao_group.createOrUpdate(upAdd);
						
						//修改名片timestamp +++
						try {
							//分组对应的名片ID表
							Dao<GroupLinkContacts, Integer> groupLinkContactsDao = context.getHelper().getGroupLinkContactsDao();
							Dao<Contacts, Integer> contactsDao = context.getHelper().getContactsDao();
							
							// Contacts in the group are found through GroupLinkContacts rows whose
							// GC_GroupID equals the group's ID. Each contact is then looked up by
							// rowid.
							List<GroupLinkContacts> s2 = groupLinkContactsDao.queryBuilder().where().eq("GC_GroupID", newGroup.getID()).query();
							
							Dao syncAddDao = context.getHelper().getSYNCADDDao();
							
							String oldUUID = "";
							for(int i = 0 ; i < s2.size() ; i++){
								List<Contacts>  contactsList = contactsDao.queryBuilder().where().eq("rowid", s2.get(i).getrowid()).query();
								for(Contacts c:contactsList){
									// All SYNCADD rows are read for each contact and scanned for a
									// matching uuid. On a match the timestamp is rewritten by raw
									// SQL; otherwise a new row is created. Either way the
									// contact's entry carries newTime.
									List<SYNCADD> s3 = syncAddDao.queryBuilder().query();
									Log.e("", "------添加到名片上传表[SYNCADD]: "+c.getuuid());
									//如果有，更新时间戳
									boolean isNew = true;
									for(int j = 0; j<s3.size();j++){
										if( c.getuuid().equals( (s3.get(j)).getSA_uuid()+"")){
											oldUUID = (s3.get(j)).getSA_uuid();
											isNew = false;
										}
									}
									
									//如果没有 执行添加
									if(isNew == true){
										SYNCADD PersonContactsAdd = new SYNCADD();
										PersonContactsAdd.setSA_uuid(c.getuuid());
										PersonContactsAdd.setTimestamp("" + newTime);
										syncAddDao.create(PersonContactsAdd);
										Log.e("--------------------------","删除分组***保存有修改/新增/删除过的名片!**********新增:"+c.getuuid());
									}else{
										syncAddDao.updateRaw("UPDATE SyncAdd SET timestamp = ? WHERE SA_uuid = ?", "" + newTime, String.valueOf(oldUUID));
										Log.e("--------------------------","删除分组***保存有修改/新增/删除过的名片!**********已有uudi更新:"+oldUUID);
									}
								}
							}
						} catch (SQLException e) {
							// A failure in the contact step is caught here, so the broadcast below
							// is still sent.
							e.printStackTrace();
						}
						
						//通知UI
						Intent intent = new Intent("RENAME");
						intent.putExtra("POSITION", position);
						// Putting the Groups object as an extra requires it to be Serializable or
						// Parcelable. Receivers get the position and the renamed group.
						intent.putExtra("NEWGROUP", newGroup);
						context.sendBroadcast(intent);
						
					} catch (SQLException e) {
						// If updating the group itself fails, no broadcast is sent.
						e.printStackTrace();
					}
				}
			}
		});
		context.showInputMethod();
	}
	
	private class ViewHolder{
		TextView tv_text;
		ImageView iv_edit,click_remove;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
}
