package com.lorvilio.foxcard.android.service.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 类描述：JSON转对象（gson）
 */
public class JsonUtil {
	private static final Gson GSON = new Gson();

	/**
	 * 解析失败时返回null
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			Log.e("JsonUtil", clazz.getSimpleName() + ": " + e.getMessage());
			return null;
		}
	}
}
