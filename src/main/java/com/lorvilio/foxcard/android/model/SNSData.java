/*
 * Serializable social-network entry of a contact, holding the link text, its image and rect
 * strings, and a service code.
 */
package com.lorvilio.foxcard.android.model;

import java.io.Serializable;

public class SNSData implements Serializable
{

	public int rowid;

	public String server_uuid;

	public String info; // 链接的输入值

	public String infoImage;

	public String infoRect;

	public int category; // microBlog -1,Twitter -2,Facebook -3,Flickr -4,LinkedIn -5, Myspace -6

	/**
	 * Codes -1 to -6 map to a service name, -1 to a Chinese microblog label; any other code
	 * returns the Chinese "other" label.
	 */
	public static String getInfoType(int serviceID)
	{
		switch (serviceID)
		{
		case -1:
			return "新浪微博";

		case -2:
			return "Twitter";

		case -3:
			return "Facebook";

		case -4:
			return "Flickr";

		case -5:
			return "Linkedln";

		case -6:
			return "Myspace";

		default:
			return "其他";
		}
	}
}
