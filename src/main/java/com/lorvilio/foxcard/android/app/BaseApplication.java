/*
 * The Handler is created on the main Looper when the class loads, so work posted from any thread
 * runs on the UI thread.
 */
package com.lorvilio.foxcard.android.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * 类描述：应用入口；提供主线程Handler，供Presenter回到UI线程
 */
public class BaseApplication extends Application {
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	public static Handler getHandler() {
		return mHandler;
	}
}
