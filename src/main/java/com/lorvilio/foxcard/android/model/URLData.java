/*
 * Serializable web link entry of a contact, holding the link text, image and rect strings, and a
 * category code.
 */
package com.lorvilio.foxcard.android.model;

import java.io.Serializable;

public class URLData implements Serializable
{

	public int rowid;

	public String tag_uuid;

	public String info; // 链接的输入值

	public String infoImage;

	public String infoRect;

	public int category; // 首页 -1，住宅 -2，工作 -3，其它 -4

	/**
	 * Unknown codes return the work label, the same as -3, rather than the "other" label of -4.
	 */
	public static String getInfoType(int urlID)
	{
		switch (urlID)
		{
		case -1:
			return "首页";
		case -2:
			return "住宅";
		case -3:
			return "工作";
		case -4:
			return "其它";
		default:
			return "工作";
		}
	}
}
