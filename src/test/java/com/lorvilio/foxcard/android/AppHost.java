package com.lorvilio.foxcard.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lorvilio.foxcard.android.cache.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The host's part that Android does for an installed app and Robolectric does not: the app's data
 * directory that the code opens by its absolute path, and starting the activities the app asks
 * for, as the activity manager would.
 */
public class AppHost {
	public static final String PACKAGE = "com.lorvilio.foxcard.android";

	/**
	 * A fresh install: the app's data directory exists and is empty, and, as in a new process, no
	 * database helper or session is kept (statics outlive a test in Robolectric).
	 */
	public static void install() throws Exception {
		File dir = new File("/data/data/" + PACKAGE + "/databases");
		File[] old = dir.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		dir.mkdirs();
		OpenHelperManager.setHelper(null);
		Field session = SessionManager.class.getDeclaredField("instance");
		session.setAccessible(true);
		session.set(null, null);
	}

	/** The launcher's intent for the app, as the manifest declares it. */
	public static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
	}

	/** Starts the activity the intent names and runs its looper for a while. */
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		run(Duration.ofSeconds(2));
		return controller.get();
	}

	/**
	 * Starts each activity that the shown one asks for within this app, until none is asked for;
	 * returns the one shown last.
	 */
	public static Activity follow(Activity shown) throws Exception {
		for (int i = 0; i < 10; i++) {
			run(Duration.ofSeconds(2));
			Intent next = shadowOf(shown).getNextStartedActivity();
			if (next == null || next.getComponent() == null || !PACKAGE.equals(next.getComponent().getPackageName())) {
				return shown;
			}
			shown = start(next);
		}
		return shown;
	}

	/** Runs the main looper, with its clock, for the given time. */
	public static void run(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** The dialog shown last, if it is still showing. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The visible text under a view, one line per TextView. */
	public static String visibleText(View view) {
		StringBuilder text = new StringBuilder();
		collect(view, text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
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
