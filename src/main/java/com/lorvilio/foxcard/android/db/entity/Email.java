/*
 * Maps the email table, one address per row, linked to a contact by the integer E_ContactID and
 * carrying a category int, the address text, a rect and image string, two reserved columns and a
 * text uuid. The accessors copy each value with no validation, so the format of the address text
 * is whatever the caller supplies. The inherited BaseDaoEnabled methods persist the row once a DAO
 * is attached.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 联系人的邮箱信息表
 */

@DatabaseTable(tableName = "email")
public class Email extends BaseDaoEnabled<Email, Integer> {

	/**
	 * The key is generated by the database on insert, and no accessor exposes it.
	 */
	@DatabaseField(generatedId = true)
	private int rowid;

	/**
	 * 联系人标识符
	 */
	@DatabaseField
	private int E_ContactID;

	/**
	 * 类型
	 */
	@DatabaseField
	private int E_Category;

	/**
	 * 邮箱内容
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String E_Info;

	/**
	 * 头像矩形位置
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String E_InfoRect;

	/**
	 * 头像
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String E_InfoImage;

	/**
	 * 预留字段1
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String E_Reserved1;

	/**
	 * 预留字段2
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String E_Reserved2;
	
	/**
	 * This text uuid column has no column comment of its own; it is read and written only through
	 * gettag_uuid and settag_uuid.
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String tag_uuid;

	/**
	 * @param ContactID 联系人标识符
	 */
	public void setrowid(int ContactID) {
		// Writes E_ContactID, not rowid, so setrowid(3) attaches this email to contact 3.
		E_ContactID = ContactID;
	}

	/**
	 * @return 联系人标识符
	 */
	public int getrowid() {
		return E_ContactID;
	}
	
	/**
	 * @param category 类型
	 */
	public void setCategory(int category) {
		// Category is an unchecked int that reads back as 0 when never set.
		E_Category = category;
	}

	/**
	 * @return 类型
	 */
	public int getCategory() {
		return E_Category;
	}
	
	/**
	 * @param info
	 */
	public void setInfo(String info) {
		E_Info = info;
	}

	public String getInfo() {
		return E_Info;
	}
	
	/**
	 * @param infoRect E_Info的位置
	 */
	public void setInfoRect(String infoRect) {
		// Holds the rect string for E_Info; it is stored independently, so nothing keeps it
		// consistent with the info text.
		this.E_InfoRect = infoRect;
	}
	
	/**
	 * @return E_InfoRect
	 */
	public String getInfoRect() {
		return E_InfoRect;
	}



	/**
	 * @param InfoImage
	 */
	public void setInfoImage(String InfoImage) {
		this.E_InfoImage = InfoImage;
	}

	/**
	 * @return E_InfoImage
	 */
	public String getInfoImage() {
		return E_InfoImage;
	}


	/**
	 * @param reserved1
	 */
	public void setEReserved1(String reserved1) {
		E_Reserved1 = reserved1;
	}

	public String getEReserved1() {
		return E_Reserved1;
	}

	/**
	 * @param reserved2
	 */
	public void setEReserved2(String reserved2) {
		E_Reserved2 = reserved2;
	}

	public String getEReserved2() {
		return E_Reserved2;
	}

	public String gettag_uuid() {
		return tag_uuid;
	}

	public void settag_uuid(String tag_uuid) {
		this.tag_uuid = tag_uuid;
	}
}
