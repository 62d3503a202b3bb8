/*
 * Robolectric tests check that choices made in Settings change other screens: the name order on
 * the card list, the grouping of search results, the save-to defaults on a new card's edit screen,
 * and the app language. cardList starts the app, saves the named cards through the card presenter
 * and broadcasts a refresh. pick hands the mode screen's result back to Settings through
 * Robolectric's shadow. found reads the list adapter's groups and their cards.
 */
package com.lorvilio.foxcard.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.PhoneContacts;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.ContactsGroup;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/** From the launcher through the consent to the card list, with the given cards saved as the edit screen saves them. */
	private static MainActivity cardList(String... names) throws Exception {
		AppHost.install();
		Activity shown = AppHost.follow(AppHost.start(AppHost.launcherIntent()));
		AppHost.dialog().findViewById(R.id.sa_btn2).performClick();
		MainActivity main = (MainActivity) AppHost.follow(shown);
		// Names come in pairs of first and last name; an odd count throws on names[i + 1].
		for (int i = 0; i < names.length; i += 2) {
			ContactsData card = new ContactsData();
			card.firstName = names[i];
			card.lastName = names[i + 1];
			// The search text joins both names, each followed by a check mark, in the same form
			// the edit screen saves.
			card.searchContent = names[i] + "✓" + names[i + 1] + "✓";
			card.modifyTime = Util.getLongTimeString();
			final Object[] result = new Object[1];
			MyPresenter.savePresenter(new BasePresenter.LoadDataUIRunnadle() {
				@Override
				public void onPostRun(Object... obj) {
					// Stores the argument array itself, so the slot is non-null even when the
					// callback passes no arguments.
					result[0] = obj;
				}

				@Override
				public void onFailUI(Object... obj) {
					result[0] = "failed";
				}
			}, card, null, false, new ArrayList<Integer>(), main);
			AppHost.await(result);
		}
		// The refresh broadcast, followed by a second of looper time, puts the saved cards on the
		// list before tests read it.
		main.sendBroadcast(new Intent("REFRESH"));
		AppHost.run(java.time.Duration.ofSeconds(1));
		return main;
	}

	private static Activity open(Activity shown, int view) throws Exception {
		shown.findViewById(view).performClick();
		return AppHost.follow(shown);
	}

	/** Picks a row of ShowModeActivity, which closes it and answers the settings. */
	private static void pick(Activity setting, Activity mode, int row) throws Exception {
		// Clicking the row closes the mode screen; its result code is then delivered to Settings
		// along with the intent Settings started for a result, and no data intent is passed.
		mode.findViewById(row).performClick();
		AppHost.close(mode);
		shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent, shadowOf(mode).getResultCode(), null);
	}

	private static String list(MainActivity main) {
		return AppHost.visibleText(main.findViewById(R.id.elv_main_content));
	}

	/** The list's groups, each with its cards' first names. */
	private static String found(MainActivity main) {
		// Walks the adapter rather than the visible rows, so groups and cards that have scrolled
		// out of view are counted too.
		ExpandableListAdapter list = ((ExpandableListView) main.findViewById(R.id.elv_main_content)).getExpandableListAdapter();
		StringBuilder found = new StringBuilder();
		for (int g = 0; g < list.getGroupCount(); g++) {
			found.append(((ContactsGroup) list.getGroup(g)).groupName).append(':');
			for (int c = 0; c < list.getChildrenCount(g); c++) {
				found.append(((ContactsData) list.getChild(g, c)).firstName).append(' ');
			}
		}
		return found.toString();
	}

	@Test
	public void nameOrderChangesTheCardList() throws Exception {
		MainActivity main = cardList("Ada", "Lovelace");
		// By default the list shows the last name first; after tv_ming_xing is picked, it must
		// show the first name first, and Settings shows the chosen mode's label.
		assertTrue(list(main), list(main).contains("Lovelace Ada"));
		Activity setting = open(main, R.id.iv_main_setting);
		Activity mode = open(setting, R.id.tv_show);
		assertEquals("SHOW", mode.getIntent().getStringExtra("KEY"));
		pick(setting, mode, R.id.tv_ming_xing);
		assertTrue(list(main), list(main).contains("Ada Lovelace"));
		assertEquals(main.getString(R.string.ming_xing), ((TextView) setting.findViewById(R.id.tv_show_mode)).getText().toString());
	}

	@Test
	public void searchModeChangesWhatASearchFinds() throws Exception {
		MainActivity main = cardList("Ada", "Lovelace", "Zed", "Brown");
		open(main, R.id.tv_main_sort);
		// Chooses sorting by name from the sort dialog, which is what groups the results by
		// initial.
		AppHost.dialog().findViewById(R.id.btn_sort_name).performClick();
		EditText search = (EditText) main.findViewById(R.id.et_main_search);
		// "e" matches both cards, so both appear in the results and only their grouping changes.
		search.setText("e");
		AppHost.run(java.time.Duration.ofSeconds(1));
		// grouped by the last name's initial: Brown before Lovelace
		assertEquals("B:Zed L:Ada ", found(main));

		Activity setting = open(main, R.id.iv_main_setting);
		pick(setting, open(setting, R.id.tv_search), R.id.tv_ming_xing);
		search.setText("e");
		AppHost.run(java.time.Duration.ofSeconds(1));
		// by the first name's initial: Ada before Zed
		assertEquals("A:Ada Z:Zed ", found(main));
	}

	@Test
	public void saveToDefaultsReachANewCardsEditScreen() throws Exception {
		MainActivity main = cardList();
		// Grants contact permissions and installs one phone contacts group before Save Settings is
		// opened.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
		PhoneContacts.install("Coworkers");

		Activity save = open(open(main, R.id.iv_main_setting), R.id.tv_save);
		assertEquals(SaveSettingActivity.class, save.getClass());
		// ticking a group ticks "save to the phone's contacts" too
		save.findViewById(R.id.tv_group).performClick();
		// Confirms the choices and leaves Save Settings, so the new card's screen reads the saved
		// defaults.
		save.findViewById(R.id.tv_right).performClick();
		AppHost.close(save);

		// a new card, as the recognition screen opens it
		Intent scanned = new Intent(main, ContactsEditActivity.class).putExtra("IMAGE", "card.jpg")
				.putExtra("IMAGE_THUMBNAIL", "card_thumb.jpg").putExtra("CONTACT_DATA", new ContactsData())
				.putExtra("ISFROMDETAIL", false);
		Activity edit = AppHost.start(scanned);
		// The new card's save-to label must read save_card_system, showing the defaults were
		// applied.
		assertEquals(edit.getString(R.string.save_card_system), ((TextView) edit.findViewById(R.id.tv_edit_saveTo)).getText().toString());
		edit.findViewById(R.id.layout_card).performClick();
		Intent saveTo = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(SaveToActivity.class.getName(), saveTo.getComponent().getClassName());
		// The save-to screen is started with saving to the phone's contacts switched on, and the
		// chosen groups print as a one-element list.
		assertTrue(saveTo.getBooleanExtra("DATA_SAVE_TO_SYSTEM", false));
		assertEquals("[1]", saveTo.getSerializableExtra("DATA_SYSTEM").toString());
	}

	@Test
	public void chosenLanguageBringsTheScreensBackInIt() throws Exception {
		Activity setting = open(cardList(), R.id.iv_main_setting);
		Activity language = open(setting, R.id.lay_zhvis);
		// back leaves the language as it was
		language.findViewById(R.id.tv_left).performClick();
		// Leaving by the back button gives RESULT_CANCELED, so Settings applies no language
		// change.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(language).getResultCode());
		AppHost.close(language);

		language = open(setting, R.id.lay_zhvis);
		language.findViewById(R.id.tv_zhcn).performClick();
		AppHost.close(language);
		// After a language is chosen, the last tracked screen must be a Settings screen, and its
		// text must show the Chinese labels for the title, the language row and the update row.
		Activity shown = BaseActivity.allActivitys.getLast();
		assertEquals(SettingActivity.class, shown.getClass());
		String text = AppHost.visibleText(shown.getWindow().getDecorView());
		assertTrue(text, text.contains("设置\n") && text.contains("简体中文\n") && text.contains("检查更新\n"));
		// the recognition language goes with it: GB18030, as the scan screen decodes it
		assertEquals(2, com.lorvilio.foxcard.android.cache.SessionManager.getInstance(shown).getRECLanguage());
	}
}
