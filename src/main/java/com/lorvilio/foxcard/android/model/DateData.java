/*
 * Serializable date entry of a contact, with its value and a category code.
 */
package com.lorvilio.foxcard.android.model;

import java.io.Serializable;

public class DateData implements Serializable
{

	public int rowid;

	public String tag_uuid;

	public String info; // 日期的值

	public int category; // 日期分类 周年 -1，其他 -2

	/**
	 * Returns a Chinese label; -2 and any unknown code both return the same "other" label.
	 */
	public static String getInfoType(int dateID)
	{
		switch (dateID)
		{
		case -1:
			return "周年";
		case -2:
			return "其他";
		default:
			return "其他";
		}
	}
}
