/*
 * Maps rows of the SyncServerAdd table, each holding a uuid string and a timestamp string; with no
 * declared constructor, Java's implicit no-argument one lets ORMLite build instances when it reads
 * rows.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SyncServerAdd")
//Add
public class SERVER_SYNCADD extends BaseDaoEnabled<SERVER_SYNCADD, Integer>{
	@DatabaseField(generatedId = true)
	private int rowid;
	
	@DatabaseField
	private String timestamp;
	
	@DatabaseField
	private String SSA_uuid;
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
		
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	public void setSSA_uuid(String uuid) {
		this.SSA_uuid = uuid;
		
	}
	
	public String getSSA_uuid() {
		return SSA_uuid;
	}
	

}
