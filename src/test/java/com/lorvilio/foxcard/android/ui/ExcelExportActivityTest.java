/*
 * Robolectric tests take the app from the launcher through consent, saving four cards, registering
 * an account on a local stub server and logging in, and then press Export in Settings. For a VIP
 * account, the export screen writes an .xls file. The test reads that file back with JXL and
 * compares it with the database, leaving out the status-2 card. When only that card is left, the
 * complete screen reports zero cards exported. Without VIP, Export leads to the upgrade screen and
 * the export folder stays empty. setUp clears that folder before each test, so the file checks see
 * only that test's output.
 */
package com.lorvilio.foxcard.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.EmailData;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.presenter.UsersPresenter;
import com.lorvilio.foxcard.android.service.model.GETCODEINFO_RES;
import com.lorvilio.foxcard.android.service.model.REGININFO_RES;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.ui.vip.UpAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import stubserver.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class ExcelExportActivityTest {
	/**
	 * The same account name is used for the security code request, for registration and for the
	 * login form, so all three must stay equal.
	 */
	private static final String USER = "ada@example.org";
	private static final String PASSWORD = "secret1";
	private VendorServer server;

	@Before
	public void setUp() throws Exception {
		AppHost.install();
		// The server is started and reset in every test and stopped in tearDown, so accounts,
		// codes and VIP state never carry over between tests.
		server = VendorServer.start();
		server.reset();
		// listFiles returns null when the folder does not exist yet, which the loop's null check
		// covers; only entries directly inside the folder are removed.
		File[] old = new File(Constant.SAVE_LOCAL_EXCEL).listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Launcher, consent, card list with three cards and one rec-failed; the user signs in; Settings. */
	private Activity settingsOfSignedInUser(boolean vip) throws Exception {
		Activity main = AppHost.follow(AppHost.start(AppHost.launcherIntent()));
		AppHost.dialog().findViewById(R.id.sa_btn2).performClick();
		main = AppHost.follow(main);
		// Each card gets one phone and one email; the fourth has status 2, which is the card the
		// export must leave out, and the first three are what the export tests expect to find.
		save((BaseActivity) main, "Ada", "Lovelace", "+44 20 7946 0001", "ada@example.org", 0);
		save((BaseActivity) main, "小明", "王", "+86 10 5555 0102", "wang@example.org", 0);
		save((BaseActivity) main, "Alan", "Turing", "+44 161 496 0003", "alan@example.org", 0);
		save((BaseActivity) main, "Failed", "Scan", "000", "failed@example.org", 2);

		// Registration needs a code the server has issued, so the code request must come first;
		// the register call then reads back the code the server kept for the account.
		call(new Caller() {
			void call(BasePresenter.ILoadDataUIRunnadle ui) {
				UsersPresenter.getSecurity_codePresenter(ui, RuntimeEnvironment.getApplication(), "sendsecuritycode", USER, "1", "0",
						Util.getLanguageSendCode(), "");
			}
		}, GETCODEINFO_RES.class);
		call(new Caller() {
			void call(BasePresenter.ILoadDataUIRunnadle ui) {
				UsersPresenter.registerPresenter(ui, RuntimeEnvironment.getApplication(), "register", USER, PASSWORD,
						server.securityCode(USER), "");
			}
		}, REGININFO_RES.class);
		if (vip) {
			// The expiry is in seconds since the epoch, 30 days ahead: with now at 1,700,000,000 s
			// it is 1,700,000,000 + 2,592,000 = 1,702,592,000.
			server.makeVip(USER, "" + (System.currentTimeMillis() / 1000 + 30 * 86400));
		}

		// The settings icon on the card list opens Settings, the same id on Settings opens the
		// next screen, and that screen's login text opens the login form.
		main.findViewById(R.id.iv_main_setting).performClick();
		Activity settings = AppHost.follow(main);
		settings.findViewById(R.id.iv_main_setting).performClick();
		Activity center = AppHost.follow(settings);
		center.findViewById(R.id.tv_login).performClick();
		Activity login = AppHost.follow(center);
		((EditText) login.findViewById(R.id.te_p)).setText(USER);
		((EditText) login.findViewById(R.id.te_passw)).setText(PASSWORD);
		login.findViewById(R.id.btn_com).performClick();
		// Polls up to 500 times, each round running the main looper for 20 ms and sleeping 20 ms,
		// about 20 s at most, so the background login can post back; it stops as soon as the login
		// screen finishes.
		for (int i = 0; i < 500 && !login.isFinishing(); i++) {
			AppHost.run(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue("signed in", login.isFinishing());
		AppHost.close(login);
		// Only the login screen is closed; the Settings screen stays open and is what the export
		// helper clicks on.
		return settings;
	}

	@Test
	public void vipExportsCardsNotRecFailedToXlsReadBackWithJxl() throws Exception {
		Activity done = export(settingsOfSignedInUser(true));
		// The complete screen's intent names the file, and that name is appended to the export
		// folder path with no separator added.
		String name = done.getIntent().getStringExtra(Constant.EXPORT_EXCEL_NAME);
		String text = AppHost.visibleText(done.getWindow().getDecorView());
		// The count is passed as the string "3" into the same format resources the screen uses, so
		// the check holds in any locale.
		assertTrue(text, text.contains(done.getString(R.string.export_complete_number, "3"))
				&& text.contains(done.getString(R.string.export_complete_file, name)));

		List<String> expected = new ArrayList<String>();
		// The expected rows are built from the database, as "ID first last", skipping status 2, so
		// the generated IDs need not be known in advance.
		for (Contacts c : ((BaseActivity) done).getHelper().getContactsDao().queryForAll()) {
			if (c.getC_CardStatus() != 2) {
				expected.add(c.getID() + " " + c.getFirstName() + " " + c.getLastName());
			}
		}
		Workbook book = Workbook.getWorkbook(new File(Constant.SAVE_LOCAL_EXCEL + name));
		Sheet sheet = book.getSheet(0);
		// Four rows: one header row plus the three cards without status 2.
		assertEquals(4, sheet.getRows());
		List<String> header = new ArrayList<String>();
		for (int c = 0; c < sheet.getColumns(); c++) {
			header.add(sheet.getCell(c, 0).getContents());
		}
		// Fifteen columns; the reads below use index 0 for ID, 2 for FirstName, 4 for LastName, 12
		// for PhoneValue1 and 14 for EmailValue1.
		assertEquals(Arrays.asList("ID", "Prefix", "FirstName", "MiddleName", "LastName", "Suffix", "Nickname",
				"Birthday", "Note", "FirstNamePhonetic", "LastNamePhonetic", "PhoneLabel1", "PhoneValue1",
				"EmailLabel1", "EmailValue1"), header);
		List<String> rows = new ArrayList<String>();
		List<String> ids = new ArrayList<String>();
		for (int r = 1; r < 4; r++) {
			ids.add(sheet.getCell(0, r).getContents() + " " + sheet.getCell(2, r).getContents() + " "
					+ sheet.getCell(4, r).getContents());
			rows.add(sheet.getCell(2, r).getContents() + "|" + sheet.getCell(12, r).getContents() + "|"
					+ sheet.getCell(14, r).getContents());
		}
		book.close();
		// Both sides are sorted before comparing, so the assertions do not depend on the order in
		// which the export writes rows.
		Collections.sort(rows);
		assertEquals(Arrays.asList("Ada|+44 20 7946 0001|ada@example.org", "Alan|+44 161 496 0003|alan@example.org",
				"小明|+86 10 5555 0102|wang@example.org"), rows);
		Collections.sort(expected);
		Collections.sort(ids);
		assertEquals(expected, ids);
	}

	@Test
	public void vipWithOnlyRecFailedCardsEndsOnTheCompleteScreenWithNoneExported() throws Exception {
		Activity settings = settingsOfSignedInUser(true);
		DeleteBuilder<Contacts, Integer> delete = ((BaseActivity) settings).getHelper().getContactsDao().deleteBuilder();
		// Removes every card whose status is not 2, so only the status-2 card remains when the
		// export runs.
		delete.where().ne("C_CardStatus", 2);
		delete.delete();
		Activity done = export(settings);
		String text = AppHost.visibleText(done.getWindow().getDecorView());
		assertTrue(text, text.contains(done.getString(R.string.export_complete_number, "0")));
	}

	/** Export in Settings: the export screen runs until it opens the complete screen, returned. */
	private static Activity export(Activity settings) throws Exception {
		settings.findViewById(R.id.tv_export).performClick();
		Activity export = AppHost.follow(settings);
		assertEquals(ExcelExportActivity.class, export.getClass());
		// Waits up to 1000 rounds of about 40 ms each for the export screen to finish, and then
		// takes the screen it started.
		for (int i = 0; i < 1000 && !export.isFinishing(); i++) {
			AppHost.run(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		Activity done = AppHost.follow(export);
		// Fails if export did not lead to the complete screen, for example when the account is not
		// VIP.
		assertEquals(ExportCompleteActivity.class, done.getClass());
		return done;
	}

	@Test
	public void userNotVipIsSentToUpAccountAndNoFileIsWritten() throws Exception {
		Activity settings = settingsOfSignedInUser(false);
		settings.findViewById(R.id.tv_export).performClick();
		assertEquals(UpAccountActivity.class, AppHost.follow(settings).getClass());
		// list returns null if the folder was never created; a null result and an empty array both
		// count as no file written.
		String[] files = new File(Constant.SAVE_LOCAL_EXCEL).list();
		assertTrue(Arrays.toString(files), files == null || files.length == 0);
	}

	/**
	 * Builds a card with one phone and one email and saves it through the card presenter, as the
	 * edit screen does; the category values are passed as they stand.
	 */
	private void save(BaseActivity activity, String first, String last, String phone, String email, int status)
			throws Exception {
		ContactsData card = new ContactsData();
		card.firstName = first;
		card.lastName = last;
		card.modifyTime = Util.getLongTimeString();
		card.C_CardStatus = status;
		PhoneData p = new PhoneData();
		p.info = phone;
		p.category = -4;
		card.phoneList.add(p);
		EmailData e = new EmailData();
		e.info = email;
		e.category = -2;
		card.emailList.add(e);
		// The one-element array lets the anonymous callback hand its outcome back to this method;
		// AppHost.await is given the array and the outcome is read after it returns.
		final Object[] result = new Object[1];
		MyPresenter.savePresenter(new BasePresenter.LoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... obj) {
				result[0] = "saved";
			}

			@Override
			public void onFailUI(Object... obj) {
				result[0] = "failed";
			}
		}, card, null, false, new ArrayList<Integer>(), activity);
		AppHost.await(result);
		assertEquals("saved", result[0]);
	}

	/**
	 * Lets the call helper wrap any account presenter call that takes a callback, as the code
	 * request and registration do.
	 */
	private abstract static class Caller {
		abstract void call(BasePresenter.ILoadDataUIRunnadle ui);
	}

	/** Makes one call through UsersPresenter and checks that its reply is of the given type. */
	private static void call(Caller caller, Class<?> reply) throws Exception {
		final Object[] result = new Object[1];
		caller.call(new BasePresenter.LoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... obj) {
				// A reply with a null first argument is stored as the string "no reply", so the
				// class check below fails with String instead of a NullPointerException.
				result[0] = obj[0] == null ? "no reply" : obj[0];
			}
		});
		AppHost.await(result);
		// The check is exact class equality, so a reply of a subclass would fail it too.
		assertEquals(reply, result[0].getClass());
	}
}
