/*
 * Five string fields: uuid, timestamp, process type, info type and info, all null until set.
 */
package com.lorvilio.foxcard.android.model;

public class UPDATAINFO
{
	public String uuid;

	public String timestamp;

	public String process_type;

	public String info_type;

	public String info;
}
