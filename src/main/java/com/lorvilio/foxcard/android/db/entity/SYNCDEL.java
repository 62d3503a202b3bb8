/*
 * Maps rows of the SyncDel table: each pairs a uuid string and a user id string with a timestamp
 * string, and the database assigns rowid on insert, which no accessor here exposes.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SyncDel")
public class SYNCDEL extends BaseDaoEnabled<SYNCDEL, Integer>{
	@DatabaseField(generatedId = true)
	private int rowid;
	
	@DatabaseField
	private String timestamp;
	
	@DatabaseField
	private String SD_uuid;
	
	/**
	 * Stored as a string column, so any user id is kept as text exactly as given.
	 */
	@DatabaseField
    private String SD_userid;
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	public void setSD_uuid(String uuid) {
		this.SD_uuid = uuid;
	}
	
	public String getSD_uuid() {
		return SD_uuid;
	}
	
	public void setSD_userid(String user_id) {
        this.SD_userid = user_id;
    }
    
    public String getSD_userid() {
        return SD_userid;
    }
}
