package com.lorvilio.foxcard.android.service.util;

import android.content.Context;

import com.lorvilio.foxcard.android.R;

/**
 * 类描述：服务器返回的错误码转为提示文字
 */
public class ServiceBackTools {

	public static String getBackCode(Context context, String code) {
		int id;
		switch (code) {
		case "301":
			id = R.string.server_back_301;
			break;
		case "302":
			id = R.string.server_back_302;
			break;
		case "303":
			id = R.string.server_back_303;
			break;
		case "304":
			id = R.string.server_back_304;
			break;
		case "305":
			id = R.string.server_back_305;
			break;
		default:
			return context.getString(R.string.server_back_other, code);
		}
		return context.getString(id);
	}
}
