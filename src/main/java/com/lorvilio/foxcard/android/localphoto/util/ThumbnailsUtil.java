/*
 * Holds one static map from integer keys to strings, shared by every caller through the static
 * put, lookup and clear methods.
 */
package com.lorvilio.foxcard.android.localphoto.util;

import android.annotation.SuppressLint;

import java.util.HashMap;

public class ThumbnailsUtil
{

	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, String> hash = new HashMap<Integer, String>();

	/**
	 * Returns the stored value when the key is present, even if that value is null; otherwise
	 * returns the given default.
	 */
	public static String MapgetHashValue(int key, String defaultvalue)
	{
		if (hash != null && hash.containsKey(key))
		{
			return hash.get(key);
		}
		else
		{
			return defaultvalue;
		}
	}
	
	public static void put(Integer key, String value)
	{
		hash.put(key, value);
	}

	public static void clear()
	{
		hash.clear();
	}
}
