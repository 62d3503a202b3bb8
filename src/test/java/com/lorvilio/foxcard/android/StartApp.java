package com.lorvilio.foxcard.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.VendorServer;

/**
 * The start command: `mvn -q test -Dtest=StartApp` launches the app from its launcher entry, with
 * the replacement server running, and follows it to the screen it settles on;
 * `-Dactivity=com.lorvilio.foxcard.android.ui.AboutActivity` starts that activity instead, as
 * Android's activity manager can. On the first run the consent dialog is shown: `-Dconsent=yes`
 * presses its agree button as the user would. It prints the activity shown and its visible text,
 * and saves a screenshot to target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Fresh data on every run, so the launcher start always meets the first-run consent
		// dialog.
		AppHost.install();
		VendorServer server = VendorServer.start();
		try {
			String name = System.getProperty("activity");
			Intent intent = name == null || name.isEmpty() ? AppHost.launcherIntent()
					: new Intent().setClassName(AppHost.PACKAGE, name);
			Activity shown = AppHost.follow(AppHost.start(intent));
			Dialog dialog = AppHost.dialog();
			if (dialog != null && "yes".equals(System.getProperty("consent"))) {
				// Agreeing may start another activity, so the chain is followed again and the
				// dialog looked up anew.
				dialog.findViewById(R.id.sa_btn2).performClick();
				shown = AppHost.follow(shown);
				dialog = AppHost.dialog();
			}
			// Worker threads (Glide's decoding, the app's own jobs) take real time, and the looper
			// above runs on a fake clock: their results reach the screen only after some real time.
			for (int i = 0; i < 50; i++) {
				Thread.sleep(20);
				// 50 rounds of 20 ms give about one second on each clock.
				AppHost.run(Duration.ofMillis(20));
			}
			System.out.println("Activity shown: " + shown.getClass().getName());
			System.out.println("--- visible text ---");
			System.out.print(AppHost.visibleText(shown.getWindow().getDecorView()));
			if (dialog != null) {
				System.out.println("--- dialog ---");
				System.out.print(AppHost.visibleText(dialog.getWindow().getDecorView()));
			}
			File png = new File("target/screen-" + shown.getClass().getSimpleName() + ".png");
			save(shown.getWindow().getDecorView(), png);
			if (dialog != null) {
				save(dialog.getWindow().getDecorView(), new File("target/screen-" + shown.getClass().getSimpleName() + "-dialog.png"));
			}
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			// Stopped in finally, so a failing run still stops the server.
			server.stop();
		}
	}

	private static void save(View view, File file) throws Exception {
		// A view that was never laid out has size 0, and createBitmap rejects a size of 0, so each
		// side is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
