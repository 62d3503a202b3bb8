/*
 * Starts user, payment and app-link requests through service calls and turns each JSON reply into
 * a model for a UI listener. Each public method stores its listener and a type tag in static
 * fields and calls onPreRun. It then gives the service a Handler from requestHandler that
 * remembers both. When a reply message arrives, that Handler puts the remembered tag and listener
 * back into the statics and runs mHandler, which picks the model class from the message code and
 * the tag and posts the callback through runInUI. Account closing skips this path and uses its own
 * listener and Handler.
 */
package com.lorvilio.foxcard.android.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.MyService;
import com.lorvilio.foxcard.android.service.UsersService;
import com.lorvilio.foxcard.android.service.model.ApplinktypeRes;
import com.lorvilio.foxcard.android.service.model.ERROR_RES;
import com.lorvilio.foxcard.android.service.model.GETCODEINFO_RES;
import com.lorvilio.foxcard.android.service.model.NODATA_RES;
import com.lorvilio.foxcard.android.service.model.NOINTERNET_RES;
import com.lorvilio.foxcard.android.service.model.REGININFO_RES;
import com.lorvilio.foxcard.android.service.model.USERINFO_RES;
import com.lorvilio.foxcard.android.service.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers share the one listener, the tag and the parsed-result
 * fields below.
 */
public class UsersPresenter extends BasePresenter {
	/**
	 * Selects which response model case 0 parses the reply into. Each request's handler
	 * (requestHandler) sets it back to that request's tag before its reply is read.
	 */
	private static String IS_SERVER_TYPE = null;
	
	/**
	 * The listener of the latest request. Each call that passes a non-null listener replaces it;
	 * requestHandler hands each reply to the listener that was current when its request was sent.
	 */
	public static BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI = null;
	
	/**
	 * These hold the latest parsed reply of each type and are overwritten by each status-1 reply
	 * with their tag; CHANGED_PASS and RESET_PASS both write mNODATA_RES. The posted runnables
	 * read these fields when they run, so they see the newest value, not necessarily the one
	 * parsed for their own message.
	 */
	static NODATA_RES mNODATA_RES = null;
    static REGININFO_RES mREGININFO_RES = null;
	static USERINFO_RES mUSERINFO_RES = null;
	/**
	 * Passed unchanged to the listener's onPostRun in case 1.
	 */
	private static NOINTERNET_RES mNOINTERNET_RES = null;
	static GETCODEINFO_RES mGETCODEINFO_RES = null;
	public static ApplinktypeRes mApplinktypeRes = null;
	
