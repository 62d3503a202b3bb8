package com.lorvilio.foxcard.android.widget.time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 判断字符串是否为指定格式的日期
 */
public class JudgeDate {

	/**
	 * True when the whole of date is a real date written in format, e.g. "2015-02-28" for
	 * "yyyy-MM-dd"; "2015-02-30", "2015-2-8x" or an empty string give false.
	 */
	public static boolean isDate(String date, String format) {
		if (date == null || format == null || date.trim().length() == 0) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Non-lenient parsing rejects dates that do not exist, such as February 30, instead of
		// rolling them into March.
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		try {
			// parse stops at the first character it cannot use, so the index check is what makes
			// trailing text like "x" fail.
			return sdf.parse(date, pos) != null && pos.getIndex() == date.length();
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
