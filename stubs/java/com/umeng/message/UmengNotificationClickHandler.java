/*
 * Stand-in for the push SDK's UmengNotificationClickHandler (com.umeng.message): not served by any
 * registry. Only the member the app overrides.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Told when the user taps a push notification (see PushAgent.setNotificationClickHandler).
 */
public abstract class UmengNotificationClickHandler {

    public abstract void launchApp(Context context, UMessage message);
}
