/*
 * Named list of phone entries; members starts empty.
 */
package com.lorvilio.foxcard.android.model;

import java.util.ArrayList;

public class PhoneGroup
{
	public String name;

	public ArrayList<PhoneData> members = new ArrayList<PhoneData>();
}
