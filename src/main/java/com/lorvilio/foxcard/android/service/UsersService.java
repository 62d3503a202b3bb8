/*
 * Sends account and payment requests. Account calls (login, register, password change and reset,
 * verification code and account closure) post JSON through doPostGroup to baseUrl. The user lookup
 * uses doPostGroup3, and the payment order and status calls use doPostGroup2, each with a fixed
 * absolute URL. Every method returns nothing and prints any exception; closeaccountSrivice also
 * sends message 1 to the handler.
 */
package com.lorvilio.foxcard.android.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lorvilio.foxcard.android.service.util.SoapUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：用户及支付相关服务
 */
public class UsersService extends BaseService {
	/**
	 * This class's own SoapUtil; inside UsersService the name resolves to this instance rather
	 * than BaseService's.
	 */
	private static final SoapUtil SOAP_UTIL = new SoapUtil();
	/**
	 * 登录（固定请求 login 接口，不使用 method 参数）
	 */
	
	public static void loginSrivice(Handler requestHandler,
			Context context, String method, String user_name, String user_passwd) {

		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("user_name", user_name);
			jsonreturn.put("user_passwd", user_passwd);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			SOAP_UTIL.doPostGroup(requestHandler, baseUrl + "login",
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}
	
	public static void getUserInfoByNameSrivice(Handler requestHandler,
			Context context, String user_name) {
		
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("user_name", user_name);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			// Goes to a fixed full URL through doPostGroup3 rather than baseUrl + method.
			SOAP_UTIL.doPostGroup3(requestHandler, "http://sync.vendor.example/api/getUserInfoByName",
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}

	/**
	 * 异步方式注册
	 */
	
	public static void registerSrivice(Handler requestHandler,
			Context context, String method, String user_name, String user_passwd, String security_code, String country_code) {
		
		JSONObject jsonreturn = new JSONObject();
		try {
			// The four values are sent as given, under keys matching the parameter names.
			jsonreturn.put("user_name", user_name);
			jsonreturn.put("user_passwd", user_passwd);
			jsonreturn.put("security_code", security_code);
			jsonreturn.put("country_code", country_code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			SOAP_UTIL.doPostGroup(requestHandler, baseUrl + method,
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}

	/**
	 * 修改密码
	 */
	
	public static void changedPassSrivice(Handler requestHandler,
			Context context, String method, String user_name, String old_passwd, String new_passwd) {
		
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("user_name", user_name);
			jsonreturn.put("old_passwd", old_passwd);
			jsonreturn.put("new_passwd", new_passwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			SOAP_UTIL.doPostGroup(requestHandler, baseUrl + method,
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}
	public static void resetPassSrivice(Handler requestHandler,
			Context context, String method, String user_name, String security_code, String new_passwd) {
		
		// Unlike changedPassSrivice, which sends old_passwd, this request sends a security_code
		// together with the new password.
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("user_name", user_name);
			jsonreturn.put("security_code", security_code);
			jsonreturn.put("new_passwd", new_passwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			SOAP_UTIL.doPostGroup(requestHandler, baseUrl + method,
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}

	/**
	 * 请求验证码
	 */
	public static void getCodeSrivice(Handler requestHandler,
			Context context, String method, String user_name, String send_type, String code_type, String language_type, String country_code) {
		
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("user_name", user_name);
			jsonreturn.put("send_type", send_type);
			jsonreturn.put("code_type", code_type);
			jsonreturn.put("language_type", language_type);
			jsonreturn.put("country_code", country_code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			SOAP_UTIL.doPostGroup(requestHandler, baseUrl + method,
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}
	
	public static void makeAliPaySrivice(Handler requestHandler,
			Context context, String money, String bundleid, String language, String username) {
		
		// makeAliPaySrivice and makeWxPaySrivice send the same four fields and differ only in
		// endpoint. money is a String, so its format is whatever the caller passes.
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("money", money);
			jsonreturn.put("bundleid", bundleid);
			jsonreturn.put("language", language);
			jsonreturn.put("username", username);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			SOAP_UTIL.doPostGroup2(requestHandler, "http://pay.vendor.example/api/makeAliPay",
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}
	
	public static void makeWxPaySrivice(Handler requestHandler,
			Context context, String money, String bundleid, String language, String username) {
		
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("money", money);
			jsonreturn.put("bundleid", bundleid);
			jsonreturn.put("language", language);
			jsonreturn.put("username", username);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			SOAP_UTIL.doPostGroup2(requestHandler, "http://pay.vendor.example/api/makeWeixinPay",
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}
	
	public static void getInfoAliPaySrivice(Handler requestHandler,
			Context context, String out_trade_no) {
		
		JSONObject jsonreturn = new JSONObject();
		try {
			// Looks up a payment by out_trade_no; the Wx variant below sends the same body to its
			// own endpoint.
			jsonreturn.put("out_trade_no", out_trade_no);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			SOAP_UTIL.doPostGroup2(requestHandler, "http://pay.vendor.example/api/getInfoAliPay",
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}
	
	public static void getInfoWxPayPaySrivice(Handler requestHandler,
			Context context, String out_trade_no) {
		
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("out_trade_no", out_trade_no);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			SOAP_UTIL.doPostGroup2(requestHandler, "http://pay.vendor.example/api/getInfoWxPay",
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}
	
	public static void getInfoFeeSrivice(Handler requestHandler,
			Context context) {
		try {
			// An empty string is sent as the body, because this request takes no parameters.
			SOAP_UTIL.doPostGroup2(requestHandler, "http://pay.vendor.example/api/getInfoFee",
					context, "", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注销账号：申请关闭 userid 的账号
	 */
	public static void closeaccountSrivice(Handler requestHandler,
			Context context, String userid) {

		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("userid", userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// The endpoint name is fixed here; this method has no method parameter.
			SOAP_UTIL.doPostGroup(requestHandler, baseUrl + "closeaccount",
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			// Of all the methods in this class, only this catch notifies the handler; the others
			// only print the trace.
			e.printStackTrace();
			// The request was never sent: report it like a failed connection.
			requestHandler.sendEmptyMessage(1);
		}
	}
}
