package com.lorvilio.foxcard.android.presenter;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.model.AddressData;
import com.lorvilio.foxcard.android.model.CompanyData;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.DateData;
import com.lorvilio.foxcard.android.model.EmailData;
import com.lorvilio.foxcard.android.model.MessageData;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.model.SNSData;
import com.lorvilio.foxcard.android.model.URLData;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.CategoryUtil;
import com.lorvilio.foxcard.android.utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes card contacts into the system Contacts provider on a background thread and reports back
 * through ILoadDataUIRunnadle; onPreRun is called on the caller's thread before the thread starts.
 */
public class MyPresenter extends BasePresenter {

	private static String rawContactId = "";
	private static final Uri RAW_CONTACTS_URI = RawContacts.CONTENT_URI;
	private static final Uri DATA_URI = Data.CONTENT_URI;

	/**
	 * Replaces the raw contact rowid, if given, with one new raw contact per entry in list; every
	 * entry is added to each group in group_id.
	 */
	public static String exUpdateContacts(final ILoadDataUIRunnadle mLoadDataRunUI, //
			final List<ContactsData> list, final BaseActivity context, final ArrayList<String> group_id, final String rowid, final boolean saveToSystem) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// The old raw contact is deleted before any inserts, so an update is a delete
					// followed by a new insert and the contact gets a new id; a delete failure is
					// only printed and the inserts still run.
					if (rowid != null) {
						try {

							Log.e("*********************", "------删除系统已有的rowid:" + rowid);

							ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
							ContentProviderOperation op = ContentProviderOperation.newDelete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, Long.parseLong(rowid))).build();

							operations.add(op);

