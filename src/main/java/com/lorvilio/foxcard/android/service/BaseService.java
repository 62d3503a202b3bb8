/*
 * Common parent of the service classes. It holds the three API root URLs that subclasses join with
 * endpoint names, one shared SoapUtil, and a static error slot. It also offers two helpers: an MD5
 * hex digest and a check that the active network is connected.
 */
package com.lorvilio.foxcard.android.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvilio.foxcard.android.service.model.ERROR_RES;
import com.lorvilio.foxcard.android.service.util.SoapUtil;

import java.security.MessageDigest;

/**
 * 类描述：服务基础父类
 */
public class BaseService {
	public static final String baseUrl = "http://sync.vendor.example/api/";
	public static final String baseAppUrl = "http://apps.vendor.example:7001/api/";
	public static final String baseServiceUrl = "http://apps.vendor.example:7002/api/";
	protected static final SoapUtil SOAP_UTIL = new SoapUtil();
	
	/**
	 * Static, so one value is shared by every service class and caller; it stays null until some
	 * code assigns it.
	 */
	public static  ERROR_RES errorRes =null;
	public static ERROR_RES getERROR_RES() {
		return errorRes;
	}
	/**
	 * 计算字符串的MD5摘要（十六进制小写）
	 */
	public static String MD5(String md5) {
	    MessageDigest md;
	    try {
	        md = MessageDigest.getInstance("MD5");
		 }catch (Exception e){
			 // If the MD5 algorithm cannot be obtained, the method returns at once without hashing
			 // anything.
			 return "";
		 }
	    // 每个字符只取低8位
	    char[] chars = md5.toCharArray();
	    byte[] bytes = new byte[chars.length];
	    for (int i = 0; i < chars.length; i++) {
	        bytes[i] = (byte) chars[i];
	    }
	    byte[] array = md.digest(bytes);
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < array.length; ++i) {
	      // OR-ing 0x100 forces three hex digits, so substring(1,3) keeps exactly two with any
	      // leading zero: byte 0x0A becomes 0x10A, then "10a", then "0a". The 16 digest bytes give
	      // 32 characters.
	      sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
	    }
	    return sb.toString();
	}
	
	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// False when there is no active network (null info), or when its state is anything other
		// than CONNECTED, such as CONNECTING.
		return (info != null && info.getState().compareTo(NetworkInfo.State.CONNECTED) == 0);
	}
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info;
	}
}
