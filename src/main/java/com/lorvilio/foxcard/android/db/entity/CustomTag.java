/*
 * Maps the customTag table, one row per user-defined or default tag, holding its text, two
 * reserved columns, a text uuid and a text timestamp, with plain accessors for each.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户自定义标签和默认标签
 */

@DatabaseTable(tableName = "customTag")
public class CustomTag extends BaseDaoEnabled<CustomTag, Integer> {
	
	@DatabaseField(generatedId = true)
	private int rowid;

	/**
	 * 自定义标签内容
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String CT_Info;
	
	/**
	 * 预留字段1
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String CT_Reserved1;
	
	/**
	 * 预留字段2
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String CT_Reserved2;
	
	/**
	 * @param id
	 */
	public void setId(int id) {
		// Writes the generated key directly. Inherited update and delete locate the row by this
		// value, so setting it changes which row they act on.
		rowid = id;
	}

	public int getId() {
		return rowid;
	}
	
	/**
	 * @param info
	 */
	public void setInfo(String info) {
		CT_Info = info;
	}

	public String getInfo() {
		return CT_Info;
	}
	
	/**
	 * @param reserved1
	 */
	public void setCTReserved1(String reserved1) {
		CT_Reserved1 = reserved1;
	}

	public String getCTReserved1() {
		return CT_Reserved1;
	}

	/**
	 * @param reserved2
	 */
	public void setCTReserved2(String reserved2) {
		CT_Reserved2 = reserved2;
	}

	public String getCTReserved2() {
		return CT_Reserved2;
	}
	
	/**
	 * UUID
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String CT_ID;
	
    /**
     * 时间戳
     */
    @DatabaseField(columnDefinition = "TEXT")
    private String timestamp;

    
    /**
     * Returns CT_ID, the uuid stored as text, which is distinct from the integer key returned by
     * getId.
     */
    public String getuuid()
	{
		return CT_ID;
	}
	
	public void setuuid(String uuid)
	{
		this.CT_ID = uuid;
	}
    /**
     * @return timestamp
     */
    public String getTimestamp() {
        // The timestamp is stored and returned as a string with no parsing or format check.
        return timestamp;
    }

    /**
     * @param timestamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