	/**
	 * The no-argument Handler constructor binds this to the Looper of the thread that first loads
	 * the class, and requestHandler reuses that Looper for every per-request Handler, which also
	 * calls this handleMessage directly.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Read now: the UI runnables below run later, after other replies may have set another.
			final BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI = UsersPresenter.myLoadDataRunUI;
			// Code 0 carries a reply string to parse, 1 reports no connection through the
			// no-internet model, and 2 hands msg.obj on without parsing.
			switch (msg.what) {
			case 0:
				try {
					Log.e("", "返回的数据：\n" + (String) msg.obj);
					Log.v("", "**********" + Constant.INTER_FACE_TYPE + "*****end******");
					JSONObject object = new JSONObject((String) msg.obj);
					int status = object.getInt("status");
					// Only status 1 counts as success. Any other value, such as 0, is parsed as
					// ERROR_RES and still goes to onPostRun, so listeners tell success from
					// failure by the object's type.
					if (status == 1) {
						// The tag compared here is the one requestHandler restored for this
						// message. For example, a login reply that arrives after registerPresenter
						// has set REGIN is still read as LOGIN. A null or unmatched tag parses
						// nothing and calls no listener.
						if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("mGETCODEINFO_RES")) {
							mGETCODEINFO_RES = JsonUtil.fromJson((String) msg.obj, GETCODEINFO_RES.class);
							runInUI( new Runnable() {
								@Override
								public void run() {
									if (myLoadDataRunUI != null) {
										myLoadDataRunUI.onPostRun(mGETCODEINFO_RES);
									}
								}
							});
						} else if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("LOGIN")) {
							mUSERINFO_RES = JsonUtil.fromJson((String) msg.obj, USERINFO_RES.class);
							runInUI( new Runnable() {
								@Override
								public void run() {
									if (myLoadDataRunUI != null) {
										myLoadDataRunUI.onPostRun(mUSERINFO_RES);
									}
								}
							});
						} else if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("REGIN")) {
							mREGININFO_RES = JsonUtil.fromJson((String) msg.obj, REGININFO_RES.class);
							runInUI( new Runnable() {
								@Override
								public void run() {
									if (myLoadDataRunUI != null) {
										myLoadDataRunUI.onPostRun(mREGININFO_RES);
									}
								}
							});
						} else if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("CHANGED_PASS")) {
							mNODATA_RES = JsonUtil.fromJson((String) msg.obj, NODATA_RES.class);
							runInUI( new Runnable() {
								@Override
								public void run() {
									if (myLoadDataRunUI != null) {
										myLoadDataRunUI.onPostRun(mNODATA_RES);
									}
								}
							});
						} else if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("RESET_PASS")) {
							mNODATA_RES = JsonUtil.fromJson((String) msg.obj, NODATA_RES.class);
							runInUI( new Runnable() {
								@Override
								public void run() {
									if (myLoadDataRunUI != null) {
										myLoadDataRunUI.onPostRun(mNODATA_RES);
									}
								}
							});
						}
						// This check stands outside the else-if chain, but the tags are distinct
						// strings, so at most one branch runs per reply.
						if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("GETAPPLINK")) {
							mApplinktypeRes = JsonUtil.fromJson((String) msg.obj, ApplinktypeRes.class);
							runInUI( new Runnable() {
								@Override
								public void run() {
									if (myLoadDataRunUI != null) {
										myLoadDataRunUI.onPostRun(mApplinktypeRes);
									}
								}
							});
						}
						
					} else {
						// Stored in BaseService's shared errorRes. The runnable reads that field
						// only when it runs, so a later error reply can replace it first.
						BaseService.errorRes = JsonUtil.fromJson((String) msg.obj, ERROR_RES.class);
						runInUI( new Runnable() {
							@Override
							public void run() {
								if (myLoadDataRunUI != null) {
									myLoadDataRunUI.onPostRun(BaseService.errorRes);
								}
							}
						});
					}
				} catch (JSONException e) {
					// When the string is not valid JSON or has no int "status", the error is
					// cleared and the listener is told through onFailUI.
					BaseService.errorRes = null;
					runInUI( new Runnable() {
						@Override
						public void run() {
							if (myLoadDataRunUI != null) {
								myLoadDataRunUI.onFailUI();
							}
						}
					});
				}
				break;
			// A missing connection reaches the listener through onPostRun, not onFailUI.
			case 1:
				runInUI( new Runnable() {
					@Override
					public void run() {
						if (myLoadDataRunUI != null) {
							myLoadDataRunUI.onPostRun(mNOINTERNET_RES);
						}
					}
				});
				break;
			case 2:
				Log.e("", "返回的数据：\n" + (String) msg.obj);
				Log.v("", "**********" + Constant.INTER_FACE_TYPE + "*****end******");
				// Unlike the other cases, this calls the listener at once on this Handler's thread
				// instead of through runInUI, and passes msg.obj unparsed.
				myLoadDataRunUI.onPostRun(msg.obj);
				break;

			}
		}
	};

	// 为单次请求绑定当前的类型和回调，回复到达时再交给 mHandler 处理
	private static Handler requestHandler() {
		// Both values are captured now, while the calling method's tag and listener are current,
		// so each reply is matched to its own request even if later calls change the statics
		// before it arrives.
		final String type = IS_SERVER_TYPE;
		final BasePresenter.ILoadDataUIRunnadle listener = myLoadDataRunUI;
		// The Handler shares mHandler's Looper, so its messages are handled on the same thread as
		// mHandler's.
		return new Handler(mHandler.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Both statics are restored before delegating because mHandler reads them. They
				// stay set afterwards until the next reply or call changes them.
				IS_SERVER_TYPE = type;
				myLoadDataRunUI = listener;
				mHandler.handleMessage(msg);
			}
		};
	}

	/**
	 * 登录
	 */
	public static void loginPresenter(BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI, Context context,
			String userName, String password, String deviceId) {
		// This label is printed in the reply log lines of both handlers.
		Constant.INTER_FACE_TYPE = "1.1 登录";
		// A null listener leaves the previous one in place, and requestHandler then binds that
		// earlier listener to this request; the same holds in every method below.
		if (myLoadDataRunUI != null) {
			UsersPresenter.myLoadDataRunUI = myLoadDataRunUI;
			UsersPresenter.myLoadDataRunUI.onPreRun();
		}
		// The tag must be set before requestHandler() runs on the next line, because that call
		// captures it.
		IS_SERVER_TYPE = "LOGIN";
		UsersService.loginSrivice(requestHandler(), context, userName, password, deviceId);
	}
	
