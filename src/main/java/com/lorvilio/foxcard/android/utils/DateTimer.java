/*
 * Returns the current time as whole Unix seconds, truncating milliseconds.
 */
package com.lorvilio.foxcard.android.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 类描述：时间戳工具（Unix时间，秒）
 */
public class DateTimer {

	/**
	 * 当前Unix时间（秒）
	 */
	public static long getUnixTimeByCalendar() {
		// Integer division drops milliseconds: 1700000000999 gives 1700000000.
		return Calendar.getInstance().getTimeInMillis() / 1000;
	}

	/**
	 * 当前GMT时区的Unix时间（秒）
	 */
	public static long getGMTUnixTimeByCalendar() {
		// The time zone does not change getTimeInMillis, so this equals getUnixTimeByCalendar.
		return Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000;
	}
}
