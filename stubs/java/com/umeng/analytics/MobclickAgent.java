/*
 * Stand-in for the analytics SDK's MobclickAgent (com.umeng.analytics): not served by any registry,
 * and analytics is an outside service. Only the members the app calls: page statistics record
 * nothing, and there is no online configuration, so every parameter reads as "".
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

public class MobclickAgent {

    /**
     * Start of a page's statistics; nothing is recorded or sent.
     */
    public static void onResume(Context context) {
    }

    /**
     * End of a page's statistics; nothing is recorded or sent.
     */
    public static void onPause(Context context) {
    }

    /**
     * There is no online configuration service, so there is nothing to fetch.
     */
    public static void updateOnlineConfig(Context context) {
    }

    /**
     * The value of an online parameter. No online configuration exists, so every key answers "".
     */
    public static String getConfigParams(Context context, String key) {
        return "";
    }

    /**
     * The listener hears of new online configuration; none ever arrives, so it is not called and
     * not kept.
     */
    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
    }
}
