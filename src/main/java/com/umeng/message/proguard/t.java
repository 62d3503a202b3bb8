/*
 * Builds one cached s object from a Context and a checksum over it. The object gets a key from v,
 * two values from i, the current time, and an Adler32 checksum of five of its getters. a(Context)
 * is synchronized and fills d once. A null Context returns null without caching, and when b
 * returns null, d stays null so the next call tries again.
 */
package com.umeng.message.proguard;

import android.content.Context;

import java.util.zip.Adler32;

public class t {

	static String a = "d6fc3a4a06adbde89223bvefedc24fecde188aaa9161";
	static final byte c = 1;
	private static s d;
	static final Object b = new Object();

	/**
	 * Joins five getter results with %s (a null prints as "null") and returns the Adler32 value of
	 * their default-charset bytes. Returns 0 for a null argument or when k.a rejects the joined
	 * string.
	 */
	static long a(s deviceInfo) {
		if (deviceInfo != null) {
			String to_checksum = String.format("%s%s%s%s%s",
					deviceInfo.f(), deviceInfo.e(), deviceInfo.b(), deviceInfo.d(), deviceInfo.c());
			if (!k.a(to_checksum)) {
				Adler32 checksum = new Adler32();
				checksum.reset();
				checksum.update(to_checksum.getBytes());
				return checksum.getValue();
			}
		}
		return 0;
	}

	private static s b(Context context) {
		if (context != null) {
			s deviceInfo = new s();
			String publicKey = null;
			synchronized (b) {
				publicKey = v.a(context).a();
				if (k.a(publicKey)) {
					return null;
				}
				// Removes only one trailing newline.
				if (publicKey.endsWith("\n")) {
					publicKey = publicKey.substring(0, publicKey.length() - 1);
				}
				deviceInfo = new s();
				long utcTime = System.currentTimeMillis();
				String udid = i.a(context);
				String macAddress = i.b(context);
				deviceInfo.c(udid);
				deviceInfo.a(udid);
				deviceInfo.b(utcTime);
				deviceInfo.b(macAddress);
				deviceInfo.d(publicKey);
				// Must come after the setters, since a(s) reads the filled getters.
				long checksum = a(deviceInfo);
				deviceInfo.a(checksum);
				return deviceInfo;
			}
		}
		return null;
	}

	public synchronized static s a(Context context) {
		if (d == null) {
			if (context != null) {
				d = b(context);
			} else {
				return null;
			}
		} else {
			return d;
		}
		return d;
	}
}
