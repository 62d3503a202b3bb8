package com.lorvilio.foxcard.android.presenter;

import static org.junit.Assert.assertEquals;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.Email;
import com.lorvilio.foxcard.android.db.entity.Phone;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.EmailData;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPresenterTest {

	@Test
	public void savePresenterStoresCardWithPhonesAndEmails() throws Exception {
		AppHost.install();
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// the card list reads the database first, which creates it and copies the stroke table
		assertEquals(0, activity.getHelper().getContactsDao().queryForAll().size());
		ContactsData card = new ContactsData();
		card.firstName = "Ada";
		card.lastName = "Lovelace";
		card.modifyTime = Util.getLongTimeString();
		PhoneData phone = new PhoneData();
		phone.info = "+44 20 7946 0001";
		phone.category = -4;
		card.phoneList.add(phone);
		EmailData email = new EmailData();
		email.info = "ada@example.org";
		email.category = -2;
		card.emailList.add(email);

		final Object[] result = new Object[1];
		MyPresenter.savePresenter(new BasePresenter.LoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... obj) {
				result[0] = obj;
			}

			@Override
			public void onFailUI(Object... obj) {
				result[0] = "failed";
			}
		}, card, null, false, new ArrayList<Integer>(), activity);
		AppHost.await(result);
		assertEquals(Boolean.TRUE, result[0] instanceof Object[]);

		List<Contacts> saved = activity.getHelper().getContactsDao().queryForAll();
		assertEquals(1, saved.size());
		assertEquals("Ada", saved.get(0).getFirstName());
		List<Phone> phones = activity.getHelper().getPhoneDao().queryForEq("P_ContactID", saved.get(0).getID());
		assertEquals(1, phones.size());
		assertEquals("+44 20 7946 0001", phones.get(0).getInfo());
		assertEquals(-4, phones.get(0).getCategory());
		List<Email> emails = activity.getHelper().getEmailDao().queryForEq("E_ContactID", saved.get(0).getID());
		assertEquals(1, emails.size());
		assertEquals("ada@example.org", emails.get(0).getInfo());
	}
}