							context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations); // 删除旧联系人

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					// With saveToSystem false, the call only deletes the old entry, and onPostRun
					// still fires through the finally block.
					if (!saveToSystem) {
						return;
					}

					for (ContactsData data : list) {
						try {
							Log.e("*********************", "------新增一个新的联系人，旧rowid:" + rowid);

							ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

							ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(RAW_CONTACTS_URI);
							// Null account type and name put the raw contact in the device-local
							// account rather than a synced account.
							builder.withValue(RawContacts.ACCOUNT_TYPE, null);
							builder.withValue(RawContacts.ACCOUNT_NAME, null);
							ContentProviderOperation op0 = builder.build();

							operations.add(op0);

							ContentProviderOperation op1 = null;
							// 添加姓名(分开)
							op1 = ContentProviderOperation.newInsert(DATA_URI).withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)// 第一个添加的数据
									.withValue(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE) //
									.withValue(StructuredName.FAMILY_NAME, data.lastName) //
									.withValue(StructuredName.GIVEN_NAME, data.firstName) //
									.withValue(StructuredName.MIDDLE_NAME, data.middleName) //
									.withValue(StructuredName.PREFIX, data.prefixName) //
									.withValue(StructuredName.SUFFIX, data.suffixName) //
									.build();

							operations.add(op1);

							// AThumbImg is a file name relative to the session's folder under
							// Constant.ROOT; an empty name skips the photo row, and the bitmap is
							// re-encoded as PNG at quality 100.
							if (data.AThumbImg.length() > 0) {

								ContentProviderOperation op12 = null;

								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								Bitmap bitmap = ImageUtil.readBitMap(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + data.AThumbImg);
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

								byte[] phoneBytes = baos.toByteArray();

								op12 = ContentProviderOperation.newInsert(DATA_URI).withValueBackReference(Photo.RAW_CONTACT_ID, 0)// 第一个添加的数据
										.withValue(Photo.MIMETYPE, Photo.CONTENT_ITEM_TYPE) //
										.withValue(Photo.PHOTO, phoneBytes) //
										.build();

								operations.add(op12);
							}

							// 添加多个组
							for (int j = 0; j < group_id.size(); j++) {
								ContentProviderOperation op_groupID = null;
								op_groupID = ContentProviderOperation.newInsert(DATA_URI) //
										.withValueBackReference(GroupMembership.RAW_CONTACT_ID, 0) //
										.withValue(GroupMembership.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)//
										.withValue(GroupMembership.GROUP_ROW_ID, group_id.get(j)) //
										.build();
								operations.add(op_groupID);
							}

							ContentProviderOperation op_birth = null;
							// 添加生日
							op_birth = ContentProviderOperation.newInsert(DATA_URI) //
									.withValueBackReference(Event.RAW_CONTACT_ID, 0) //
									.withValue(Event.MIMETYPE, Event.CONTENT_ITEM_TYPE)//
									.withValue(Event.TYPE, Event.TYPE_BIRTHDAY) //
									.withValue(Event.START_DATE, data.birthday) //
									.build();
							operations.add(op_birth);

							ContentProviderOperation op_nickName = null;
							// 添加昵称
							op_nickName = ContentProviderOperation.newInsert(DATA_URI) //
									.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)//
									.withValue(StructuredName.MIMETYPE, Nickname.CONTENT_ITEM_TYPE) //
									.withValue(Nickname.TYPE, Nickname.TYPE_DEFAULT) //
									.withValue(StructuredName.DISPLAY_NAME, data.nickName) //
									.build();
							operations.add(op_nickName);

							// The note holds systemNote followed by one "title: info" line per SNS
							// entry, with no trailing newline. For example, "hi" plus two entries
							// gives "hi\nA: x\nB: y".
							StringBuffer systemNoteString = new StringBuffer();

							// The append runs before the null check, so a null systemNote adds the
							// text "null" to the note; only the separating newline depends on the
							// check.
							systemNoteString.append(data.systemNote);

							if (data.systemNote != null && data.systemNote.length() > 0) {
								systemNoteString.append("\n");
							}

							ArrayList<SNSData> snsList = data.SNSList;
							for (int i = 0; i < snsList.size(); i++) {
								String title = CategoryUtil.getSNSString(context, snsList.get(i).category, snsList.get(i).server_uuid);
								systemNoteString.append(title + ": " + snsList.get(i).info);
								if (i != snsList.size() - 1) {
									systemNoteString.append("\n");
								}
							}

							ContentProviderOperation op_others = null;
							// 添加其它
							op_others = ContentProviderOperation.newInsert(DATA_URI) //
									.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)//
									.withValue(StructuredName.MIMETYPE, Note.CONTENT_ITEM_TYPE) //
									.withValue(Note.NOTE, systemNoteString.toString()) //
									.build();
							operations.add(op_others);

							for (PhoneData item : data.phoneList) {
								Log.e("*********************", "-item:" + item.info);
								// 添加电话
								ContentProviderOperation op_phone = null;
								op_phone = ContentProviderOperation.newInsert(DATA_URI) //
										.withValueBackReference(Phone.RAW_CONTACT_ID, 0) //
										.withValue(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE) //
										.withValue(Phone.TYPE, CategoryUtil.getPhoneType(item.category)) //
										.withValue(Phone.NUMBER, item.info) //
										.build();
								operations.add(op_phone);
							}

							for (EmailData item1 : data.emailList) {
								// 添加邮箱
								ContentProviderOperation op_email = null;
								op_email = ContentProviderOperation.newInsert(DATA_URI) //
										.withValueBackReference(Email.RAW_CONTACT_ID, 0) //
										.withValue(Email.MIMETYPE, Email.CONTENT_ITEM_TYPE) //
										.withValue(Email.TYPE, CategoryUtil.getEmailType(item1.category)) //
										.withValue(Email.ADDRESS, item1.info) //
										.build();
								operations.add(op_email);
							}

							for (CompanyData item2 : data.companyList) {
								// 添加公司
								ContentProviderOperation op_company = null;
								op_company = ContentProviderOperation.newInsert(DATA_URI) //
										.withValueBackReference(Organization.RAW_CONTACT_ID, 0) //
										.withValue(Organization.MIMETYPE, Organization.CONTENT_ITEM_TYPE) //
										.withValue(Organization.TYPE, Organization.TYPE_WORK) //
										.withValue(Organization.COMPANY, item2.company) //
										.withValue(Organization.DEPARTMENT, item2.department) //
										.withValue(Organization.TITLE, item2.job) //
										.build();
								operations.add(op_company);
							}

							for (URLData item3 : data.URLList) {
								// 添加网址
								ContentProviderOperation op_URL = null;
								op_URL = ContentProviderOperation.newInsert(DATA_URI) //
										.withValueBackReference(Website.RAW_CONTACT_ID, 0) //
										.withValue(Website.MIMETYPE, Website.CONTENT_ITEM_TYPE) //
										.withValue(Website.TYPE, CategoryUtil.getURLType(item3.category)) //
										.withValue(Website.URL, item3.info) //
										.build();
								operations.add(op_URL);
							}

							for (DateData item4 : data.dateList) {
								// 添加日期
								ContentProviderOperation op_date = null;
								// Extra dates are stored as Event rows alongside the birthday row,
								// with the type taken from each entry's category.
								op_date = ContentProviderOperation.newInsert(DATA_URI) //
										.withValueBackReference(Website.RAW_CONTACT_ID, 0) //
										.withValue(Website.MIMETYPE, Event.CONTENT_ITEM_TYPE) //
										.withValue(Event.TYPE, CategoryUtil.getDateType(item4.category)) //
										.withValue(Event.START_DATE, item4.info) //
										.build();
								operations.add(op_date);
							}

							for (AddressData item5 : data.addressList) {
								// 添加地址
								ContentProviderOperation op_address = null;
								op_address = ContentProviderOperation.newInsert(DATA_URI) //
										.withValueBackReference(Website.RAW_CONTACT_ID, 0) //
										.withValue(Website.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE) //
										.withValue(StructuredPostal.TYPE, CategoryUtil.getAddressType(item5.category)) //
										.withValue(StructuredPostal.COUNTRY, item5.country) //
										.withValue(StructuredPostal.REGION, item5.province) //
										.withValue(StructuredPostal.CITY, item5.city) //
										.withValue(StructuredPostal.NEIGHBORHOOD, item5.street2) //
										.withValue(StructuredPostal.STREET, item5.street1) //
										.withValue(StructuredPostal.POSTCODE, item5.postCode) //
										.build();
								operations.add(op_address);
							}

							for (MessageData item6 : data.messageList) {
								// 添加MESSAGE
								ContentProviderOperation op_address = null;
								op_address = ContentProviderOperation.newInsert(DATA_URI) //
										.withValueBackReference(Im.RAW_CONTACT_ID, 0) //
										.withValue(Im.MIMETYPE, Im.CONTENT_ITEM_TYPE) //
										.withValue(Im.PROTOCOL, CategoryUtil.getMessageType(item6.category)) //
										.withValue(Im.DATA, item6.info) //
										.build();
								operations.add(op_address);
							}

							// The whole batch for one contact is applied at once, so if any row
							// fails, that contact's remaining rows fail with it; the empty catch
							// below then moves on to the next contact with no log.
							ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations); // 批量添加联系人

							if (results != null) {
								// Result 0 belongs to the RawContacts insert added first, so its
								// last path segment is the new raw contact id; it is stored in the
								// shared static field, so overlapping calls overwrite each other's
								// value.
								rawContactId = results[0].uri.getLastPathSegment();

								results[0].uri.getEncodedPath();

								Log.e("", "------*****************更新完成的新联系人ID:" + rawContactId);

							}

						} catch (Exception e) {
						}
					}
				} finally {
					// This runs in finally, so onPostRun fires even when an exception escapes or
					// the early return is taken; it receives whatever rawContactId currently
					// holds.
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null) {
								mLoadDataRunUI.onPostRun(rawContactId);
							}
						}
					});
				}
			}
		}.start();
		// Returns the id captured by an earlier call, because the worker thread has usually not
		// finished yet; callers that need this call's new id must read it in onPostRun.
		return "" + rawContactId;
	}

	/**
	 * Updates the existing rows of raw contact rowid in place, one update per MIME type, matched
	 * by MIME type and raw contact id; nothing happens when rowid is null.
	 */
	public static String exUpdateChangedContacts(final ILoadDataUIRunnadle mLoadDataRunUI, final List<ContactsData> list, final BaseActivity context, final ArrayList<String> group_id, final String rowid, final boolean saveToSystem) {

		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}

		new Thread() {
			@Override
			public void run() {

				try {
					if (rowid != null) {
						// With several entries in list, each one updates the same rowid in turn,
						// so the last entry's values are the ones left.
						for (ContactsData data : list) {
							try {

								Log.e("*********************", "------更新系统已有的rowid:" + rowid);

								// This URI string is the same location as Data.CONTENT_URI, which
								// the insert path uses.
								Uri uriData = Uri.parse("content://com.android.contacts/data");
								ContentResolver resolver = context.getContentResolver();

								// 姓名
								// 选择器
								String whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								// 条件值
								String[] whereNameParams = new String[] { StructuredName.CONTENT_ITEM_TYPE, rowid + "" };
								ContentValues values = new ContentValues();
								// 添加姓名(分开)
								values.put(StructuredName.FAMILY_NAME, data.lastName);// 姓
								values.put(StructuredName.GIVEN_NAME, data.firstName);
								values.put(StructuredName.MIDDLE_NAME, data.middleName);
								values.put(StructuredName.PREFIX, data.prefixName);
								values.put(StructuredName.SUFFIX, data.suffixName);
								// An update only changes rows that already exist, so a kind of
								// data the contact never had is not added here.
								resolver.update(uriData, values, whereName, whereNameParams);// 更新操作

								values.clear();

								if (data.AThumbImg.length() > 0) {
									// 选择器
									whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
									// 条件值
									whereNameParams = new String[] { Photo.CONTENT_ITEM_TYPE, rowid + "" };
									// 添加头像
									ByteArrayOutputStream baos = new ByteArrayOutputStream();

									Bitmap bitmap = ImageUtil.readBitMap(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + data.AThumbImg);
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
									byte[] phoneBytes = baos.toByteArray();

									values.put(Photo.PHOTO, phoneBytes);// 添加头像
									resolver.update(uriData, values, whereName, whereNameParams);// 更新操作

								}

								values.clear();

								// 添加多个组
								for (int j = 0; j < group_id.size(); j++) {
									// Each pass overwrites the same key, so only the last group id
									// is written, and every existing membership row gets it.
									values.put(GroupMembership.GROUP_ROW_ID, group_id.get(j));
								}
								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { GroupMembership.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, values, whereName, whereNameParams);

								values.clear();

								// 添加生日
								values.put(Event.TYPE, Event.TYPE_BIRTHDAY);// 生日
								values.put(Event.START_DATE, data.birthday);// 生日
								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								// The birthday update and the dates update further down both match
								// every Event row, so the dates update runs second and sets all
								// events, birthday included, to the last date entry.
								whereNameParams = new String[] { Event.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, values, whereName, whereNameParams);

								values.clear();

								// 添加昵称
								values.put(Nickname.TYPE, Nickname.TYPE_DEFAULT);
								values.put(StructuredName.DISPLAY_NAME, data.nickName);
								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Nickname.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, values, whereName, whereNameParams);

								values.clear();

								StringBuffer systemNoteString = new StringBuffer();

								// As in the insert path, a null systemNote is appended as the text
								// "null".
								systemNoteString.append(data.systemNote);

								if (data.systemNote != null && data.systemNote.length() > 0) {
									systemNoteString.append("\n");
								}

								ArrayList<SNSData> snsList = data.SNSList;
								for (int i = 0; i < snsList.size(); i++) {
									String title = CategoryUtil.getSNSString(context, snsList.get(i).category, snsList.get(i).server_uuid);
									systemNoteString.append(title + ": " + snsList.get(i).info);
									if (i != snsList.size() - 1) {
										systemNoteString.append("\n");
									}
								}

								ContentValues noteVlues = new ContentValues();
								// 添加备注
								noteVlues.put(Note.NOTE, systemNoteString.toString());
								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Note.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, noteVlues, whereName, whereNameParams);

								noteVlues.clear();

								ContentValues dateVlues = new ContentValues();

								// Phones, emails, companies, URLs, dates, addresses and messages
								// each build one ContentValues object in which later list items
								// overwrite earlier ones; the single update then writes the last
								// item into every existing row of that type.
								for (PhoneData item : data.phoneList) {

									Log.e("*********************", "-item:" + item.info);

									// 添加电话
									dateVlues.put(Phone.TYPE, CategoryUtil.getPhoneType(item.category));
									dateVlues.put(Phone.NUMBER, item.info);
								}

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Phone.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, dateVlues, whereName, whereNameParams);

								dateVlues.clear();

								ContentValues urlVlues = new ContentValues();

								for (EmailData item1 : data.emailList) {
									// 添加邮箱
									urlVlues.put(Email.TYPE, CategoryUtil.getEmailType(item1.category));
									urlVlues.put(Email.ADDRESS, item1.info);
								}

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Email.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, urlVlues, whereName, whereNameParams);

								urlVlues.clear();

								ContentValues email2Vlues = new ContentValues();

								for (CompanyData item2 : data.companyList) {
									// 添加公司
									email2Vlues.put(Organization.TYPE, Organization.TYPE_WORK);
									email2Vlues.put(Organization.COMPANY, item2.company);
									email2Vlues.put(Organization.DEPARTMENT, item2.department);
									email2Vlues.put(Organization.TITLE, item2.job);
								}

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Organization.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, email2Vlues, whereName, whereNameParams);

								email2Vlues.clear();

								ContentValues website1Vlues = new ContentValues();

								for (URLData item3 : data.URLList) {
									// 添加网址
									website1Vlues.put(Website.TYPE, CategoryUtil.getURLType(item3.category));
									website1Vlues.put(Website.URL, item3.info);
								}

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Website.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, website1Vlues, whereName, whereNameParams);

								website1Vlues.clear();

								ContentValues baby1Vlues = new ContentValues();

								for (DateData item4 : data.dateList) {
									// 添加日期
									baby1Vlues.put(Event.TYPE, CategoryUtil.getDateType(item4.category));
									baby1Vlues.put(Event.START_DATE, item4.info);
								}

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Event.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, baby1Vlues, whereName, whereNameParams);

								baby1Vlues.clear();

								ContentValues address1Vlues = new ContentValues();

								for (AddressData item5 : data.addressList) {
									// 添加地址
									address1Vlues.put(StructuredPostal.TYPE, CategoryUtil.getAddressType(item5.category));
									address1Vlues.put(StructuredPostal.COUNTRY, item5.country);
									address1Vlues.put(StructuredPostal.REGION, item5.province);
									address1Vlues.put(StructuredPostal.CITY, item5.city);
									address1Vlues.put(StructuredPostal.NEIGHBORHOOD, item5.street2);
									address1Vlues.put(StructuredPostal.STREET, item5.street1);
									address1Vlues.put(StructuredPostal.POSTCODE, item5.postCode);
								}

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { StructuredPostal.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, address1Vlues, whereName, whereNameParams);

								address1Vlues.clear();

								ContentValues message1Vlues = new ContentValues();

								for (MessageData item6 : data.messageList) {
									// 添加MESSAGE
									message1Vlues.put(Im.PROTOCOL, CategoryUtil.getMessageType(item6.category));
									message1Vlues.put(Im.DATA, item6.info);
								}

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Im.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, message1Vlues, whereName, whereNameParams);

								message1Vlues.clear();


							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null) {
								mLoadDataRunUI.onPostRun(rowid);
							}
						}
					});
				}

			}
		}.start();
		// Simply echoes rowid, since rows are updated in place and keep their id; a null rowid
		// comes back as the string "null".
		return "" + rowid;
	}

}
