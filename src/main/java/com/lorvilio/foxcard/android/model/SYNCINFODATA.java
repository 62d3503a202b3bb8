/*
 * One sync item: uuid, timestamp, process type, info type and info, all strings.
 */
package com.lorvilio.foxcard.android.model;

public class SYNCINFODATA
{
	public String uuid;

	public String timestamp;

	public String process_type;

	public String info_type;

	public String info;
}
