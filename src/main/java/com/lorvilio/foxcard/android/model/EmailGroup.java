/*
 * Named list of email entries; members starts empty.
 */
package com.lorvilio.foxcard.android.model;

import java.util.ArrayList;

public class EmailGroup
{
	public String name;

	public ArrayList<EmailData> members = new ArrayList<EmailData>();
}
