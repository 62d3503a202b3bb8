/*
 * Maps the Groups table, one row per address-book group, holding its label text, reserved columns,
 * a text uuid, a timestamp and the integer ids of the groups before and after it. The previous and
 * next ids let the groups be kept in a chain order apart from their row keys. The class also
 * implements Serializable, so instances can go through Java serialization.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户自定义通讯录群组和默认群组
 */
@DatabaseTable(tableName = "Groups")
public class Groups extends BaseDaoEnabled<Groups, Integer> implements Serializable {

	@DatabaseField(generatedId = true)
	private int rowid;
	
	/**
	 * 自定义群组
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String G_Info;
	
	/**
	 * 预留字段1
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String G_Reserved1;
	
	/**
	 * 预留字段2
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String G_Reserved2;
	
	/**
	 * 前一个自定义群组ID
	 */
	@DatabaseField
	private int G_PreID;
	
	/**
	 * 后一个自定义群组ID
	 */
	@DatabaseField
	private int G_NextID;
	
	
	/**
	 * @param id
	 */
	public void setID(int id) {
		// Overwrites the generated key, which the inherited update and delete use to find the row,
		// so a wrong value makes them act on another group.
		rowid = id;
	}

	public int getID() {
		return rowid;
	}
	
	/**
	 * @param id
	 */
	public void setPreID(int id) {
		// Nothing ties this to an existing group. An unset neighbour reads as 0, the int default,
		// as does G_NextID.
		G_PreID = id;
	}

	public int getPreID() {
		return G_PreID;
	}
	
	/**
	 * @param id
	 */
	public void setNextID(int id) {
		G_NextID = id;
	}

	public int getNextID() {
		return G_NextID;
	}
	
	/**
	 * @param info
	 */
	public void setInfo(String info) {
		G_Info = info;
	}

	public String getInfo() {
		return G_Info;
	}
	
	public void setGReserved1(String reserved1) {
		G_Reserved1 = reserved1;
	}

	public String getGReserved1() {
		return G_Reserved1;
	}

	/**
	 * @param reserved2
	 */
	public void setGReserved2(String reserved2) {
		G_Reserved2 = reserved2;
	}

	public String getGReserved2() {
		return G_Reserved2;
	}
	/**
	 * Declared after the methods but still mapped as a column; it holds the group's uuid as text,
	 * separate from rowid.
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String G_ID;
	
	public String getuuid()
	{
		return G_ID;
	}
	public void setuuid(String uuid)
	{
		G_ID = uuid;
	}
	/**
	 * The timestamp is stored as text, so any comparison depends on the string format written by
	 * callers.
	 */
	@DatabaseField(columnDefinition = "TEXT")
    private String timestamp;

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
}
