/*
 * Maps the SyncGroupDel table, where each row pairs the uuid of a group to delete with a user id
 * and a timestamp. All three are stored as strings, with column types chosen by ORMLite from the
 * Java type.
 */
package com.lorvilio.foxcard.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 通讯录联系人群组同步删除
 */

@DatabaseTable(tableName = "SyncGroupDel")
public class GROUP_SYNCDEL extends BaseDaoEnabled<GROUP_SYNCDEL, Integer> {
	
	@DatabaseField(generatedId = true)
    private int rowid;
	
    /**
     * 时间戳
     */
	@DatabaseField
    private String timestamp;
	
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
	 
	 /**
     * 存放需要删除的ID。
     */
	@DatabaseField
    private String SGD_uuid;
	
	public void setSGD_uuid(String id)
	{
		this.SGD_uuid = id;
	}
	
	public String getSGD_uuid()
	{
		return SGD_uuid;
	}
	
	/**
	 * Fields declared after methods are still mapped, because ORMLite reads the annotations on
	 * every field regardless of where it appears in the class.
	 */
	@DatabaseField
    private String SGD_userid;

	public void setSGD_userid(String userid)
	{
		this.SGD_userid = userid;
	}
	
	public String getSGD_userid()
	{
		return SGD_userid;
	}

}
