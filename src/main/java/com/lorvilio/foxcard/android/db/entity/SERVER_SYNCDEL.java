/*
 * Maps rows of the SyncServerDel table, each pairing a uuid string and a user id string with a
 * timestamp string, stored as plain columns that the accessors read and write.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SyncServerDel")
public class SERVER_SYNCDEL extends BaseDaoEnabled<SERVER_SYNCDEL, Integer>{
	/**
	 * Filled by the database on insert; with no accessor, callers cannot read it from this object.
	 */
	@DatabaseField(generatedId = true)
	private int rowid;
	
	@DatabaseField
	private String timestamp;
	
	@DatabaseField
	private String SSD_uuid;
	@DatabaseField
    private String SSD_userid;
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	public void setSSD_uuid(String uuid) {
		this.SSD_uuid = uuid;
	}
	
	public String getSSD_uuid() {
		return SSD_uuid;
	}
	
	public void setSSD_userid(String user_id) {
        this.SSD_userid = user_id;
    }
    
    public String getSSD_userid() {
        return SSD_userid;
    }
}
