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
		case "101":
			id = R.string.server_back_101;
			break;
		case "102":
			id = R.string.server_back_102;
			break;
		case "103":
			id = R.string.server_back_103;
			break;
		case "104":
			id = R.string.server_back_104;
			break;
		case "302":
			id = R.string.server_back_302;
			break;
		default:
			return context.getString(R.string.server_back_other, code);
		}
		return context.getString(id);
	}
}
