/*
 * Maps rows of the SyncTagDel table, pairing a uuid string and a user id string with a timestamp
 * string.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SyncTagDel")
public class TAG_SYNCDEL extends BaseDaoEnabled<TAG_SYNCDEL, Integer>{
	/**
	 * Filled by the database on insert and written back into this field by ORMLite; no accessor
	 * reads it.
	 */
	@DatabaseField(generatedId = true)
	private int rowid;
	
	@DatabaseField
	private String timestamp;
	
	@DatabaseField
	private String STD_uuid;
	@DatabaseField
    private String STD_userid;
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	public void setSTD_uuid(String uuid) {
		this.STD_uuid = uuid;
	}
	
	public String getSTD_uuid() {
		return STD_uuid;
	}
	
	public void setSTD_userid(String user_id) {
        this.STD_userid = user_id;
    }
    
    public String getSTD_userid() {
        return STD_userid;
    }
}
