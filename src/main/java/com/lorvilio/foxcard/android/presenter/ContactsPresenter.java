/*
 * Sends card sync, upload, download, image, time and token requests through ContactsService, and
 * turns each JSON reply into a typed response for one listener on the UI thread. Most request
 * methods store the listener and call its onPreRun, set IS_SERVER_TYPE to a tag, and pass the
 * service a handler from requestHandler that remembers that tag and listener. When the reply
 * arrives, that handler restores both statics and lets mHandler pick the response class by tag,
 * keep the parsed object in a static field, and post onPostRun or onFailUI. All state is static,
 * so each new call replaces the shared tag and listener.
 */
package com.lorvilio.foxcard.android.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.SYNCINFODATA;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.ContactsService;
import com.lorvilio.foxcard.android.service.UsersService;
import com.lorvilio.foxcard.android.service.model.ERROR_RES;
import com.lorvilio.foxcard.android.service.model.NEW_UPLOADIMG_RES;
import com.lorvilio.foxcard.android.service.model.NODATA_RES;
import com.lorvilio.foxcard.android.service.model.NOINTERNET_RES;
import com.lorvilio.foxcard.android.service.model.OSS_TOKEN;
import com.lorvilio.foxcard.android.service.model.QUERYSYNC_RES;
import com.lorvilio.foxcard.android.service.model.SERVERDOWN_BEGIN_RES;
import com.lorvilio.foxcard.android.service.model.SERVERDOWN_RES;
import com.lorvilio.foxcard.android.service.model.TIMEINFO_RES;
import com.lorvilio.foxcard.android.service.model.UPLOADDATA_RES;
import com.lorvilio.foxcard.android.service.util.JsonUtil;
import com.lorvilio.foxcard.android.ui.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片Presenter
 */
public class ContactsPresenter  extends BasePresenter {
    /**
     * Last parsed reply of each kind, kept in static fields; the runnables posted to the UI thread
     * read these fields when they run rather than capturing the parsed object.
     */
    public static UPLOADDATA_RES mUPLOADDATA_RES;      //名片上传res
    static QUERYSYNC_RES mQUERYSYNC_RES;      //名片同步res
    static OSS_TOKEN mOSS_TOKEN;      //token res
    static NEW_UPLOADIMG_RES mNEW_UPLOADIMG_RES;      //新上传图片 res
    static SERVERDOWN_BEGIN_RES mSERVERDOWN_BEGIN_RES;      // 服务器下发数据请求
    static SERVERDOWN_RES mSERVERDOWN_RES;      // 服务器下发数据
    /**
     * Shared by the QUERYSYNC_TWO, UPLOAD_IMAGE and UPLOAD_IMAGE_SECCESS replies, so those three
     * kinds overwrite one another here.
     */
    public static NODATA_RES mNODATA_RES;      // 正常码
    static TIMEINFO_RES mTIMEINFO_RES;      // 时间戳
    /**
     * Passed to the listener for message code 1, the no-network case.
     */
    private static NOINTERNET_RES mNOINTERNET_RES;      // 无网

    /**
     * Listener for the current request; a request method replaces it only when given a non-null
     * listener, otherwise the previous listener keeps receiving results.
     */
    public static ILoadDataUIRunnadle myLoadDataRunUI;

    /**
     * Tag such as "QUERYSYNC" naming the request a reply belongs to; mHandler picks the response
     * class from it, and null matches no branch.
     */
    private static String IS_SERVER_TYPE;

