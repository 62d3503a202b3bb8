package com.lorvilio.foxcard.android.presenter;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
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
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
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
 * Writes edited business cards into the Android system contacts. Each method does its provider
 * work on a new background thread and reports to the UI through ILoadDataUIRunnadle. It calls
 * onPreRun on the calling thread before the thread starts, and calls onPostRun through runInUI
 * once the work ends.
 */
public class MyPresenter extends BasePresenter {


    /**
     * Shared by every call and every worker thread. A later call can overwrite it before an
     * earlier thread has logged it or written it to the database, so it holds only the value from
     * the most recent batch.
     */
    private static String rawContactId = "";
/**
 * Static, and set on the caller's thread before the worker starts. If a second call begins before
 * the first thread posts onPostRun, the first caller's callback gets the second call's id.
 */
private static String reRawId = "";
private static final Uri DATA_URI = ContactsContract.Data.CONTENT_URI;
	/**
	 * Rewrites an existing raw contact in place. The method returns at once with "" + rowid, so a
	 * null rowid comes back as the string "null". The thread does nothing when rowid is null.
	 * Every item in the list is written over the same raw contact, so with several items the last
	 * one wins.
	 */
	public static String exUpdateChangedContacts2(final ILoadDataUIRunnadle mLoadDataRunUI, final List<ContactsData> list
			,final BaseActivity context , final ArrayList<String> group_id,final String rowid,final boolean saveToSystem){
		reRawId = rowid;
		// onPreRun runs on the calling thread, which should be the UI thread. onPostRun comes
		// later through runInUI.
		if(mLoadDataRunUI!=null){
				mLoadDataRunUI.onPreRun();
			}
				new Thread(){
					@Override
					public void run() {
						try {
						
								ContentProviderResult[] results = null;
								if (rowid != null) {
									// Each item gets its own batch and its own catch. A failed
									// item is only logged and the loop moves on to the next one.
									for (ContactsData data : list) {
										try {
											// This is the same table as DATA_URI, just reached by
											// a literal authority string. Updates and deletes go
											// through this uri, while inserts go through DATA_URI.
											Uri uri = Uri
													.parse("content://com.android.contacts/data");

											// 更新联系人信息//[一,姓名(pro)]
											Log.e("exUpdateChangedContacts2",
													"------新增一个新的联系人，旧rowid:"+rowid);
											String[] selection_name = new String[] {
													rowid,
													StructuredName.CONTENT_ITEM_TYPE };
											// Single-valued kinds, such as name, photo, birthday,
											// nickname and note, are updated in place. An update
											// only touches rows that already exist, so a contact
											// that never had a photo or nickname row gets none
											// from this pass.
											ArrayList<ContentProviderOperation> ops_name = new ArrayList<ContentProviderOperation>();
											ops_name.add(ContentProviderOperation
													.newUpdate(uri)
													.withSelection(
															"raw_contact_id = ? AND mimetype = ?",
															selection_name)
													.withValue(
															StructuredName.FAMILY_NAME,
															data.lastName)
													.withValue(
															StructuredName.GIVEN_NAME,
															data.firstName)
													.withValue(
															StructuredName.MIDDLE_NAME,
															data.middleName)

													.withValue(
															StructuredName.PREFIX,
															data.prefixName)
													.withValue(
															StructuredName.SUFFIX,
															data.suffixName)
													.build());

											// [头像image]
											if ((data.AThumbImg.length()) > 0) {
												// This block runs only when AThumbImg is non-empty.
												// A null AThumbImg throws here, and that skips the
												// whole item through the catch below.
												ByteArrayOutputStream baos = new ByteArrayOutputStream();
												Bitmap bm = ImageUtil
														.readBitMap(Constant.ROOT
																+ SessionManager
																		.getInstance(
																				context)
																		.getFile()
																+ "/"
																+ data.AThumbImg);
												// Quality 100 is ignored for PNG because PNG is
												// lossless. The full bitmap goes into the provider
												// as-is, with no scaling.
												bm.compress(
														Bitmap.CompressFormat.PNG,
														100, baos);
												byte[] photoBytes = baos
														.toByteArray();

												String[] selection_image = new String[] {
														rowid,
														Photo.CONTENT_ITEM_TYPE };
												ops_name.add(ContentProviderOperation
														.newUpdate(uri)
														.withSelection(
																"raw_contact_id = ? AND mimetype = ?",
																selection_image)
														.withValue(Photo.PHOTO,
																photoBytes)
														.build());
											}

											// //[四、分组]
											String[] deletewhere99 = new String[] {
													rowid,
													GroupMembership.CONTENT_ITEM_TYPE };
											// Group rows are deleted first and then inserted again
											// from group_id. Doing both in one batch replaces the
											// memberships instead of adding to them. An empty
											// group_id leaves the contact in no group.
											ops_name.add(ContentProviderOperation
													.newDelete(uri)
													.withSelection(
															"raw_contact_id = ? AND mimetype = ?",
															deletewhere99)
													.build());
											for (int i = 0; i < group_id
													.size(); i++) {

												ContentProviderOperation.Builder builder_u = ContentProviderOperation
														.newInsert(DATA_URI);
												builder_u
														.withValue(
																"raw_contact_id",
																rowid);
												builder_u
														.withValue(
																"mimetype",
																GroupMembership.CONTENT_ITEM_TYPE);
												builder_u
														.withValue(
																GroupMembership.GROUP_ROW_ID,
																group_id.get(i));

												ops_name.add(builder_u.build());
											}
											// 五、生日
											String[] selection_birthday = new String[] {
													rowid, Event.CONTENT_ITEM_TYPE };
											// This update matches every Event row of the contact,
											// not only the birthday row, and retypes them all as
											// birthday. It makes no difference in the end, because
											// the Event delete further down removes these rows
											// before the dates are inserted again, and the
											// birthday itself is not added back.
											ops_name.add(ContentProviderOperation
													.newUpdate(uri)
													.withSelection(
															"raw_contact_id = ? AND mimetype = ?",
															selection_birthday)
													.withValue(
															Event.TYPE,
															Event.TYPE_BIRTHDAY)
													.withValue(Event.START_DATE,
															data.birthday)
													.build());
											// 六、NickName
											String[] selection_nickname = new String[] {
													rowid,
													Nickname.CONTENT_ITEM_TYPE };
											ops_name.add(ContentProviderOperation
													.newUpdate(uri)
													.withSelection(
															"raw_contact_id = ? AND mimetype = ?",
															selection_nickname)
													.withValue(
															Nickname.TYPE,
															Nickname.TYPE_DEFAULT)
													.withValue(
															Nickname.NAME,
															data.nickName)
													.build());
											// 七、Note
											StringBuffer buffer = new StringBuffer();
											// A null systemNote is appended as the text "null".
											// The newline is added only when the note is
											// non-empty. For example, a note "hi" with two SNS
											// entries becomes "hi\nA: x\nB: y", with no trailing
											// newline.
											buffer.append(data.systemNote);
											if (data.systemNote != null
													&& data.systemNote.length() > 0)
												buffer.append("\n");
											List<SNSData> SNSList = data.SNSList;
											for (int i = 0; i < SNSList.size(); i++) {
												buffer.append(CategoryUtil
														.getSNSString(
																context,
																SNSList.get(i).category,
																SNSList.get(i).server_uuid)
														+ ": "
														+ SNSList.get(i).info);
												if (i != SNSList.size() - 1)
													buffer.append("\n");
											}
											String[] selection_note = new String[] {
													rowid,
													Note.CONTENT_ITEM_TYPE };
											ops_name.add(ContentProviderOperation
													.newUpdate(uri)
													.withSelection(
															"raw_contact_id = ? AND mimetype = ?",
															selection_note)
													.withValue(Note.NOTE,
															buffer.toString())
													.build());
											// //[二、电话号码]
											String[] deletewhere5 = new String[] {
													rowid,
													Phone.CONTENT_ITEM_TYPE };
											// Multi-valued kinds follow a delete-then-insert order
											// inside the same batch. If the delete came after the
											// inserts, it would wipe out the new rows too.
											ops_name.add(ContentProviderOperation
													.newDelete(uri)
													.withSelection(
															"raw_contact_id = ? AND mimetype = ?",
															deletewhere5)
													.build());
											List<PhoneData> phoneList = data.phoneList;
											for (int i = 0; i < phoneList.size(); i++) {
												PhoneData phoneData = phoneList
														.get(i);
												Log.e("*********************",
														"新增一条联系人电话:"
																+ phoneData.info);

												ContentProviderOperation.Builder builder_c = ContentProviderOperation
														.newInsert(DATA_URI);
												builder_c
														.withValue(
																"raw_contact_id",
																rowid);
												builder_c
														.withValue(
																"mimetype",
																Phone.CONTENT_ITEM_TYPE);
												builder_c
														.withValue(
																Phone.TYPE,
																CategoryUtil
																		.getPhoneType(phoneData.category));
												builder_c
														.withValue(
																Phone.NUMBER,
																phoneData.info);
												ops_name.add(builder_c.build());
											}
											// //[三、邮件]
											String[] deletewhere6 = new String[] {
													rowid, Email.CONTENT_ITEM_TYPE };
											ops_name.add(ContentProviderOperation
													.newDelete(uri)
													.withSelection(
															"raw_contact_id = ? AND mimetype = ?",
															deletewhere6)
													.build());
											List<EmailData> emailList = data.emailList;
											for (int i = 0; i < emailList.size(); i++) {
												EmailData emailData = emailList
														.get(i);
												ContentProviderOperation.Builder builder_e = ContentProviderOperation
														.newInsert(DATA_URI);
												builder_e
														.withValue(
																"raw_contact_id",
																rowid);
												builder_e
														.withValue(
																"mimetype",
																Email.CONTENT_ITEM_TYPE);
												builder_e
														.withValue(
																Email.TYPE,
																CategoryUtil
																		.getEmailType(emailData.category));
												builder_e.withValue(
														Email.DATA,
														emailData.info);
												ops_name.add(builder_e.build());
											}
											// //[四、公司]
											String[] deletewhere7 = new String[] {
													rowid,
													Organization.CONTENT_ITEM_TYPE };
											ops_name.add(ContentProviderOperation
													.newDelete(uri)
													.withSelection(
															"raw_contact_id = ? AND mimetype = ?",
															deletewhere7)
													.build());
											List<CompanyData> companyList = data.companyList;
											for (int i = 0; i < companyList
													.size(); i++) {
												CompanyData companyData = companyList
														.get(i);
												ContentProviderOperation.Builder builder_o = ContentProviderOperation
														.newInsert(DATA_URI);
												builder_o
														.withValue(
																"raw_contact_id",
																rowid);
												builder_o
														.withValue(
																"mimetype",
																Organization.CONTENT_ITEM_TYPE);
												builder_o
														.withValue(
																Organization.TYPE,
																Organization.TYPE_WORK);
												builder_o
														.withValue(
																Organization.COMPANY,
																companyData.company);
												builder_o
														.withValue(
																Organization.DEPARTMENT,
																companyData.department);
												builder_o
														.withValue(
																Organization.TITLE,
																companyData.job);
												ops_name.add(builder_o.build());
											}
											// //[五、网页]
											String[] deletewhere8 = new String[] {
													rowid,
													Website.CONTENT_ITEM_TYPE };
											ops_name.add(ContentProviderOperation
													.newDelete(uri)
													.withSelection(
															"raw_contact_id = ? AND mimetype = ?",
															deletewhere8)
													.build());
											List<URLData> urlList = data.URLList;
											for (int i = 0; i < urlList.size(); i++) {
												URLData urlData = urlList
														.get(i);
												ContentProviderOperation.Builder builder_url = ContentProviderOperation
														.newInsert(DATA_URI);
												builder_url
														.withValue(
																"raw_contact_id",
																rowid);
												builder_url
														.withValue(
																"mimetype",
																Website.CONTENT_ITEM_TYPE);
												builder_url
														.withValue(
																Website.TYPE,
																CategoryUtil
																		.getURLType(urlData.category));
												builder_url.withValue(
														Website.URL,
														urlData.info);
												ops_name.add(builder_url.build());
											}
											// //[六、日期]
											String[] deletewhere9 = new String[] {
													rowid, Event.CONTENT_ITEM_TYPE };
											ops_name.add(ContentProviderOperation
													.newDelete(uri)
													.withSelection(
															"raw_contact_id = ? AND mimetype = ?",
															deletewhere9)
													.build());
											List<DateData> dateList = data.dateList;
											for (int i = 0; i < dateList.size(); i++) {
												DateData dateData = dateList
														.get(i);
												ContentProviderOperation.Builder builder_date = ContentProviderOperation
														.newInsert(DATA_URI);
												builder_date
														.withValue(
																"raw_contact_id",
																rowid);
												builder_date
														.withValue(
																"mimetype",
																Event.CONTENT_ITEM_TYPE);
												builder_date
														.withValue(
																Event.TYPE,
																CategoryUtil
																		.getDateType(dateData.category));
												builder_date
														.withValue(
																Event.START_DATE,
																dateData.info);
												ops_name.add(builder_date
														.build());
											}

											// //[七、地址]
											String[] deletewhere10 = new String[] {
													rowid,
													ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
											ops_name.add(ContentProviderOperation
													.newDelete(uri)
													.withSelection(
															"raw_contact_id = ? AND mimetype = ?",
															deletewhere10)
													.build());
											List<AddressData> addressList = data.addressList;
											for (int i = 0; i < addressList
													.size(); i++) {
												AddressData addressData = addressList
														.get(i);
												ContentProviderOperation.Builder builder_add = ContentProviderOperation
														.newInsert(DATA_URI);
												builder_add
														.withValue(
																"raw_contact_id",
																rowid);
												builder_add
														.withValue(
																"mimetype",
																ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
												builder_add
														.withValue(
																ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
																CategoryUtil
																		.getAddressType(addressData.category));
												builder_add
														.withValue(
																ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
																addressData.country);
												builder_add
														.withValue(
																ContactsContract.CommonDataKinds.StructuredPostal.REGION,
																addressData.province);// 省
												builder_add
														.withValue(
																ContactsContract.CommonDataKinds.StructuredPostal.CITY,
																addressData.city);
												builder_add
														.withValue(
																ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
																addressData.street2);
												builder_add
														.withValue(
																ContactsContract.CommonDataKinds.StructuredPostal.STREET,
																addressData.street1);
												builder_add
														.withValue(
																ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
																addressData.postCode);// 邮政编码
												ops_name.add(builder_add.build());
											}
											// ///[八、社交账号(IM)]
											String[] deletewhere11 = new String[] {
													rowid,
													Im.CONTENT_ITEM_TYPE };
											ops_name.add(ContentProviderOperation
													.newDelete(uri)
													.withSelection(
															"raw_contact_id = ? AND mimetype = ?",
															deletewhere11)
													.build());
											List<MessageData> messageList = data.messageList;
											for (int i = 0; i < messageList
													.size(); i++) {
												MessageData messageData = messageList
														.get(i);
												// 向data表插入IM
												ContentProviderOperation.Builder builder_msg = ContentProviderOperation
														.newInsert(DATA_URI);
												builder_msg
														.withValue(
																"raw_contact_id",
																rowid);
												builder_msg
														.withValue(
																"mimetype",
																Im.CONTENT_ITEM_TYPE);
												builder_msg
														.withValue(
																Im.PROTOCOL,
																CategoryUtil
																		.getMessageType(messageData.category));
												builder_msg
														.withValue(
																Im.DATA,
																messageData.info);
												ops_name.add(builder_msg.build());
											}

											// applyBatch runs the operations in list order. Later
											// back-references and the delete-then-insert pairs
											// depend on that order.
											results = context
													.getContentResolver()
													.applyBatch(
															ContactsContract.AUTHORITY,
															ops_name);
											if (results != null) {

												// results[0] is the result of the name update, which
												// is an update, so its uri is normally null. In that
												// case this line throws, the catch logs it, and
												// rawContactId stays as it was.
												rawContactId = results[0].uri
														.getLastPathSegment();
												results[0].uri
														.getEncodedPath();

												Log.e("",
														"------*****************更新完成的新联系人ID:"
																+ rawContactId);

											} else {
												Log.e("",
														"------*****************已保存过系统联系人被误删!!!!!!"
																+ rawContactId);
											}
										} catch (Exception e) {
											Log.e("",
													"------*****************catch已保存过系统联系人被误删!!!!!!"
															+ rawContactId);
										}

									}

								}
						
					} catch (Throwable e) {
						// On an uncaught error the UI is still told the work is done, and then the
						// error is rethrown on the worker thread. Per-item exceptions never reach
						// this point, because they are caught above.
						runInUI(new Runnable() {

							@Override
							public void run() {
							
								if (mLoadDataRunUI != null) {
									mLoadDataRunUI.onPostRun(reRawId);

								}
							
							}
						});
						throw e;
					}
								// Both branches post the same onPostRun(reRawId). saveToSystem
								// does not change what this method writes.
								if(!saveToSystem){
									runInUI(new Runnable() {
										
										@Override
										public void run() {
											if(mLoadDataRunUI!=null){
												mLoadDataRunUI.onPostRun(reRawId);
											}
										}
									});
									
									return;
								}
								
								runInUI(new Runnable() {
									
									@Override
									public void run() {
										if(mLoadDataRunUI!=null){
											mLoadDataRunUI.onPostRun(reRawId);
										}
									}
								});

					}

				}.start();
				
				return ""+reRawId;
	}
	
	/**
	 * 导出联系人
	 */
	public static void exportAllContacts(final ILoadDataUIRunnadle mLoadDataRunUI, final List<ContactsData> list,
			final BaseActivity context,final ArrayList<String> group_id,final ArrayList<String> rowid,final boolean saveToSystem) {
		
		if(mLoadDataRunUI!=null){
			mLoadDataRunUI.onPreRun();
		}
	
		new Thread() {

			@Override
			public void run() {
				try {
					ContentProviderResult[] results = null;
					
						// Each id is deleted in its own batch, so one bad id does not stop the
						// others. An id that is not a number makes Long.parseLong throw, and that
						// is caught and printed.
						if (rowid != null && rowid.size() > 0) {
							Log.e("*********************", "------删除系统已有的联系人:"+rowid.size()+"个");

							for (int i = 0; i < rowid.size(); i++) {
								try {
									
									Log.e("********", "------rowid.get(i):"+rowid.get(i));
									ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
									// Deleting through RawContacts.CONTENT_URI without the
									// caller-is-sync-adapter flag only marks the row for deletion.
									// The provider finishes removing it later.
									ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(
											RawContacts.CONTENT_URI, Long.parseLong(rowid.get(i)))).build());
									context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					// When saveToSystem is false the method only deletes. The return still passes
					// through finally, so onPostRun fires.
					if(!saveToSystem){
						return ;
					}
					for (ContactsData data : list) {
					
						try {
							Log.e("*********************", "------更新选中联系人:"+list.size()+"个");
							Log.e("*********************", "------名片ID:"+data.rowid);
						
							// //先保存名字
							ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
							ContentProviderOperation.Builder builder_pro = ContentProviderOperation
									.newInsert(RawContacts.CONTENT_URI);
							// With a null account type and name, the contact is a device-local one
							// that no sync account owns.
							builder_pro.withValue(RawContacts.ACCOUNT_TYPE, null);
							builder_pro.withValue(RawContacts.ACCOUNT_NAME, null);
							// With aggregation disabled, each exported card stays a separate
							// contact and is not merged with a look-alike one that already exists.
							builder_pro.withValue(RawContacts.AGGREGATION_MODE,
									RawContacts.AGGREGATION_MODE_DISABLED);
							operations.add(builder_pro.build());

							ContentProviderOperation.Builder builder_name = ContentProviderOperation
									.newInsert(DATA_URI);
							builder_name.withValueBackReference("raw_contact_id", 0);
							builder_name.withValue("mimetype",
									StructuredName.CONTENT_ITEM_TYPE);
							builder_name.withValue(StructuredName.FAMILY_NAME,
									data.lastName);
							builder_name.withValue(StructuredName.GIVEN_NAME,
									data.firstName);
							builder_name.withValue(StructuredName.MIDDLE_NAME,
									data.middleName);

							builder_name.withValue(StructuredName.PREFIX,
									data.prefixName);
							builder_name.withValue(StructuredName.SUFFIX,
									data.suffixName);
							operations.add(builder_name.build());

							// [头像image]
							if ((data.AThumbImg.length()) > 0) {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								Bitmap bm = ImageUtil.readBitMap(Constant.ROOT
										+ SessionManager.getInstance(context).getFile()
										+ "/" + data.AThumbImg);
								bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

								byte[] photoBytes = baos.toByteArray();
								ContentProviderOperation.Builder builder_photo = ContentProviderOperation
										.newInsert(DATA_URI);
								builder_photo.withValueBackReference("raw_contact_id", 0);
								builder_photo.withValue("mimetype",
										Photo.CONTENT_ITEM_TYPE);
								builder_photo.withValue(Photo.PHOTO, photoBytes);
								operations.add(builder_photo.build());
							}

							// //[四、分组]
							
							for (int i = 0; i < group_id.size(); i++) {

								ContentProviderOperation.Builder builder_u = ContentProviderOperation
										.newInsert(DATA_URI);
								builder_u.withValueBackReference("raw_contact_id", 0);
								builder_u.withValue("mimetype",
										GroupMembership.CONTENT_ITEM_TYPE);
								builder_u.withValue(GroupMembership.GROUP_ROW_ID,
										group_id.get(i));

								operations.add(builder_u.build());
							}
							// //[五、生日]
							ContentProviderOperation.Builder builder_birthday = ContentProviderOperation
									.newInsert(DATA_URI);
							builder_birthday.withValueBackReference("raw_contact_id", 0);
							builder_birthday.withValue("mimetype",
									Event.CONTENT_ITEM_TYPE);
							builder_birthday.withValue(Event.TYPE,
									Event.TYPE_BIRTHDAY);
							builder_birthday.withValue(Event.START_DATE,
									data.birthday);
							operations.add(builder_birthday.build());

							// //[六、NickName]
							ContentProviderOperation.Builder builder_nickname = ContentProviderOperation
									.newInsert(DATA_URI);
							builder_nickname.withValueBackReference("raw_contact_id", 0);
							builder_nickname.withValue("mimetype",
									Nickname.CONTENT_ITEM_TYPE);
							builder_nickname.withValue(Nickname.TYPE,
									Nickname.TYPE_DEFAULT);
							builder_nickname.withValue(Nickname.NAME,
									data.nickName);
							operations.add(builder_nickname.build());

							// //[七、Note]
							ContentProviderOperation.Builder builder_note = ContentProviderOperation
									.newInsert(DATA_URI);
							builder_note.withValueBackReference("raw_contact_id", 0);
							builder_note.withValue("mimetype", Note.CONTENT_ITEM_TYPE);
							StringBuffer buffer = new StringBuffer();
							// This builds the note the same way as in exUpdateChangedContacts2. A
							// null systemNote shows up as "null", and the SNS lines are joined
							// with "\n".
							buffer.append(data.systemNote);
							if (data.systemNote != null && data.systemNote.length() > 0)
								buffer.append("\n");
							List<SNSData> SNSList = data.SNSList;
							for (int i = 0; i < SNSList.size(); i++) {
								buffer.append(CategoryUtil.getSNSString(context,
										SNSList.get(i).category, SNSList.get(i).server_uuid)
										+ ": " + SNSList.get(i).info);
								if (i != SNSList.size() - 1)
									buffer.append("\n");
							}
							builder_note.withValue(Note.NOTE, buffer.toString());
							operations.add(builder_note.build());

							// //[二、电话号码]
							List<PhoneData> phoneList = data.phoneList;
							for (int i = 0; i < phoneList.size(); i++) {
								PhoneData phoneData = phoneList.get(i);
								ContentProviderOperation.Builder builder_c = ContentProviderOperation
										.newInsert(DATA_URI);
								builder_c.withValueBackReference("raw_contact_id", 0);
								builder_c.withValue("mimetype",
										Phone.CONTENT_ITEM_TYPE);
								builder_c.withValue(Phone.TYPE,
										CategoryUtil.getPhoneType(phoneData.category));
								builder_c.withValue(Phone.NUMBER, phoneData.info);
								operations.add(builder_c.build());
							}

							// //[三、邮件]
							List<EmailData> emailList = data.emailList;
							for (int i = 0; i < emailList.size(); i++) {
								EmailData emailData = emailList.get(i);
								ContentProviderOperation.Builder builder_e = ContentProviderOperation
										.newInsert(DATA_URI);
								builder_e.withValueBackReference("raw_contact_id", 0);
								builder_e.withValue("mimetype",
										Email.CONTENT_ITEM_TYPE);
								builder_e.withValue(Email.TYPE,
										CategoryUtil.getEmailType(emailData.category));
								builder_e.withValue(Email.DATA, emailData.info);
								operations.add(builder_e.build());
							}

							// //[四、公司]
							List<CompanyData> companyList = data.companyList;
							for (int i = 0; i < companyList.size(); i++) {
								CompanyData companyData = companyList.get(i);
								ContentProviderOperation.Builder builder_o = ContentProviderOperation
										.newInsert(DATA_URI);
								builder_o.withValueBackReference("raw_contact_id", 0);
								builder_o.withValue("mimetype",
										Organization.CONTENT_ITEM_TYPE);
								builder_o.withValue(Organization.TYPE,
										Organization.TYPE_WORK);
								builder_o.withValue(Organization.COMPANY,
										companyData.company);
								builder_o.withValue(Organization.DEPARTMENT,
										companyData.department);
								builder_o.withValue(Organization.TITLE, companyData.job);
								operations.add(builder_o.build());
							}
							// //[五、网页]
							List<URLData> urlList = data.URLList;
							for (int i = 0; i < urlList.size(); i++) {
								URLData urlData = urlList.get(i);
								ContentProviderOperation.Builder builder_url = ContentProviderOperation
										.newInsert(DATA_URI);
								builder_url.withValueBackReference("raw_contact_id", 0);
								builder_url.withValue("mimetype",
										Website.CONTENT_ITEM_TYPE);
								builder_url.withValue(Website.TYPE,
										CategoryUtil.getURLType(urlData.category));
								builder_url.withValue(Website.URL, urlData.info);
								operations.add(builder_url.build());
							}
							// //[六、日期]
							List<DateData> dateList = data.dateList;
							for (int i = 0; i < dateList.size(); i++) {
								DateData dateData = dateList.get(i);
								ContentProviderOperation.Builder builder_date = ContentProviderOperation
										.newInsert(DATA_URI);
								builder_date.withValueBackReference("raw_contact_id", 0);
								builder_date.withValue("mimetype",
										Event.CONTENT_ITEM_TYPE);
								builder_date.withValue(Event.TYPE,
										CategoryUtil.getDateType(dateData.category));
								builder_date.withValue(Event.START_DATE, dateData.info);
								operations.add(builder_date.build());
							}
							// //[七、地址]
							List<AddressData> addressList = data.addressList;
							for (int i = 0; i < addressList.size(); i++) {
								AddressData addressData = addressList.get(i);
								ContentProviderOperation.Builder builder_add = ContentProviderOperation
										.newInsert(DATA_URI);
								builder_add.withValueBackReference("raw_contact_id", 0);
								builder_add
										.withValue(
												"mimetype",
												ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
								builder_add
										.withValue(
												ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
												CategoryUtil
														.getAddressType(addressData.category));
								builder_add
										.withValue(
												ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
												addressData.country);
								builder_add
										.withValue(
												ContactsContract.CommonDataKinds.StructuredPostal.REGION,
												addressData.province);// 省
								builder_add
										.withValue(
												ContactsContract.CommonDataKinds.StructuredPostal.CITY,
												addressData.city);
								builder_add
										.withValue(
												ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
												addressData.street2);
								builder_add
										.withValue(
												ContactsContract.CommonDataKinds.StructuredPostal.STREET,
												addressData.street1);
								builder_add
										.withValue(
												ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
												addressData.postCode);// 邮政编码
								operations.add(builder_add.build());
							}
							// ///[八、社交账号(IM)]
							List<MessageData> messageList = data.messageList;
							for (int i = 0; i < messageList.size(); i++) {
								MessageData messageData = messageList.get(i);
								// 向data表插入IM

								ContentProviderOperation.Builder builder_msg = ContentProviderOperation
										.newInsert(DATA_URI);
								builder_msg.withValueBackReference("raw_contact_id", 0);
								builder_msg.withValue("mimetype", Im.CONTENT_ITEM_TYPE);
								builder_msg.withValue(Im.PROTOCOL,
										CategoryUtil.getMessageType(messageData.category));
								builder_msg.withValue(Im.DATA, messageData.info);
								operations.add(builder_msg.build());
							}
							results = context.getContentResolver().applyBatch(
									ContactsContract.AUTHORITY, operations);

							if (results != null) {
								rawContactId = results[0].uri
										.getLastPathSegment();
								Dao<Contacts, Integer> contactsDao = context.getHelper()
										.getContactsDao();
								
								// Every local card that shares data.rowid gets linked to the new
								// system id. If no card matches, nothing is stored, and the system
								// contact is left without a link.
								List<Contacts> mList = contactsDao
										.queryBuilder().where()
										.eq("rowid", data.rowid).query();

							
									
								// Each update is a separate DAO call. If one fails, the ones
								// before it stay saved and the catch hides the error.
								for(Contacts mContacts :mList){
									Log.e("*********************", "------添加更新完成联系人ID保存到数据库:"+rawContactId);
									mContacts
											.setSystemContactsId(rawContactId);
									contactsDao.update(mContacts);
										
										
									
								}
								
						
							}
						} catch (Exception e) {
						}
					}

				} finally {
						// This runs in finally, so it covers a normal end, the early return when
						// saveToSystem is false, and any escaping error. The no-argument onPostRun
						// is used here, unlike the update method.
						runInUI(new Runnable() {
							
							@Override
							public void run() {
								if (mLoadDataRunUI != null) {
									mLoadDataRunUI.onPostRun();
								}
								
							}
						});
					
					
				}

			}
		}.start();
				
	}
}
