/*
 * Exercises the main card list under Robolectric as a user meets it. Each test starts with open:
 * it installs the app host, marks consent as given, launches from the launcher and stores cards
 * straight through MyPresenter.savePresenter, the same call the edit screen makes. The helpers
 * then turn taps, long presses and touch moves into view calls, and each one advances the main
 * looper with AppHost.run so that posted work has landed before the next check. Results are read
 * back from the list adapter, from the database helper's DAOs, from started intents, or from the
 * PhoneContacts store. The screen size comes from the class qualifier and is overridden on tests
 * that need the list to scroll.
 */
package com.lorvilio.foxcard.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.PhoneContacts;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.model.CompanyData;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.ContactsGroup;
import com.lorvilio.foxcard.android.model.EmailData;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** The card list as its user meets it: sort, search, letter bar, group filter, choose mode, groups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CardListTest {

	/**
	 * Four cards are chosen so that each sort gives a different order. Carl has no company, so
	 * company sort puts him under #, and he has no e-mail. Saved in this order, the default list
	 * shows them reversed: Dora, Carl, Ann, Bob.
	 */
	static final String[][] CARDS = { // first, last, company, phone, e-mail
			{ "Bob", "Young", "Zeta Ltd", "111", "bob@z.org" },
			{ "Ann", "Xu", "Acme", "222", "ann@acme.org" },
			{ "Carl", "Wong", null, "333", null },
			{ "Dora", "Adams", "Mega", "444", "dora@mega.org" } };

	/** The app opened from its launcher (consent given before), with these cards saved. */
	static MainActivity open(String[]... cards) throws Exception {
		AppHost.install();
		// With the policy flag stored before launch, the launcher goes straight to MainActivity
		// (hence the cast). AppStartTest shows the consent dialog that appears instead when the
		// flag is not set.
		SessionManager.getInstance(RuntimeEnvironment.getApplication()).setpolicy(true);
		MainActivity main = (MainActivity) AppHost.follow(AppHost.start(AppHost.launcherIntent()));
		for (String[] card : cards) {
			// Status 4 is the value confirmed() counts. Cards saved with status 3 show up under
			// the unconfirmed filter.
			save(main, 4, card);
		}
		// REFRESH makes the list reload the cards stored after launch. The 300 ms run lets the
		// reload reach the adapter before a caller reads rows.
		main.sendBroadcast(new Intent("REFRESH"));
		AppHost.run(Duration.ofMillis(300));
		return main;
	}

	/** Saves a card as the edit screen does (getData, then savePresenter), with its thumbnail file. */
	static void save(BaseActivity context, int status, String... c) throws Exception {
		ContactsData d = new ContactsData();
		d.firstName = c[0];
		d.lastName = c[1];
		// First and last name are joined without a space before pinyin conversion. For example,
		// Ann Xu gives the pinyin of "AnnXu".
		d.namePY = Util.getCharacterPinYin(d.firstName + d.lastName);
		// trim drops the space when one name part is empty.
		d.name = (c[0] + " " + c[1]).trim();
		d.C_CardStatus = status;
		d.uuid = Util.getUUID();
		d.modifyTime = Util.getLongTimeString();
		StringBuilder search = new StringBuilder("\u2713" + c[0] + "\u2713\u2713" + c[1] + "\u2713\u2713\u2713\u2713");
		PhoneData phone = new PhoneData();
		phone.info = c[3];
		phone.category = -4;
		d.phoneList.add(phone);
		search.append(c[3]).append('\u2713');
		if (c[4] != null) {
			EmailData email = new EmailData();
			email.info = c[4];
			email.category = -2;
			d.emailList.add(email);
			search.append(c[4]).append('\u2713');
		}
		if (c[2] != null) {
			CompanyData company = new CompanyData();
			company.company = c[2];
			company.job = company.department = "";
			d.companyList.add(company);
			search.append(c[2]).append("\u2713\u2713\u2713");
		}
		d.searchContent = search.toString();
		// Each card gets its own 8x5 JPEG named by a fresh UUID. It is written into the session's
		// folder under Constant.ROOT, which is where AThumbImg points.
		d.AThumbImg = Util.getUUID() + ".jpg";
		File dir = new File(Constant.ROOT + SessionManager.getInstance(context).getFile());
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, d.AThumbImg));
		Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// done is a one-slot box that the callback fills. AppHost.await waits on it, so each save
		// has finished before the next card is saved or the list is refreshed.
		final Object[] done = new Object[1];
		MyPresenter.savePresenter(new BasePresenter.LoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... obj) {
				done[0] = "saved";
			}
		}, d, null, false, new ArrayList<Integer>(), context);
		AppHost.await(done);
	}

	/** The list as shown: "[group]name;name;[group]...". */
	static String rows(Activity main) {
		// Reads the adapter rather than the laid-out views, so rows scrolled out of sight are
		// still listed. Name sort gives "[A]Dora Adams;[W]Carl Wong;…": each group name in
		// brackets, then each child's name followed by ";".
		ExpandableListAdapter a = ((ExpandableListView) main.findViewById(R.id.elv_main_content)).getExpandableListAdapter();
		StringBuilder s = new StringBuilder();
		for (int g = 0; g < a.getGroupCount(); g++) {
			s.append('[').append(((ContactsGroup) a.getGroup(g)).groupName).append(']');
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				s.append(((ContactsData) a.getChild(g, c)).name).append(';');
			}
		}
		return s.toString();
	}

	static void sort(Activity main, int button) {
		// tv_main_sort opens the sort dialog. The given button is tapped, and the 300 ms run lets
		// the re-sorted adapter settle.
		main.findViewById(R.id.tv_main_sort).performClick();
		AppHost.dialog().findViewById(button).performClick();
		AppHost.run(Duration.ofMillis(300));
	}

	/** Taps the row showing this text (in choose mode on the card list: ticks that card). */
	static void tap(Activity shown, int listId, int textId, String text) {
		ExpandableListView list = (ExpandableListView) shown.findViewById(listId);
		// Only rows currently laid out are searched, so the text must be on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			View tv = row.findViewById(textId);
			if (tv != null && text.equals(((TextView) tv).getText().toString())) {
				// The flat position is the first visible position plus the child index.
				// performItemClick maps it back to a group and child.
				int pos = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				AppHost.run(Duration.ofMillis(200));
				return;
			}
		}
		// Failing names the text that was looked for and lists what the list actually showed.
		throw new AssertionError("no row " + text + " in " + AppHost.visibleText(list));
	}

	static void choose(MainActivity main, String... shownNames) {
		// iv_main_edit switches the list into choose mode. Names are given as rows show them,
		// family name first (for example "Xu Ann"). rows, by contrast, reads the adapter's name
		// field, "Ann Xu".
		main.findViewById(R.id.iv_main_edit).performClick();
		for (String name : shownNames) {
			tap(main, R.id.elv_main_content, R.id.tv_name, name);
		}
	}

	/** Picks the entry with this text in the group filter (tv_main_group_xiangxia). */
	static void filter(MainActivity main, String entry) {
		main.findViewById(R.id.tv_main_group_xiangxia).performClick();
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT collects views whose text contains the entry, ignoring case, and
		// the first one found is clicked.
		AppHost.dialog().getWindow().getDecorView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		AppHost.run(Duration.ofMillis(300));
	}

	static void waitForWorker() throws InterruptedException {
		// The 1.5 s real-time sleep is a fixed allowance for work done off the main thread. The
		// looper run that follows handles whatever that work posted back.
		Thread.sleep(1500);
		AppHost.run(Duration.ofMillis(300));
	}

	@Test
	public void sortAndSearchAsYouType() throws Exception {
		MainActivity main = open(CARDS);
		// Default order is reverse of saving. The group header is a label of digits and dashes.
		assertTrue(rows(main), rows(main).matches("\\[[0-9-]+\\]Dora Adams;Carl Wong;Ann Xu;Bob Young;"));
		sort(main, R.id.btn_sort_name);
		assertEquals("[A]Dora Adams;[W]Carl Wong;[X]Ann Xu;[Y]Bob Young;", rows(main));
		sort(main, R.id.btn_sort_company);
		// Company sort groups by the first letter of the company: Acme A, Mega M, Zeta Z. Carl has
		// none and lands under #.
		assertEquals("[#]Carl Wong;[A]Ann Xu;[M]Dora Adams;[Z]Bob Young;", rows(main));

		main.findViewById(R.id.img_main_search).performClick();
		EditText search = (EditText) main.findViewById(R.id.et_main_search);
		// The list filters as the text changes, with no submit. "ACM" finds Acme in any case, and
		// the company sort's headers stay in place.
		search.setText("ACM");
		assertEquals("[A]Ann Xu;", rows(main));
		search.setText("wo");
		assertEquals("[#]Carl Wong;", rows(main));
		// Emptying the field brings back the full company-sorted list.
		search.setText("");
		assertEquals("[#]Carl Wong;[A]Ann Xu;[M]Dora Adams;[Z]Bob Young;", rows(main));
	}

	@Test
	@Config(qualifiers = "w360dp-h470dp")
	public void letterBarScrollsToTheTouchedLettersGroup() throws Exception {
		// Twelve cards whose family names start with A through L, one each. Name sort therefore
		// yields twelve one-card groups from A to L.
		String[][] cards = new String[12][];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = new String[] { "N" + i, (char) ('A' + i) + "x", null, "10" + i, null };
		}
		MainActivity main = open(cards);
		sort(main, R.id.btn_sort_name);
		View bar = main.findViewById(R.id.MyLetterListView01);
		// If the bar spreads its height evenly over twelve letters, the ninth slot spans 8/12 to
		// 9/12 of the height, and 8.5/12 is its centre. The short h470dp screen makes the list
		// long enough to scroll.
		float y = bar.getHeight() * 8.5f / 12; // the ninth of twelve letters: I
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		AppHost.run(Duration.ofMillis(100));

		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.elv_main_content);
		// The first visible flat position is turned into a packed position. It must be a group
		// header named I, which means the list jumped exactly to that group.
		long top = list.getExpandableListPosition(list.getFirstVisiblePosition());
		assertEquals(ExpandableListView.PACKED_POSITION_TYPE_GROUP, ExpandableListView.getPackedPositionType(top));
		assertEquals("I", ((ContactsGroup) list.getExpandableListAdapter().getGroup(ExpandableListView.getPackedPositionGroup(top))).groupName);
	}

	@Test
	public void cardsPutInNewGroupsShowUnderTheirFilterAndAreQueuedOnce() throws Exception {
		MainActivity main = open(CARDS);
		SessionManager.getInstance(main).setUserID("user-1"); // logged in: group changes queue the cards for sync
		// Ann and Carl are ticked. The group dialog then creates two groups, and addgroup_ok
		// assigns both cards to them.
		choose(main, "Xu Ann", "Wong Carl");
		main.findViewById(R.id.iv_choose_group).performClick();
		Dialog dialog = AppHost.dialog();
		for (String group : new String[] { "Friends", "Golf" }) {
			dialog.findViewById(R.id.tv_add_group).performClick();
			((EditText) dialog.findViewById(R.id.dialog_input)).setText(group);
			dialog.findViewById(R.id.dialog_ok).performClick();
		}
		dialog.findViewById(R.id.addgroup_ok).performClick();
		AppHost.run(Duration.ofMillis(300));

		filter(main, "Friends");
		// Each new group shows the two chosen cards, newest first. The no-group filter keeps only
		// Dora and Bob.
		assertTrue(rows(main), rows(main).endsWith("]Carl Wong;Ann Xu;"));
		filter(main, "Golf");
		assertTrue(rows(main), rows(main).endsWith("]Carl Wong;Ann Xu;"));
		filter(main, main.getString(R.string.group_no_group));
		assertTrue(rows(main), rows(main).endsWith("]Dora Adams;Bob Young;"));
		filter(main, main.getString(R.string.all));
		// Four ";"-ended names split into four pieces, because split drops the trailing empty
		// string.
		assertEquals(4, rows(main).split(";").length);
		// one upload entry per card, though each went into two groups
		assertEquals(2, main.getHelper().getSYNCADDDao().queryForAll().size());
	}

	@Test
	public void deletingTwoChosenCardsLeavesTheOthers() throws Exception {
		MainActivity main = open(CARDS);
		choose(main, "Young Bob", "Adams Dora");
		// The confirm dialog's btn_delete starts the deletion. The list and the contacts table are
		// read only after waitForWorker, and two of the four cards remain.
		main.findViewById(R.id.iv_choose_delete).performClick();
		AppHost.dialog().findViewById(R.id.btn_delete).performClick();
		waitForWorker();
		assertTrue(rows(main), rows(main).endsWith("]Carl Wong;Ann Xu;"));
		assertEquals(2, main.getHelper().getContactsDao().queryForAll().size());
	}

	@Test
	public void exportingChosenCardsPutsThemInPhoneContacts() throws Exception {
		// PhoneContacts.install sets up the phone contact store the test reads back, with one
		// group, Friends. WRITE_CONTACTS is granted up front so the export does not stop at a
		// permission request.
		PhoneContacts phone = PhoneContacts.install("Friends");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
		MainActivity main = open(CARDS);
		choose(main, "Xu Ann", "Wong Carl");
		main.findViewById(R.id.iv_choose_export).performClick();
		AppHost.dialog().findViewById(R.id.btn_export).performClick();
		waitForWorker();

		StringBuilder exported = new StringBuilder();
		// Raw contact ids are taken to run from 1 with no gaps. Per contact, the name, phone,
		// e-mail and company rows are appended in that order, each field joined by "|" and each
		// row ending in a newline. Carl comes before Ann, as in the list.
		for (long id = 1; id <= phone.count("raw_contacts"); id++) {
			exported.append('|').append(phone.rows(id, StructuredName.CONTENT_ITEM_TYPE)).append(phone.rows(id, Phone.CONTENT_ITEM_TYPE))
					.append(phone.rows(id, Email.CONTENT_ITEM_TYPE)).append(phone.rows(id, Organization.CONTENT_ITEM_TYPE));
		}
		// per contact: name (display|given|family), phone, e-mail, company (data1|type|label)
		assertEquals("|null|Carl|Wong\n333|2|null\n|null|Ann|Xu\n222|2|null\nann@acme.org|2|null\nAcme|1|null\n", exported.toString());
		// Each exported card keeps its new raw contact id in systemContactsId, so both chosen
		// cards count and the other two do not.
		int linked = 0;
		for (Contacts card : main.getHelper().getContactsDao().queryForAll()) {
			linked += card.getSystemContactsId() != null ? 1 : 0;
		}
		assertEquals(2, linked);
	}

	@Test
	public void mailAndSmsEndInTheirAppsWithTheChosenAddresses() throws Exception {
		MainActivity main = open(CARDS);
		choose(main, "Xu Ann", "Adams Dora");
		main.findViewById(R.id.iv_choose_email).performClick();
		// follow(main) returns the mail screen started by iv_choose_email. That screen lists the
		// chosen cards' addresses, and each tap ticks one.
		Activity mail = AppHost.follow(main);
		assertEquals(EmailActivity.class, mail.getClass());
		tap(mail, R.id.elv, R.id.tv_content, "ann@acme.org");
		tap(mail, R.id.elv, R.id.tv_content, "dora@mega.org");
		mail.findViewById(R.id.tv_right).performClick();
		Intent chooser = shadowOf(mail).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The order is not the tap order: Ann was ticked first, yet Dora's address comes first.
		assertArrayEquals(new String[] { "dora@mega.org", "ann@acme.org" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

		main.findViewById(R.id.iv_choose_message).performClick();
		Activity sms = AppHost.follow(main);
		assertEquals(MessageActivity.class, sms.getClass());
		tap(sms, R.id.elv, R.id.tv_content, "222");
		tap(sms, R.id.elv, R.id.tv_content, "444");
		sms.findViewById(R.id.tv_right).performClick();
		Intent view = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("vnd.android-dir/mms-sms", view.getType());
		// Numbers are joined with ";" in the same order, 444 (Dora) before 222 (Ann), and handed
		// to the SMS app as the "address" extra.
		assertEquals("444;222", view.getStringExtra("address"));
	}

	/**
	 * Counts stored cards with status 4, the status open gives its cards.
	 */
	static int confirmed(MainActivity main) throws Exception {
		int n = 0;
		for (Contacts card : main.getHelper().getContactsDao().queryForAll()) {
			n += card.getC_CardStatus() == 4 ? 1 : 0;
		}
		return n;
	}

	@Test
	public void confirmAllConfirmsTheUnconfirmedCards() throws Exception {
		MainActivity main = open(CARDS);
		// Two cards saved with status 3 make up the unconfirmed filter, shown newest first.
		save(main, 3, "Eve", "Stone", "Delta", "555", null);
		save(main, 3, "Fay", "Rex", "Echo", "666", null);
		filter(main, main.getString(R.string.group_no_conf));
		assertTrue(rows(main), rows(main).endsWith("]Fay Rex;Eve Stone;"));
		// tv_conf confirms every card in that filter. All six cards end with status 4, and the
		// session's non-VIP counter records the two confirmations.
		main.findViewById(R.id.tv_conf).performClick();
		waitForWorker();
		assertEquals(6, confirmed(main));
		assertEquals(2, SessionManager.getInstance(main).getNoVipNumber());
	}

	@Test
	public void confirmAllPastTheNonVipQuotaOnlyOffersTheUpgrade() throws Exception {
		MainActivity main = open();
		// Twenty-one unconfirmed cards, starting from an empty list.
		for (int i = 0; i < 21; i++) {
			save(main, 3, "U" + i, "Q", null, "9" + i, null);
		}
		filter(main, main.getString(R.string.group_no_conf));
		main.findViewById(R.id.tv_conf).performClick();
		waitForWorker();
		// Instead of confirming, the upgrade dialog with btn_save_back_yes appears, and not one
		// card changes status.
		assertNotNull(AppHost.dialog().findViewById(R.id.btn_save_back_yes));
		assertEquals(0, confirmed(main));
	}

	static Activity groupManage(MainActivity main) throws Exception {
		// tv_group_manage in the group filter dialog opens the group manager, and follow returns
		// that screen.
		main.findViewById(R.id.tv_main_group_xiangxia).performClick();
		AppHost.dialog().findViewById(R.id.tv_group_manage).performClick();
		return AppHost.follow(main);
	}

	/** Opens the input dialog with this view and confirms the text in it. */
	static void enter(View opener, String text) {
		opener.performClick();
		// The dialog is looked up only after a 100 ms run, once it is showing. The second run lets
		// the new or renamed group reach the list.
		AppHost.run(Duration.ofMillis(100));
		Dialog dialog = AppHost.dialog();
		((EditText) dialog.findViewById(R.id.dialog_input)).setText(text);
		dialog.findViewById(R.id.dialog_ok).performClick();
		AppHost.run(Duration.ofMillis(100));
	}

	static String shownGroups(Activity manage) {
		ListView list = (ListView) manage.findViewById(R.id.dslv);
		StringBuilder s = new StringBuilder();
		// Only rows currently laid out are read. Rows without a text view, such as the footer, add
		// nothing, so with every group on screen the result is each name followed by a comma.
		for (int i = 0; i < list.getChildCount(); i++) {
			View text = list.getChildAt(i).findViewById(R.id.text);
			s.append(text == null ? "" : ((TextView) text).getText() + ",");
		}
		return s.toString();
	}

	/** Long-presses row from, moves the finger onto row to, and lets go. */
	static void drag(Activity manage, int from, int to) {
		// the dragged list scrolls itself every frame; frames must follow the clock, not the idle loop
		ShadowChoreographer.setPaused(true);
		ListView list = (ListView) manage.findViewById(R.id.dslv);
		View a = list.getChildAt(from), b = list.getChildAt(to);
		// Touches a quarter of the way across the row. y1 overshoots the target row's centre by 5
		// px in the drag direction, so the dragged row passes that centre.
		float x = a.getWidth() / 4f, y0 = (a.getTop() + a.getBottom()) / 2f, y1 = (b.getTop() + b.getBottom()) / 2f + (to > from ? 5 : -5);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		// Holding the finger down for a second makes the press a long press, which starts the
		// drag.
		AppHost.run(Duration.ofSeconds(1));
		// Five even steps 50 ms apart carry the finger from y0 to y1. For example, from a centre
		// at 30 to 150 + 5 the steps are 25 px each.
		for (int k = 1; k <= 5; k++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * k / 5, 0));
			AppHost.run(Duration.ofMillis(50));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y1, 0));
		AppHost.run(Duration.ofMillis(300));
	}

	static void back(Activity manage) throws Exception {
		manage.findViewById(R.id.tv_left).performClick();
		// tv_left leaves the manager, and AppHost.close takes that screen out of the host so the
		// next groupManage opens a new one.
		AppHost.close(manage);
	}

	@Test
	public void reorderedAndRenamedGroupsKeepTheirOrderAfterReopening() throws Exception {
		MainActivity main = open(CARDS);
		Activity manage = groupManage(main);
		assertEquals(GroupManageActivity.class, manage.getClass());
		// Added in this order, the groups show as Work, Family, Golf, Club.
		for (String group : new String[] { "Work", "Family", "Golf", "Club" }) {
			enter(manage.findViewById(R.id.tv_right), group);
		}
		// Row 0 (Work) is dropped past Golf. Then row 3 (Club) is dropped right after Family.
		drag(manage, 0, 2);
		assertEquals("Family,Golf,Work,Club,", shownGroups(manage));
		drag(manage, 3, 1);
		assertEquals("Family,Club,Golf,Work,", shownGroups(manage));
		// Row 2 is Golf at this point, and its edit icon renames it to Tennis in place.
		enter(((ListView) manage.findViewById(R.id.dslv)).getChildAt(2).findViewById(R.id.iv_edit), "Tennis");
		back(manage);

		manage = groupManage(main);
		// Reopening shows the stored order, and the group filter dialog lists the groups in that
		// same order.
		assertEquals("Family,Club,Tennis,Work,", shownGroups(manage));
		back(manage);
		main.findViewById(R.id.tv_main_group_xiangxia).performClick();
		assertTrue(AppHost.visibleText(AppHost.dialog().getWindow().getDecorView()).contains("Family\nClub\nTennis\nWork\n"));
	}

	@Test
	@Config(qualifiers = "w360dp-h470dp")
	public void deletingAGroupFromAScrolledListDeletesThatGroup() throws Exception {
		MainActivity main = open();
		Activity manage = groupManage(main);
		// Fourteen groups on the short h470dp screen are more than fit at once, so the list
		// scrolls.
		for (int i = 0; i < 14; i++) {
			enter(manage.findViewById(R.id.tv_right), "G" + i);
		}
		ListView list = (ListView) manage.findViewById(R.id.dslv);
		// Selecting position 13 scrolls G13 into view. The row just above the footer is then the
		// last group, so the remove button pressed belongs to a row counted from the scrolled
		// view.
		list.setSelection(13);
		AppHost.run(Duration.ofMillis(200));
		View row = list.getChildAt(list.getChildCount() - 2); // the last group, above the footer
		assertEquals("G13", ((TextView) row.findViewById(R.id.text)).getText().toString());
		row.findViewById(R.id.click_remove).performClick();
		AppHost.dialog().findViewById(R.id.btn_delete).performClick();
		AppHost.run(Duration.ofMillis(200));

		StringBuilder left = new StringBuilder();
		for (Groups group : main.getHelper().getGroupsDao().queryForAll()) {
			left.append(group.getInfo()).append(',');
		}
		// Only G13 is gone from the groups table, and the rest keep the order they were added in.
		assertEquals("G0,G1,G2,G3,G4,G5,G6,G7,G8,G9,G10,G11,G12,", left.toString());
	}
}