	/**
	 * 根据userName获取用户信息
	 */
	public static void getUserInfoByNamePresenter(BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI, Context context,
			String userName) {
		if (myLoadDataRunUI != null) {
			UsersPresenter.myLoadDataRunUI = myLoadDataRunUI;
			UsersPresenter.myLoadDataRunUI.onPreRun();
		}
		// No tag is set here, so requestHandler binds whatever tag the previous call left, and a
		// status-1 reply is parsed by that tag's branch, or by none if the tag is null.
		UsersService.getUserInfoByNameSrivice(requestHandler(), context, userName);
	}
	
	/**
	 * 注册
	 */
	public static void registerPresenter(BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI, Context context,
			String UserName, String password, String mobile, String Email, String code) {
		Constant.INTER_FACE_TYPE = "1.2 会员注册";
		if (myLoadDataRunUI != null) {
			UsersPresenter.myLoadDataRunUI = myLoadDataRunUI;
			UsersPresenter.myLoadDataRunUI.onPreRun();
		}
		IS_SERVER_TYPE = "REGIN";
		UsersService.registerSrivice(requestHandler(), context, UserName, password, mobile, Email, code);
	}

	/**
	 * 修改密码
	 * 
	 * @param userId
	 * @param oldPassword
	 * @param newPassword
	 * @param token
	 */
	public static void changedPassPresenter(BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI, Context context, String userId, String oldPassword, String newPassword, String token) {
		Constant.INTER_FACE_TYPE = "1.3 修改密码";
		if (myLoadDataRunUI != null) {
			UsersPresenter.myLoadDataRunUI = myLoadDataRunUI;
			UsersPresenter.myLoadDataRunUI.onPreRun();
		}
		IS_SERVER_TYPE = "CHANGED_PASS";
		UsersService.changedPassSrivice(requestHandler(), context, userId, oldPassword, newPassword, token);
	}

	/**
	 * 重置密码
	 */
	public static void resetPassPresenter(BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI, Context context, String userName, String mobile, String newPassword, String code) {
		Constant.INTER_FACE_TYPE = "1.4重置密码";
		if (myLoadDataRunUI != null) {
			UsersPresenter.myLoadDataRunUI = myLoadDataRunUI;
			UsersPresenter.myLoadDataRunUI.onPreRun();
		}
		IS_SERVER_TYPE = "RESET_PASS";
		UsersService.resetPassSrivice(requestHandler(), context, userName, mobile, newPassword, code);
	}

	/**
	 * 获取验证码
	 */
	public static void getSecurity_codePresenter(BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI, Context context, String userName,
												 String mobile, String sign, String timestamp, String channelId, String appId) {
		Constant.INTER_FACE_TYPE = "1.5\t获取验证码";
		if (myLoadDataRunUI != null) {
			UsersPresenter.myLoadDataRunUI = myLoadDataRunUI;
			UsersPresenter.myLoadDataRunUI.onPreRun();
		}
		IS_SERVER_TYPE = "mGETCODEINFO_RES";
		UsersService.getCodeSrivice(requestHandler(), context, userName, mobile, sign, timestamp, channelId, appId);
	}

	/**
	 * This request goes through MyService rather than UsersService, but it takes the same
	 * requestHandler path and its reply is parsed as ApplinktypeRes.
	 */
	public static void getApplinktypePresenter(BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI, Context context,String token, String version, String url){
		Constant.INTER_FACE_TYPE = "***获取应用墙列表";
		if (myLoadDataRunUI != null) {
			UsersPresenter.myLoadDataRunUI = myLoadDataRunUI;
			UsersPresenter.myLoadDataRunUI.onPreRun();
		}
		IS_SERVER_TYPE = "GETAPPLINK";
		MyService.getApplinktype(requestHandler(), context, token, version, url);

		}
	/**
	 * 进行支付宝付款（创建交易）
	 */
	public static void makeAliPayPresenter(BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI, Context context, String userName,
										   String appid, String totalfee, String out_trade_no) {
		if (myLoadDataRunUI != null) {
			UsersPresenter.myLoadDataRunUI = myLoadDataRunUI;
			UsersPresenter.myLoadDataRunUI.onPreRun();
		}
		// Like the other payment and pay-info calls below, this sets no tag, so the tag left by
		// the previous call decides how a status-1 reply is parsed.
		UsersService.makeAliPaySrivice(requestHandler(), context, userName, appid, totalfee,out_trade_no);
	}

	/**
	 * 进行微信付款（创建交易）
	 */
	public static void makeWxPayPresenter(BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI, Context context, String userName,
										   String appid, String totalfee, String out_trade_no) {
		if (myLoadDataRunUI != null) {
			UsersPresenter.myLoadDataRunUI = myLoadDataRunUI;
			UsersPresenter.myLoadDataRunUI.onPreRun();
		}
		UsersService.makeWxPaySrivice(requestHandler(), context, userName, appid, totalfee,out_trade_no);
	}

