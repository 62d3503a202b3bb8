/*
 * Maps one row of the ORMLite SNS table: the database fills rowid on insert, and the accessors
 * expose the contact link, category, the TEXT columns and server_uuid. setrowid and setS_ContactID
 * both write the same S_ContactID column, so whichever runs last decides the stored contact.
 * Extending BaseDaoEnabled lets an instance holding a DAO persist itself.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SNS")
public class SNS extends BaseDaoEnabled<SNS, Integer>{
	/**
	 * Generated by the database on insert; getrowid does not return it, since it reads
	 * S_ContactID.
	 */
	@DatabaseField(generatedId = true)
	private int rowid;//自增的ID

	/**
	 * Shared by two setter pairs: setrowid(5) then setS_ContactID(7) leaves 7, and both getrowid
	 * and getS_ContactID then return 7.
	 */
	@DatabaseField
	private int S_ContactID;

	@DatabaseField
    private int S_Category;

	/**
	 * TEXT here and on the later string columns is the SQL type ORMLite declares when it creates
	 * the table.
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String S_Info;

	@DatabaseField(columnDefinition = "TEXT")
	private String S_InfoRect;

	@DatabaseField(columnDefinition = "TEXT")
	private String S_InfoImage;
	
	@DatabaseField(columnDefinition = "TEXT")
	private String S_Reserved1;
	
	@DatabaseField(columnDefinition = "TEXT")
	private String S_Reserved2;
	
	@DatabaseField(columnDefinition = "TEXT")
    private String server_uuid;

	/**
	 * 无参的构造函数，JavaBean 需要
	 */
	public SNS() {
	}

	/**
	 * @param rowid 联系人编号（写入 S_ContactID）
	 */
	public void setrowid(int rowid) {
		this.S_ContactID = rowid;
	}
	public int getrowid() {
		return S_ContactID;
	}

	/**
	 * @param S_Category 分类
	 */
	public void setCategory(int S_Category) {
		this.S_Category = S_Category;
	}
	public int getCategory() {
		return S_Category;
	}
	/**
	 * @param S_ContactID 联系人编号
	 */
	public void setS_ContactID(int S_ContactID) {
		this.S_ContactID = S_ContactID;
	}
	public int getS_ContactID() {
		return S_ContactID;
	}
	/**
	 * @param S_Info 信息
	 */
	public void setInfo(String S_Info) {
		this.S_Info = S_Info;
	}
	public String getInfo() {
		return S_Info;
	}

	/**
	 * @param S_InfoRect 位置信息
	 */
	public void setInfoRect(String S_InfoRect) {
		this.S_InfoRect = S_InfoRect;
	}
	public String getInfoRect() {
		return S_InfoRect;
	}
	/**
	 * @param S_InfoImage 图片链接
	 */
	public void setInfoImage(String S_InfoImage) {
		this.S_InfoImage = S_InfoImage;
	}
	public String getInfoImage() {
		return S_InfoImage;
	}

	/**
	 * @param S_Reserved1 预留字段1
	 */
	public void setSReserved1(String S_Reserved1) {
		this.S_Reserved1 = S_Reserved1;
	}
	public String getSReserved1() {
		return S_Reserved1;
	}
	/**
	 * @param S_Reserved2 预留字段2
	 */
	public void setSReserved2(String S_Reserved2) {
		this.S_Reserved2 = S_Reserved2;
	}
	public String getSReserved2() {
		return S_Reserved2;
	}

    public String getserver_uuid() {
        return server_uuid;
    }

    public void setserver_uuid(String server_uuid) {
        this.server_uuid = server_uuid;
    }
}
