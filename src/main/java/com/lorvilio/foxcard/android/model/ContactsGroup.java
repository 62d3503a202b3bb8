/*
 * Groups contacts under a key and a display name; members starts empty.
 */
package com.lorvilio.foxcard.android.model;

import java.util.ArrayList;

public class ContactsGroup
{
	public String groupKey;

	public String groupName;

	public ArrayList<ContactsData> members = new ArrayList<ContactsData>();
}
