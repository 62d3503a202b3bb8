/*
 * Three string fields: a uuid, a timestamp and a process type.
 */
package com.lorvilio.foxcard.android.model;

public class GROUPINFO
{
	public String uuid;

	public String timestamp;

	public String process_type;
}