    /**
     * Created without a looper argument, so it binds to the looper of the thread that initializes
     * this class, and requestHandler reuses that looper. The message code selects the outcome: 0
     * is a JSON reply, 1 is no network, and 2 is a raw body passed on unparsed.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message mess) {
            switch (mess.what) {
                case 0: // 返回的结果
                    try {
                        Log.e("", "返回的数据：\n" + (String) mess.obj);
                        Log.v("", "**********" + Constant.INTER_FACE_TYPE + "*****end******");


                        // Token replies skip the status check below and are parsed as OSS_TOKEN
                        // whatever their status value.
                        if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("GET_TOKEN")) {
                            mOSS_TOKEN = JsonUtil.fromJson((String) mess.obj, OSS_TOKEN.class);
                            runInUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (myLoadDataRunUI != null)
                                        myLoadDataRunUI.onPostRun(mOSS_TOKEN); // 更新ui
                                }
                            });

                            // Returns so the token body is not examined again by the status-based
                            // branches below.
                            return;
                        }


                        // Any status other than 1 counts as an error reply. A body that is not a
                        // JSON object, or has no integer status, throws JSONException and reaches
                        // the catch below. A status-1 reply whose tag matches none of the branches
                        // posts no callback.
                        if (new JSONObject((String) mess.obj).getInt("status") == 1) {
                            // 返回正确的返回码

                            if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("QUERYSYNC")) {
                                //查询同步
                                mQUERYSYNC_RES = JsonUtil.fromJson((String) mess.obj,
                                        QUERYSYNC_RES.class);
                                // Posted through runInUI, so the listener is called on the UI
                                // thread after this message handling has returned.
                                runInUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (myLoadDataRunUI != null)
                                            myLoadDataRunUI.onPostRun(mQUERYSYNC_RES); // 更新ui
                                    }
                                });

                            } else if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("QUERYSYNC_TWO")) {
                                //请求同步
                                mNODATA_RES = JsonUtil.fromJson((String) mess.obj,
                                        NODATA_RES.class);
                                runInUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (myLoadDataRunUI != null)
                                            myLoadDataRunUI.onPostRun(mNODATA_RES); // 更新ui
                                    }
                                });

                            } else if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("UPLOADDATA")) {
                                //Uploadcarddata
                                mUPLOADDATA_RES = JsonUtil.fromJson((String) mess.obj,
                                        UPLOADDATA_RES.class);
                                runInUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (myLoadDataRunUI != null)
                                            myLoadDataRunUI.onPostRun(mUPLOADDATA_RES); // 更新ui
                                    }
                                });

                            } else if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("UPLOAD_IMAGE")) {
                                // Uploadcardimg
                                mNODATA_RES = JsonUtil.fromJson((String) mess.obj,
                                        NODATA_RES.class);
                                runInUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (myLoadDataRunUI != null)
                                            myLoadDataRunUI.onPostRun(mNODATA_RES); // 更新ui
                                    }
                                });
                            } else if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("SERVERDOWN_BEGIN")) {
                                // SERVERDOWN_BEGIN
                                mSERVERDOWN_BEGIN_RES = JsonUtil.fromJson((String) mess.obj,
                                        SERVERDOWN_BEGIN_RES.class);
                                runInUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (myLoadDataRunUI != null)
                                            myLoadDataRunUI.onPostRun(mSERVERDOWN_BEGIN_RES); // 更新ui
                                    }
                                });
                            } else if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("SERVERDOWN")) {
                                // SERVERDOWN
                                mSERVERDOWN_RES = JsonUtil.fromJson((String) mess.obj,
                                        SERVERDOWN_RES.class);
                                runInUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (myLoadDataRunUI != null)
                                            myLoadDataRunUI.onPostRun(mSERVERDOWN_RES); // 更新ui
                                    }
                                });

                            } else if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("TIMEINFO_DOWN")) {
                                // TIMEINFO_DOWN
                                mTIMEINFO_RES = JsonUtil.fromJson((String) mess.obj,
                                        TIMEINFO_RES.class);
                                runInUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (myLoadDataRunUI != null)
                                            myLoadDataRunUI.onPostRun(mTIMEINFO_RES); // 更新ui
                                    }
                                });

                            } else if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("UPLOAD_ONE_IMAGE")) {
                                // 新上传图片
                                mNEW_UPLOADIMG_RES = JsonUtil.fromJson((String) mess.obj, NEW_UPLOADIMG_RES.class);
                                runInUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (myLoadDataRunUI != null)
                                            myLoadDataRunUI.onPostRun(mNEW_UPLOADIMG_RES); // 更新ui
                                    }
                                });

                            } else if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("UPLOAD_IMAGE_SECCESS")) {
                                // 所有图片已成功上传到OSS
                                mNODATA_RES = JsonUtil.fromJson((String) mess.obj,
                                        NODATA_RES.class);
                                runInUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (myLoadDataRunUI != null)
                                            myLoadDataRunUI.onPostRun(mNODATA_RES); // 更新ui
                                    }
                                });
                            }

                        } else {
                            // 错误的返回码
                            BaseService.errorRes = JsonUtil.fromJson((String) mess.obj, ERROR_RES.class);
                            // Error replies still go to onPostRun, not onFailUI; the listener
                            // tells them apart by receiving BaseService.errorRes, an ERROR_RES.
                            runInUI(new Runnable() {

                                @Override
                                public void run() {
                                    if (myLoadDataRunUI != null)
                                        myLoadDataRunUI.onPostRun(BaseService.errorRes); // 更新ui
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Clears the shared error so a stale ERROR_RES from an earlier reply is
                        // not read as this failure's cause; onFailUI gets no arguments.
                        BaseService.errorRes = null;
                        runInUI(new Runnable() {
                            @Override
                            public void run() {
                                if (myLoadDataRunUI != null)
                                    myLoadDataRunUI.onFailUI(); // 更新ui
                            }
                        });
                    }

                    break;
                case 1:// 无网络
                    // The no-network case reuses onPostRun, the same callback that successful
                    // replies use.
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (myLoadDataRunUI != null)
                                myLoadDataRunUI.onPostRun(mNOINTERNET_RES); // 更新ui
                        }
                    });
                    break;
                case 2: // 直接返回原始数据
                    Log.e("", "返回的数据：\n" + (String) mess.obj);
                    Log.v("", "**********" + Constant.INTER_FACE_TYPE + "*****end******");
                    // Unlike the other cases, this calls the listener directly on this handler's
                    // thread instead of through runInUI, and passes the raw message object.
                    myLoadDataRunUI.onPostRun(mess.obj);
                // Case 2 has no break and falls through to here, which only breaks.
                default:
                    break;
            }
        }

    };


    // 为单次请求绑定当前的类型和回调，回复到达时再交给 mHandler 处理
    private static Handler requestHandler() {
        // Captures the tag and listener at call time, so each request method must set
        // IS_SERVER_TYPE and myLoadDataRunUI before calling this.
        final String type = IS_SERVER_TYPE;
        final ILoadDataUIRunnadle listener = myLoadDataRunUI;
        // Uses mHandler's looper, so these replies are processed on the same thread as messages
        // sent to mHandler directly.
        return new Handler(mHandler.getLooper()) {
            @Override
            public void handleMessage(Message mess) {
                // Restores this request's tag and listener before parsing, so a reply that arrives
                // after a later request changed the statics is still parsed with its own class and
                // reaches its own listener. For example, if querysync is sent and requestTime
                // follows before the querysync reply arrives, that reply restores "QUERYSYNC" and
                // is parsed as QUERYSYNC_RES, not TIMEINFO_RES.
                IS_SERVER_TYPE = type;
                myLoadDataRunUI = listener;
                // Calls handleMessage directly instead of sending the message on, so parsing
                // happens within this same dispatch.
                mHandler.handleMessage(mess);
            }
        };
    }


    /**
     * 查询同步
     */
    public static void querysyncPresenter(ILoadDataUIRunnadle listener, Context ctx, String id,
                                          String versoin, String usercode, String usertype,
                                          String edit_user_code, String edit_user_type,
                                          String super_user_code) {
        // In this class the label is only logged with each reply; it does not affect parsing.
        Constant.INTER_FACE_TYPE = "2.1 询问同步 querysync";
        // With a null listener, the previous myLoadDataRunUI stays in place and onPreRun is not
        // called; the boolean that onPreRun returns is ignored.
        if (listener != null) {
            myLoadDataRunUI = listener;
            myLoadDataRunUI.onPreRun();
        }

        // Set before requestHandler() is called on the next line, which snapshots it; swapping the
        // two lines would bind the reply to the previous request's tag.
        IS_SERVER_TYPE = "QUERYSYNC";
        ContactsService.querysyncSrivice(requestHandler(), ctx, id, versoin, usercode, usertype, edit_user_code, edit_user_type, super_user_code);
    }


