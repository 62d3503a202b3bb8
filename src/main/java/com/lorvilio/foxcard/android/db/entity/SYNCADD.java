/*
 * Maps rows of the SyncAdd table, each holding a uuid string and a timestamp string.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SyncAdd")
//Add
public class SYNCADD extends BaseDaoEnabled<SYNCADD, Integer>{
	@DatabaseField(generatedId = true)
	private int rowid;
	
	@DatabaseField
	private String timestamp;
	
	@DatabaseField
	private String SA_uuid;
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
		
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	public void setSA_uuid(String uuid) {
		this.SA_uuid = uuid;
		
	}
	
	public String getSA_uuid() {
		return SA_uuid;
	}

	/**
	 * Writes the generated key field itself, unlike the setrowid methods of the contact tables,
	 * which write their contact column; getrowid here returns the database-assigned id once
	 * ORMLite has filled it.
	 */
	public void setrowid(int rowid) {
		this.rowid = rowid;
		
	}
	
	public int getrowid() {
		return rowid;
	}
	

}
