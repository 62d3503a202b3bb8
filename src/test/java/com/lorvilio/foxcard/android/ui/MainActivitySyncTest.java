/*
 * Robolectric tests of sync on the card list, run against the stub server. They model several
 * installs of one account, each on its own phone. install wipes app storage, grants permissions,
 * passes consent, pulls the list to get the login prompt and logs in. makeCard queues a card in
 * SYNCADD and saves it through the presenter, and sync pulls the list until its header shows that
 * the sync has ended. The first test checks that a card, its image, its group and a label reach
 * later installs, and that a deletion spreads. The second test stops the server and checks for the
 * failure toast and the still-queued change.
 */
package com.lorvilio.foxcard.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.db.entity.SYNCADD;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.presenter.UsersPresenter;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.ImageUtil;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySyncTest {
	private static final String USER = "sync@example.org";
	private static final String PASSWORD = "secret1";
	/**
	 * The header text that marks a successful sync; sync also stops on the pinned_header_fail
	 * string.
	 */
	private static final String FINISHED = "Sync finished";
	/**
	 * Install IDs seen so far in this test, so each install can be checked to have received a new
	 * one.
	 */
	private final Set<String> installIds = new HashSet<>();
	private VendorServer server;

	@Before
	public void startServer() {
		server = VendorServer.start();
		server.reset();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void cardsGroupAndLabelReachNextInstallAndDeletedCardIsGoneEverywhere() throws Exception {
		register();
		MainActivity first = install();
		// A few bytes written as the card's front image file; the second install's downloaded copy
		// is compared with them byte for byte.
		byte[] front = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
		String ada = makeCard(first, "Ada", front, "Suppliers", "Fair");
		assertEquals(FINISHED, sync(first));
		assertEquals(1, server.cardCount(USER));
		assertEquals(1, server.imageCount());
		// The map returned here is what AppHost.resume takes further down to bring the first phone
		// back after the second install has run.
		Map<String, Object> firstPhone = AppHost.keep();

		MainActivity second = install();
		assertEquals(FINISHED, sync(second));
		Contacts card = second.getHelper().getContactsDao().queryForEq("uuid", ada).get(0);
		assertEquals("Ada", card.getFirstName());
		// The image path has the same form makeCard wrote to: ROOT, the session's file folder,
		// then the card's image name.
		File image = new File(Constant.ROOT + SessionManager.getInstance(second).getFile() + "/" + card.getACardImage());
		assertArrayEquals(front, ImageUtil.getByte(image));
		// The group link's row id must equal the card's local ID on this install, and its group ID
		// must lead to the group name given on the first phone.
		GroupLinkContacts link = second.getHelper().getGroupLinkContactsDao().queryForAll().get(0);
		assertEquals(card.getID(), link.getrowid());
		assertEquals("Suppliers", second.getHelper().getGroupsDao().queryForId(link.getGroupID()).getInfo());
		assertEquals("Fair", second.getHelper().getCustomTagDao().queryForAll().get(0).getInfo());

		String bob = makeCard(second, "Bob", null, null, null);
		deleteInList(second, "Ada");
		assertEquals(FINISHED, sync(second));
		// Still one card on the server: 1 before, minus the deleted card, plus the new card, gives
		// 1.
		assertEquals(1, server.cardCount(USER));

		// The first phone syncs again and must drop the card that the second phone deleted.
		first = (MainActivity) AppHost.resume(firstPhone);
		assertEquals(FINISHED, sync(first));
		assertTrue(first.getHelper().getContactsDao().queryForEq("uuid", ada).isEmpty());

		MainActivity third = install();
		// A third install starts empty and must receive only the card that was added, matched by
		// uuid.
		assertEquals(FINISHED, sync(third));
		List<Contacts> cards = third.getHelper().getContactsDao().queryForAll();
		assertEquals(1, cards.size());
		assertEquals(bob, cards.get(0).getuuid());
	}

	@Test
	public void syncWithServerUnreachableEndsWithFailureShownAndTheChangeStillQueued() throws Exception {
		register();
		MainActivity main = install();
		// An initial sync runs before the card is made, so the failing sync below concerns only
		// the new change.
		assertEquals(FINISHED, sync(main));
		String ada = makeCard(main, "Ada", null, null, null);
		// Clears earlier toasts so the checks below see only toasts from the failing sync.
		ShadowToast.reset();
		server.stop();
		// The returned text is not checked here; sync still throws if neither end text appears
		// within 30 s.
		sync(main);
		assertTrue(ShadowToast.showedToast(main.getString(R.string.connect_time_value)));
		assertFalse(ShadowToast.showedToast(main.getString(R.string.main_sync_seccess)));
		// The change stays queued: the first SYNCADD entry still carries the card's uuid.
		assertEquals(ada, main.getHelper().getSYNCADDDao().queryForAll().get(0).getSA_uuid());
	}

	/** Registers USER through the account presenters, with the code the server kept for it. */
	private void register() throws Exception {
		Object[] result = new Object[1];
		UsersPresenter.getSecurity_codePresenter(callback(result), RuntimeEnvironment.getApplication(), "sendsecuritycode",
				USER, "1", "0", Util.getLanguageSendCode(), "");
		AppHost.await(result);
		// Cleared between the two calls so the second await waits for the register reply rather
		// than the earlier code reply.
		result[0] = null;
		UsersPresenter.registerPresenter(callback(result), RuntimeEnvironment.getApplication(), "register", USER, PASSWORD,
				server.securityCode(USER), "");
		AppHost.await(result);
	}

	/**
	 * A fresh install on another phone (no card images either): launcher, consent, card list; the
	 * user pulls the list, follows the login prompt and logs in.
	 */
	private MainActivity install() throws Exception {
		AppHost.install();
		// Deletes all of ROOT recursively, so card images from an earlier install are not on this
		// phone.
		delete(new File(Constant.ROOT));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		Activity shown = AppHost.follow(AppHost.start(AppHost.launcherIntent()));
		AppHost.dialog().findViewById(R.id.sa_btn2).performClick();
		MainActivity main = (MainActivity) AppHost.follow(shown);
		String installId = SessionManager.getInstance(main).getInstallID();
		// The install ID must not be empty, and Set.add returns false for a duplicate, so a
		// repeated ID fails the check.
		assertTrue("new install id", !installId.isEmpty() && installIds.add(installId));
		// Pulling the list while logged out brings up a dialog; its OK button opens the login
		// screen.
		pull(main);
		AppHost.dialog().findViewById(R.id.dialog_ok).performClick();
		Activity login = AppHost.follow(main);
		((EditText) login.findViewById(R.id.te_p)).setText(USER);
		((EditText) login.findViewById(R.id.te_passw)).setText(PASSWORD);
		login.findViewById(R.id.btn_com).performClick();
		// Waits up to 10 s for the login screen to finish; success is then checked through the
		// user ID, not through this loop.
		for (long end = System.currentTimeMillis() + 10000; !login.isFinishing() && System.currentTimeMillis() < end;) {
			AppHost.run(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		AppHost.close(login);
		assertFalse(SessionManager.getInstance(main).getUserID().isEmpty());
		return main;
	}

	/**
	 * A card (with a front image, if given, in a new group, if named) and a new label, made as the
	 * edit screens make them: saved through the card presenter, with the card queued for sync.
	 */
	private static String makeCard(MainActivity main, String name, byte[] front, String group, String label) throws Exception {
		ContactsData card = new ContactsData();
		card.firstName = name;
		// The uuid made here is returned and is how other installs find this card.
		card.uuid = Util.getUUID();
		card.modifyTime = Util.getLongTimeString();
		card.C_CardStatus = 4;
		ArrayList<Integer> groups = new ArrayList<>();
		if (group != null) {
			Groups g = new Groups();
			g.setInfo(group);
			g.setPreID(-1);
			g.setNextID(-1);
			g.setuuid(Util.getUUID());
			g.setTimestamp("" + DateTimer.getUnixTimeByCalendar());
			main.getHelper().getGroupsDao().create(g);
			// The group is created directly through its DAO, and its ID is read after create, so
			// it is the ID assigned on insert that is passed on to the save.
			groups.add(g.getID());
		}
		Object[] result = new Object[1];
		if (label != null) {
			MyPresenter.createCategory_Tag_Presenter(callback(result), label, main);
			AppHost.await(result);
		}
		if (front != null) {
			card.ACardImage = name + "_front.jpg";
			// The CRC32 of the image bytes is saved with the card along with the image file name.
			card.C_ACardImage_CRC = ImageUtil.getCRC32(front);
			FileOutputStream out = new FileOutputStream(Constant.ROOT + SessionManager.getInstance(main).getFile() + "/" + card.ACardImage);
			out.write(front);
			out.close();
		}
		// The card is queued in SYNCADD before it is saved, so the next sync picks it up.
		SYNCADD add = new SYNCADD();
		add.setSA_uuid(card.uuid);
		add.setTimestamp("" + DateTimer.getUnixTimeByCalendar());
		main.getHelper().getSYNCADDDao().create(add);
		// Cleared because the label call may already have set it, which would end the next await
		// before the save has replied.
		result[0] = null;
		MyPresenter.savePresenter(callback(result), card, null, false, groups, main);
		AppHost.await(result);
		return card.uuid;
	}

	/** Long-presses the card's row, ticks it and deletes it from the list's choose mode. */
	private static void deleteInList(MainActivity main, String name) throws Exception {
		PinnedHeaderExpandableListView list = (PinnedHeaderExpandableListView) main.findViewById(R.id.elv_main_content);
		// Runs the looper for a second so the list has laid out its rows before they are read.
		AppHost.run(Duration.ofSeconds(1));
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// The adapter position is the first visible position plus the child's index among the
			// visible rows.
			int position = list.getFirstVisiblePosition() + i;
			// Only rows whose main_itemclick_tag is set and not negative, and whose text contains
			// the name, are acted on. The long click enters choose mode, and the item click then
			// ticks the row.
			if (row.getTag(R.id.main_itemclick_tag) != null && (Integer) row.getTag(R.id.main_itemclick_tag) >= 0
					&& AppHost.visibleText(row).contains(name)) {
				list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
		main.findViewById(R.id.iv_choose_delete).performClick();
		AppHost.dialog().findViewById(R.id.btn_delete).performClick();
		// Waits up to 10 s for the delete dialog to go away.
		for (long end = System.currentTimeMillis() + 10000; AppHost.dialog() != null && System.currentTimeMillis() < end;) {
			AppHost.run(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** Pulls the list down from its top row and lets go. */
	private static void pull(MainActivity main) {
		PinnedHeaderExpandableListView list = (PinnedHeaderExpandableListView) main.findViewById(R.id.elv_main_content);
		long t = SystemClock.uptimeMillis();
		// Touches down at x 160, y 60, then moves in steps of 30 from y 70 to y 400, which is 12
		// moves (70, 100, ..., 400), and lifts at y 400; all events share one timestamp.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 60, 0));
		for (int y = 70; y <= 400; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 400, 0));
		// Runs the looper for half a second so the release is handled before the caller goes on.
		AppHost.run(Duration.ofMillis(500));
	}

	/**
	 * Pulls the list down and runs the main looper, while the worker threads and the OSS client
	 * run, until the header shows how the sync ended; returns that text.
	 */
	private static String sync(MainActivity main) throws Exception {
		pull(main);
		View list = main.findViewById(R.id.elv_main_content);
		// Polls for up to 30 s, about every 70 ms, looking for either end text in the list.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
			String text = AppHost.visibleText(list);
			for (String shown : new String[] { FINISHED, main.getString(R.string.pinned_header_fail) }) {
				if (text.contains(shown)) {
					// Runs two more seconds after the end text appears, so work the main looper
					// still has queued runs before the caller's checks.
					AppHost.run(Duration.ofSeconds(2));
					return shown;
				}
			}
			AppHost.run(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		throw new AssertionError("sync did not end: " + AppHost.visibleText(list));
	}

	/**
	 * On success, the first argument is stored if present and non-null, otherwise "done"; on
	 * failure, "failed". Either way the slot ends up non-null.
	 */
	private static BasePresenter.LoadDataUIRunnadle callback(final Object[] result) {
		return new BasePresenter.LoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... obj) {
				result[0] = obj.length > 0 && obj[0] != null ? obj[0] : "done";
			}

			@Override
			public void onFailUI(Object... obj) {
				result[0] = "failed";
			}
		};
	}

	/**
	 * Children are deleted first, because File.delete does not remove a directory that still has
	 * entries.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}
}
