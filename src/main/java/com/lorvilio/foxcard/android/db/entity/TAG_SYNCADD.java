/*
 * Maps rows of the SyncTagAdd table, each holding a uuid string and a timestamp string; the
 * database assigns rowid on insert and no accessor exposes it.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SyncTagAdd")
//Add
public class TAG_SYNCADD extends BaseDaoEnabled<TAG_SYNCADD, Integer>{
	@DatabaseField(generatedId = true)
	private int rowid;
	
	@DatabaseField
	private String timestamp;
	
	@DatabaseField
	private String STA_uuid;
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
		
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	public void setSTA_uuid(String uuid) {
		this.STA_uuid = uuid;
		
	}
	
	public String getSTA_uuid() {
		return STA_uuid;
	}
	

}
