package com.lorvilio.foxcard.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.DataHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part that Android does for an installed app and Robolectric does not: the app's data
 * directory that the code opens by its absolute path, and starting the activities and services the
 * app asks for (and destroying those it finishes or stops), as the activity manager would.
 */
public class AppHost {
	public static final String PACKAGE = "com.lorvilio.foxcard.android";
	/**
	 * Activities are keyed by instance so close can find their controller. Services are keyed by
	 * class name, so there is one instance per service, as on Android.
	 */
	private static final Map<Activity, ActivityController<? extends Activity>> activities = new HashMap<>();
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private static int startId;

	/**
	 * A fresh install in a new process: the app's data directory exists and is empty (databases and
	 * settings), and the process-wide singletons that Robolectric keeps from test to test are gone.
	 */
	public static void install() throws Exception {
		// SessionManager keeps its instance in a static field that outlives the test. Clearing it
		// makes getInstance build it again from the emptied settings.
		Field instance = SessionManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Without this, the next getHelper would hand back the helper of the previous install's
		// database.
		OpenHelperManager.setHelper(null);
		// The app opens its database under this absolute path, outside Robolectric's data
		// directory, so it is emptied here by hand.
		File dir = new File("/data/data/" + PACKAGE + "/databases");
		File[] old = dir.listFiles();
		// listFiles gives null while the directory does not exist yet.
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		dir.mkdirs();
		// Robolectric keeps the app's own data directory for the whole test: an install earlier in
		// the same test leaves its database and settings there.
		Application app = RuntimeEnvironment.getApplication();
		for (String name : app.databaseList()) {
			app.deleteDatabase(name);
		}
		File[] prefs = new File(app.getDataDir(), "shared_prefs").listFiles();
		for (int i = 0; prefs != null && i < prefs.length; i++) {
			// getSharedPreferences keeps each file's values in memory, so deleting the file alone
			// would leave the old values readable. Clearing through the editor empties both.
			app.getSharedPreferences(prefs[i].getName().replaceFirst("\\.xml$", ""), 0).edit().clear().commit();
		}
		activities.clear();
		services.clear();
	}

	/**
	 * The install's data (its databases and settings), put away while the user works on another
	 * phone, for resume to bring back. The app's database is closed first, as when its process ends.
	 */
	public static Map<String, Object> keep() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Closed before copying, so the files read below hold everything written.
		OpenHelperManager.getHelper(app, DataHelper.class).close();
		Map<String, Object> kept = new HashMap<>();
		// Both the absolute database directory and the app's own one are copied.
		for (File dir : new File[] { new File("/data/data/" + PACKAGE + "/databases"), new File(app.getDataDir(), "databases") }) {
			for (File file : dir.listFiles()) {
				kept.put(file.getPath(), Files.readAllBytes(file.toPath()));
			}
		}
		// resume tells entries apart by value type: a byte[] is a file under its path, and a Map
		// is the settings under SessionManager's file name.
		kept.put(SessionManager.getInstance(app).PREFS_NAME, new HashMap<>(SessionManager.getInstance(app).settings.getAll()));
		return kept;
	}

	/**
	 * A new process on the phone whose data keep put away, with that data back: starts the app from
	 * the launcher and returns the activity it settles on.
	 */
	@SuppressWarnings("unchecked")
	public static Activity resume(Map<String, Object> kept) throws Exception {
		// Everything is emptied first, then only the kept data is written back.
		install();
		Application app = RuntimeEnvironment.getApplication();
		for (Map.Entry<String, Object> e : kept.entrySet()) {
			if (e.getValue() instanceof byte[]) {
				Files.write(new File(e.getKey()).toPath(), (byte[]) e.getValue());
				continue;
			}
			SharedPreferences.Editor settings = app.getSharedPreferences(e.getKey(), 0).edit();
			for (Map.Entry<String, ?> v : ((Map<String, ?>) e.getValue()).entrySet()) {
				if (v.getValue() instanceof Boolean) {
					settings.putBoolean(v.getKey(), (Boolean) v.getValue());
				} else if (v.getValue() instanceof Integer) {
					settings.putInt(v.getKey(), (Integer) v.getValue());
				} else if (v.getValue() instanceof Long) {
					settings.putLong(v.getKey(), (Long) v.getValue());
				} else {
					// Any value that is not a Boolean, Integer or Long is written as a string.
					settings.putString(v.getKey(), (String) v.getValue());
				}
			}
			// commit rather than apply, so the values are on disk before the app starts.
			settings.commit();
		}
		return follow(start(launcherIntent()));
	}

	/** The launcher's intent for the app, as the manifest declares it. */
	public static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
	}

	/** Starts the activity the intent names and runs its looper for a while. */
	public static Activity start(Intent intent) throws Exception {
		// The intent must name a component; an implicit intent gives no class to build.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start and resume until it is visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		activities.put(controller.get(), controller);
		// Services the activity started in onCreate are run before the looper is given time.
		services();
		run(Duration.ofSeconds(2));
		return controller.get();
	}

	/** Destroys the activity if it has finished, then does the host's part for the services. */
	public static void close(Activity activity) throws Exception {
		ActivityController<? extends Activity> controller = activities.remove(activity);
		// The controller leaves the map either way, but only a finishing activity is destroyed.
		if (activity.isFinishing() && controller != null) {
			controller.pause().stop().destroy();
		}
		services();
		run(Duration.ofSeconds(2));
	}

	/**
	 * Runs each service the app started (created once, then onStartCommand per start) and destroys
	 * each one it stopped or that stopped itself.
	 */
	public static void services() throws Exception {
		Intent intent;
		// Each started intent is taken once; the loop also picks up services started from another
		// service's onStartCommand.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, service);
			}
			// startId counts up across all services: 1, 2, 3 and so on.
			service.withIntent(intent).startCommand(0, ++startId);
			// A service that stopped itself in onStartCommand is destroyed at once; a later start
			// creates it anew.
			if (shadowOf(service.get()).isStoppedBySelf()) {
				services.remove(name).destroy();
			}
		}
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			// A stop for a service that is not running is ignored.
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		}
	}

	/**
	 * Starts each activity that the shown one asks for within this app, until none is asked for;
	 * returns the one shown last.
	 */
	public static Activity follow(Activity shown) throws Exception {
		// At most 10 hops, so activities that keep starting one another cannot loop forever.
		for (int i = 0; i < 10; i++) {
			run(Duration.ofSeconds(2));
			services();
			Intent next = shadowOf(shown).getNextStartedActivity();
			// Implicit intents and intents for other apps are not started; they end the chain.
			if (next == null || next.getComponent() == null || !PACKAGE.equals(next.getComponent().getPackageName())) {
				return shown;
			}
			shown = start(next);
		}
		return shown;
	}

	/** Runs the main looper, with its clock, for the given time. */
	public static void run(Duration time) {
		// idleFor moves the fake clock on, so work posted with a delay up to that time runs too.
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
		// INVISIBLE and GONE views are both skipped, together with everything under them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews add no line.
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
	public static void await(Object[] result) throws Exception {
		until(() -> result[0] != null);
	}

	/**
	 * Runs the main looper until the condition holds or 10 s have passed, as replies and results
	 * come from the app's worker threads.
	 */
	public static void until(Callable<Boolean> done) throws Exception {
		// This uses the wall clock, not the looper's, because worker threads run in real time.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives worker threads time to post their results to the main looper.
			Thread.sleep(20);
		}
		// The last toast is in the message because the app reports errors as toasts.
		assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done.call());
	}
}