    /**
     * 请求同步
     */
    public static void requestsyncfirstPresenter(ILoadDataUIRunnadle listener, Context ctx, String id,
                                                 String versoin, ArrayList<SYNCINFODATA> syncinfo,
                                                 String endcode, String edit_user_code, String edit_user_type) {
        Constant.INTER_FACE_TYPE = "2.2 请求同步 requestsyncfirst";
        if (listener != null) {
            myLoadDataRunUI = listener;
            myLoadDataRunUI.onPreRun();
        }

        // QUERYSYNC_TWO replies are parsed as NODATA_RES, so the listener receives only the
        // generic status result for this request.
        IS_SERVER_TYPE = "QUERYSYNC_TWO";
        ContactsService.requestsyncfirstSrivice(requestHandler(), ctx, id, versoin, syncinfo, endcode, edit_user_code, edit_user_type);
    }


    /**
     * 上传名片
     */
    public static void uploadContactsPresenter(ILoadDataUIRunnadle listener, BaseActivity activity,
                                               Dao<Contacts, Integer> contactsDao,
                                               String id, String versoin, ContactsData data,
                                               String edit_user_code, String edit_user_type, String super_user_code) {
        Constant.INTER_FACE_TYPE = "2.3 客户端上传名片数据 Uploadcarddata";
        if (listener != null) {
            myLoadDataRunUI = listener;
            myLoadDataRunUI.onPreRun();
        }

        IS_SERVER_TYPE = "UPLOADDATA";
        // The reply is parsed as UPLOADDATA_RES and also kept in the public mUPLOADDATA_RES field.
        ContactsService.uploadContactsSrivice(requestHandler(), activity, contactsDao, id, versoin, data, edit_user_code, edit_user_type, super_user_code);
    }


