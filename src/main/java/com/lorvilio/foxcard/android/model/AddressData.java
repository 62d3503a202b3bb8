/*
 * Serializable postal address of a contact: free text, split street, city, province, post code and
 * country fields, an image and a rect string, and a category code.
 */
package com.lorvilio.foxcard.android.model;

import java.io.Serializable;

public class AddressData implements Serializable
{

	public int id;

	public String tag_uuid;

	public int addressID;

	public String addressContent;

	public String street1 = null;

	public String street2 = null;

	public String city = null;

	public String province = null;

	public String postCode = null;

	public String country = null;

	public String addressImage;

	public String addressRect;

	public int category; // 地址分类 工作 = -2， 住宅 = -1， 其他 = -3

	/**
	 * Matches the given number against the category codes -1, -2 and -3 and returns a Chinese
	 * label (home, work, other); -3 and any unlisted number give the same "other" label.
	 */
	public static String getInfoType(int addressID)
	{
		switch (addressID)
		{
		case -1:
			return "住宅";
		case -2:
			return "工作";
		case -3:
			return "其它";
		default:
			return "其它";
		}
	}
}
