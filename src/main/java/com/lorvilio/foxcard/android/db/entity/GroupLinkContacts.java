/*
 * Maps the GroupLinkContacts table, where each row links one contact id to one group id as plain
 * ints, so a contact in three groups takes three rows. Two reserved text columns ride along, and
 * the accessors copy values without checks.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 群组联系人，记录哪个联系人在哪个群组里面
 */
@DatabaseTable(tableName = "GroupLinkContacts")
public class GroupLinkContacts extends BaseDaoEnabled<GroupLinkContacts, Integer> {

	@DatabaseField(generatedId = true)
	private int rowid;

	/**
	 * 联系人主键ID
	 */
	@DatabaseField
	private int GC_ContactID; 

	/**
	 * 联系人所在组主键ID
	 */
	@DatabaseField
	private int GC_GroupID;

	/**
	 * 预留字段1
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String GC_Reserved1;

	/**
	 * 预留字段2
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String GC_Reserved2;
	

	/**
	 * @param ContactID
	 */
	public void setrowid(int ContactID) {
		// Writes GC_ContactID, not the generated key, so setrowid(5) records contact 5 as the
		// member on this link row.
		GC_ContactID = ContactID;
	}

	public int getrowid() {
		return GC_ContactID;
	}

	/**
	 * @param groupId
	 */
	public void setGroupID(int groupId) {
		// Stores the group id with no check that such a group exists; it reads 0 if never set.
		GC_GroupID = groupId;
	}

	public int getGroupID() {
		return GC_GroupID;
	}

	/**
	 * @param Reserved1
	 */
	public void setGCReserved1(String Reserved1) {
		// Reserved text is returned exactly as stored, or null when unset.
		GC_Reserved1 = Reserved1;
	}

	public String getGCReserved1() {
		return GC_Reserved1;
	}

	/**
	 * @param Reserved2
	 */
	public void setGCReserved2(String Reserved2) {
		GC_Reserved2 = Reserved2;
	}

	public String getGCReserved2() {
		return GC_Reserved2;
	}
}