    /**
     * 上传名片图片
     */
    public static void uploadImgPresenter(ILoadDataUIRunnadle listener, String vsersion1_1, Context ctx, Handler handler,
                                          String id, String versoin, String card, String filename, String edit_user_code, String edit_user_type, String super_user_code) {
        Constant.INTER_FACE_TYPE = "2.4 客户端上传图片 uploadcardimg";
        if (listener != null) {
            myLoadDataRunUI = listener;
            myLoadDataRunUI.onPreRun();
        }

        IS_SERVER_TYPE = "UPLOAD_IMAGE";
        // Passes the caller's handler instead of requestHandler(), so the reply goes to that
        // handler and no tag or listener is captured. The UPLOAD_IMAGE tag set above is used by
        // mHandler only if the message reaches it while that tag is still current.
        ContactsService.uploadImgSrivice(vsersion1_1, ctx, handler, id, versoin, card, filename, edit_user_code, edit_user_type, super_user_code);
    }


    /**
     * 上传单张图片（新云存储接口）
     */
    public static void uploadOneImagePresenter(ILoadDataUIRunnadle listener, String vsersion2_0, Context ctx,
                                               String id, String versoin, String usercode, String usertype, String card, String filename,
                                               String super_code) {
        Constant.INTER_FACE_TYPE = "3.1 客户端上传图片[新云存储接口] uploadOneImage";
        if (listener != null) {
            myLoadDataRunUI = listener;
            myLoadDataRunUI.onPreRun();
        }

        IS_SERVER_TYPE = "UPLOAD_ONE_IMAGE";
        // The argument order here differs from most calls: version string, then context, then
        // handler.
        ContactsService.uploadOneImageSrivice(vsersion2_0, ctx, requestHandler(), id, versoin, usercode,
                usertype, card, filename, super_code);
    }


