/*
 * Maps one row of the ORMLite table phone to a Java object: each annotated field is a column, the
 * database fills rowid on insert, and the bean accessors read and write the other columns. Because
 * the class extends BaseDaoEnabled, an instance that has been given a DAO can create, update or
 * delete its own row.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "phone")
//Mobile	
public class Phone extends BaseDaoEnabled<Phone, Integer>{
	/**
	 * The database assigns this key on insert and ORMLite copies it back into the field; no
	 * accessor in this class reads or writes it.
	 */
	@DatabaseField(generatedId = true)
	private int rowid;//自增的ID

	/**
	 * Links the row to a contact; setrowid and getrowid go through this column, not through the
	 * generated key.
	 */
	@DatabaseField
	private int P_ContactID;

	@DatabaseField
    private int P_Category;

	/**
	 * columnDefinition makes ORMLite declare this column as TEXT when it creates the table.
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String P_Info;

	@DatabaseField(columnDefinition = "TEXT")
	private String P_InfoRect;

	@DatabaseField(columnDefinition = "TEXT")
	private String P_InfoImage;

	@DatabaseField(columnDefinition = "TEXT")
	private String P_Reserved1;
	
	@DatabaseField(columnDefinition = "TEXT")
	private String P_Reserved2;
	
	@DatabaseField(columnDefinition = "TEXT")
    private String tag_uuid;

	/**
	 * 无参的构造函数，JavaBean 需要
	 */
	public Phone() {
	}

	/**
	 * @param rowid 联系人编号（写入 P_ContactID）
	 */
	public void setrowid(int rowid) {
		this.P_ContactID = rowid;
	}
	public int getrowid() {
		return P_ContactID;
	}

	/**
	 * @param P_Category 分类
	 */
	public void setCategory(int P_Category) {
		this.P_Category = P_Category;
	}
	public int getCategory() {
		return P_Category;
	}
	/**
	 * @param P_Info 信息
	 */
	public void setInfo(String P_Info) {
		this.P_Info = P_Info;
	}
	public String getInfo() {
		return P_Info;
	}

	/**
	 * @param P_InfoRect 位置信息
	 */
	public void setInfoRect(String P_InfoRect) {
		this.P_InfoRect = P_InfoRect;
	}
	public String getInfoRect() {
		return P_InfoRect;
	}
	/**
	 * @param P_InfoImage 图片链接
	 */
	public void setInfoImage(String P_InfoImage) {
		this.P_InfoImage = P_InfoImage;
	}
	public String getInfoImage() {
		return P_InfoImage;
	}
	
	/**
	 * @param P_Reserved1 预留字段1
	 */
	public void setPReserved1(String P_Reserved1) {
		this.P_Reserved1 = P_Reserved1;
	}
	public String getPReserved1() {
		return P_Reserved1;
	}
	/**
	 * @param P_Reserved2 预留字段2
	 */
	public void setPReserved2(String P_Reserved2) {
		this.P_Reserved2 = P_Reserved2;
	}
	public String getPReserved2() {
		return P_Reserved2;
	}

    public String gettag_uuid() {
        return tag_uuid;
    }

    public void settag_uuid(String tag_uuid) {
        this.tag_uuid = tag_uuid;
    }
}
