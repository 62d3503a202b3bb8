/*
 * Stand-in for the analytics SDK's UmengOnlineConfigureListener (com.umeng.analytics.onlineconfig):
 * not served by any registry. Only the member the app implements.
 */
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/**
 * Told when online configuration arrives (see MobclickAgent.setOnlineConfigureListener).
 */
public interface UmengOnlineConfigureListener {

    void onDataReceived(JSONObject data);
}
