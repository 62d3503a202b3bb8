package com.lorvilio.foxcard.android.presenter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DOWN;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.Util;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyPresenter extends BasePresenter {

	/**
	 * Builds a contact holding the sort keys for name and company, taken from
	 * the stroke table or the pinyin of the first character.
	 * 
	 * @param add
	 */
	public static Contacts saveContacts(CONTACTSDATA_DOWN add) {
		// Built fresh on each call and returned unsaved; the caller decides whether to persist it.
		// The three key groups below (last+first, first+last, company) are filled independently.
		Contacts mContacts = new Contacts();
		String path = "/data"
				+ Environment.getDataDirectory().getAbsolutePath()
				+ "/com.lorvilio.foxcard.android/databases/Strokes.sqlite";
		// One database handle serves all three stroke lookups and is closed just before returning,
		// so no early return may be added between here and the close.
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(path,
				null);
		String c_NameFirst_zht = null, c_NameFirst_en = null, c_NameFirst_zhs = null, c_NameFirst_de = null, c_NameFirst_es = null, c_NameFirst_fr = null, c_NameFirst_it = null, c_NameFirst_ja = null, c_NameFirst_pt = null, c_NameFirst_ru = null, c_NameFirst_sv = null, c_NameFirst_fl = null, c_NameFirst_dm = null, c_NameFirst_hl = null;
		String c_Company_zht = null, c_Company_en = null, c_Company_zhs = null, c_Company_de = null, c_Company_es = null, c_Company_fr = null, c_Company_it = null, c_Company_ja = null, c_Company_pt = null, c_Company_ru = null, c_Company_sv = null, c_Company_fl = null, c_Company_dm = null, c_Company_hl = null;
		String c_NameLast_zht = null, c_NameLast_en = null, c_NameLast_zhs = null, c_NameLast_de = null, c_NameLast_es = null, c_NameLast_fr = null, c_NameLast_it = null, c_NameLast_ja = null, c_NameLast_pt = null, c_NameLast_ru = null, c_NameLast_sv = null, c_NameLast_fl = null, c_NameLast_dm = null, c_NameLast_hl = null;

		// Sort key from last name followed by first name
		char array[] = (add.lastName + add.firstName).trim().toCharArray();
		if (array.length > 0) {
			Log.i("", "array.length:" + array.length);
			Log.e("", "array[0]:" + array[0]);
			final String SQL_STROKE_SELECT = "select * from ZH_CHARACTER where CHAR_ZH like ?";
			List<String> strList = new ArrayList<String>();
			// LIKE with '%' on both sides matches any row whose CHAR_ZH contains the character,
			// not only an exact match. Only the CHAR_NUM of the first row returned is used later.
			Cursor cursor = database.rawQuery(SQL_STROKE_SELECT,
					new String[] { "%" + array[0] + "%" });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String stroke = cursor.getString(cursor
						.getColumnIndex("CHAR_NUM"));
				String name = cursor.getString(cursor
						.getColumnIndex("CHAR_ZH"));
				String info = "stroke:" + stroke + " ;name:" + name;
				Log.e("msg", "string:" + info);
				strList.add(stroke);
				cursor.moveToNext();
			}
			if (cursor != null) {
				cursor.close();
			}
			String lang=Util.getLanguageEnv();
			// Both branches of this check set the same values: the zht key is the stroke count
			// when a row matched and the pinyin of the first character otherwise. Every other
			// language always gets the pinyin of the first character.
			if(lang!=null && lang.equals("zh-tw")){
				// An empty list means the character has no row in ZH_CHARACTER, for example a
				// Latin letter or digit; the key falls back to pinyin.
				if (strList.size() > 0) {
					mContacts.setC_OrderName_zht(strList.get(0));
				} else {
					c_NameFirst_zht=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderName_zht(c_NameFirst_zht);
				}
				c_NameFirst_en=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_en(c_NameFirst_en);
				
				c_NameFirst_zhs=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_zhsPY(c_NameFirst_zhs);
				
				c_NameFirst_de=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_de(c_NameFirst_de);
				
				c_NameFirst_es=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_es(c_NameFirst_es);
				
				c_NameFirst_fr=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_fr(c_NameFirst_fr);
				
				c_NameFirst_it=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_it(c_NameFirst_it);
				
				c_NameFirst_ja=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_ja(c_NameFirst_ja);
				
				c_NameFirst_pt=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_pt(c_NameFirst_pt);
				
				c_NameFirst_ru=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_ru(c_NameFirst_ru);
				
				c_NameFirst_sv=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_sv(c_NameFirst_sv);
				
				c_NameFirst_fl=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_fl(c_NameFirst_fl);
				
				c_NameFirst_dm=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_dm(c_NameFirst_dm);
				
				c_NameFirst_hl=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderName_hl(c_NameFirst_hl);
			}else{
				if (strList.size() > 0) {
					mContacts.setC_OrderName_zht(strList.get(0));
				} else {
					mContacts.setC_OrderName_zht(Util.getCharacterPinYin(""+ array[0]));
				}
				mContacts.setC_OrderName_en(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderName_zhsPY(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderName_de(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderName_es(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderName_fr(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderName_it(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderName_ja(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderName_pt(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderName_ru(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderName_sv(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderName_fl(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderName_dm(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderName_hl(Util.getCharacterPinYin(""+ array[0]));
			}
		} else {
			mContacts.setC_OrderName_zht("#");
			mContacts.setC_OrderName_en("#");
			mContacts.setC_OrderName_zhsPY("#");
			mContacts.setC_OrderName_de("#");
			mContacts.setC_OrderName_es("#");
			mContacts.setC_OrderName_fr("#");
			mContacts.setC_OrderName_it("#");
			mContacts.setC_OrderName_ja("#");
			mContacts.setC_OrderName_pt("#");
			mContacts.setC_OrderName_ru("#");
			mContacts.setC_OrderName_sv("#");
			mContacts.setC_OrderName_fl("#");
			mContacts.setC_OrderName_dm("#");
			mContacts.setC_OrderName_hl("#");
		}

		// Sort key from first name followed by last name
		array = (add.firstName + add.lastName).trim().toCharArray();
		if (array.length > 0) {
			Log.i("", "array:" + array.length);
			final String SQL_STROKE_SELECT = "select * from ZH_CHARACTER where CHAR_ZH like ?";
			List<String> strList = new ArrayList<String>();
			Cursor cursor = database.rawQuery(SQL_STROKE_SELECT,
					new String[] { "%" + array[0] + "%" });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String stroke = cursor.getString(cursor
						.getColumnIndex("CHAR_NUM"));
				Log.i("", "stroke:" + stroke);
				strList.add(stroke);
				cursor.moveToNext();
			}
			if (cursor != null) {
				cursor.close();
			}
			// As above, the language check does not change the stored values.
			String lang=Util.getLanguageEnv();
			if(lang!=null && lang.equals("zh-tw")){
				if (strList.size() > 0) {
					mContacts.setC_OrderNameFirst_zht(strList.get(0));
				} else {
					c_NameLast_zht=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderNameFirst_zht(c_NameLast_zht);
				}
				c_NameLast_en=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_en(c_NameLast_en);
				
				c_NameLast_zhs=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_zhs(c_NameLast_zhs);
				
				c_NameLast_de=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_de(c_NameLast_de);
				
				c_NameLast_es=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_es(c_NameLast_es);
				
				c_NameLast_fr=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_fr(c_NameLast_fr);
				
				c_NameLast_it=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_it(c_NameLast_it);
				
				c_NameLast_ja=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_ja(c_NameLast_ja);
				
				c_NameLast_pt=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_pt(c_NameLast_pt);
				
				c_NameLast_ru=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_ru(c_NameLast_ru);
				
				c_NameLast_sv=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_sv(c_NameLast_sv);
				
				c_NameLast_fl=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_fl(c_NameLast_fl);
				
				c_NameLast_dm=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_dm(c_NameLast_dm);
				
				c_NameLast_hl=Util.getCharacterPinYin(array[0] + "");
				mContacts.setC_OrderNameFirst_hl(c_NameLast_hl);
			}else{
				if (strList.size() > 0) {
					mContacts.setC_OrderNameFirst_zht(strList.get(0));
				} else {
					mContacts.setC_OrderNameFirst_zht(Util.getCharacterPinYin(""+ array[0]));
				}
				mContacts.setC_OrderNameFirst_en(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderNameFirst_zhs(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderNameFirst_de(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderNameFirst_es(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderNameFirst_fr(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderNameFirst_it(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderNameFirst_ja(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderNameFirst_pt(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderNameFirst_ru(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderNameFirst_sv(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderNameFirst_fl(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderNameFirst_dm(Util.getCharacterPinYin(""+ array[0]));
				mContacts.setC_OrderNameFirst_hl(Util.getCharacterPinYin(""+ array[0]));
			}
		} else {
			mContacts.setC_OrderNameFirst_zht("#");
			mContacts.setC_OrderNameFirst_en("#");
			mContacts.setC_OrderNameFirst_zhs("#");
			mContacts.setC_OrderNameFirst_de("#");
			mContacts.setC_OrderNameFirst_es("#");
			mContacts.setC_OrderNameFirst_fr("#");
			mContacts.setC_OrderNameFirst_it("#");
			mContacts.setC_OrderNameFirst_ja("#");
			mContacts.setC_OrderNameFirst_pt("#");
			mContacts.setC_OrderNameFirst_ru("#");
			mContacts.setC_OrderNameFirst_sv("#");
			mContacts.setC_OrderNameFirst_fl("#");
			mContacts.setC_OrderNameFirst_dm("#");
			mContacts.setC_OrderNameFirst_hl("#");
		}

		// Sort by company
		if (add.companyList.size() > 0
				&& add.companyList.get(0).company != null) {
			// This writes back into the argument, so the caller's object changes too. companyPY is
			// the pinyin of the whole untrimmed company string, while the order keys use only its
			// first character.
			add.companyPY=Util.getCharacterPinYin(add.companyList.get(0).company);
			array = add.companyList.get(0).company.trim().toCharArray();
			// A company of only spaces keeps the companyPY just set but gets "#" order keys.
			if (array.length > 0) {
				final String SQL_STROKE_SELECT = "select * from ZH_CHARACTER where CHAR_ZH like ?";
				List<String> strList = new ArrayList<String>();
				Cursor cursor = database.rawQuery(SQL_STROKE_SELECT,
						new String[] { "%" + array[0] + "%" });
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String stroke = cursor.getString(cursor.getColumnIndex("CHAR_NUM"));
					Log.i("", "stroke:" + stroke);
					strList.add(stroke);
					cursor.moveToNext();
				}
				if (cursor != null) {
					cursor.close();
				}
				String lang=Util.getLanguageEnv();
				if(lang!=null && lang.equals("zh-tw")){
					if(strList.size()>0){
						mContacts.setC_OrderCompany_zht(strList.get(0));
					}else{
						c_Company_zht=Util.getCharacterPinYin(array[0] + "");
						mContacts.setC_OrderCompany_zht(c_Company_zht);
					}
					c_Company_en=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_en(c_Company_en);
					
					c_Company_zhs=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_zhs(c_Company_zhs);
					
					c_Company_de=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_de(c_Company_de);
					
					c_Company_es=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_es(c_Company_es);
					
					c_Company_fr=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_fr(c_Company_fr);
					
					c_Company_it=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_it(c_Company_it);
					
					c_Company_ja=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_ja(c_Company_ja);
					
					c_Company_pt=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_pt(c_Company_pt);
					
					c_Company_ru=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_ru(c_Company_ru);
					
					c_Company_sv=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_sv(c_Company_sv);
					
					c_Company_fl=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_fl(c_Company_fl);
					
					c_Company_dm=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_dm(c_Company_dm);
					
					c_Company_hl=Util.getCharacterPinYin(array[0] + "");
					mContacts.setC_OrderCompany_hl(c_Company_hl);
				}else{
					if(strList.size()>0){
						mContacts.setC_OrderCompany_zht(strList.get(0));
					}else{
						mContacts.setC_OrderCompany_zht(Util.getCharacterPinYin(""+ array[0]));
					}
					mContacts.setC_OrderCompany_en(Util.getCharacterPinYin(""+ array[0]));
					mContacts.setC_OrderCompany_zhs(Util.getCharacterPinYin(""+ array[0]));
					mContacts.setC_OrderCompany_de(Util.getCharacterPinYin(""+ array[0]));
					mContacts.setC_OrderCompany_es(Util.getCharacterPinYin(""+ array[0]));
					mContacts.setC_OrderCompany_fr(Util.getCharacterPinYin(""+ array[0]));
					mContacts.setC_OrderCompany_it(Util.getCharacterPinYin(""+ array[0]));
					mContacts.setC_OrderCompany_ja(Util.getCharacterPinYin(""+ array[0]));
					mContacts.setC_OrderCompany_pt(Util.getCharacterPinYin(""+ array[0]));
					mContacts.setC_OrderCompany_ru(Util.getCharacterPinYin(""+ array[0]));
					mContacts.setC_OrderCompany_sv(Util.getCharacterPinYin(""+ array[0]));
					mContacts.setC_OrderCompany_fl(Util.getCharacterPinYin(""+ array[0]));
					mContacts.setC_OrderCompany_dm(Util.getCharacterPinYin(""+ array[0]));
					mContacts.setC_OrderCompany_hl(Util.getCharacterPinYin(""+ array[0]));
				}
			} else {
				mContacts.setC_OrderCompany_zht("#");
				mContacts.setC_OrderCompany_en("#");
				mContacts.setC_OrderCompany_zhs("#");
				mContacts.setC_OrderCompany_de("#");
				mContacts.setC_OrderCompany_es("#");
				mContacts.setC_OrderCompany_fr("#");
				mContacts.setC_OrderCompany_it("#");
				mContacts.setC_OrderCompany_ja("#");
				mContacts.setC_OrderCompany_pt("#");
				mContacts.setC_OrderCompany_ru("#");
				mContacts.setC_OrderCompany_sv("#");
				mContacts.setC_OrderCompany_fl("#");
				mContacts.setC_OrderCompany_dm("#");
				mContacts.setC_OrderCompany_hl("#");
			}

		} else {
			// companyPY is set to "#" only when there is no company; the whitespace-only case
			// above keeps its pinyin value.
			add.companyPY = "#";
			mContacts.setC_OrderCompany_zht("#");
			mContacts.setC_OrderCompany_en("#");
			mContacts.setC_OrderCompany_zhs("#");
			mContacts.setC_OrderCompany_de("#");
			mContacts.setC_OrderCompany_es("#");
			mContacts.setC_OrderCompany_fr("#");
			mContacts.setC_OrderCompany_it("#");
			mContacts.setC_OrderCompany_ja("#");
			mContacts.setC_OrderCompany_pt("#");
			mContacts.setC_OrderCompany_ru("#");
			mContacts.setC_OrderCompany_sv("#");
			mContacts.setC_OrderCompany_fl("#");
			mContacts.setC_OrderCompany_dm("#");
			mContacts.setC_OrderCompany_hl("#");
		}

		if (database != null) {
			database.close();
		}
		return mContacts;
	}

	

	/**
	 * Deletes a contact, its related rows and its image files in a background thread
	 * 
	 * @param mLoadDataRunUI
	 * @param data
	 * @param context
	 */
	public static void deletePresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final ContactsData data, final BaseActivity context) {
		// onPreRun runs on the calling thread before the worker starts; onPostRun is posted to the
		// UI thread from the finally block.
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		new Thread() {
			public void run() {
				try {
					// rowid of the Contacts row; every child table links to it through its own
					// *_ContactID column.
					int delete_rowid = data.rowid;
					Dao<Contacts, Integer> contactsDao = context.getHelper().getContactsDao();
					Dao phoneDao = context.getHelper().getPhoneDao();
					Dao emailDao = context.getHelper().getEmailDao();
					Dao companyDao = context.getHelper().getCompanyDao();

					Dao urlDao = context.getHelper().getURLDao();
					Dao addressDao = context.getHelper().getAddressDao();
					Dao dateDao = context.getHelper().getDateDao();
					Dao messageDao = context.getHelper().getMessageDao();
					Dao snsDao = context.getHelper().getSNSDao();

					// Child rows are removed first: phones, emails, companies, URLs, addresses,
					// dates, messages, SNS. Each step queries the matching rows and deletes them
					// as a list, so an empty result deletes nothing.
					QueryBuilder queryBuilder1 = phoneDao.queryBuilder();
					queryBuilder1.where().eq("P_ContactID", delete_rowid);
					phoneDao.delete(queryBuilder1.query());

					QueryBuilder queryBuilder2 = emailDao.queryBuilder();
					queryBuilder2.where().eq("E_ContactID", delete_rowid);
					emailDao.delete(queryBuilder2.query());

					QueryBuilder queryBuilder3 = companyDao.queryBuilder();
					queryBuilder3.where().eq("TC_ContactID", delete_rowid);
					companyDao.delete(queryBuilder3.query());

					QueryBuilder queryBuilder4 = urlDao.queryBuilder();
					queryBuilder4.where().eq("U_ContactID", delete_rowid);
					urlDao.delete(queryBuilder4.query());

					QueryBuilder queryBuilder5 = addressDao.queryBuilder();
					queryBuilder5.where().eq("A_ContactID", delete_rowid);
					addressDao.delete(queryBuilder5.query());

					QueryBuilder queryBuilder6 = dateDao.queryBuilder();
					queryBuilder6.where().eq("D_ContactID", delete_rowid);
					dateDao.delete(queryBuilder6.query());

					QueryBuilder queryBuilder7 = messageDao.queryBuilder();
					queryBuilder7.where().eq("M_ContactID", delete_rowid);
					messageDao.delete(queryBuilder7.query());

					QueryBuilder queryBuilder8 = snsDao.queryBuilder();
					queryBuilder8.where().eq("S_ContactID", delete_rowid);
					snsDao.delete(queryBuilder8.query());
					// Query image
					QueryBuilder<Contacts, Integer> queryBuilder = contactsDao.queryBuilder();
					queryBuilder.where().eq("rowid", delete_rowid);
					List<Contacts> lists = queryBuilder.query();
					for (Contacts add : lists) {
						// Every image path is Constant.ROOT plus the session's folder plus "/"
						// plus the stored name. The exists() check makes a missing file a no-op
						// rather than an error.
						File file = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getAThumbImg());
						if (file.exists()) {
							file.delete();
						}
						File file1 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getBThumbImg());
						if (file1.exists()) {
							file1.delete();
						}
						File file2 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getNameFieldImage());
						if (file2.exists()) {
							file2.delete();
						}
						File file3 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getNickNameImage());
						if (file3.exists()) {
							file3.delete();
						}
						File file4 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getACardImage());
						if (file4.exists()) {
							file4.delete();
						}
						File file5 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getACardImageSource());
						if (file5.exists()) {
							file5.delete();
						}
						File file6 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getBCardImage());
						if (file6.exists()) {
							file6.delete();
						}
						File file7 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getBCardImageSource());
						if (file7.exists()) {
							file7.delete();
						}
						File file8 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getHeaderImage());
						if (file8.exists()) {
							file8.delete();
						}
						File file9 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getHeaderThumbImg());
						if (file9.exists()) {
							file9.delete();
						}

						File file10 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getSmallAThumbImg());
						if (file10.exists()) {
							file10.delete();
						}
						File file11 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getSmallBThumbImg());
						if (file11.exists()) {
							file11.delete();
						}
						File file12 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + add.getARealImgSource());
						if (file12.exists()) {
							file12.delete();
						}
					}
					// The parent row goes last, after its children and image files.
					contactsDao.deleteById(delete_rowid);
				} catch (SQLException e) {
					if (mLoadDataRunUI != null) {
						mLoadDataRunUI.onFailUI();
					}
					e.printStackTrace();
				} finally {
					// Runs on success and on failure, so onPostRun always follows onPreRun and the
					// UI can end its loading state.
					runInUI(new Runnable() {
						public void run() {
							if (mLoadDataRunUI != null) {
								mLoadDataRunUI.onPostRun();
							}
						}
					});
				}

			};
		}.start();
	}
}
