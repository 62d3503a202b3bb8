/*
 * Drives the app's account flows under Robolectric. Each test starts from AppHost.install and a
 * freshly reset VendorServer, opens the user centre, types into fields, clicks, and waits with
 * AppHost.until for the server's reply. register uses clickThrough to reach the code screen and
 * fills in the code the server issued. It waits for that screen to finish, then pauses and resumes
 * the user centre so it shows the new session. logOutAndLogIn keeps the cards, logs out and drives
 * the login screen. Checks read SessionManager, the app database through DataHelper, toasts and
 * visible text.
 */
package com.lorvilio.foxcard.android.ui;

import static com.lorvilio.foxcard.android.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.DataHelper;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.SYNCDEL;
import com.lorvilio.foxcard.android.utils.DateTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import stubserver.VendorServer;

/** The account screens, driven as the user goes through them, against the stand-in sign-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Every registration, code lookup and login uses this one number; checks also look for it in
	 * the shown text.
	 */
	private static final String PHONE = "13800138000";
	private VendorServer server;
	private SessionManager session;

	@Before
	public void startServer() throws Exception {
		AppHost.install();
		server = VendorServer.start();
		server.reset();
		session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		// Runs after every test, even one that failed, so the next test can start its own server.
		server.stop();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and starts what the activity then asks for (once the server has replied). */
	private static Activity clickThrough(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// peek leaves the intent queued, so the next line can still take it; if nothing starts
		// within 10 s, until fails and reports the last toast.
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return AppHost.start(shadowOf(a).getNextStartedActivity());
	}

	/** The user centre as the settings screen's user button starts it, kept to be resumed (it shows the session then). */
	private static ActivityController<UserCenterActivity> userCenter() {
		// Built without an intent; setup takes it through create, start and resume, and the
		// returned controller lets register pause and resume it.
		return Robolectric.buildActivity(UserCenterActivity.class).setup();
	}

	/** Registers the phone number on the user centre with the code the server made; logs in. */
	private void register(ActivityController<UserCenterActivity> center, String password) throws Exception {
		type(center.get(), R.id.te_p, PHONE);
		type(center.get(), R.id.te_passw, password);
		Activity code = clickThrough(center.get(), R.id.tv_regest);
		// The code is read back from the server, so registration completes without a real SMS.
		type(code, R.id.te_security_code, server.securityCode(PHONE));
		code.findViewById(R.id.btn_com).performClick();
		// The code screen finishing means registration went through. Only then does the pause and
		// resume make the centre show the logged-in session.
		until(code::isFinishing);
		center.pause().resume();
	}

	/** Logs out keeping the cards, then types the name and password on the login screen. */
	private static Activity logOutAndLogIn(UserCenterActivity center, String password) throws Exception {
		center.findViewById(R.id.btn_logout).performClick();
		// btn_save is the logout dialog's choice that keeps the cards.
		AppHost.dialog().findViewById(R.id.btn_save).performClick();
		Activity login = clickThrough(center, R.id.tv_login);
		type(login, R.id.te_p, PHONE);
		type(login, R.id.te_passw, password);
		login.findViewById(R.id.btn_com).performClick();
		// Returns without waiting, because callers expect different outcomes: the screen
		// finishing, or a refusal toast.
		return login;
	}

	@Test
	public void registerFromSettingsThenLogIn() throws Exception {
		Activity main = AppHost.follow(AppHost.start(AppHost.launcherIntent()));
		// On a first launch the consent dialog shows; sa_btn2 agrees, and follow runs again for
		// whatever that starts.
		AppHost.dialog().findViewById(R.id.sa_btn2).performClick();
		main = AppHost.follow(main);
		main.findViewById(R.id.iv_main_setting).performClick();
		Activity setting = AppHost.follow(main);
		setting.findViewById(R.id.iv_main_setting).performClick();
		Intent toCenter = shadowOf(setting).getNextStartedActivity();
		// Built by hand from the captured intent rather than through AppHost.start, so the test
		// holds the controller that register needs.
		ActivityController<UserCenterActivity> center = Robolectric.buildActivity(UserCenterActivity.class, toCenter).setup();
		UserCenterActivity uc = center.get();

		uc.findViewById(R.id.tv_county_code).performClick();
		Intent toCodes = shadowOf(uc).getNextStartedActivity();
		Activity codes = AppHost.start(toCodes);
		ListView list = (ListView) codes.findViewById(R.id.lv_country);
		// Picks the second row. Robolectric does not route the result back to the caller, so it is
		// handed to the user centre explicitly on the next line.
		list.performItemClick(null, 1, 0);
		shadowOf(uc).receiveResult(toCodes, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
		assertNotEquals("+86", ((TextView) uc.findViewById(R.id.tv_county_code)).getText().toString());

		register(center, "secret1");
		String userId = session.getUserID();
		assertFalse(userId.isEmpty());
		String shown = AppHost.visibleText(uc.getWindow().getDecorView());
		assertTrue(shown, shown.contains(PHONE) && shown.contains("普通账户"));

		Activity login = logOutAndLogIn(uc, "secret1");
		until(login::isFinishing);
		// Logging in again restores the same user id that registration produced.
		assertEquals(userId, session.getUserID());
	}

	@Test
	public void wrongPasswordIsRefusedWithItsMessage() throws Exception {
		ActivityController<UserCenterActivity> center = userCenter();
		register(center, "secret1");
		Activity login = logOutAndLogIn(center.get(), "secret9");
		// server_back_102 is the message expected here for a wrong password; the login screen
		// stays open and no user is set.
		until(() -> text(R.string.server_back_102).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", session.getUserID());
	}

	@Test
	public void resetThenLoggedInWithNewPasswordKeepsVip() throws Exception {
		ActivityController<UserCenterActivity> center = userCenter();
		register(center, "secret1");
		// Now in Unix seconds plus 30 days (30 × 86400 = 2 592 000 s); compared as a string with
		// what the app stores.
		String validtime = String.valueOf(DateTimer.getUnixTimeByCalendar() + 30 * 86400);
		server.makeVip(PHONE, validtime);
		Activity login = logOutAndLogIn(center.get(), "forgotten");
		// The refusal must arrive first, so the forgot-password link is used from a login screen
		// that already holds the phone number.
		until(() -> text(R.string.server_back_102).equals(ShadowToast.getTextOfLatestToast()));

		Activity reset = clickThrough(login, R.id.tv_forget_pass);
		assertEquals(PHONE, ((TextView) reset.findViewById(R.id.te_p_input)).getText().toString());
		Activity code = clickThrough(reset, R.id.btn_com);
		type(code, R.id.te_security_code, server.securityCode(PHONE));
		type(code, R.id.te_new_pass, "secret2");
		// After the reset the app lands on the user centre logged in, with the VIP flag and expiry
		// taken from the server.
		Activity back = clickThrough(code, R.id.btn_com);
		assertEquals(UserCenterActivity.class, back.getClass());
		assertFalse(session.getUserID().isEmpty());
		assertEquals(1, session.getIsVip());
		assertEquals(validtime, session.getVipTime());
		assertEquals("VIP账户", ((TextView) back.findViewById(R.id.tv_status)).getText().toString());

		login = logOutAndLogIn((UserCenterActivity) back, "secret2");
		until(login::isFinishing);
	}

	@Test
	public void changePasswordThenLogInWithIt() throws Exception {
		ActivityController<UserCenterActivity> center = userCenter();
		register(center, "secret1");
		Activity change = clickThrough(center.get(), R.id.tv_changed_pass);
		type(change, R.id.et_old_pass, "secret1");
		type(change, R.id.et_new_pass, "secret2");
		type(change, R.id.et_confirm_pass, "secret2");
		change.findViewById(R.id.btn_com).performClick();
		until(change::isFinishing);
		assertEquals(text(R.string.changed_pass_success), ShadowToast.getTextOfLatestToast());

		Activity login = logOutAndLogIn(center.get(), "secret2");
		until(login::isFinishing);
	}

	@Test
	public void logOutWipingLeavesNoCardsNorThatUsersDeletions() throws Exception {
		ActivityController<UserCenterActivity> center = userCenter();
		register(center, "secret1");
		DataHelper db = center.get().getHelper();
		db.getContactsDao().create(new Contacts());
		for (String user : new String[] { session.getUserID(), "other" }) {
			SYNCDEL del = new SYNCDEL();
			del.setSD_userid(user);
			db.getsynvDelDao().create(del);
		}

		center.get().findViewById(R.id.btn_logout).performClick();
		// btn_clear chooses wiping the cards, and dialog_ok confirms it in the dialog that
		// follows.
		AppHost.dialog().findViewById(R.id.btn_clear).performClick();
		AppHost.dialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals("", session.getUserID());
		assertEquals(0, db.getContactsDao().countOf());
		// Only the deletion record of the other user survives the wipe.
		assertEquals(1, db.getsynvDelDao().queryForAll().size());
		assertEquals("other", db.getsynvDelDao().queryForAll().get(0).getSD_userid());
	}

	@Test
	public void closeAccountStartedByName() throws Exception {
		ActivityController<UserCenterActivity> center = userCenter();
		register(center, "secret1");
		// Started by class name, as the activity manager could; the dialog's sa_btn2 confirms
		// closing the account.
		Activity close = AppHost.start(new Intent().setClassName(AppHost.PACKAGE, AccountDelActivity.class.getName()));
		close.findViewById(R.id.tv_close_account).performClick();
		AppHost.dialog().findViewById(R.id.sa_btn2).performClick();
		until(close::isFinishing);

		Activity login = logOutAndLogIn(center.get(), "secret1");
		// server_back_101 is the toast expected when logging in to the closed account; the login
		// screen stays open.
		until(() -> text(R.string.server_back_101).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	/** After three phone codes the next waits five minutes from the first, on both screens that send them. */
	@Test
	public void phoneCodesWaitFiveMinutesAfterTheThird() throws Exception {
		String tooSoon = text(R.string.regist_sec_more_tip);
		// With three codes already sent, only the 60 s case falls inside five minutes (300 s), so
		// only it should show the wait message. 360 s and 3660 s should let the code be sent, and
		// each case runs on both screens.
		for (long ago : new long[] { 60, 6 * 60, 61 * 60 }) {
			for (boolean onReset : new boolean[] { false, true }) {
				// Presets the count and time of the last code, so the limit is reached without
				// sending three real codes.
				session.setRegistCount("3");
				session.setLastRegistTime(DateTimer.getUnixTimeByCalendar() - ago);
				// Cleared so that the wait below reacts only to a toast from this click.
				ShadowToast.reset();
				Activity a = onReset
						? AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UserResetPassActivity.class)
								.putExtra("SEND_TYPE", "phone").putExtra("SEND_CONTENT", PHONE))
						: userCenter().get();
				if (!onReset) {
					type(a, R.id.te_p, PHONE);
					type(a, R.id.te_passw, "secret1");
				}
				a.findViewById(onReset ? R.id.btn_com : R.id.tv_regest).performClick();
				// Sent: the code screen opens (registration) or the server says the user is unknown (reset).
				until(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null);
				// The message names the elapsed time and the screen, so a failure shows which of
				// the six cases broke.
				assertEquals(ago + " s on " + a.getClass().getSimpleName(), ago < 300, tooSoon.equals(ShadowToast.getTextOfLatestToast()));
			}
		}
	}
}
