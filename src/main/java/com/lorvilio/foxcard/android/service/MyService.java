/*
 * Queries the app-link and service endpoints. getApplinktype and getServerValid build a JSON body
 * and post it through doPostGroup, to baseAppUrl and baseServiceUrl respectively. getApplink is
 * synchronous: it builds a parameter map, sends it with sendPostRequest and parses the reply into
 * an ApplinkRes, returning null on any failure. SOAP_UTIL here is the instance inherited from
 * BaseService.
 */
package com.lorvilio.foxcard.android.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lorvilio.foxcard.android.service.model.ApplinkRes;
import com.lorvilio.foxcard.android.service.util.JsonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：服务 服务和应用
 */
public class MyService extends BaseService {

	/**
	 * 同步方式查服务
	 */
	
	public static void getApplinktype(Handler requestHandler,
			Context context, String method, String clientId, String languageId) {

		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("client_id", clientId);
			jsonreturn.put("language_id", languageId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			SOAP_UTIL.doPostGroup(requestHandler, baseAppUrl + method,
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}
	/**
	 * 同步方式验证服务器
	 */
	public static void getServerValid(Handler requestHandler,
			Context context, String method, String service_name) {
		
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("service_name", service_name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			SOAP_UTIL.doPostGroup(requestHandler, baseServiceUrl + method,
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}

	/**
	 * 同步方式查服务通用方法
	 */
	public static ApplinkRes getApplink(int clientid,int typeid,int ls,int le,String language) {
		// Every value is a String; ints become decimal text by concatenating "", so clientid 12
		// becomes "12".
		HashMap<String, String> males = new HashMap<String, String>();
		males.put("m", "interface");
		males.put("c", "applink");
		males.put("app", clientid+"");
		males.put("typeid", typeid+"");
		males.put("ls", ls+"");
		males.put("le", le+"");
		males.put("lang", language);
		String returnContext = null;
		ApplinkRes layoutMessageInfos=null;
		try {
			// createPostPath turns the same map into the text placed after ?param= on baseUrl, and
			// the map is also passed to sendPostRequest.
			String linkurl =SOAP_UTIL.createPostPath(males, "");
			returnContext =SOAP_UTIL.sendPostRequest(baseUrl+"?param="+linkurl, males, "");
			layoutMessageInfos = JsonUtil.fromJson(returnContext, ApplinkRes.class);
			Log.e("applink", returnContext);
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
		return layoutMessageInfos;
	}
}
