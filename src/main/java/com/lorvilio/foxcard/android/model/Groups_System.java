/*
 * Plain pair of a string id and title, both null until set.
 */
package com.lorvilio.foxcard.android.model;

public class Groups_System
{
	public String id;

	public String title;
}
