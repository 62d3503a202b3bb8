/*
 * Serializable email entry of a contact, with its address, image and rect strings, and a category
 * code.
 */
package com.lorvilio.foxcard.android.model;

import java.io.Serializable;

public class EmailData implements Serializable
{

	public int rowid;

	public String tag_uuid;

	public String info; // 邮箱的输入值

	public String infoImage;

	public String infoRect;

	public int category; // 邮箱分类 住宅 -1，工作 -2，其它 -4

	public boolean checkBox_check;

	/**
	 * Unknown codes fall back to the work label, not to the "other" label that -4 returns; -3 has
	 * no case of its own.
	 */
	public static String getInfoType(int emailID)
	{
		switch (emailID)
		{
		case -1:
			return "住宅";
		case -2:
			return "工作";
		case -4:
			return "其它";
		default:
			return "工作";
		}
	}
}
