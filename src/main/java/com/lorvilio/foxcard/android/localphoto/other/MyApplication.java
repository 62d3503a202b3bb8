package com.lorvilio.foxcard.android.localphoto.other;

import android.util.DisplayMetrics;

/**
 * Screen size shared by the photo picker. The picking activity fills it in when it starts and the
 * photo grid sizes its cells from it.
 */
public class MyApplication
{
	/**
	 * One shared instance. Its width stays 0 until the picking activity fills it, and
	 * PhotoFragment then uses the resources' metrics instead.
	 */
	private static final DisplayMetrics displayMetrics = new DisplayMetrics();

	/**
	 * Always the same instance, so callers can fill it with Display.getMetrics(). Its values are 0
	 * until that has been done.
	 */
	public static DisplayMetrics getDisplayMetrics()
	{
		return displayMetrics;
	}
}