	/**
	 * 获取微信支付信息
	 */
	public static void getInfoWxPayPresenter(BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI, Context context,String out_trade_no) {
		if (myLoadDataRunUI != null) {
			UsersPresenter.myLoadDataRunUI = myLoadDataRunUI;
			UsersPresenter.myLoadDataRunUI.onPreRun();
		}
		UsersService.getInfoWxPayPaySrivice(requestHandler(), context, out_trade_no);
	}

	/**
	 * 获取支付宝支付信息
	 */
	public static void getInfoAliPayPresenter(BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI, Context context,String out_trade_no) {
		if (myLoadDataRunUI != null) {
			UsersPresenter.myLoadDataRunUI = myLoadDataRunUI;
			UsersPresenter.myLoadDataRunUI.onPreRun();
		}
		UsersService.getInfoAliPaySrivice(requestHandler(), context, out_trade_no);
	}

	/**
	 * 注销账号：申请关闭 userid 的账号
	 * onPostRun(NODATA_RES) when the server accepts (status 1); onFailUI(ERROR_RES) when it
	 * refuses, onFailUI() with no argument when there is no connection or the reply is not JSON.
	 * If onPreRun returns false nothing is sent.
	 */
	public static void getcloseaccountPresenter(BasePresenter.ILoadDataUIRunnadle myLoadDataRunUI, Context context, String userid) {
		Constant.INTER_FACE_TYPE = "1.6 注销账号";
		if (myLoadDataRunUI != null) {
			closeAccountRunUI = myLoadDataRunUI;
			// The other methods ignore onPreRun's result; only here can the listener stop the
			// request. With a null listener the request is still sent, and closeAccountRunUI keeps
			// its previous value.
			if (!myLoadDataRunUI.onPreRun()) {
				return;
			}
		}
		// The fixed mCloseAccountHandler is used instead of requestHandler, so IS_SERVER_TYPE and
		// myLoadDataRunUI are left untouched. The listener is read from closeAccountRunUI when the
		// reply runs, so if a second close call comes before the first reply, both replies go to
		// the newer listener.
		UsersService.closeaccountSrivice(mCloseAccountHandler, context, userid);
	}

	/**
	 * Listener of the account-closing request only, so other requests do not replace it.
	 */
	private static BasePresenter.ILoadDataUIRunnadle closeAccountRunUI = null;

	/**
	 * Receives only the account-closing reply. It is apart from mHandler, which hands a refused
	 * request and a missing connection to onPostRun, because this caller tells success from
	 * failure by onPostRun / onFailUI.
	 */
	private static Handler mCloseAccountHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is bound to the main Looper, so replies are handled on the UI thread
			// whichever thread loads the class. Code 0 carries the reply string, and every other
			// code is treated as a failure.
			switch (msg.what) {
			case 0:
				Log.e("", "返回的数据：\n" + (String) msg.obj);
				Log.v("", "**********" + Constant.INTER_FACE_TYPE + "*****end******");
				try {
					JSONObject object = new JSONObject((String) msg.obj);
					if (object.getInt("status") == 1) {
						// The reply is parsed into a final local rather than a shared field, so
						// the runnable delivers this exact reply even if another arrives before it
						// runs.
						final NODATA_RES closeRes = JsonUtil.fromJson((String) msg.obj, NODATA_RES.class);
						runInUI(new Runnable() {
							@Override
							public void run() {
								if (closeAccountRunUI != null) {
									closeAccountRunUI.onPostRun(closeRes);
								}
							}
						});
					} else {
						BaseService.errorRes = JsonUtil.fromJson((String) msg.obj, ERROR_RES.class);
						// The error is copied to a local for the same reason, while
						// BaseService.errorRes is still updated for code that reads it there.
						final ERROR_RES errorRes = BaseService.errorRes;
						runInUI(new Runnable() {
							@Override
							public void run() {
								if (closeAccountRunUI != null) {
									closeAccountRunUI.onFailUI(errorRes);
								}
							}
						});
					}
				} catch (JSONException e) {
					BaseService.errorRes = null;
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (closeAccountRunUI != null) {
								closeAccountRunUI.onFailUI();
							}
						}
					});
				}
				break;
			default:
				// 1: no network or the request failed.
				runInUI(new Runnable() {
					@Override
					public void run() {
						if (closeAccountRunUI != null) {
							closeAccountRunUI.onFailUI();
						}
					}
				});
				break;
			}
		}
	};

}
