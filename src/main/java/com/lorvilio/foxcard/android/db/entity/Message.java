/*
 * Maps the Message table, one messaging entry per row, linked to a contact by the integer
 * M_ContactID, with a category int, the info text, a rect and icon string, two reserved columns
 * and a server-side uuid. Every accessor copies a single field with no checks. The row is saved or
 * removed through the inherited BaseDaoEnabled methods once a DAO is set.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 联系人的信息表
 */
@DatabaseTable(tableName = "Message")
public class Message extends BaseDaoEnabled<Message, Integer> {

	/**
	 * The key is generated by the database and has no accessor here.
	 */
	@DatabaseField(generatedId = true)
	private int rowid;

	/**
	 * 联系人标识符
	 */
	@DatabaseField
	private int M_ContactID;

	/**
	 * 类型
	 */
	@DatabaseField
	private int M_Category;

	/**
	 * 消息
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String M_Info;

	/**
	 * 消息矩形位置
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String M_InfoRect;

	/**
	 * 消息图标
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String M_InfoImage;

	/**
	 * 预留字段1
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String M_Reserved1;

	/**
	 * 预留字段2
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String M_Reserved2;
	
	/**
	 * 服务器端的uuid
	 */
	@DatabaseField(columnDefinition = "TEXT")
	private String server_uuid;

	/**
	 * @param ContactID 联系人标识符
	 */
	public void setrowid(int ContactID) {
		// Writes M_ContactID rather than rowid, so setrowid(9) attaches this message entry to
		// contact 9.
		M_ContactID = ContactID;
	}
	
	/**
	 * @return 联系人标识符
	 */
	public int getrowid() {
		return M_ContactID;
	}

	/**
	 * @param category 类型
	 */
	public void setCategory(int category) {
		M_Category = category;
	}

	/**
	 * @return 类型
	 */
	public int getCategory() {
		// Returns the unchecked category int, or 0 if it was never set.
		return M_Category;
	}
	
	/**
	 * @param info
	 */
	public void setInfo(String info) {
		M_Info = info;
	}

	public String getInfo() {
		return M_Info;
	}
	
	/**
	 * @param infoRect
	 */
	public void setInfoRect(String infoRect) {
		// The rect is stored independently of M_Info, so updating one leaves the other as it was.
		this.M_InfoRect = infoRect;
	}
	
	/**
	 * @return infoRect
	 */
	public String getInfoRect() {
		return M_InfoRect;
	}


	/**
	 * @param InfoImage
 	 */
	public void setInfoImage(String InfoImage) {
		M_InfoImage = InfoImage;
	}

	/**
	 * @return InfoImage 头像
	 */
	public String getInfoImage() {
		return M_InfoImage;
	}

	/**
	 * @param MReserved1
	 */
	public void setMReserved1(String  MReserved1) {
		M_Reserved1 = MReserved1;
	}

	public String getMReserved1() {
		return M_Reserved1;
	}

	/**
	 * @param MReserved2
	 */
	public void setMReserved2(String MReserved2) {
		M_Reserved2 = MReserved2;
	}

	public String getMReserved2() {
		return M_Reserved2;
	}
	/**
	 * Returns the server uuid text, which is kept apart from the local integer key.
	 */
	public String getserver_uuid()
	{
		return server_uuid;
	}
	public void setserver_uuid(String uuid)
	{
		server_uuid = uuid;
	}
}
