/*
 * Tests a saved card's detail, edit and image screens end to end, under Robolectric with native
 * graphics. Each test begins with openCard, which stores one card that has five picture files and
 * one mobile number, launches the app past consent and taps the card through to
 * ContactsDetailActivity. openCard also fills the session, db, main and dir fields that the
 * helpers and assertions read later. Screens started for a result are launched by child and
 * answered by result, standing in for the framework. save waits until the edit screen finishes,
 * then follows on to the screen shown next. Checks read tables through db's helper, files in dir,
 * started intents, logs and the PhoneContacts store.
 */
package com.lorvilio.foxcard.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.PhoneContacts;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.CustomTag;
import com.lorvilio.foxcard.android.db.entity.Email;
import com.lorvilio.foxcard.android.db.entity.SYNCADD;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.TimeUtil;
import com.lorvilio.foxcard.android.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A saved card opened from the list: detail screen, edit screen, image viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsDetailEditTest {
	private SessionManager session;
	/**
	 * Built only for its database helper, so tests read the tables directly.
	 */
	private BaseActivity db;
	private Activity main;
	/**
	 * The user's picture folder, ending with a slash, where the card images are written and
	 * checked.
	 */
	private String dir;

	@Test
	public void editChangesPhoneEmailLabelAndCountryInDatabaseAndOnDetail() throws Exception {
		Activity detail = openCard("");
		session.setUserID("u1"); // signed in: a save queues the card for sync
		Activity edit = edit(detail);
		// The first phone row holds the card's 1111 mobile number, which is replaced by 2222.
		type(row(edit, R.id.layout_phone, 0), R.id.et_content, "2222");
		edit.findViewById(R.id.iv_add_email).performClick();
		View email = row(edit, R.id.layout_email, 0);
		type(email, R.id.et_content, "ada@example.org");
		// The e-mail's label opens the label picker. A custom label, Lab, is added, chosen once
		// its row has appeared, and returned to the edit screen.
		email.findViewById(R.id.tv_group).performClick();
		final Activity labels = child(edit);
		labels.findViewById(R.id.tv_add_category).performClick();
		Dialog input = AppHost.dialog();
		((EditText) input.findViewById(R.id.dialog_input)).setText("Lab");
		input.findViewById(R.id.dialog_ok).performClick();
		AppHost.until(() -> ((ViewGroup) labels.findViewById(R.id.layout_custom)).getChildCount() == 1);
		row(labels, R.id.layout_custom, 0).findViewById(R.id.tv_category).performClick();
		result(edit, labels);
		edit.findViewById(R.id.iv_add_address).performClick();
		row(edit, R.id.layout_address, 0).findViewById(R.id.tv_country).performClick();
		Activity countries = child(edit);
		((ListView) countries.findViewById(R.id.lv_country)).performItemClick(null, 3, 3);
		result(edit, countries);
		detail = save(edit);

		int id = card().getID();
		assertEquals("2222", db.getHelper().getPhoneDao().queryForEq("P_ContactID", id).get(0).getInfo());
		Email saved = db.getHelper().getEmailDao().queryForEq("E_ContactID", id).get(0);
		CustomTag lab = db.getHelper().getCustomTagDao().queryForAll().get(0);
		assertEquals("ada@example.org Lab", saved.getInfo() + " " + lab.getInfo());
		// The e-mail's category stores the custom tag's id.
		assertEquals(lab.getId(), saved.getCategory());
		String country = edit.getString(R.string.Albania);
		assertEquals(country, db.getHelper().getAddressDao().queryForEq("A_ContactID", id).get(0).getCountry());
		String shown = AppHost.visibleText(detail.getWindow().getDecorView());
		// The detail screen shows each label above its value: Mobile over 2222 and Lab over the
		// e-mail address.
		assertTrue(shown, shown.contains("Mobile\n2222\nLab\nada@example.org\n") && shown.contains(country));

		// saved again, the card's one sync row is updated, not joined by a second one
		save(edit(detail));
		int rows = 0;
		for (SYNCADD add : db.getHelper().getSYNCADDDao().queryForAll()) {
			rows += card().getuuid().equals(add.getSA_uuid()) ? 1 : 0;
		}
		assertEquals(1, rows);
	}

	@Test
	public void deleteRemovesCardItsFieldsAndImages() throws Exception {
		Activity edit = edit(openCard(""));
		// Deletion asks for confirmation first. Once the edit screen finishes, the card, its phone
		// rows and its thumbnail file are gone. After two more seconds the list no longer shows
		// the name.
		edit.findViewById(R.id.tv_delete_card).performClick();
		AppHost.dialog().findViewById(R.id.dialog_ok).performClick();
		AppHost.until(edit::isFinishing);
		assertEquals(0, db.getHelper().getContactsDao().queryForAll().size());
		assertEquals(0, db.getHelper().getPhoneDao().queryForAll().size());
		assertFalse(new File(dir + "thumb.jpg").exists());
		AppHost.run(Duration.ofSeconds(2));
		assertFalse(AppHost.visibleText(main.getWindow().getDecorView()).contains("Lovelace"));
	}

	@Test
	public void savedToPhoneContactsThenUpdatedThere() throws Exception {
		PhoneContacts phone = PhoneContacts.install("Friends");
		Activity edit = edit(openCard("1815-12-10"));
		// layout_card opens the save-to-phone screen. The switch turns saving on, tv_all_contacts
		// brings up the system groups, the first one (Friends) is picked, and tv_right confirms.
		edit.findViewById(R.id.layout_card).performClick();
		Activity saveTo = child(edit);
		saveTo.findViewById(R.id.switchbutton).performClick();
		saveTo.findViewById(R.id.tv_all_contacts).performClick();
		row(saveTo, R.id.layout_groups_system, 0).findViewById(R.id.tv_group).performClick();
		saveTo.findViewById(R.id.tv_right).performClick();
		result(edit, saveTo);
		Activity detail = save(edit);

		// The card stores its raw contact id as a string.
		long raw = Long.parseLong(card().getSystemContactsId());
		assertEquals(1, phone.count("raw_contacts"));
		// Rows read as data1|data2|data3. The name has no display name, given name Ada and family
		// name Lovelace. The phone's data2 is 2, Android's mobile type; the event's 3 is the
		// birthday type; the membership points at group 1.
		assertEquals("null|Ada|Lovelace\n", phone.rows(raw, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE));
		assertEquals("1111|2|null\n", phone.rows(raw, CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
		assertEquals("1815-12-10|3|null\n", phone.rows(raw, CommonDataKinds.Event.CONTENT_ITEM_TYPE));
		assertEquals("1|null|null\n", phone.rows(raw, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE));

		// an edit updates the same phone contact and keeps its birthday
		edit = edit(detail);
		type(row(edit, R.id.layout_phone, 0), R.id.et_content, "2222");
		save(edit);
		// There is still one raw contact, so the edit updated it in place rather than adding a new
		// one.
		assertEquals(1, phone.count("raw_contacts"));
		assertEquals("2222|2|null\n", phone.rows(raw, CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
		assertEquals("1815-12-10|3|null\n", phone.rows(raw, CommonDataKinds.Event.CONTENT_ITEM_TYPE));
	}

	@Test
	public void rotatedImageIsSavedTurnedAndKeptByALaterEdit() throws Exception {
		Activity detail = openCard("");
		session.setUserID("u1"); // signed in: the turned card is queued for sync
		detail.findViewById(R.id.facade_img).performClick();
		Activity viewer = child(detail);
		// view_rotate turns the picture by -90 degrees. Two seconds let the spin finish, and Back
		// leaves the viewer with the turn kept.
		viewer.findViewById(R.id.view_rotate).performClick();
		AppHost.run(Duration.ofSeconds(2)); // the spin animation
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(viewer.isFinishing());
		Contacts card = card();
		assertEquals(-90, card.getARotateAngle());
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(dir + card.getAThumbImg(), size);
		// The 300x150 thumbnail is stored turned, as 150x300, under a new name, and the old
		// thumb.jpg is deleted.
		assertEquals("150x300", size.outWidth + "x" + size.outHeight);
		assertFalse(new File(dir + "thumb.jpg").exists());

		// The viewer's result is handed to the detail screen before it opens the editor.
		result(detail, viewer);
		save(edit(detail));
		card = card();
		assertEquals(-90, card.getARotateAngle());
		// After a later save the angle still reads -90, and each of the three image names points
		// to an existing file.
		for (String name : new String[] {card.getAThumbImg(), card.getACardImageSource(), card.getSmallAThumbImg()}) {
			assertTrue(name, new File(dir + name).isFile());
		}
		List<SYNCADD> sync = db.getHelper().getSYNCADDDao().queryForAll();
		// There is one sync entry for the card after both the turn and the save.
		assertEquals(1, sync.size());
		assertEquals(card.getuuid(), sync.get(0).getSA_uuid());
	}

	@Test
	public void shareAndFieldActionsReachMailSmsWeChatAndPhone() throws Exception {
		Activity detail = openCard("");
		// A mail app is registered for ACTION_SEND_MULTIPLE of message/rfc822. The e-mail share
		// then resolves to it and carries one attached stream.
		ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
		PackageManager pm = detail.getPackageManager();
		shadowOf(pm).addActivityIfNotPresent(mail);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("message/rfc822");
		shadowOf(pm).addIntentFilterForActivity(mail, filter);
		share(detail, R.id.btn_share_email);
		Intent sent = shadowOf(detail).getNextStartedActivity();
		assertEquals(mail, sent.resolveActivity(pm));
		assertEquals(1, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

		share(detail, R.id.btn_share_sms);
		// The SMS share is read from main's started intents, not the detail screen's. Its body is
		// the name as listed, followed by "Mobile:" and the number.
		sent = shadowOf(main).getNextStartedActivity();
		assertEquals("smsto:", sent.getDataString());
		assertEquals("Lovelace Ada\nMobile:1111\n", sent.getStringExtra("sms_body"));

		share(detail, R.id.btn_share_weixin);
		boolean refused = false;
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
			refused |= log.msg.startsWith("sendReq failed"); // no WeChat app on this phone
		}
		assertTrue(refused);

		// Row 0 of the detail content is the mobile number. Its message icon starts smsto:1111,
		// and its call icon asks for confirmation before ACTION_CALL to tel:1111.
		View phone = row(detail, R.id.layout_content, 0);
		phone.findViewById(R.id.iv_message).performClick();
		assertEquals("smsto:1111", shadowOf(main).getNextStartedActivity().getDataString());
		phone.findViewById(R.id.iv_phone).performClick();
		AppHost.dialog().findViewById(R.id.dialog_ok).performClick();
		sent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:1111", sent.getAction() + " " + sent.getDataString());
	}

	@Test
	public void saveBeyondTheNonVipQuotaOffersUpgradeInstead() throws Exception {
		Activity detail = openCard("");
		// The counter is set to 20 with the current time. The save is then refused: the edit
		// screen stays open with a dialog, and the stored phone is still 1111.
		session.setNoVipNumber(20);
		session.setNoVipNumberTime(String.valueOf(TimeUtil.getTime()));
		Activity edit = edit(detail);
		type(row(edit, R.id.layout_phone, 0), R.id.et_content, "2222");
		edit.findViewById(R.id.tv_right).performClick();
		AppHost.run(Duration.ofSeconds(2));
		assertFalse(edit.isFinishing());
		assertNotNull(AppHost.dialog());
		assertEquals("1111", db.getHelper().getPhoneDao().queryForAll().get(0).getInfo());
	}

	/**
	 * Saves a card as the edit screen does after a scan (its pictures in the user's folder, one
	 * mobile number), then opens the app past consent and taps the card in the list.
	 */
	private Activity openCard(String birthday) throws Exception {
		AppHost.install();
		session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
		session.setpolicy(true); // what the consent dialog stores
		db = Robolectric.buildActivity(BaseActivity.class).setup().get();
		db.getHelper().getContactsDao().queryForAll();
		dir = Constant.ROOT + session.getFile() + "/";
		new File(dir).mkdirs();
		// One 300x150 blue JPEG is written under each of the five names the card refers to. The
		// rotate test relies on these dimensions.
		Bitmap picture = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		for (String name : new String[] {"real.jpg", "card.jpg", "trans.jpg", "thumb.jpg", "small.jpg"}) {
			FileOutputStream out = new FileOutputStream(dir + name);
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		ContactsData card = new ContactsData();
		card.firstName = "Ada";
		card.lastName = "Lovelace";
		card.prefixName = card.middleName = card.suffixName = card.nickName = card.firstNamePinyin = card.lastNamePinyin = "";
		card.name = "Ada Lovelace";
		card.uuid = Util.getUUID();
		card.C_CardStatus = 4;
		card.birthday = birthday;
		card.modifyTime = Util.getLongTimeString();
		card.ARealImgSource = "real.jpg";
		card.ACardImage = "card.jpg";
		card.ACardImageSource = "trans.jpg";
		card.AThumbImg = "thumb.jpg";
		card.SmallAThumbImg = "small.jpg";
		PhoneData phone = new PhoneData();
		phone.info = "1111";
		phone.category = -4; // mobile
		card.phoneList.add(phone);
		// done records which callback fired, so the assertion after await fails here if the save
		// failed.
		final Object[] done = new Object[1];
		MyPresenter.savePresenter(new BasePresenter.LoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... obj) {
				done[0] = "saved";
			}

			@Override
			public void onFailUI(Object... obj) {
				done[0] = "failed";
			}
		}, card, null, false, new ArrayList<Integer>(), db);
		AppHost.await(done);
		assertEquals("saved", done[0]);

		main = AppHost.follow(AppHost.start(AppHost.launcherIntent()));
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.elv_main_content);
		// The card's row is found by its shown text, family name first.
		for (int i = 0; i < list.getChildCount(); i++) {
			View item = list.getChildAt(i);
			if (AppHost.visibleText(item).equals("Lovelace Ada\n")) {
				int position = list.getPositionForView(item);
				list.performItemClick(item, position, list.getItemIdAtPosition(position));
			}
		}
		// follow(main) returns the detail screen started by the row tap.
		Activity detail = AppHost.follow(main);
		assertEquals(ContactsDetailActivity.class, detail.getClass());
		return detail;
	}

	private Contacts card() throws Exception {
		// Reads the single stored card, and fails if the table holds any other number of cards.
		List<Contacts> cards = db.getHelper().getContactsDao().queryForAll();
		assertEquals(1, cards.size());
		return cards.get(0);
	}

	private static Activity edit(Activity detail) throws Exception {
		// tv_right on the detail screen opens the editor.
		detail.findViewById(R.id.tv_right).performClick();
		Activity edit = AppHost.follow(detail);
		assertEquals(ContactsEditActivity.class, edit.getClass());
		return edit;
	}

	/** Taps Save and returns the screen shown once the save has finished. */
	private static Activity save(Activity edit) throws Exception {
		edit.findViewById(R.id.tv_right).performClick();
		// until polls for finish. follow then returns the screen the editor started, which these
		// tests use as the detail screen.
		AppHost.until(edit::isFinishing);
		return AppHost.follow(edit);
	}

	private static void share(Activity detail, int target) {
		detail.findViewById(R.id.btn_share).performClick();
		AppHost.dialog().findViewById(target).performClick();
	}

	/** Starts the activity the screen asked for (as a host does for startActivityForResult). */
	private static Activity child(Activity parent) throws Exception {
		return AppHost.start(shadowOf(parent).getNextStartedActivity());
	}

	/** Hands the finished child's result back to its caller. */
	private static void result(Activity parent, Activity child) {
		// The child must already be finishing. Its own intent, result code and result data are
		// delivered to the parent as that request's result.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static View row(Activity activity, int layout, int index) {
		// Returns a child by index inside a container layout, for example the first phone row in
		// layout_phone.
		return ((ViewGroup) activity.findViewById(layout)).getChildAt(index);
	}

	private static void type(View row, int field, String text) {
		((EditText) row.findViewById(field)).setText(text);
	}
}
