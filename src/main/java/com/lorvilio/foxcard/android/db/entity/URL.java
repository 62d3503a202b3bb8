/*
 * Maps one row of the ORMLite url table: the database fills rowid on insert, and bean accessors
 * cover the contact link, category, info columns, two spare columns and tag_uuid. Extending
 * BaseDaoEnabled lets an instance holding a DAO create, update or delete its own row. The class
 * name matches java.net.URL, so code that uses both must qualify one of them.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "url")
//URL
public class URL extends BaseDaoEnabled<URL, Integer>{
	@DatabaseField(generatedId = true)
	private int rowid;

	/**
	 * setrowid and getrowid read and write this contact column, so getrowid returns the contact
	 * link, not the generated key.
	 */
	@DatabaseField
	private int U_ContactID;

	@DatabaseField
    private int U_Category;

	/**
	 * TEXT is the SQL column type ORMLite declares for this and the other string columns when it
	 * creates the table.
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String U_Info;

	@DatabaseField(columnDefinition = "TEXT")
	private String U_InfoRect;

	@DatabaseField(columnDefinition = "TEXT")
	private String U_InfoImage;

	@DatabaseField(columnDefinition = "TEXT")
	private String U_Reserved1;
	@DatabaseField(columnDefinition = "TEXT")
	private String U_Reserved2;
	
	@DatabaseField(columnDefinition = "TEXT")
    private String tag_uuid;

	/**
	 * 无参的构造函数，JavaBean 需要
	 */
	public URL() {
	}

	/**
	 * @param rowid 联系人编号（写入 U_ContactID）
	 */
	public void setrowid(int rowid) {
		this.U_ContactID = rowid;
	}
	public int getrowid() {
		return U_ContactID;
	}

	/**
	 * @param U_Category 分类
	 */
	public void setCategory(int U_Category) {
		this.U_Category = U_Category;
	}
	public int getCategory() {
		return U_Category;
	}
	/**
	 * @param U_Info 信息
	 */
	public void setInfo(String U_Info) {
		this.U_Info = U_Info;
	}
	public String getInfo() {
		return U_Info;
	}

	/**
	 * @param U_InfoRect 位置信息
	 */
	public void setInfoRect(String U_InfoRect) {
		this.U_InfoRect = U_InfoRect;
	}
	public String getInfoRect() {
		return U_InfoRect;
	}
	/**
	 * @param U_InfoImage 图片链接
	 */
	public void setInfoImage(String U_InfoImage) {
		this.U_InfoImage = U_InfoImage;
	}
	public String getInfoImage() {
		return U_InfoImage;
	}

	
	/**
	 * @param U_Reserved1 预留字段1
	 */
	public void setUReserved1(String U_Reserved1) {
		this.U_Reserved1 = U_Reserved1;
	}
	public String getUReserved1() {
		return U_Reserved1;
	}
	/**
	 * @param U_Reserved2 预留字段2
	 */
	public void setUReserved2(String U_Reserved2) {
		this.U_Reserved2 = U_Reserved2;
	}
	public String getUReserved2() {
		return U_Reserved2;
	}
	public String gettag_uuid() {
	    return tag_uuid;
	}
	
	public void settag_uuid(String tag_uuid) {
	    this.tag_uuid = tag_uuid;
	}
	
}
