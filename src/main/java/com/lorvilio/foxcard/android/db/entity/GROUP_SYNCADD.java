/*
 * Maps the SyncGroupAdd table, where each row records a group uuid together with a timestamp, both
 * as strings. The String fields carry no columnDefinition, so ORMLite chooses their column type
 * from the Java type.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 群组同步添加记录
 */
@DatabaseTable(tableName = "SyncGroupAdd")
public class GROUP_SYNCADD extends BaseDaoEnabled<GROUP_SYNCADD, Integer> {
	
	@DatabaseField(generatedId = true)
    private int rowid;
	
	/**
     * uuid
     */
	@DatabaseField
    private String SGA_uuid;
	
	/**
     * 时间戳
     */
	@DatabaseField
    private String timestamp;
	
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
	 
	/**
	 * Stores the uuid as given, with no format check.
	 */
	public void setSGA_uuid(String Suuid)
	{
		this.SGA_uuid = Suuid;
	}
	
	public String getSGA_uuid()
	{
		return SGA_uuid;
	}
}
