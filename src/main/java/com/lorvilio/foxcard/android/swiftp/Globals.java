package com.lorvilio.foxcard.android.swiftp;

import android.content.Context;

/**
 * Process-wide values of the Wi-Fi sharing server.
 */
public class Globals {
	private static Context context;
	private static final ProxyConnector proxyConnector = new ProxyConnector();

	/**
	 * The application context stored by FTPServerService when it is created; null before that.
	 */
	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		if (context != null) {
			Globals.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	/**
	 * Never null; the connector always reports that no relay is in use.
	 */
	public static ProxyConnector getProxyConnector() {
		return proxyConnector;
	}
}