    /**
     * 所有图片已成功上传到OSS
     */
    public static void IsImageSuccessedPresenter(ILoadDataUIRunnadle listener, String vsersion2_0, Context ctx,
                                                 String id, String versoin) {
        Constant.INTER_FACE_TYPE = "3.2 所有图片已成功上传到OSS[新云存储接口] ";
        if (listener != null) {
            myLoadDataRunUI = listener;
            myLoadDataRunUI.onPreRun();
        }

        // The tag shares the NODATA_RES branch, so the listener gets only the status result.
        IS_SERVER_TYPE = "UPLOAD_IMAGE_SECCESS";
        ContactsService.IsImageSuccessedSrivice(vsersion2_0, ctx, requestHandler(), id, versoin);
    }


    /**
     * 请求OSS Token
     */
    public static void getTokenPresenter(ILoadDataUIRunnadle listener, String vsersion2_0, Context ctx) {
        Constant.INTER_FACE_TYPE = "请求StsToken OSS[新云存储接口] ";
        if (listener != null) {
            myLoadDataRunUI = listener;
            myLoadDataRunUI.onPreRun();
        }

        IS_SERVER_TYPE = "GET_TOKEN";
        // Replies to this request go through the GET_TOKEN branch, which parses without checking
        // status.
        ContactsService.getTokenSrivice(vsersion2_0, ctx, requestHandler());
    }


    /**
     * 客户端开始询问服务器下发数据
     */
    public static void queryServerDownPresenter(ILoadDataUIRunnadle listener, Context ctx, String id,
                                                String versoin, String usercode, String usertype){
        Constant.INTER_FACE_TYPE = "2.5 客户端开始询问服务器下发数据 queryserverdown";
        if (listener != null) {
            myLoadDataRunUI = listener;
            myLoadDataRunUI.onPreRun();
        }

        IS_SERVER_TYPE = "SERVERDOWN_BEGIN";
        // The answer is parsed as SERVERDOWN_BEGIN_RES.
        ContactsService.queryServerDownSrivice(requestHandler(), ctx, id, versoin, usercode, usertype);
    }


    /**
     * 客户端请求服务器下发名片数据
     */
    public static void requestDowndataPresenter(ILoadDataUIRunnadle listener, Context ctx, String id, String seed, String len, String lastsync) {
        Constant.INTER_FACE_TYPE = "2.6 客户端请求服务器下发名片数据 requestdowndata";
        if (listener != null) {
            myLoadDataRunUI = listener;
            myLoadDataRunUI.onPreRun();
        }

        IS_SERVER_TYPE = "SERVERDOWN";
        // seed, len and lastsync pass to the service unchanged as strings; the reply is parsed as
        // SERVERDOWN_RES.
        ContactsService.requestDowndataSrivice(requestHandler(), ctx, id, seed, len, lastsync);
    }


    /**
     * 客户端请求服务器下发时间戳。
     */
    public static void requestTimePresenter(ILoadDataUIRunnadle listener, Context ctx, String id, String versoin) {
        Constant.INTER_FACE_TYPE = "2.7 客户端请求服务器下发时间戳 requesttime";
        if (listener != null) {
            myLoadDataRunUI = listener;
            myLoadDataRunUI.onPreRun();
        }

        IS_SERVER_TYPE = "TIMEINFO_DOWN";
        // The reply is parsed as TIMEINFO_RES.
        ContactsService.requestTimeSrivice(requestHandler(), ctx, id, versoin);
    }


    //获取余额
    public static void getInfoFeePresenter(ILoadDataUIRunnadle listener, Context ctx) {
        // Unlike the other methods, this one leaves INTER_FACE_TYPE and IS_SERVER_TYPE untouched.
        if (listener != null) {
            myLoadDataRunUI = listener;
            myLoadDataRunUI.onPreRun();
        }

        // Passes mHandler itself, so no tag or listener is captured; the reply is parsed under
        // whatever IS_SERVER_TYPE and listener are current when it arrives, for example still
        // "TIMEINFO_DOWN" after a requestTimePresenter call.
        UsersService.getInfoFeeSrivice(mHandler, ctx);
    }
}
