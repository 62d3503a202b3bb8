/*
 * Maps the AddressBookGroups table, where each row keeps one group identifier as text beside a
 * database-generated integer key; the class exposes only that text through its accessors.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 通讯录群组
 */
@DatabaseTable(tableName = "AddressBookGroups")
public class AddressBookGroups extends BaseDaoEnabled<AddressBookGroups, Integer> {
	
	@DatabaseField(generatedId = true)
	private int rowid;
	
	/**
	 * 群组id
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String GroupId; 
	
	/**
	 * @param groupid
	 */
	public void setGroupID(String groupid) {
		GroupId = groupid;
	}

	public String getGroupID() {
		return GroupId;
	}

}
