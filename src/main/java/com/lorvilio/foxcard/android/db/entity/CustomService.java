/*
 * Maps the customService table, one row per custom service label, holding its text, two reserved
 * columns, a uuid string and a timestamp string, each set and read as-is.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "customService")
public class CustomService extends  BaseDaoEnabled<CustomService, Integer> {
	
	@DatabaseField(generatedId = true)
	private int rowid;

	/**
	 * 自定义服务标签内容
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String CS_Info;
	
	/**
	 * 预留字段1
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String CS_Reserved1;
	
	/**
	 * 预留字段2
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String CS_Reserved2;
	
	/**
	 * @param id
	 */
	public void setId(int id) {
		// Overwrites the generated key. The inherited update and delete find the row by this id,
		// so changing it points them at a different row.
		rowid = id;
	}

	public int getId() {
		return rowid;
	}
	
	/**
	 * @param info
	 */
	public void setInfo(String info) {
		CS_Info = info;
	}

	public String getInfo() {
		return CS_Info;
	}
	
	/**
	 * @param reserved1
	 */
	public void setCSReserved1(String reserved1) {
		CS_Reserved1 = reserved1;
	}

	public String getCSReserved1() {
		return CS_Reserved1;
	}

	/**
	 * @param reserved2
	 */
	public void setCSReserved2(String reserved2) {
		CS_Reserved2 = reserved2;
	}

	public String getCSReserved2() {
		return CS_Reserved2;
	}
	
	/**
	 * UUID
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String CS_ID;
	
	/**
	 * Returns CS_ID, the text uuid column, which is kept apart from the integer rowid.
	 */
	public String getuuid()
	{
		return CS_ID;
	}
	
	public void setuuid(String uuid)
	{
		CS_ID = uuid;
	}
	
    /**
     * 保存自定义服务标签的时间戳
     */
    @DatabaseField(columnDefinition = "TEXT")
    private String timestamp;

    /**
     * The timestamp is kept as text, so ordering or comparing two timestamps depends on the string
     * format callers write.
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
