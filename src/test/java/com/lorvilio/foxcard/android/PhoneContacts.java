package com.lorvilio.foxcard.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The host's part for the phone's contacts: Android's contacts provider is a system app that
 * Robolectric does not have ("com.android.contacts" has no provider there, so applyBatch answers
 * an empty result). This one keeps raw contacts, data rows and groups in an in-memory SQLite
 * database, with the columns the app writes and reads (data1 to data15 as on Android).
 */
public class PhoneContacts extends ContentProvider {
	private SQLiteDatabase db;

	/** Registers the provider for the contacts authority and adds one contact group. */
	public static PhoneContacts install(String group) {
		// Registered under the contacts authority, so the app's ContentResolver calls reach this
		// provider.
		PhoneContacts provider = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Groups.TITLE, group);
		values.put(ContactsContract.Groups.DELETED, 0);
		provider.db.insert("groups", null, values);
		return provider;
	}

	@Override
	public boolean onCreate() {
		// A null path makes an in-memory database that lasts only as long as the provider.
		db = SQLiteDatabase.create(null);
		// Untyped columns take any value, as SQLite allows.
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type, account_name, aggregation_mode)");
		StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype");
		for (int i = 1; i <= 15; i++) {
			data.append(", data").append(i);
		}
		db.execSQL(data.append(")").toString());
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title, deleted INTEGER)");
		return true;
	}

	/** The table a contacts uri names: raw_contacts, groups, or data (also data/phones ...). */
	private static String table(Uri uri) {
		String first = uri.getPathSegments().get(0);
		// Any id in the uri, as in raw_contacts/5, is not used; only the selection picks rows.
		return "raw_contacts".equals(first) || "groups".equals(first) ? first : "data";
	}

	/** The data rows of one kind of a raw contact, as "data1|data2|data3" lines. */
	public String rows(long rawContactId, String mimetype) {
		Cursor c = db.rawQuery("SELECT data1, data2, data3 FROM data WHERE raw_contact_id = ? AND mimetype = ? ORDER BY _id",
				new String[] {String.valueOf(rawContactId), mimetype});
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			// A null column is appended as the text "null", for example "null|2|null".
			rows.append(c.getString(0)).append('|').append(c.getString(1)).append('|').append(c.getString(2)).append('\n');
		}
		c.close();
		return rows.toString();
	}

	public long count(String table) {
		return android.database.DatabaseUtils.queryNumEntries(db, table);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// There is no grouping; the uri only picks the table.
		return db.query(table(uri), projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A failed insert gives -1, so the returned uri then ends in /-1.
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), selection, args);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME types are given for any uri.
		return null;
	}
}
