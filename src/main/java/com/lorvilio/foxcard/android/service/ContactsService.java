/*
 * Sends the contact and card sync requests. Each method packs its arguments into a JSONObject
 * under fixed keys and hands the serialized text, the Handler and the Context to SoapUtil. Most
 * methods post to baseUrl plus the given method name; getTokenSrivice takes a full URL and
 * uploadImgSrivice sends a file. The methods return nothing, so any reply can only reach the
 * caller through what is handed to SoapUtil. Exceptions from building or posting are caught and
 * printed, so a caller sees no error from these methods.
 */
package com.lorvilio.foxcard.android.service;

import android.content.Context;
import android.database.SQLException;
import android.os.Handler;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.SYNCINFODATA;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.service.util.SoapUtil;
import com.lorvilio.foxcard.android.ui.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsService extends BaseService {
	/**
	 * This class's own SoapUtil; inside ContactsService the name resolves to this instance rather
	 * than the one declared in BaseService.
	 */
	private static final SoapUtil SOAP_UTIL = new SoapUtil();
	/**
	 * 同步方式查
	 */
	
	public static void querysyncSrivice(Handler requestHandler,
			Context context, String method, String deviceId, String deviceOS, String deviceType, String sysVersion, String versonCode, String userid) {

		// Android's JSONObject.put with a null value removes the key, so a null argument simply
		// leaves that key out of the body.
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("device_id", deviceId);
			jsonreturn.put("device_os", deviceOS);
			jsonreturn.put("device_type", deviceType);
			jsonreturn.put("syn_version", sysVersion);
			// The JSON keys differ from the parameter names: sysVersion is sent as syn_version and
			// versonCode as app_setup_id.
			jsonreturn.put("app_setup_id", versonCode);
			jsonreturn.put("userid", userid);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			// Any exception from SoapUtil stops here and is only printed; the method then logs and
			// returns normally.
			SOAP_UTIL.doPostGroup(requestHandler, baseUrl + method,
					context, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}
	/**
	 * 异步方式查 新会话
	 */
	public static void requestsyncfirstSrivice(Handler requestHandler,
			Context context, String method, String process_type,  ArrayList<SYNCINFODATA> infodata, String userid,String needInit,String lasttimstamp) {
		
		JSONObject jsonreturn = new JSONObject();
		JSONArray jsArr = new JSONArray(); 
		
		try {
			// Each SYNCINFODATA becomes one object with its five fields, kept in list order inside
			// info_data. A null list throws NullPointerException, which the JSONException catch
			// below does not handle.
			for(int i=0; i<infodata.size(); i++){
				JSONObject jsonreturn2 = new JSONObject();
				jsonreturn2.put("info_type", infodata.get(i).info_type);
				jsonreturn2.put("process_type", infodata.get(i).process_type);
				jsonreturn2.put("uuid", infodata.get(i).uuid);
				jsonreturn2.put("info", infodata.get(i).info);
				jsonreturn2.put("timestamp", infodata.get(i).timestamp);
				jsArr.put(jsonreturn2);
			}
			jsonreturn.put("info_data", jsArr);
			// The top-level key is syn_type even though the argument is process_type; each entry
			// in info_data also carries its own process_type.
			jsonreturn.put("syn_type", process_type);
			jsonreturn.put("userid", userid);
			jsonreturn.put("needInit", needInit);
			jsonreturn.put("lasttimep", lasttimstamp);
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
		// This runs whether or not the post succeeded, because exceptions are caught above. The
		// caller's list is emptied either way, so its entries must not be expected afterwards.
		infodata.clear();
	}

	/**
	 * 同步通讯录
	 */
	
	public static void uploadContactsSrivice(Handler requestHandler, BaseActivity activity, Dao<Contacts, Integer> contactsDao, String method, String process_type, ContactsData contactsData, String token, String lasttimep, String needInit) {
		JSONObject jsonreturn = new JSONObject();
		try {
			// insertContactsData is evaluated before any key is set. If it throws one of the SQL
			// exceptions caught below, the object stays empty and "{}" is still posted.
			jsonreturn.put("data_upload", MyPresenter.insertContactsData(contactsDao, contactsData, activity));
			jsonreturn.put("process_type", process_type);
			jsonreturn.put("userid", token);
			jsonreturn.put("needInit", needInit);
			jsonreturn.put("lasttimep", lasttimep);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		String strResulte = "";
		try {
			SOAP_UTIL.doPostGroup(requestHandler, baseUrl + method,
					activity, jsonreturn.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
	}
	
	/**
	 * 上传名片
	 */
	
	public static void uploadImgSrivice(String method, Context context,
			Handler requestHandler, String file_path, String img_type, String timestamp, String user_id, String img_suffix, String timemillis, String code) {
		
		try {
			// Unlike the JSON posts, the file path and its metadata go to SoapUtil.uploadFile as
			// separate arguments.
			SOAP_UTIL.uploadFile(context, requestHandler, file_path, baseUrl + method
					, img_type, timestamp, user_id, img_suffix, timemillis, code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", "");
	}
	/**
	 * 上传一张名片uploadOneImgSrivice
	 */
	public static void uploadOneImageSrivice(String method, Context context,
			Handler requestHandler, String file_path, String img_type, String user_id, String uuid, String timestamp, String img_suffix, String timemillis) {
		
		// Describes the image by type, suffix, owner and uuid in a JSON body posted through
		// doPostGroup, not through uploadFile.
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("img_type", img_type);
			jsonreturn.put("img_suffix", img_suffix);
			jsonreturn.put("userid", user_id);
			jsonreturn.put("uuid", uuid);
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
		Log.i("uploadOneImageSrivice---strResulte", strResulte);
	}
	/**
	 * 是否已成功上传名片
	 */
	public static void IsImageSuccessedSrivice(String method, Context context,
			Handler requestHandler, String userid, String uuid) {
		
		// Identifies the image by the same userid and uuid pair that uploadOneImageSrivice sends.
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("userid", userid);
			jsonreturn.put("uuid", uuid);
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
		Log.i("图片已成功上传---strResulte", strResulte);
	}
	/**
	 * 同步方式查Token
	 */
	
	public static void getTokenSrivice(String url,Context context, Handler requestHandler										) {
		
		String strResulte = "";
		try {
			// Takes a complete URL instead of baseUrl + method and sends no JSON body, using the
			// doPostGroup_NOKEY variant.
			SOAP_UTIL.doPostGroup_NOKEY(requestHandler, url,
					context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("strResulte", strResulte);
		
	}
	
	
	/**
	 * 查询服务器的数据是否有更新
	 */
	public static void queryServerDownSrivice(Handler requestHandler,
			Context context, String method, String userid, String needInit, String lasttimestamp) {
		
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("userid", userid);
			jsonreturn.put("needInit", needInit);
			// The key here is "lasttimestamp", whereas the sync and upload requests send their
			// time under "lasttimep".
			jsonreturn.put("lasttimestamp", lasttimestamp);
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
	 * 从服务器数据更新到本地
	 */
	public static void requestDowndataSrivice(Handler requestHandler,
			Context context, String method, String userid, String pre_cardid, String is_last) {
		
		JSONObject jsonreturn = new JSONObject();
		try {
			// All three values are sent as the strings given; is_last is not interpreted here.
			jsonreturn.put("userid", userid);
			jsonreturn.put("pre_cardid", pre_cardid);
			jsonreturn.put("is_last", is_last);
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
	 * 按用户请求服务器时间
	 */
	public static void requestTimeSrivice(Handler requestHandler,
			Context context, String method, String userid) {
		
		JSONObject jsonreturn = new JSONObject();
		try {
			jsonreturn.put("userid", userid);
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
}
