/*
 * Serializable instant-messaging account of a contact, holding the account text, its image and
 * rect strings, and a service code.
 */
package com.lorvilio.foxcard.android.model;

import java.io.Serializable;

public class MessageData implements Serializable
{

	public int rowid;

	public String server_uuid;

	public String info; // 即时通讯账号

	public String infoImage;

	public String infoRect;

	public int category; // QQ -1, Skype -2，MSN -3，Google Talk -4

	/**
	 * Codes -1 to -10 each map to a service name; any other code, zero included, returns the
	 * Chinese "other" label.
	 */
	public static String getInfoType(int messegeID)
	{
		switch (messegeID)
		{
		case -1:
			return "QQ";
		case -2:
			return "Skype";
		case -3:
			return "MSN Messager";
		case -4:
			return "Google Talk";
		case -5:
			return "Facebook Messenger";
		case -6:
			return "AIM";
		case -7:
			return "Yahoo!Messenger";
		case -8:
			return "ICQ";
		case -9:
			return "Jabber";
		case -10:
			return "Gadu-Gadu";
		default:
			return "其他";
		}
	}
}
