/*
 * Backs an ExpandableListView of phone numbers grouped per contact: groups are the PhoneGroup
 * entries of the list and children are each group's members. Each child row is rebuilt from its
 * PhoneData on every bind, with the label resolved by CategoryUtil from the category code and
 * tag_uuid. The list is held by reference, so ticks set on PhoneData elsewhere show here after
 * notifyDataSetChanged.
 */
package com.lorvilio.foxcard.android.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.model.PhoneGroup;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.CategoryUtil;

import java.util.ArrayList;

/**
 * Phones of the chosen contacts, one group per contact, to tick before sending.
 * A group row shows the contact's name; a child row shows the phone's label and value and a
 * CheckBox that mirrors checkBox_check. The CheckBox is not clickable itself: the screen's
 * child-click listener toggles it and the flag.
 */
@SuppressLint("InflateParams")
public class PhonesAdapter extends BaseExpandableListAdapter {
	private BaseActivity context;
	private LayoutInflater inflater;
	/**
	 * This is the caller's own list, not a copy, and every count and lookup reads it by position.
	 * The caller must call notifyDataSetChanged after changing it.
	 */
	private ArrayList<PhoneGroup> list;

	public PhonesAdapter(BaseActivity context, ArrayList<PhoneGroup> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).members.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).members.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so with false here the list cannot tell rows apart across data
	 * changes and rebinds them by position.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows receive clicks, which the screen uses to toggle the tick.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_send_group, null);
		}
		// Group rows have no holder, so the name view is looked up on every bind.
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		String name = list.get(groupPosition).name;
		// A null name shows as empty text, so a recycled row never keeps an earlier contact's
		// name.
		tv_name.setText(name == null ? "" : name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_send_child, null);
			holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhoneData data = list.get(groupPosition).members.get(childPosition);
		holder.tv_category.setText(CategoryUtil.getPhoneString(context, data.category, data.tag_uuid));
		holder.tv_content.setText(data.info == null ? "" : data.info);
		// Set on every bind, since a recycled row would otherwise still show the previous number's
		// tick.
		holder.cb.setChecked(data.checkBox_check);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_category, tv_content;
		CheckBox cb;
	}
}
