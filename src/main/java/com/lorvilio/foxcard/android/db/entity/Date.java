/*
 * Maps the date table, holding one date entry per row for a contact: a category int, the date
 * text, two reserved columns and a uuid. The class name shadows java.util.Date, so code that uses
 * both must qualify one of them.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 联系人的日期信息表
 */

@DatabaseTable(tableName = "date")
public class Date extends BaseDaoEnabled<Date, Integer> {

	@DatabaseField(generatedId = true)
	private int rowid;

	/**
	 * 联系人标识符
	 */
	@DatabaseField
	private int D_ContactID;

	/**
	 * 类型
	 */
	@DatabaseField
	private int D_Category;

	/**
	 * 时间内容
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String D_Info;

	/**
	 * 预留字段1
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String D_Reserved1;

	/**
	 * 预留字段2
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String D_Reserved2;
	
	/**
	 * UUID
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String tag_uuid;

	/**
	 * setrowid and setD_ContactID both write D_ContactID, so either can link the entry to its
	 * contact; neither touches the generated rowid.
	 */
	public void setrowid(int ContactID) {
		D_ContactID = ContactID;
	}

	public int getrowid() {
		return D_ContactID;
	}

	public void setD_ContactID(int ContactID) {
		D_ContactID = ContactID;
	}

	public int getD_ContactID() {
		return D_ContactID;
	}

	public void setCategory(int category) {
		D_Category = category;
	}

	public int getCategory() {
		return D_Category;
	}

	/**
	 * @param info
	 */
	public void setInfo(String info) {
		// The date is kept as free text with no parsing, so any string, including null, is stored
		// unchanged.
		D_Info = info;
	}

	public String getInfo() {
		return D_Info;
	}

	public void setDReserved1(String Reserved1) {
		D_Reserved1 = Reserved1;
	}

	public String getDReserved1() {
		return D_Reserved1;
	}

	public void setDReserved2(String Reserved2) {
		D_Reserved2 = Reserved2;
	}

	public String getDReserved2() {
		return D_Reserved2;
	}

	/**
	 * Returns the text uuid column, which is separate from the integer key.
	 */
	public String gettag_uuid() {
		return tag_uuid;
	}

	public void settag_uuid(String tag_uuid) {
		this.tag_uuid = tag_uuid;
	}

}
