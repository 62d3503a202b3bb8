/*
 * Stand-in for the push SDK's PushAgent (com.umeng.message): not served by any registry, and push
 * is an outside service. Only the members the app calls: nothing registers with a push server, so
 * no message and no notification click ever arrives.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    /**
     * The one agent of the process.
     */
    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Reports an app start to the push service; there is none, so nothing is sent.
     */
    public void onAppStart() {
    }

    /**
     * Whether notifications are merged; with no push messages there is nothing to merge.
     */
    public void setMergeNotificaiton(boolean merge) {
    }

    /**
     * Turns push on; there is no push service to register with.
     */
    public void enable() {
    }

    /**
     * The handler is told of taps on push notifications; none are ever posted, so it is not
     * called and not kept.
     */
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }
}
