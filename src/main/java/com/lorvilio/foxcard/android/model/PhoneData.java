/*
 * Serializable phone entry of a contact, holding the number text, a category code, image and rect
 * strings, and a check box flag.
 */
package com.lorvilio.foxcard.android.model;

import java.io.Serializable;

public class PhoneData implements Serializable
{

	public int rowid;

	public String tag_uuid;

	public String info; // 电话的输入值

	public int category; // 电话分类 住宅电话 -1，工作电话 -2，移动电话 -4，主要 -5，住宅传真 -6，工作传真 -7，传呼 -8，其它 -9

	public String infoImage;

	public String infoRect;

	public boolean checkBox_check;

	/**
	 * -3 has no case, so like any unknown code it falls to default and returns the work label,
	 * while -9 returns the "other" label.
	 */
	public static String getInfoType(int phoneID)
	{
		switch (phoneID)
		{
		case -1:
			return "住宅电话";
		case -2:
			return "工作电话";
		case -4:
			return "移动电话";
		case -5:
			return "主要";
		case -6:
			return "住宅传真";
		case -7:
			return "工作传真";
		case -8:
			return "传呼";
		case -9:
			return "其它";
		default:
			return "工作";
		}
	}
}
