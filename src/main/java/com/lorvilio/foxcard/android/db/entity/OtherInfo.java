/*
 * Maps the OtherInfo table, holding a text version string and an integer soft id per row, each
 * copied in and out by its accessor without checks.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * other信息
 */
@DatabaseTable(tableName = "OtherInfo")
public class OtherInfo extends BaseDaoEnabled<OtherInfo, Integer> {
	
	@DatabaseField(generatedId = true)
	private int rowid;
	@DatabaseField(columnDefinition = "TEXT")
	private String OI_Version;
	
	@DatabaseField
	private int OI_SoftID;
	
	public void setOI_Version(String Version) {
		this.OI_Version = Version;
	}
	
	public String getOI_Version() {
		return OI_Version;
	}
	
	/**
	 * An unset soft id reads back as 0, the int default.
	 */
	public void setOI_SoftID(int SoftID) {
		this.OI_SoftID = SoftID;
	}
	
	public int getOI_SoftID() {
		return OI_SoftID;
	}
}
