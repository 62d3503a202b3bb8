package com.lorvilio.foxcard.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;

/**
 * The host's part that Android does for an installed app and Robolectric does not: the app's
 * data directory that the code opens by its absolute path.
 */
public class AppHost {

	/** A fresh install: the app's data directory exists and is empty. */
	public static void install() {
		File dir = new File("/data/data/com.lorvilio.foxcard.android/databases");
		File[] old = dir.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		dir.mkdirs();
	}

	/** Runs the main looper until result[0] is set (by a callback) or 10 s have passed. */
	public static void await(Object[] result) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (result[0] == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull("no callback", result[0]);
	}
}
