/*
 * Static helpers that move business cards between three stores: the Android Contacts provider, the
 * app's ORMLite tables, and a server reached through MyService. Provider writes build
 * ContentProviderOperation lists. In each list a RawContacts insert comes first and every Data row
 * back-references its index. Local saves write one Contacts row, then one child row per phone,
 * email, company, URL, address, date, message and SNS entry, keyed by that row's id. Most public
 * methods call onPreRun on the caller's thread, do their work on a new Thread and hand onPostRun
 * to runInUI from a finally block. Both saveContacts overloads read sort keys from the
 * Strokes.sqlite file that copyDb copies into place, and the statics rawContactId, reRawId,
 * myLoadDataRunUI, IS_SERVER_TYPE and mSERVERVALID_RES carry values between a call, its worker
 * thread and mHandler.
 */
package com.lorvilio.foxcard.android.presenter;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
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
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.model.ERROR_RES;
import com.lorvilio.foxcard.android.service.model.SERVERVALID_RES;
import com.lorvilio.foxcard.android.service.util.JsonUtil;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.CategoryUtil;
import com.lorvilio.foxcard.android.utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import com.lorvilio.foxcard.android.service.model.MoreRawIDList;
import android.content.ContentResolver;
import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.db.entity.Address;
import com.lorvilio.foxcard.android.db.entity.Company;
import com.lorvilio.foxcard.android.db.entity.Date;
import com.lorvilio.foxcard.android.db.entity.Email;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.db.entity.Phone;
import com.lorvilio.foxcard.android.db.entity.SNS;
import com.lorvilio.foxcard.android.db.entity.URL;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.Util;
import java.sql.SQLException;
import java.text.ParseException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DOWN;
import java.io.File;
import com.lorvilio.foxcard.android.db.entity.CustomService;
import com.lorvilio.foxcard.android.db.entity.CustomTag;
import com.lorvilio.foxcard.android.db.entity.SERVER_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.TAG_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.TAG_SYNCDEL;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DEL;
import com.j256.ormlite.stmt.Where;
import com.lorvilio.foxcard.android.db.entity.SERVER_SYNCDEL;
import android.content.Context;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.model.Groups_System;
import com.lorvilio.foxcard.android.service.MyService;
import com.lorvilio.foxcard.android.service.model.GROUPS_INFO;
import com.lorvilio.foxcard.android.db.DataHelper;
import org.json.JSONArray;

/**
 * Writes card contacts into the system Contacts provider on a background thread and reports back
 * through ILoadDataUIRunnadle; onPreRun is called on the caller's thread before the thread starts.
 * <p>
 * Writes edited business cards into the Android system contacts.
 * <p>
 * Presenter that writes scanned or edited business cards to the local database on a background
 * thread and reports progress through ILoadDataUIRunnadle.
 * <p>
 * Presenter that builds per-language sort keys for a contact from its name and company.
 * <p>
 * This class contains static helpers that run work off the UI thread and report back through
 * ILoadDataUIRunnadle. The state kept in static fields is shared across all callers.
 */
public class MyPresenter extends BasePresenter{
	/**
	 * Callback that mHandler reports to. In this class only getServerValidPresenter assigns it,
	 * and only when it is given a non-null callback, so a call made with null leaves an earlier
	 * caller's callback in place. mHandler checks it for null before every delivery.
	 */
	public static ILoadDataUIRunnadle myLoadDataRunUI;
	/**
	 * This value is shared by all callers and threads. Each successful save overwrites it with the
	 * latest raw contact ID.
	 * <p>
	 * Shared by every call and every worker thread. A later call can overwrite it before an
	 * earlier thread has logged it or written it to the database, so it holds only the value from
	 * the most recent batch.
	 */
	private static String rawContactId = "";
	/**
	 * Copy of the rowid passed to the most recent exUpdateChangedContacts2 call. That method's
	 * worker thread posts this field, not its own argument, to onPostRun and also returns it, so a
	 * second call that starts before the first thread posts changes the value the first caller
	 * receives.
	 */
	private static String reRawId = "";
	/**
	 * Tag for the request mHandler is waiting on. A status 1 reply is parsed and delivered only
	 * while this equals "GETSERVERVALID". getServerValidPresenter sets it, and nothing in this
	 * class clears it, so the tag stays set after the reply arrives.
	 */
	private static String IS_SERVER_TYPE;
	/**
	 * Parsed body of the last successful server-status reply. It is kept in a public static field
	 * so the posted Runnable and any other reader see the same object that onPostRun receives.
	 */
	public static SERVERVALID_RES mSERVERVALID_RES;

	/**
	 * Provider URIs aliased once; the insert batches in this class use them for RawContacts rows
	 * and Data rows.
	 */
	private static final Uri RAW_CONTACTS_URI = RawContacts.CONTENT_URI;
	private static final Uri DATA_URI = Data.CONTENT_URI;

	/**
	 * Authority string that exportContacts and reSaveContacts pass to applyBatch. It is the same
	 * "com.android.contacts" value as ContactsContract.AUTHORITY, which the other methods pass.
	 */
	private static final String AUTHORITY = "com.android.contacts";
	
	/**
	 * Column aliases. With both account columns null, a raw contact belongs to no sync account and
	 * stays on the device. RAW_CONTACT_ID is the column that each Data row fills by back
	 * reference, and MIMETYPE tells the provider which kind of row it is.
	 */
	private static final String ACCOUNT_TYPE = RawContacts.ACCOUNT_TYPE;
	private static final String ACCOUNT_NAME = RawContacts.ACCOUNT_NAME;
	private static final String RAW_CONTACT_ID = Data.RAW_CONTACT_ID;
	private static final String MIMETYPE = Data.MIMETYPE;

	/**
	 * StructuredName columns. The batches fill family, given, middle, prefix and suffix from the
	 * card's split name fields and leave the display name to the provider.
	 */
	private static final String NAME_ITEM_TYPE = StructuredName.CONTENT_ITEM_TYPE;
	private static final String GIVEN_NAME = StructuredName.GIVEN_NAME;
	private static final String FAMILY_NAME = StructuredName.FAMILY_NAME;
	private static final String MIDDLE_NAME = StructuredName.MIDDLE_NAME;
	private static final String PREFIX = StructuredName.PREFIX;
	private static final String SUFFIX = StructuredName.SUFFIX;
	
	/**
	 * MIME type that marks a Data row as the contact's photo. The image bytes go in the PHOTO
	 * column aliased below.
	 */
	private static final String PHOTO_ITEM_TYPE=Photo.CONTENT_ITEM_TYPE;
	
	/**
	 * Nickname columns. Every nickname row in this class is written with the default type, by this
	 * constant or by the literal 1.
	 */
	private static final String NICKNAME_ITEM_TYPE=Nickname.CONTENT_ITEM_TYPE;
	private static final String NICKNAME_DATA=Nickname.NAME;
	private static final String NICKNAME_TYPE=Nickname.TYPE;
	/**
	 * Equals Nickname.TYPE_DEFAULT. exportListContacts and CopyAll2Phone write the same value as
	 * the literal 1, and exUpdateContacts uses Nickname.TYPE_DEFAULT by name.
	 */
	private static final int NICKNAME_TYPE_DEFAULT = 1;
	
	/**
	 * Phone aliases pair the phone MIME type with its number and type columns. The type value
	 * comes from CategoryUtil.getPhoneType in most methods and from a local mapping in
	 * CopyAll2Phone.
	 */
	private static final String PHONE_ITEM_TYPE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
	private static final String PHONE_NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
	private static final String PHONE_TYPE = ContactsContract.CommonDataKinds.Phone.TYPE;

	/**
	 * Email columns. EMAIL_DATA is data1, the same column that other methods reach through
	 * Email.ADDRESS.
	 */
	private static final String EMAIL_ITEM_TYPE = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;
	private static final String EMAIL_DATA = ContactsContract.CommonDataKinds.Email.DATA;
	private static final String EMAIL_TYPE = ContactsContract.CommonDataKinds.Email.TYPE;
	
	/**
	 * Website columns hold the URL text and a type chosen by CategoryUtil.getURLType from the
	 * card's category.
	 */
	private static final String URL_ITEM_TYPE = Website.CONTENT_ITEM_TYPE;
	private static final String URL_DATA = Website.URL;
	private static final String URL_TYPE = Website.TYPE;
	
	/**
	 * IM columns put the account text in data1 and the service in PROTOCOL rather than TYPE.
	 */
	private static final String MESSAGE_ITEM_TYPE = Im.CONTENT_ITEM_TYPE;
	private static final String MESSAGE_DATA = Im.DATA;
	private static final String MESSAGE_PROTOCOL = Im.PROTOCOL;
	
	/**
	 * Organization columns. Each company row is typed TYPE_WORK and carries company, department
	 * and title from one CompanyData entry.
	 */
	private static final String COMPANY_ITEM_TYPE = Organization.CONTENT_ITEM_TYPE;
	private static final String COMPANY_COMPANY = Organization.COMPANY;
	private static final String COMPANY_JOB = Organization.TITLE;
	private static final String COMPANY_DEPARTMENT = Organization.DEPARTMENT;
	private static final String COMPANY_TYPE = Organization.TYPE;
	private static final int COMPANY_TYPE_WORK = CommonDataKinds.Organization.TYPE_WORK;
	
	/**
	 * Event rows hold both the birthday, typed TYPE_BIRTHDAY, and each card date, whose type comes
	 * from CategoryUtil.getDateType.
	 */
	private static final String DATE_ITEM_TYPE=Event.CONTENT_ITEM_TYPE;
	private static final String DATE_DATA=Event.START_DATE;
	private static final String DATE_TYPE=Event.TYPE;
	
	/**
	 * Note rows carry the system note with the SNS lines appended, except in CopyAll2Phone, which
	 * writes the card's local note instead.
	 */
	private static final String NOTE_ITEM_TYPE=Note.CONTENT_ITEM_TYPE;
	private static final String NOTE_DATA=Note.NOTE;
	
	/**
	 * Photo.PHOTO holds encoded image bytes. Each save reads the card thumbnail from disk and
	 * stores PNG bytes, or, in CopyAll2Phone, the bytes that readSizeBitMap returns.
	 */
	private static final String PHOTO = Photo.PHOTO;
	
	/**
	 * Entity saved by the most recent save_DownPresenter call. It is assigned as the last step of
	 * a successful save and read in that method's finally block. A failed call therefore posts
	 * whatever an earlier call stored, or null if none has.
	 */
	private static Contacts returnContactData;
	//系统联系人ID列表
	private static ArrayList<String> rawSysIDlist = new ArrayList<String>();

	/**
	 * Handles server replies posted with what == 0, where msg.obj is the raw JSON text. It is bound
	 * to the main Looper, since the class may first load off the UI thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 carries a server reply. Every other message code falls through to
			// default and is ignored without a callback.
			switch (msg.what) {
			case 0:
				try {
					Log.e("", "返回的数据：\n" + msg.obj);
					Log.v("", "**********" + Constant.INTER_FACE_TYPE + "*****end******");
					
					// A reply that is not valid JSON, or has no "status" field, ends in the
					// JSONException branch. That branch clears BaseService.errorRes and reports
					// the failure through onFailUI.
					JSONObject jsonRoot = new JSONObject((String) msg.obj);
					int code = jsonRoot.getInt("status");
					
					// Status 1 means success. Any other status is treated as a server error and
					// parsed as ERROR_RES; for example, a reply with "status":0 takes the else
					// branch.
					if (code == 1) {
						// A success reply is delivered only for the server-valid request. With any
						// other IS_SERVER_TYPE, a status 1 reply produces no callback at all.
						if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("GETSERVERVALID")) {
							// The whole reply text, not just its status, is parsed again into
							// SERVERVALID_RES and stored in the static field before the UI
							// callback reads it.
							mSERVERVALID_RES = JsonUtil.fromJson((String) msg.obj, SERVERVALID_RES.class);
							// Delivery goes through runInUI like every other callback in this
							// class, although this Handler is already bound to the main Looper.
							BasePresenter.runInUI(new Runnable() {
								@Override
								public void run() {
									// myLoadDataRunUI stays null until some caller passes a
									// callback, so each delivery checks it first.
									if (myLoadDataRunUI != null) {
										myLoadDataRunUI.onPostRun(mSERVERVALID_RES);
									}
								}
							});
						}
						
	
					} else {
						// Error replies go into the shared BaseService.errorRes, and the same
						// object reaches onPostRun. The callback therefore tells success from
						// failure by the argument's type: SERVERVALID_RES or ERROR_RES.
						BaseService.errorRes = JsonUtil.fromJson((String) msg.obj, ERROR_RES.class);
						BasePresenter.runInUI(new Runnable() {
							@Override
							public void run() {
								if (myLoadDataRunUI != null) {
									myLoadDataRunUI.onPostRun(BaseService.errorRes);
								}
							}
						});
					}
				} catch (JSONException e) {
					// Clearing errorRes stops code that reads it from seeing an error left over
					// from an earlier request when this reply could not be parsed.
					BaseService.errorRes = null;
					BasePresenter.runInUI(new Runnable() {
						@Override
						public void run() {
							if (myLoadDataRunUI != null) {
								myLoadDataRunUI.onFailUI();
							}
						}
					});
				}
				break;
	
			default:
				break;
			}

		};
	};

	/**
	 * Saves each card as a new device-local raw contact, with one provider batch per card, so a
	 * card that fails does not undo the others. With saveToSystem false nothing is written.
	 * onPostRun receives the raw contact id of the last card that saved, or an empty string when
	 * none did, and each success also overwrites the shared rawContactId.
	 */
	public static void exportContacts(ILoadDataUIRunnadle mLoadDataRunUI, final List<ContactsData> datalList, final BaseActivity context, final ArrayList<String> group_id, final String contactId, boolean saveToSystem) {
		if (mLoadDataRunUI != null) {
			// onPreRun runs on the caller's thread before the worker starts, so the UI can show
			// progress before any provider work begins.
			mLoadDataRunUI.onPreRun();
		}
		
		new Thread(){
			// Field of the anonymous thread that every card's applyBatch reassigns; only the
			// current card's results are read from it.
			ContentProviderResult[] results;
			
			@Override
			public void run() {
			// Id of the last raw contact saved. It starts empty so the finally block has a value
			// to post even when the loop saves nothing.
			String savedId = "";
			try{
				// Returning here still runs the finally block, so onPostRun is called even when
				// nothing is saved. It then receives an empty id.
				if (!saveToSystem) {
					return;
				}
				// One iteration per card. The inner try keeps cards independent: an exception in
				// one card's photo read or batch drops that card and the loop goes on with the
				// next.
				for (ContactsData data: datalList) {

					try {
						Log.e("", "*******************保存******************");
						// A fresh list per card keeps back-reference index 0 pointing at this
						// card's own raw contact insert.
						ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

						// Operation 0 creates the raw contact. Null account type and name make it
						// a device-local contact, and AGGREGATION_MODE_DISABLED stops the provider
						// from joining it with existing contacts that look alike.
						operations.add(ContentProviderOperation
								.newInsert(RawContacts.CONTENT_URI)
								.withValue(ACCOUNT_TYPE, null)
								.withValue(ACCOUNT_NAME, null)
								.withValue(
										RawContacts.AGGREGATION_MODE,
										RawContacts.AGGREGATION_MODE_DISABLED)
								.build());

						// withValueBackReference(RAW_CONTACT_ID, 0) fills in the id that operation
						// 0 produces when the batch runs. This is why the raw contact insert has
						// to stay first in the list.
						ContentProviderOperation.Builder builder = ContentProviderOperation
								.newInsert(DATA_URI).withValueBackReference(
										RAW_CONTACT_ID, 0).withValue(MIMETYPE,
										NAME_ITEM_TYPE)

								.withValue(FAMILY_NAME, data.lastName)
								.withValue(GIVEN_NAME, data.firstName)
								.withValue(MIDDLE_NAME, data.middleName)
								.withValue(PREFIX, data.prefixName)
								.withValue(SUFFIX, data.suffixName);
						// The name row is operation 1. It and every later row name operation 0 as
						// their raw contact.
						operations.add(builder.build());
						// 名字数据字段

						if (data.AThumbImg.length() > 0) {
							// Reached only when the card has a thumbnail file name. A null
							// AThumbImg makes the length check above throw inside the per-card
							// try, so that card is skipped.
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// The thumbnail path is Constant.ROOT, then the session's folder, then
							// "/" and the file name; for example, folder "u1" and file "a.jpg"
							// give ROOT + "u1/a.jpg".
							Bitmap bitmap = ImageUtil
									.readBitMap(Constant.ROOT
											+ SessionManager
													.getInstance(context)
													.getFile()
											+ "/"
											+ data.AThumbImg
											);
							// PNG is lossless, so the quality argument of 100 does not change the
							// bytes produced.
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
							byte[] img = baos.toByteArray();

							// Photo row: it back-references the raw contact and stores the PNG
							// bytes in Photo.PHOTO.
							operations
									.add(ContentProviderOperation
											.newInsert(DATA_URI)
											.withValueBackReference(
													RAW_CONTACT_ID, 0)
											.withValue(MIMETYPE,
													PHOTO_ITEM_TYPE)
											.withValue(PHOTO, img).build());
						}

						
						// One GroupMembership row per id in group_id. GROUP_ROW_ID is the system
						// group's _ID, as getContactsGroups returns it; an empty list adds no
						// rows.
						for(int i = 0;i<group_id.size();i++){
							operations
							.add(ContentProviderOperation
									.newInsert(DATA_URI)
									.withValueBackReference(
											RAW_CONTACT_ID, 0)
									.withValue(
											Data.MIMETYPE,
											ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
									.withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
											group_id.get(i)).build());	
						
						}
						
						
						// The birthday row is written for every card, even when data.birthday is
						// empty. Card dates from dateList are added as separate Event rows further
						// down.
						operations
								.add(ContentProviderOperation
										.newInsert(DATA_URI)
										.withValueBackReference(
												RAW_CONTACT_ID, 0)
										.withValue(
												Data.MIMETYPE,
												ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
										.withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
										.withValue(Event.START_DATE, data.birthday).build());

						// The nickname row is also written for every card, whether or not nickName
						// has text.
						operations
						.add(ContentProviderOperation
								.newInsert(DATA_URI)
								.withValueBackReference(
										RAW_CONTACT_ID, 0)
								.withValue(
										Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
								.withValue(Nickname.TYPE,
										NICKNAME_TYPE_DEFAULT)
								.withValue(Nickname.NAME, data.nickName).build());
				
						
						
						
						
						// The note joins systemNote and one "label: info" line per SNS entry, with
						// line breaks between parts and none at the end. For example, systemNote
						// "Met at expo" and two SNS entries give "Met at expo\nLabelA: a\nLabelB:
						// b". StringBuffer appends a null systemNote as the text "null".
						StringBuffer sbf=new StringBuffer();
						sbf.append(data.systemNote);
						if(data.systemNote!=null&&data.systemNote.length()>0){
							sbf.append("\n");
						}
						ArrayList<SNSData> SNSList = data.SNSList;
						for(int i=0;i<SNSList.size();i++){
							// CategoryUtil.getSNSString turns the entry's category and server_uuid
							// into the label shown before the colon.
							sbf.append(CategoryUtil.getSNSString(context, SNSList.get(i).category, SNSList.get(i).server_uuid)+": "+SNSList.get(i).info);
							if(i!=SNSList.size()-1){
								sbf.append("\n");
							}
						}
						
						
						// The combined text becomes this card's single Note row.
						operations
						.add(ContentProviderOperation
								.newInsert(DATA_URI)
								.withValueBackReference(
										RAW_CONTACT_ID, 0)
								.withValue(
										Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
								.withValue(Note.NOTE, sbf.toString()).build());
				
						
						// Phone rows take their type from CategoryUtil.getPhoneType, which maps
						// the card's category codes onto the provider's phone types.
						List<PhoneData> phoneList = data.phoneList;
						for(PhoneData pData:phoneList){
							operations
							.add(ContentProviderOperation
									.newInsert(DATA_URI)
									.withValueBackReference(
											RAW_CONTACT_ID, 0)
									.withValue(
											Data.MIMETYPE,
											ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
									.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
											CategoryUtil
													.getPhoneType(pData.category))
									.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, pData.info)
									.build());
						}
						// 插入手机字段
						List<EmailData> emailList = data.emailList;
						// Email rows are written to Email.DATA, the same data1 column as the
						// Email.ADDRESS used by other methods.
						for(EmailData pData:emailList){
							operations
									.add(ContentProviderOperation
											.newInsert(DATA_URI)
											.withValueBackReference(
													RAW_CONTACT_ID, 0)
											.withValue(
													Data.MIMETYPE,
													ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
											.withValue(
													CommonDataKinds.Email.TYPE,
													CategoryUtil
															.getEmailType(pData.category))
											.withValue(ContactsContract.CommonDataKinds.Email.DATA,
													pData.info).build());
						}
						// 插入邮箱字段
						List<CompanyData> companyList = data.companyList;
						// One Organization row per CompanyData entry, so a card that lists two
						// jobs gets two rows.
						for(CompanyData pData:companyList){
							operations
									.add(ContentProviderOperation
											.newInsert(DATA_URI)
											.withValueBackReference(
													RAW_CONTACT_ID, 0)
											.withValue(
													Data.MIMETYPE,
													ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
											.withValue(
													COMPANY_TYPE,
													COMPANY_TYPE_WORK)
											.withValue(COMPANY_COMPANY,
													pData.company)
											.withValue(COMPANY_DEPARTMENT,
													pData.department)
											.withValue(COMPANY_JOB,
													pData.job)
											.build());
						}							
						
						// 插入公司信息
						
						List<URLData> urlList = data.URLList;
						// Website rows: the type comes from getURLType and the URL text from info.
						for(URLData pData:urlList){
							operations
									.add(ContentProviderOperation
											.newInsert(DATA_URI)
											.withValueBackReference(
													RAW_CONTACT_ID, 0)
											.withValue(
													Data.MIMETYPE,
													ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
											.withValue(
													CommonDataKinds.Website.TYPE,
													CategoryUtil.getURLType(pData.category))
											.withValue(
													CommonDataKinds.Website.URL,
													pData.info).build());
						}	

						
						// 插入网址信息
						
						List<DateData> dateList=data.dateList;
						// Each DateData becomes another Event row whose type comes from
						// getDateType. This is in addition to the birthday row above.
						for(DateData pData:dateList){
							operations
									.add(ContentProviderOperation
											.newInsert(DATA_URI)
											.withValueBackReference(
													RAW_CONTACT_ID, 0)
											.withValue(
													Data.MIMETYPE,
													ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
											.withValue(
													CommonDataKinds.Event.TYPE,
													CategoryUtil.getDateType(pData.category))
											.withValue(CommonDataKinds.Event.START_DATE,
													pData.info).build());
						}
						// 插入日期字段
						
						
						List<AddressData> addressList=data.addressList;
						// Address fields map as follows: province to REGION, street1 to STREET,
						// street2 to NEIGHBORHOOD. Country, city and postCode go to their own
						// columns.
						for(AddressData pData:addressList){
							operations
							.add(ContentProviderOperation
									.newInsert(DATA_URI)
									.withValueBackReference(
											RAW_CONTACT_ID, 0)
									.withValue(
											Data.MIMETYPE,
											CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
									.withValue(
											CommonDataKinds.StructuredPostal.TYPE,
											CategoryUtil.getAddressType(pData.category))
									.withValue(CommonDataKinds.StructuredPostal.COUNTRY, pData.country)
									.withValue(CommonDataKinds.StructuredPostal.REGION, pData.province)
									.withValue(CommonDataKinds.StructuredPostal.CITY, pData.city)
									.withValue(CommonDataKinds.StructuredPostal.NEIGHBORHOOD, pData.street2)
									.withValue(CommonDataKinds.StructuredPostal.STREET, pData.street1)
									.withValue(CommonDataKinds.StructuredPostal.POSTCODE, pData.postCode)
									.build());				
						}
						
						
						// IM rows carry the service in PROTOCOL, chosen by getMessageType from the
						// category, and the account in Im.DATA.
						List<MessageData> messageList=data.messageList;
						for(MessageData pData:messageList){
							operations
							.add(ContentProviderOperation
									.newInsert(DATA_URI)
									.withValueBackReference(
											RAW_CONTACT_ID, 0)
									.withValue(
											Data.MIMETYPE,
											Im.CONTENT_ITEM_TYPE)
									.withValue(
											Im.PROTOCOL,
											CategoryUtil.getMessageType(pData.category))
									.withValue(Im.DATA,
											pData.info).build());
						}
						
						// 插入即时通讯字段
						
						results = context.getContentResolver().applyBatch(
								AUTHORITY, operations);
						
						// applyBatch returns one result per operation in list order, so results[0]
						// belongs to the raw contact insert.
						if (results != null) {
							savedId = results[0].uri.getLastPathSegment();

							// The id goes into the shared static as well as into the local that
							// the finally block posts.
							rawContactId = savedId;

							results[0].uri.getEncodedPath();
							
							Log.e("",
									"------*****************保存完成的联系人ID:"
											+ rawContactId);

							// Logs the id segment of every result. Data row URIs end in their own
							// row ids, not the raw contact id.
							for (int j = 0; j < results.length; ++j) {
								Log.e("",
										"------**ID:"
												+ results[j].uri
														.getLastPathSegment());
							}
						}
						Log.e("", "------系统存入的rawContactId:" + rawContactId);
					
					} catch (Exception e) {
						// a contact that fails to save is skipped
					}
				
				}}  finally{
					// A final copy is needed because the anonymous Runnable can capture only final
					// or effectively final locals, and savedId is reassigned in the loop.
					final String postId = savedId;
					BasePresenter.runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null) {
								mLoadDataRunUI.onPostRun(postId);
							}
						}
					});
				}
			}
		}.start();

		
	}
	/**
	 * Writes the same per-card batches as exportContacts on a background thread, with no progress
	 * callbacks. Each card that saves overwrites rawContactId, and nothing is written when
	 * saveToSystem is false.
	 */
	private static String reSaveContacts(final List<ContactsData> datalList, final BaseActivity context, final ArrayList<String> group_id, final String contactId, boolean saveToSystem) {
		new Thread(){
			ContentProviderResult[] results;
			
			@Override
			public void run() {
				// Returning here ends the thread without touching the provider. This method has no
				// finally block and no callback, so the caller hears nothing either way.
				if (!saveToSystem) {
					return;
				}
				// Each card gets its own batch and its own try, so one failure skips only that
				// card.
				for  (ContactsData data : datalList) {
					try {
						Log.e("", "*******************保存******************");
						// Operation 0 is again the raw contact, and every Data row below
						// back-references it.
						ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
	
						operations.add(ContentProviderOperation
								.newInsert(RawContacts.CONTENT_URI)
								.withValue(ACCOUNT_TYPE, null)
								.withValue(ACCOUNT_NAME, null)
								.withValue(
										RawContacts.AGGREGATION_MODE,
										RawContacts.AGGREGATION_MODE_DISABLED)
								.build());
	
						ContentProviderOperation.Builder builder = ContentProviderOperation
								.newInsert(DATA_URI).withValueBackReference(
										RAW_CONTACT_ID, 0).withValue(MIMETYPE,
										NAME_ITEM_TYPE)
								.withValue(FAMILY_NAME, data.lastName)
								.withValue(GIVEN_NAME, data.firstName)
								.withValue(MIDDLE_NAME, data.middleName)
								.withValue(PREFIX, data.prefixName)
								.withValue(SUFFIX, data.suffixName);
						operations.add(builder.build());
						
						// The photo bytes come from the same thumbnail path and PNG encoding as in
						// exportContacts, and only when a file name is set.
						if (data.AThumbImg.length() > 0) {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							Bitmap bitmap = ImageUtil
									.readBitMap(Constant.ROOT
											+ SessionManager
													.getInstance(context)
													.getFile()
											+ "/"
											+ data.AThumbImg
											);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
							byte[] img = baos.toByteArray();
	
							operations
									.add(ContentProviderOperation
											.newInsert(DATA_URI)
											.withValueBackReference(
													RAW_CONTACT_ID, 0)
											.withValue(MIMETYPE,
													PHOTO_ITEM_TYPE)
											.withValue(PHOTO, img)
											.build());
						}
	
						
						// One membership row per system group id, added to every card in the list.
						for(int i = 0;i<group_id.size();i++){
							operations
							.add(ContentProviderOperation
									.newInsert(DATA_URI)
									.withValueBackReference(
											RAW_CONTACT_ID, 0)
									.withValue(
											Data.MIMETYPE,
											ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
									.withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
											group_id.get(i)).build());	
						
						}
						
						
						// The birthday and nickname rows are written for every card, as in
						// exportContacts.
						operations
								.add(ContentProviderOperation
										.newInsert(DATA_URI)
										.withValueBackReference(
												RAW_CONTACT_ID, 0)
										.withValue(
												Data.MIMETYPE,
												ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
										.withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
										.withValue(Event.START_DATE, data.birthday).build());
	
										operations
						.add(ContentProviderOperation
								.newInsert(DATA_URI)
								.withValueBackReference(
										RAW_CONTACT_ID, 0)
								.withValue(
										Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
								.withValue(Nickname.TYPE,
										NICKNAME_TYPE_DEFAULT)
								.withValue(Nickname.NAME, data.nickName).build());
				
						
						
						
						
						// The note text follows the same rule as exportContacts: systemNote, a
						// line break when it is non-empty, then one line per SNS entry with no
						// trailing break.
						StringBuffer sbf=new StringBuffer();
						sbf.append(data.systemNote);
						if(data.systemNote!=null&&data.systemNote.length()>0){
							sbf.append("\n");
						}
						ArrayList<SNSData> SNSList = data.SNSList;
						for(int i=0;i<SNSList.size();i++){
							sbf.append(CategoryUtil.getSNSString(context, SNSList.get(i).category, SNSList.get(i).server_uuid)+": "+SNSList.get(i).info);
							if(i!=SNSList.size()-1){
								sbf.append("\n");
							}
						}
						
						
						operations
						.add(ContentProviderOperation
								.newInsert(DATA_URI)
								.withValueBackReference(
										RAW_CONTACT_ID, 0)
								.withValue(
										Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
								.withValue(Note.NOTE, sbf.toString()).build());
						
						
						
						// The phone, email, company, URL, date, address and IM loops below each
						// add one row per list entry, using the same CategoryUtil mappings as
						// exportContacts.
						List<PhoneData> phoneList = data.phoneList;
						for(PhoneData pData:phoneList){
							operations
							.add(ContentProviderOperation
									.newInsert(DATA_URI)
									.withValueBackReference(
											RAW_CONTACT_ID, 0)
									.withValue(
											Data.MIMETYPE,
											ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
									.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
											CategoryUtil
													.getPhoneType(pData.category))
									.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, pData.info)
									.build());
						}
						// 插入手机字段
						List<EmailData> emailList = data.emailList;
						for(EmailData pData:emailList){
							operations
									.add(ContentProviderOperation
											.newInsert(DATA_URI)
											.withValueBackReference(
													RAW_CONTACT_ID, 0)
											.withValue(
													Data.MIMETYPE,
													ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
											.withValue(
													CommonDataKinds.Email.TYPE,
													CategoryUtil
															.getEmailType(pData.category))
											.withValue(ContactsContract.CommonDataKinds.Email.DATA,
													pData.info).build());
						}
						// 插入邮箱字段
						List<CompanyData> companyList = data.companyList;
						for(CompanyData pData:companyList){
							operations
									.add(ContentProviderOperation
											.newInsert(DATA_URI)
											.withValueBackReference(
													RAW_CONTACT_ID, 0)
											.withValue(
													Data.MIMETYPE,
													ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
											.withValue(
													COMPANY_TYPE,
													COMPANY_TYPE_WORK)
											.withValue(COMPANY_COMPANY,
													pData.company)
											.withValue(COMPANY_DEPARTMENT,
													pData.department)
											.withValue(COMPANY_JOB,
													pData.job)
											.build());
						}							
						
						// 插入公司信息
						
						List<URLData> urlList = data.URLList;
						for(URLData pData:urlList){
							operations
									.add(ContentProviderOperation
											.newInsert(DATA_URI)
											.withValueBackReference(
													RAW_CONTACT_ID, 0)
											.withValue(
													Data.MIMETYPE,
													ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
											.withValue(
													CommonDataKinds.Website.TYPE,
													CategoryUtil.getURLType(pData.category))
											.withValue(
													CommonDataKinds.Website.URL,
													pData.info).build());
						}	
	
						
						// 插入网址信息
						
						List<DateData> dateList=data.dateList;
						for(DateData pData:dateList){
							operations
									.add(ContentProviderOperation
											.newInsert(DATA_URI)
											.withValueBackReference(
													RAW_CONTACT_ID, 0)
											.withValue(
													Data.MIMETYPE,
													ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
											.withValue(
													CommonDataKinds.Event.TYPE,
													CategoryUtil.getDateType(pData.category))
											.withValue(CommonDataKinds.Event.START_DATE,
													pData.info).build());
						}
						// 插入日期字段
						
						
						List<AddressData> addressList=data.addressList;
						// As elsewhere, street2 goes to NEIGHBORHOOD and province to REGION.
						for(AddressData pData:addressList){
							operations
							.add(ContentProviderOperation
									.newInsert(DATA_URI)
									.withValueBackReference(
											RAW_CONTACT_ID, 0)
									.withValue(
											Data.MIMETYPE,
											CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
									.withValue(
											CommonDataKinds.StructuredPostal.TYPE,
											CategoryUtil.getAddressType(pData.category))
									.withValue(CommonDataKinds.StructuredPostal.COUNTRY, pData.country)
									.withValue(CommonDataKinds.StructuredPostal.REGION, pData.province)
									.withValue(CommonDataKinds.StructuredPostal.CITY, pData.city)
									.withValue(CommonDataKinds.StructuredPostal.NEIGHBORHOOD, pData.street2)
									.withValue(CommonDataKinds.StructuredPostal.STREET, pData.street1)
									.withValue(CommonDataKinds.StructuredPostal.POSTCODE, pData.postCode)
									.build());				
						}
						
						
						List<MessageData> messageList=data.messageList;
						for(MessageData pData:messageList){
							operations
							.add(ContentProviderOperation
									.newInsert(DATA_URI)
									.withValueBackReference(
											RAW_CONTACT_ID, 0)
									.withValue(
											Data.MIMETYPE,
											Im.CONTENT_ITEM_TYPE)
									.withValue(
											Im.PROTOCOL,
											CategoryUtil.getMessageType(pData.category))
									.withValue(Im.DATA,
											pData.info).build());
						}
						
						// 插入即时通讯字段
						
						results = context.getContentResolver().applyBatch(
								AUTHORITY, operations);
						
						
						// On success only the static rawContactId records the new id; this method
						// keeps no local copy.
						if (results != null) {
	
							rawContactId = results[0].uri.getLastPathSegment();
	
							results[0].uri.getEncodedPath();
							
							Log.e("",
									"------*****************保存完成的联系人ID:"
											+ rawContactId);
	
							for (int j = 0; j < results.length; ++j) {
								Log.e("",
										"------**ID:"
												+ results[j].uri
														.getLastPathSegment());
							}
						}
						Log.e("", "------系统存入的rawContactId:" + rawContactId);
	
					} catch (Exception e) {
						// a contact that fails to save is skipped
					}
				}
			}
		}.start();

		return rawContactId;
	}

	/**
	 * Saves each card as its own device-local raw contact, with one batch per card, and reports
	 * all new ids at once. onPostRun receives a MoreRawIDList whose rawidList holds, in card
	 * order, the id of each card that saved. A card whose batch throws is left out, so the list
	 * can be shorter than the input.
	 */
	public static void exportListContacts(
			final ILoadDataUIRunnadle mLoadDataRunUI ,
			final List<ContactsData> list ,
			final BaseActivity context,
			final ArrayList<String> group_id,
			final String saveid ,final boolean saveToSystem){
		// Without a callback the onPreRun call is skipped; the rest of the method runs either way.
		if(mLoadDataRunUI!=null)
			mLoadDataRunUI.onPreRun();
		//开始执行导入
		new Thread(){
			// Instance fields of the thread, so the Runnable in the finally block can read them.
			// rawCIdList is posted even when the loop never runs.
			MoreRawIDList rawCIdList = new MoreRawIDList();
			// Ids collected in card order. They are attached to rawCIdList after the loop.
			ArrayList<String> addID = new ArrayList<String>();
			
			public void run() {
				try{
					// Returning here still runs the finally block, which posts rawCIdList before
					// addID has been attached to it.
					if(!saveToSystem) return;
					Log.e("", "*******************保存名片数："+list.size());
					
					//批量插入
					ContentProviderResult[] results;
					// Cards are processed one after another. The inner try lets a failing card be
					// skipped without stopping the rest.
					for(ContactsData contactsData : list){
						try{
							Log.e("", "*******************保存******************:"+contactsData.firstName+contactsData.lastName);
							//批量添加
							ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
							// Operation 0 is a device-local raw contact with aggregation disabled,
							// matching exportContacts.
							ContentProviderOperation op_main = ContentProviderOperation.newInsert(
									RawContacts.CONTENT_URI)
									.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null)
									.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED)
									.build();
							ops.add(op_main);
							//名字
							op_main = ContentProviderOperation.newInsert(
									DATA_URI)
									
									.withValueBackReference(Data.RAW_CONTACT_ID, 0)
									.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
									.withValue(StructuredName.FAMILY_NAME, contactsData.lastName)
									.withValue(StructuredName.GIVEN_NAME, contactsData.firstName)
									.withValue(StructuredName.MIDDLE_NAME, contactsData.middleName)
									.withValue(StructuredName.PREFIX, contactsData.prefixName)
									.withValue(StructuredName.SUFFIX, contactsData.suffixName)
									.build();
							ops.add(op_main);
							//头像
							if(contactsData.AThumbImg.length()>0){
								// Only cards with a thumbnail get a Photo row; the bitmap is
								// encoded to PNG bytes before insertion.
								ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
								Bitmap icon = ImageUtil.readBitMap(
										Constant.ROOT+SessionManager.getInstance(
												context).getFile()+"/"+ 
										contactsData.AThumbImg); 
								icon.compress(Bitmap.CompressFormat.PNG, 100, baos); //这里质量是100。 
								byte[] mContent = baos.toByteArray();
								op_main = ContentProviderOperation.newInsert(
										DATA_URI)
										.withValueBackReference(Data.RAW_CONTACT_ID, 0)
										.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
										.withValue(Photo.PHOTO, mContent)
										.build();
								ops.add(op_main);
							}
							//添加到群组
							for(int i=0;i<group_id.size();i++){
								// Group rows use Data.CONTENT_URI, the same URI as DATA_URI.
								op_main = ContentProviderOperation.newInsert(
										Data.CONTENT_URI).withValueBackReference(
										Data.RAW_CONTACT_ID, 0)
										.withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
										.withValue(GroupMembership.GROUP_ROW_ID,
												group_id.get(i)).build();
								ops.add(op_main);
							}
							//生日
							op_main = ContentProviderOperation.newInsert(
									Data.CONTENT_URI).withValueBackReference(
									Data.RAW_CONTACT_ID, 0).withValue(
									Data.MIMETYPE, Event.CONTENT_ITEM_TYPE)
									.withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
									.withValue(Event.START_DATE, 
										contactsData.birthday).build();
							ops.add(op_main);
							//昵称
							op_main = ContentProviderOperation.newInsert(
									Data.CONTENT_URI).withValueBackReference(
									Data.RAW_CONTACT_ID, 0).withValue(
									Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE)
									.withValue(Nickname.TYPE, 1)
									.withValue(Nickname.NAME, contactsData.nickName)
									.build();
							// The nickname type 1 written just above is Nickname.TYPE_DEFAULT.
							ops.add(op_main);
							//备注及社交账号
							StringBuffer sb = new StringBuffer();
							// Note text is systemNote, then a line break when it is non-empty,
							// then one "label: info" line per SNS entry with no trailing break.
							sb.append(contactsData.systemNote);
							if (contactsData.systemNote != null
									&& contactsData.systemNote.length() > 0)
								sb.append("\n");
							ArrayList<SNSData> socialLists = contactsData.SNSList;
							for(int i=0;i<socialLists.size();i++){
								sb.append(
										CategoryUtil.getSNSString(
												context, 
												socialLists.get(i).category, 
												socialLists.get(i).server_uuid
												)+": "+socialLists.get(i).info);
								if(i != socialLists.size()-1)
									sb.append("\n");
							}//名片详情的备注添加到系统后面
							op_main = ContentProviderOperation.newInsert(
									Data.CONTENT_URI).withValueBackReference(
									Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE,
									Note.CONTENT_ITEM_TYPE)
									.withValue(Note.NOTE, sb.toString()).build();
							ops.add(op_main);
							//电话
							for (PhoneData phoneData : contactsData.phoneList) {
								// Phone rows use CategoryUtil.getPhoneType, unlike the local
								// mapping in CopyAll2Phone.
								op_main = ContentProviderOperation
										.newInsert(Data.CONTENT_URI)
										.withValueBackReference(Data.RAW_CONTACT_ID, 0)
										.withValue(Data.MIMETYPE,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
										.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, CategoryUtil.getPhoneType(phoneData.category))
										.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneData.info).build();
								ops.add(op_main);
							}
							//邮箱
							for (EmailData emailData : contactsData.emailList) {
								// Email.ADDRESS here and Email.DATA elsewhere name the same data1
								// column.
								op_main = ContentProviderOperation
										.newInsert(Data.CONTENT_URI)
										.withValueBackReference(Data.RAW_CONTACT_ID, 0)
										.withValue(Data.MIMETYPE,ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
										.withValue(ContactsContract.CommonDataKinds.Email.TYPE, CategoryUtil.getEmailType(emailData.category))
										.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, emailData.info).build();
								ops.add(op_main);
							}
							//公司
							for(CompanyData companyData : contactsData.companyList){
								op_main = ContentProviderOperation
										.newInsert(Data.CONTENT_URI)
										.withValueBackReference(Data.RAW_CONTACT_ID, 0)
										.withValue(Data.MIMETYPE,Organization.CONTENT_ITEM_TYPE)
										.withValue(Organization.TYPE, Organization.TYPE_WORK)
										.withValue(Organization.COMPANY, companyData.company)
										.withValue(Organization.DEPARTMENT, companyData.department)
										.withValue(Organization.TITLE, companyData.job)
										.build();
								ops.add(op_main);
							}
							//网址
							for(URLData urlData : contactsData.URLList){
								op_main = ContentProviderOperation
										.newInsert(Data.CONTENT_URI)
										.withValueBackReference(Data.RAW_CONTACT_ID, 0)
										.withValue(Data.MIMETYPE,Website.CONTENT_ITEM_TYPE)
										.withValue(Website.TYPE, CategoryUtil.getURLType(urlData.category))
										.withValue(Website.URL, urlData.info)
										.build();
								ops.add(op_main);
							}
							//日期
							for(DateData dateData : contactsData.dateList){
								op_main = ContentProviderOperation
										.newInsert(Data.CONTENT_URI)
										.withValueBackReference(Data.RAW_CONTACT_ID, 0)
										.withValue(Data.MIMETYPE,Event.CONTENT_ITEM_TYPE)
										.withValue(Event.TYPE, CategoryUtil.getDateType(dateData.category))
										.withValue(Event.START_DATE, dateData.info)
										.build();
								ops.add(op_main);
							}
							//地址
							for(AddressData addressData : contactsData.addressList){
								// street2 goes to NEIGHBORHOOD and province to REGION, as in the
								// other system writes.
								op_main = ContentProviderOperation
										.newInsert(Data.CONTENT_URI)
										.withValueBackReference(Data.RAW_CONTACT_ID, 0)
										.withValue(Data.MIMETYPE,StructuredPostal.CONTENT_ITEM_TYPE)
										.withValue(StructuredPostal.TYPE, CategoryUtil.getAddressType(addressData.category))
										.withValue(StructuredPostal.COUNTRY, addressData.country)
										.withValue(StructuredPostal.REGION, addressData.province)
										.withValue(StructuredPostal.CITY, addressData.city)
										.withValue(StructuredPostal.NEIGHBORHOOD, addressData.street2)
										.withValue(StructuredPostal.STREET, addressData.street1)
										.withValue(StructuredPostal.POSTCODE, addressData.postCode)
										.build();
								ops.add(op_main);
								
							}
							//IM
							for(MessageData messageData : contactsData.messageList){
								op_main = ContentProviderOperation
										.newInsert(Data.CONTENT_URI)
										.withValueBackReference(Data.RAW_CONTACT_ID, 0)
										.withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE)
										.withValue(Im.PROTOCOL, CategoryUtil.getMessageType(messageData.category))
										.withValue(Im.DATA, messageData.info)
										.build();
								ops.add(op_main);
							}
							// ContactsContract.AUTHORITY is the same "com.android.contacts"
							// authority that the AUTHORITY constant holds.
							results =context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
							if(results!= null){
								// results[0] belongs to operation 0, the raw contact insert, so
								// its URI ends in the new id.
								MyPresenter.rawContactId = results[0].uri.getLastPathSegment();
								results[0].uri.getEncodedPath();
								Log.e("", "------*****************保存完成的联系人ID:"+rawContactId);
								for (int i = 0; i < results.length; i++) {
									Log.e("", "------**ID:"+results[i].uri.getLastPathSegment());
								}
							}else{
								Log.e("", "------==============results:null");
							}
							Log.e("", "------系统存入的rawContactId:"+rawContactId);
							// The id is added only after applyBatch has returned. A card whose
							// batch threw never reaches this line, so rawidList has no entry for
							// it.
							addID.add(rawContactId);
						}catch (Exception e) {}
						
					}
					// The list is attached only on the normal path; an early return posts
					// rawCIdList before this line runs.
					rawCIdList.rawidList = addID;
					for(int i=0;i<rawCIdList.rawidList.size();i++){
						Log.e("", "------**rawCIdList.ID:"+rawCIdList.rawidList.get(i));
					}

				}
				finally{
					// Posted from the finally block, so the caller hears back even if an
					// unexpected exception escapes the loop.
					runInUI(new Runnable() {
						
						@Override
						public void run() {
							if(mLoadDataRunUI!=null)
								mLoadDataRunUI.onPostRun(rawCIdList);
						}
					});
				}
			};
		}.start();
	}
	/**
	 * 批量将联系人存入系统
	 * @param list 需要保存的联系人
	 * @param activity
	 * @param groupid_lis 要加入的系统分组ID
	 * @return 系统联系人ID列表
	 */
	public static ArrayList<String> CopyAll2Phone(List<ContactsData> list,
			BaseActivity activity ,ArrayList<String> groupid_lis
		) {
		
		// A new list on each call. The static field then points at it, and the same list is
		// returned.
		rawSysIDlist= new ArrayList<String>();
		// Every card goes into this one list of operations, so the provider receives all cards in
		// a single applyBatch call instead of one call per card.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Position in ops of each card's RawContacts insert, in card order. It is used for the
		// back references and afterwards to pick each card's result.
		ArrayList<Integer> rawIndexes = new ArrayList<Integer>();
		
		
		// Each pass appends all of one card's operations to the shared list; nothing is written
		// until applyBatch runs after the loop. Every operation sets withYieldAllowed(true), which
		// lets the provider pause between operations for other work. The raw contact insert sets
		// no aggregation mode, so the provider's default aggregation applies to these contacts.
		for (int i = 0; i < list.size(); i++) {
			// 名片
			ContactsData data = list.get(i);
			Log.e("", "*******************保存******************:"
					+ data.firstName + data.lastName);

			// 本联系人RawContacts插入操作的位置
			int INDEX = ops.size();
			// INDEX is ops.size() just before this card's raw contact insert is added, which is
			// the index that insert receives. For example, a first card with name, birthday,
			// nickname, note and one phone uses indexes 0 to 5. The second card's INDEX is then 6,
			// and all its rows back-reference 6.
			rawIndexes.add(INDEX);
			// 先插入Ras_contact_id
			

			ops.add(ContentProviderOperation
					.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null)
					.withValue(RawContacts.ACCOUNT_NAME, null)
					
					.withYieldAllowed(true).build());
			// 姓名
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, INDEX)
					.withValue(Data.MIMETYPE,
							StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.FAMILY_NAME, data.lastName)
					.withValue(StructuredName.GIVEN_NAME,
							data.firstName)
							.withValue(StructuredName.MIDDLE_NAME,
									data.middleName)
									.withValue(StructuredName.PREFIX,
											data.prefixName)
											.withValue(StructuredName.SUFFIX,
													data.suffixName)
													.withYieldAllowed(true).build());
			// 头像
			if(data.AThumbImg.length()>0){
				// readSizeBitMap returns encoded bytes directly. The other methods instead decode
				// a Bitmap and compress it to PNG at this step.
				byte[] photoByte = ImageUtil.readSizeBitMap(
						Constant.ROOT+SessionManager.getInstance(
								activity).getFile()+"/"+ 
						data.AThumbImg);
				
				// The log shows the size in kilobytes; 51200 bytes print as 50.0K.
				Log.e("tag","photoByte插入压缩完成:"+photoByte.length/1024.0f+"K");
				// Like every row in this method, the photo row names the card's own INDEX rather
				// than 0, because the batch holds many cards.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								INDEX).withValue(
										Data.MIMETYPE,
										Photo.CONTENT_ITEM_TYPE)
										.withValue(Photo.PHOTO, photoByte)
										.withYieldAllowed(true).build());
			}

			// 生日
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, INDEX)
					.withValue(Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
					.withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
					.withValue(Event.START_DATE, data.birthday)
					.withYieldAllowed(true).build());
			// 绰号
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, INDEX)
					.withValue(Data.MIMETYPE,
							Nickname.CONTENT_ITEM_TYPE)
					.withValue(Nickname.TYPE, 1)
					.withValue(Nickname.NAME, data.nickName)
					.withYieldAllowed(true).build());
			// 在系统显示本地的备注
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, INDEX)
					.withValue(Data.MIMETYPE,
							Note.CONTENT_ITEM_TYPE)
					.withValue(Note.NOTE, data.localNote)
					.withYieldAllowed(true).build());
			
			
			// 邮箱
			for (EmailData emailData : data.emailList) {
				// Email rows write Email.DATA, the same column as Email.ADDRESS.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								INDEX)
								.withValue(
										Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
										.withValue(
												ContactsContract.CommonDataKinds.Email.TYPE,
												CategoryUtil
												.getEmailType(emailData.category))
												.withValue(ContactsContract.CommonDataKinds.Email.DATA,
														emailData.info)
														.withYieldAllowed(true)
														.build());
			}
			// 公司
			for (CompanyData companyData : data.companyList) {
				// One work Organization row per company on the card.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								INDEX)
								.withValue(
										Data.MIMETYPE,
										Organization.CONTENT_ITEM_TYPE)
										.withValue(Organization.TYPE,
												Organization.TYPE_WORK)
												.withValue(Organization.COMPANY,
														companyData.company)
														.withValue(
																Organization.DEPARTMENT,
																companyData.department)
																.withValue(
																		Organization.TITLE,
																		companyData.job)
																		.withYieldAllowed(true)
																		.build());
			}
			//URL
			for(URLData urlData : data.URLList){
				// Website rows, typed by CategoryUtil.getURLType.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								INDEX)
								.withValue(
										Data.MIMETYPE,
										Website.CONTENT_ITEM_TYPE)
										.withValue(
												Website.TYPE,
												CategoryUtil
												.getURLType(urlData.category))
												.withValue(Website.URL,
														urlData.info)
														.withYieldAllowed(true)
														.build());
			}
			//日期
			for(DateData dateData : data.dateList){
				// Card dates as Event rows, typed by getDateType; the birthday row was already
				// added above.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								INDEX)
								.withValue(
										Data.MIMETYPE,
										Event.CONTENT_ITEM_TYPE)
										.withValue(
												Event.TYPE,
												CategoryUtil
												.getDateType(dateData.category))
												.withValue(Event.START_DATE,
														dateData.info)
														.withYieldAllowed(true)
														.build());
			}
			//im
			for(MessageData messageData : data.messageList){
				// IM rows with the protocol from getMessageType.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								INDEX)
								.withValue(
										Data.MIMETYPE,
										Im.CONTENT_ITEM_TYPE)
										.withValue(
												Im.PROTOCOL,
												CategoryUtil.getMessageType(messageData.category))
												.withValue(Im.DATA,
														messageData.info)
														.withYieldAllowed(true)
														.build());
			}

			// 电话
			int tel3Type = -1;
			for (PhoneData phoneData : data.phoneList) {
				// Phone type comes from a fixed table of built-in category codes instead of
				// CategoryUtil: -1 home, -2 work, -3 other, -4 mobile, -5 main, -6 home fax, -7
				// work fax, -8 pager. Any other value, including positive user-defined categories,
				// becomes TYPE_OTHER. For example, category -4 gives TYPE_MOBILE.
				if (phoneData.category == -1)
					tel3Type = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
				else if (phoneData.category == -2)
					tel3Type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
				else if (phoneData.category == -3)
					tel3Type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
				else if (phoneData.category == -4)
					tel3Type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
				else if (phoneData.category == -5)
					tel3Type = ContactsContract.CommonDataKinds.Phone.TYPE_MAIN;
				else if (phoneData.category == -6)
					tel3Type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
				else if (phoneData.category == -7)
					tel3Type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
				else if (phoneData.category == -8)
					tel3Type = ContactsContract.CommonDataKinds.Phone.TYPE_PAGER;
				else
					tel3Type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;

				// The phone row stores the number and the type chosen above.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								INDEX)
								.withValue(
										Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
										.withValue(
												ContactsContract.CommonDataKinds.Phone.NUMBER,
												phoneData.info)
												.withValue(
														ContactsContract.CommonDataKinds.Phone.TYPE,
														tel3Type)
														.withYieldAllowed(true)
														.build());
			}
			//地址
			for(AddressData addressData : data.addressList){
				// Addresses use the same column mapping as the other methods: province to REGION,
				// street2 to NEIGHBORHOOD.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								INDEX)
								.withValue(
										Data.MIMETYPE,
										StructuredPostal.CONTENT_ITEM_TYPE)
										.withValue(
												StructuredPostal.TYPE,
												CategoryUtil.getAddressType(addressData.category))
												.withValue(StructuredPostal.COUNTRY,
														addressData.country)
														.withValue(StructuredPostal.REGION,
																addressData.province)
																.withValue(StructuredPostal.CITY,
																		addressData.city)
																		.withValue(StructuredPostal.NEIGHBORHOOD,
																				addressData.street2)
																				.withValue(StructuredPostal.STREET,
																						addressData.street1)
																						.withValue(StructuredPostal.POSTCODE,
																								addressData.postCode)
																								.withYieldAllowed(true)
																								.build());
			}
			//加入到分组
			for(String sysId : groupid_lis){
				// Group membership rows are added last for each card, one per system group id.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								INDEX)
								.withValue(Data.MIMETYPE,GroupMembership.CONTENT_ITEM_TYPE)
								.withValue(GroupMembership.GROUP_ROW_ID,sysId)
								.withYieldAllowed(true)
								.build());
			}
		}
		
		// Nothing reaches the provider until this call. It is synchronous on the caller's thread,
		// so a long list blocks the caller until the whole batch has been applied.
		try {
			ContentProviderResult[] results = activity.getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, ops);
			// The length check also guards the results[0] access below.
			if(results!= null && results.length > 0){
				// The first card's raw contact is operation 0, so results[0] carries its id.
				MyPresenter.rawContactId = results[0].uri.getLastPathSegment();
				results[0].uri.getEncodedPath();
				Log.e("", "------*****************批量保存完成的联系人ID:"+rawContactId);
				// After the first id, each card's id comes from its own raw contact result. For
				// example, with rawIndexes [0, 6], the second card's id is the last path segment
				// of results[6].
				rawSysIDlist.add(rawContactId);
				// Each later ID is read from the result of that card's RawContacts insert.
				for (int i = 1; i < list.size(); i++) {
					//每张名片读取自己的ID
					rawContactId = results[rawIndexes.get(i)].uri.getLastPathSegment();
					Log.e("", "------**保存完成的联系人ID:"+rawContactId);
					rawSysIDlist.add(rawContactId);
				}
			}else{
				Log.e("", "------==============results:null");
			}
			
		} catch (RemoteException e) {
			// Only RemoteException and OperationApplicationException are caught. rawSysIDlist then
			// stays empty, and the fallback below fills it.
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		// An empty list means the batch threw or returned no results.
		if(rawSysIDlist.size()==0){
			Log.e("", "------==============保存联系人失败!");
			//保存失败时每张名片对应一个空ID
			for (int i = 0; i < list.size(); i++) {
				// One "" per card keeps the returned list the same length and order as list, so
				// callers can pair ids with cards by index.
				rawSysIDlist.add("");
			}
		}
		return rawSysIDlist;
	}
	/**
	 * 插入一个空的系统联系人，提前占一个位置。
	 * @param activity
	 * @return 系统返回的rawContactId
	 */
	public static String getSystemContextString(BaseActivity activity){
		
		// An empty ContentValues creates a bare raw contact with no Data rows; the provider fills
		// in its own defaults.
		ContentValues values = new ContentValues();  
		//向RawContacts.CONTENT_URI空值插入，  
		//先获取Android系统返回的rawContactId  
		//后面要基于此id插入值  
		Uri rawContactUri = activity.getContentResolver().insert(RawContacts.CONTENT_URI,values);
		// ContentUris.parseId reads the trailing number of the returned URI; for example
		// .../raw_contacts/88 becomes "88". The insert is synchronous on the caller's thread, and
		// the id also replaces the shared rawContactId.
		MyPresenter.rawContactId = ""+ContentUris.parseId(rawContactUri);//系统返回的rawcontacID
		Log.e("", "当前------系统返回的rawContactId:"+rawContactId);
		
		return (MyPresenter.rawContactId+"");
		
	}

	/**
	 * Replaces system raw contact rowid with new raw contacts built from list, using one batch per
	 * card on a worker thread, and posts the shared rawContactId to onPostRun from its finally
	 * block.
	 */
	public static String exUpdateContacts(final ILoadDataUIRunnadle mLoadDataRunUI, //
			final List<ContactsData> list, final BaseActivity context, final ArrayList<String> group_id, final String rowid, final boolean saveToSystem) {
		// onPreRun runs on the caller's thread before any provider work.
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// When nothing is inserted, the old raw contact is deleted here; otherwise it
					// is deleted in the same batch as the first new insert, so the contact gets a
					// new id and a failed insert leaves the old one in place.
					if (rowid != null && (!saveToSystem || list.isEmpty())) {
						// A failing delete, including a rowid that Long.parseLong rejects, is
						// printed and the method carries on.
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

					// Set after the first batch that applyBatch accepts. Until then, each card's
					// batch also carries the delete of the old contact.
					boolean oldDeleted = false;

					// Returning here still posts rawContactId from the finally block.
					if (!saveToSystem) {
						return;
					}

					// Each card becomes its own new raw contact, so a list with two cards replaces
					// the old contact with two.
					for (ContactsData data : list) {
						try {
							Log.e("*********************", "------新增一个新的联系人，旧rowid:" + rowid);

							ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

							// Operation 0 for this card is a raw contact with no account. Unlike
							// exportContacts, no aggregation mode is set, so the provider's
							// default aggregation applies.
							ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(RAW_CONTACTS_URI);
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

							// The thumbnail is encoded as PNG for the photo row, and only when a
							// file name is set.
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
								// One membership row per system group id, each back-referencing
								// operation 0.
								ContentProviderOperation op_groupID = null;
								op_groupID = ContentProviderOperation.newInsert(DATA_URI) //
										.withValueBackReference(GroupMembership.RAW_CONTACT_ID, 0) //
										.withValue(GroupMembership.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)//
										.withValue(GroupMembership.GROUP_ROW_ID, group_id.get(j)) //
										.build();
								operations.add(op_groupID);
							}

							// The birthday row is written even when the birthday is empty.
							ContentProviderOperation op_birth = null;
							// 添加生日
							op_birth = ContentProviderOperation.newInsert(DATA_URI) //
									.withValueBackReference(Event.RAW_CONTACT_ID, 0) //
									.withValue(Event.MIMETYPE, Event.CONTENT_ITEM_TYPE)//
									.withValue(Event.TYPE, Event.TYPE_BIRTHDAY) //
									.withValue(Event.START_DATE, data.birthday) //
									.build();
							operations.add(op_birth);

							// The nickname is written under StructuredName.DISPLAY_NAME. That
							// constant and Nickname.NAME both name the data1 column, so the text
							// lands in the same column the other methods use.
							ContentProviderOperation op_nickName = null;
							// 添加昵称
							op_nickName = ContentProviderOperation.newInsert(DATA_URI) //
									.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)//
									.withValue(StructuredName.MIMETYPE, Nickname.CONTENT_ITEM_TYPE) //
									.withValue(Nickname.TYPE, Nickname.TYPE_DEFAULT) //
									.withValue(StructuredName.DISPLAY_NAME, data.nickName) //
									.build();
							operations.add(op_nickName);

							// The note is systemNote, a line break when it is non-empty, then one
							// "label: info" line per SNS entry.
							StringBuffer systemNoteString = new StringBuffer();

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

							// One phone row per PhoneData, typed by getPhoneType.
							for (PhoneData item : data.phoneList) {
								Log.e("*********************", "-item:" + item.info);
								// 添加电话
								ContentProviderOperation op_phone = null;
								op_phone = ContentProviderOperation.newInsert(DATA_URI) //
										.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0) //
										.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) //
										.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, CategoryUtil.getPhoneType(item.category)) //
										.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, item.info) //
										.build();
								operations.add(op_phone);
							}

							// Emails go to Email.ADDRESS, the same data1 column as Email.DATA.
							for (EmailData item1 : data.emailList) {
								// 添加邮箱
								ContentProviderOperation op_email = null;
								op_email = ContentProviderOperation.newInsert(DATA_URI) //
										.withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0) //
										.withValue(ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) //
										.withValue(ContactsContract.CommonDataKinds.Email.TYPE, CategoryUtil.getEmailType(item1.category)) //
										.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, item1.info) //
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

							// Website.RAW_CONTACT_ID and Website.MIMETYPE name the generic Data
							// columns raw_contact_id and mimetype. The date and address rows below
							// therefore land in the right columns even though the Website names
							// are used.
							for (DateData item4 : data.dateList) {
								// 添加日期
								ContentProviderOperation op_date = null;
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

							// The old raw contact is deleted in the first batch, so it goes only
							// when the new one is written.
							if (rowid != null && !oldDeleted) {
								// Appended after every insert, so results[0] is still the new raw
								// contact, and the delete runs only after the inserts before it
								// have succeeded.
								operations.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, Long.parseLong(rowid))).build());
							}
							// The whole batch for one contact is applied at once, so if any row
							// fails, that contact's remaining rows fail with it; the catch below
							// logs it and moves on to the next contact.
							ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations); // 批量添加联系人
							oldDeleted = true;

							if (results != null) {
								// results[0] is the new raw contact. With several cards, the last
								// one to save is the id left in rawContactId.
								rawContactId = results[0].uri.getLastPathSegment();

								results[0].uri.getEncodedPath();

								Log.e("", "------*****************更新完成的新联系人ID:" + rawContactId);

							}

						} catch (Exception e) {
							// The failed card is printed and the loop continues. oldDeleted stays
							// false, so the next card's batch carries the delete.
							e.printStackTrace();
						}
					}
				} finally {
					// Posted from the finally block, so the caller hears back on every path,
					// including the early return.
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
		return "" + rawContactId;
	}

	/**
	 * Updates the single-valued rows of raw contact rowid in place and replaces its group, event
	 * and other list rows, matched by MIME type and raw contact id; nothing happens when rowid is
	 * null.
	 */
	public static String exUpdateChangedContacts(final ILoadDataUIRunnadle mLoadDataRunUI, final List<ContactsData> list, final BaseActivity context, final ArrayList<String> group_id, final String rowid, final boolean saveToSystem) {

		// onPreRun runs first, on the caller's thread.
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}

		new Thread() {
			@Override
			public void run() {

				try {
					// With a null rowid, no provider call is made and onPostRun receives null.
					if (rowid != null) {
						// Every card in list is written onto the same rowid, so with more than one
						// card, the last card's values are the ones that remain.
						for (ContactsData data : list) {
							// Each card's steps are separate provider calls, not one batch. If one
							// throws, the steps already done stay applied and the rest of that
							// card is skipped.
							try {

								Log.e("*********************", "------更新系统已有的rowid:" + rowid);

								// The same URI as Data.CONTENT_URI, written out as text.
								Uri uriData = Uri.parse("content://com.android.contacts/data");
								ContentResolver resolver = context.getContentResolver();

								// 姓名
								// 选择器
								String whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								// 条件值
								String[] whereNameParams = new String[] { StructuredName.CONTENT_ITEM_TYPE, rowid + "" };
								// One ContentValues is reused for the name, photo, group, birthday
								// and nickname steps. clear() between steps keeps columns of one
								// MIME type from carrying into the next.
								ContentValues values = new ContentValues();
								// 添加姓名(分开)
								values.put(StructuredName.FAMILY_NAME, data.lastName);// 姓
								values.put(StructuredName.GIVEN_NAME, data.firstName);
								values.put(StructuredName.MIDDLE_NAME, data.middleName);
								values.put(StructuredName.PREFIX, data.prefixName);
								values.put(StructuredName.SUFFIX, data.suffixName);
								// update changes only rows that already exist; a contact without a
								// StructuredName row gets no name from this call.
								resolver.update(uriData, values, whereName, whereNameParams);// 更新操作

								values.clear();

								// The photo is updated only when a thumbnail is set and only if
								// the contact already has a Photo row. No Photo row is inserted
								// here.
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

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { GroupMembership.CONTENT_ITEM_TYPE, rowid + "" };
								// Group membership is replaced: all GroupMembership rows of the
								// contact are deleted, then one row is inserted per id in
								// group_id.
								resolver.delete(uriData, whereName, whereNameParams);
								// 添加多个组
								for (int j = 0; j < group_id.size(); j++) {
									values.clear();
									// Inserted rows name the existing raw contact directly by
									// rowid, because back references exist only inside a batch.
									values.put(Data.RAW_CONTACT_ID, rowid);
									values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
									values.put(GroupMembership.GROUP_ROW_ID, group_id.get(j));
									resolver.insert(uriData, values);
								}

								values.clear();

								// 添加生日
								values.put(Event.TYPE, Event.TYPE_BIRTHDAY);// 生日
								// The birthday update runs before the Event delete further down.
								values.put(Event.START_DATE, data.birthday);// 生日
								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								// This update matches every Event row; the dates section further
								// down deletes the Event rows and inserts the birthday and each
								// date again.
								whereNameParams = new String[] { Event.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, values, whereName, whereNameParams);

								values.clear();

								// 添加昵称
								values.put(Nickname.TYPE, Nickname.TYPE_DEFAULT);
								// StructuredName.DISPLAY_NAME is the data1 column, the same column
								// as Nickname.NAME, so this writes the nickname text into the
								// existing nickname row.
								values.put(StructuredName.DISPLAY_NAME, data.nickName);
								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Nickname.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.update(uriData, values, whereName, whereNameParams);

								values.clear();

								StringBuffer systemNoteString = new StringBuffer();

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

								// A separate ContentValues holds the note, so no column from the
								// earlier steps can reach it.
								ContentValues noteVlues = new ContentValues();
								// 添加备注
								noteVlues.put(Note.NOTE, systemNoteString.toString());
								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Note.CONTENT_ITEM_TYPE, rowid + "" };
								// Like the name, the note is an update, so it changes an existing
								// Note row only.
								resolver.update(uriData, noteVlues, whereName, whereNameParams);

								noteVlues.clear();

								// The list kinds below each use their own ContentValues, cleared
								// after every insert so one entry's columns never reach the next.
								ContentValues dateVlues = new ContentValues();

								// Phones, emails, companies, URLs, dates, addresses and messages
								// each delete the existing rows of that type, then insert one row
								// per list item.
								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.delete(uriData, whereName, whereNameParams);
								// Phones are inserted after the delete, one row per PhoneData,
								// typed by getPhoneType.
								for (PhoneData item : data.phoneList) {

									Log.e("*********************", "-item:" + item.info);

									// 添加电话
									dateVlues.put(ContactsContract.CommonDataKinds.Phone.TYPE, CategoryUtil.getPhoneType(item.category));
									dateVlues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, item.info);
									dateVlues.put(Data.RAW_CONTACT_ID, rowid);
									dateVlues.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
									resolver.insert(uriData, dateVlues);
									// Cleared after every insert so the next phone starts empty.
									dateVlues.clear();
								}

								dateVlues.clear();

								ContentValues urlVlues = new ContentValues();

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.delete(uriData, whereName, whereNameParams);
								// Emails are written to Email.ADDRESS, the data1 column.
								for (EmailData item1 : data.emailList) {
									// 添加邮箱
									urlVlues.put(ContactsContract.CommonDataKinds.Email.TYPE, CategoryUtil.getEmailType(item1.category));
									urlVlues.put(ContactsContract.CommonDataKinds.Email.ADDRESS, item1.info);
									urlVlues.put(Data.RAW_CONTACT_ID, rowid);
									urlVlues.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
									resolver.insert(uriData, urlVlues);
									urlVlues.clear();
								}

								urlVlues.clear();

								ContentValues email2Vlues = new ContentValues();

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Organization.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.delete(uriData, whereName, whereNameParams);
								// One work Organization row per company.
								for (CompanyData item2 : data.companyList) {
									// 添加公司
									email2Vlues.put(Organization.TYPE, Organization.TYPE_WORK);
									email2Vlues.put(Organization.COMPANY, item2.company);
									email2Vlues.put(Organization.DEPARTMENT, item2.department);
									email2Vlues.put(Organization.TITLE, item2.job);
									email2Vlues.put(Data.RAW_CONTACT_ID, rowid);
									email2Vlues.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
									resolver.insert(uriData, email2Vlues);
									email2Vlues.clear();
								}

								email2Vlues.clear();

								ContentValues website1Vlues = new ContentValues();

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Website.CONTENT_ITEM_TYPE, rowid + "" };
								resolver.delete(uriData, whereName, whereNameParams);
								// URL rows, typed by getURLType.
								for (URLData item3 : data.URLList) {
									// 添加网址
									website1Vlues.put(Website.TYPE, CategoryUtil.getURLType(item3.category));
									website1Vlues.put(Website.URL, item3.info);
									website1Vlues.put(Data.RAW_CONTACT_ID, rowid);
									website1Vlues.put(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
									resolver.insert(uriData, website1Vlues);
									website1Vlues.clear();
								}

								website1Vlues.clear();

								ContentValues baby1Vlues = new ContentValues();

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Event.CONTENT_ITEM_TYPE, rowid + "" };
								// Deleting every Event row also removes the birthday. The birthday
								// is therefore inserted again first, followed by one row per date.
								resolver.delete(uriData, whereName, whereNameParams);
								// 添加生日
								baby1Vlues.put(Data.RAW_CONTACT_ID, rowid);
								baby1Vlues.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
								baby1Vlues.put(Event.TYPE, Event.TYPE_BIRTHDAY);
								baby1Vlues.put(Event.START_DATE, data.birthday);
								resolver.insert(uriData, baby1Vlues);
								baby1Vlues.clear();
								for (DateData item4 : data.dateList) {
									// 添加日期
									baby1Vlues.put(Event.TYPE, CategoryUtil.getDateType(item4.category));
									baby1Vlues.put(Event.START_DATE, item4.info);
									baby1Vlues.put(Data.RAW_CONTACT_ID, rowid);
									baby1Vlues.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
									resolver.insert(uriData, baby1Vlues);
									baby1Vlues.clear();
								}

								baby1Vlues.clear();

								ContentValues address1Vlues = new ContentValues();

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { StructuredPostal.CONTENT_ITEM_TYPE, rowid + "" };
								// Address rows: province to REGION, street2 to NEIGHBORHOOD.
								resolver.delete(uriData, whereName, whereNameParams);
								for (AddressData item5 : data.addressList) {
									// 添加地址
									address1Vlues.put(StructuredPostal.TYPE, CategoryUtil.getAddressType(item5.category));
									address1Vlues.put(StructuredPostal.COUNTRY, item5.country);
									address1Vlues.put(StructuredPostal.REGION, item5.province);
									address1Vlues.put(StructuredPostal.CITY, item5.city);
									address1Vlues.put(StructuredPostal.NEIGHBORHOOD, item5.street2);
									address1Vlues.put(StructuredPostal.STREET, item5.street1);
									address1Vlues.put(StructuredPostal.POSTCODE, item5.postCode);
									address1Vlues.put(Data.RAW_CONTACT_ID, rowid);
									address1Vlues.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
									resolver.insert(uriData, address1Vlues);
									address1Vlues.clear();
								}

								address1Vlues.clear();

								ContentValues message1Vlues = new ContentValues();

								// 选择器
								whereName = Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=?";
								whereNameParams = new String[] { Im.CONTENT_ITEM_TYPE, rowid + "" };
								// IM rows with the protocol from getMessageType.
								resolver.delete(uriData, whereName, whereNameParams);
								for (MessageData item6 : data.messageList) {
									// 添加MESSAGE
									message1Vlues.put(Im.PROTOCOL, CategoryUtil.getMessageType(item6.category));
									message1Vlues.put(Im.DATA, item6.info);
									message1Vlues.put(Data.RAW_CONTACT_ID, rowid);
									message1Vlues.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
									resolver.insert(uriData, message1Vlues);
									message1Vlues.clear();
								}

								message1Vlues.clear();


							} catch (Exception e) {
								// The card's remaining steps are skipped; steps already applied
								// are not undone.
								e.printStackTrace();
							}
						}
					}
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null) {
								// rowid is posted unchanged, because this method updates in place
								// and creates no new raw contact.
								mLoadDataRunUI.onPostRun(rowid);
							}
						}
					});
				}

			}
		}.start();
		return "" + rowid;
	}

	/**
	 * In-place update of raw contact rowid, like exUpdateChangedContacts, but all of one card's
	 * changes go into a single applyBatch. An operation that throws therefore stops the rest of
	 * that card's batch, and the card's catch logs it before the next card. Single-row kinds are
	 * updated; list kinds and groups are deleted and inserted again. onPostRun receives reRawId
	 * once, whether the loop finishes or an unexpected Throwable escapes.
	 */
	public static String exUpdateChangedContacts2(final ILoadDataUIRunnadle mLoadDataRunUI, final List<ContactsData> list
			,final BaseActivity context , final ArrayList<String> group_id,final String rowid,final boolean saveToSystem){
		// Stored before the thread starts; the posted runnables and the return value read this
		// field.
		reRawId = rowid;
		if(mLoadDataRunUI!=null){
				mLoadDataRunUI.onPreRun();
			}
				new Thread(){
					@Override
					public void run() {
						try {
						
								ContentProviderResult[] results = null;
								// A null rowid skips all provider work, and onPostRun then
								// receives null.
								if (rowid != null) {
									for (ContactsData data : list) {
										try {
											Uri uri = Uri
													.parse("content://com.android.contacts/data");

											// 更新联系人信息//[一,姓名(pro)]
											Log.e("exUpdateChangedContacts2",
													"------新增一个新的联系人，旧rowid:"+rowid);
											// Selection arguments follow the order of the
											// placeholders: raw contact id first, then MIME type.
											String[] selection_name = new String[] {
													rowid,
													StructuredName.CONTENT_ITEM_TYPE };
											// One batch per card, filled in the same order as the
											// separate calls in exUpdateChangedContacts.
											ArrayList<ContentProviderOperation> ops_name = new ArrayList<ContentProviderOperation>();
											// Update operations use a selection instead of back
											// references, because the raw contact already exists.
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
												ByteArrayOutputStream baos = new ByteArrayOutputStream();
												Bitmap bm = ImageUtil
														.readBitMap(Constant.ROOT
																+ SessionManager
																		.getInstance(
																				context)
																		.getFile()
																+ "/"
																+ data.AThumbImg);
												bm.compress(
														Bitmap.CompressFormat.PNG,
														100, baos);
												byte[] photoBytes = baos
														.toByteArray();

												String[] selection_image = new String[] {
														rowid,
														Photo.CONTENT_ITEM_TYPE };
												// The photo update changes an existing Photo row
												// only; no photo row is inserted.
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
											// The batch runs in list order, so this delete clears
											// the old memberships before the inserts below add the
											// new ones.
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
												// The literal column names "raw_contact_id" and
												// "mimetype" are the names behind
												// Data.RAW_CONTACT_ID and Data.MIMETYPE.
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
											// before the birthday and the dates are inserted again.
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
											// Nickname.NAME is data1; the update reaches only an
											// existing nickname row.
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
											// The note keeps the systemNote-plus-SNS format used
											// by every other system write.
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
													ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE };
											// Each list kind below is a delete of all rows of that
											// MIME type, followed by one insert per entry.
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

												// Phone inserts name rowid directly and take their
												// type from getPhoneType.
												ContentProviderOperation.Builder builder_c = ContentProviderOperation
														.newInsert(DATA_URI);
												builder_c
														.withValue(
																"raw_contact_id",
																rowid);
												builder_c
														.withValue(
																"mimetype",
																ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
												builder_c
														.withValue(
																ContactsContract.CommonDataKinds.Phone.TYPE,
																CategoryUtil
																		.getPhoneType(phoneData.category));
												builder_c
														.withValue(
																ContactsContract.CommonDataKinds.Phone.NUMBER,
																phoneData.info);
												ops_name.add(builder_c.build());
											}
											// //[三、邮件]
											String[] deletewhere6 = new String[] {
													rowid, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE };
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
												// Email rows go to Email.DATA.
												ContentProviderOperation.Builder builder_e = ContentProviderOperation
														.newInsert(DATA_URI);
												builder_e
														.withValue(
																"raw_contact_id",
																rowid);
												builder_e
														.withValue(
																"mimetype",
																ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
												builder_e
														.withValue(
																ContactsContract.CommonDataKinds.Email.TYPE,
																CategoryUtil
																		.getEmailType(emailData.category));
												builder_e.withValue(
														ContactsContract.CommonDataKinds.Email.DATA,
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
												// One work Organization row per company.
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
												// URL rows, typed by getURLType.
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
											// The delete above also removes the birthday row, so
											// it is inserted again, as exportContacts writes it.
											ops_name.add(ContentProviderOperation
													.newInsert(DATA_URI)
													.withValue("raw_contact_id", rowid)
													.withValue("mimetype", Event.CONTENT_ITEM_TYPE)
													.withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
													.withValue(Event.START_DATE, data.birthday)
													.build());
											// Card dates follow the birthday that was inserted
											// again just above.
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
												// Address rows: province to REGION, street2 to
												// NEIGHBORHOOD.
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

											// Operations run in list order, so each delete reaches
											// the provider before the inserts that replace it.
											results = context
													.getContentResolver()
													.applyBatch(
															ContactsContract.AUTHORITY,
															ops_name);
											if (results != null) {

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
											// Any exception in this card's work, from reading the
											// thumbnail to applyBatch, is logged, and the loop
											// moves on to the next card.
											Log.e("",
													"------*****************catch已保存过系统联系人被误删!!!!!!"
															+ rawContactId);
										}

									}

								}
						
					} catch (Throwable e) {
						runInUI(new Runnable() {

							@Override
							public void run() {
							
								if (mLoadDataRunUI != null) {
									mLoadDataRunUI.onPostRun(reRawId);

								}
							
							}
						});
						// Precise rethrow: the try block can throw only unchecked exceptions, so
						// rethrowing the Throwable compiles inside run(). The thread then ends
						// with it after the callback has been posted.
						throw e;
					}
								// saveToSystem is read only after the provider work, and both
								// branches post the same reRawId, so the flag does not change what
								// is written here.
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
		
		// onPreRun runs on the caller's thread before any deletion.
		if(mLoadDataRunUI!=null){
			mLoadDataRunUI.onPreRun();
		}
	
		new Thread() {

			@Override
			public void run() {
				try {
					ContentProviderResult[] results = null;
					
						// Every old raw contact id in rowid is deleted first, each in its own
						// batch, so an id that is missing or cannot be parsed skips only that one.
						if (rowid != null && rowid.size() > 0) {
							Log.e("*********************", "------删除系统已有的联系人:"+rowid.size()+"个");

							for (int i = 0; i < rowid.size(); i++) {
								try {
									
									Log.e("********", "------rowid.get(i):"+rowid.get(i));
									ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
									ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(
											RawContacts.CONTENT_URI, Long.parseLong(rowid.get(i)))).build());
									context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					// Returning after the deletes still posts onPostRun from the finally block.
					// With saveToSystem false, the cards are removed from the system contacts and
					// not added again.
					if(!saveToSystem){
						return ;
					}
					// Each card becomes a new device-local raw contact with aggregation disabled,
					// and its id is then written back to the app's own Contacts row.
					for (ContactsData data : list) {
					
						try {
							Log.e("*********************", "------更新选中联系人:"+list.size()+"个");
							Log.e("*********************", "------名片ID:"+data.rowid);
						
							// //先保存名字
							ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
							// Operation 0 is the raw contact; every builder below back-references
							// it.
							ContentProviderOperation.Builder builder_pro = ContentProviderOperation
									.newInsert(RawContacts.CONTENT_URI);
							builder_pro.withValue(RawContacts.ACCOUNT_TYPE, null);
							builder_pro.withValue(RawContacts.ACCOUNT_NAME, null);
							builder_pro.withValue(RawContacts.AGGREGATION_MODE,
									RawContacts.AGGREGATION_MODE_DISABLED);
							operations.add(builder_pro.build());

							ContentProviderOperation.Builder builder_name = ContentProviderOperation
									.newInsert(DATA_URI);
							// Back references use the literal column name "raw_contact_id", which
							// is Data.RAW_CONTACT_ID.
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
								// The thumbnail is encoded as PNG for the photo row, and only when
								// a file name is set.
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
							// Birthday and nickname rows are added for every card, even with empty
							// values.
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
							// The note is systemNote, a line break when it is non-empty, then one
							// line per SNS entry.
							StringBuffer buffer = new StringBuffer();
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
							// Phone rows are typed by getPhoneType.
							for (int i = 0; i < phoneList.size(); i++) {
								PhoneData phoneData = phoneList.get(i);
								ContentProviderOperation.Builder builder_c = ContentProviderOperation
										.newInsert(DATA_URI);
								builder_c.withValueBackReference("raw_contact_id", 0);
								builder_c.withValue("mimetype",
										ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
								builder_c.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
										CategoryUtil.getPhoneType(phoneData.category));
								builder_c.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneData.info);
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
										ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
								builder_e.withValue(ContactsContract.CommonDataKinds.Email.TYPE,
										CategoryUtil.getEmailType(emailData.category));
								// Email rows go to Email.DATA, the data1 column.
								builder_e.withValue(ContactsContract.CommonDataKinds.Email.DATA, emailData.info);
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
								// Each company row is typed TYPE_WORK.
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
								// province goes to REGION and street2 to NEIGHBORHOOD, as in the
								// other system writes.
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
							// One applyBatch per card. A failure here leaves the card's local row
							// without a new system id.
							results = context.getContentResolver().applyBatch(
									ContactsContract.AUTHORITY, operations);

							if (results != null) {
								// results[0] is the raw contact insert, so this is the new system
								// id.
								rawContactId = results[0].uri
										.getLastPathSegment();
								// context.getHelper() gives the ORMLite helper, whose Contacts DAO
								// finds the card's local row through its rowid column.
								Dao<Contacts, Integer> contactsDao = context.getHelper()
										.getContactsDao();
								
								List<Contacts> mList = contactsDao
										.queryBuilder().where()
										.eq("rowid", data.rowid).query();

							
									
								// Every local row with that rowid gets the new system id, so the
								// card stays linked to the raw contact just created.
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
						// onPostRun takes no argument here; callers read the new ids from the
						// updated local rows.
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

	/**
	 * 保存名片
	 *
	 * @param mLoadDataRunUI
	 * @param contactsData
	 * @param isFromDetail
	 *            是否为编辑联系人发起的操作
	 */
	public static void savePresenter(final ILoadDataUIRunnadle mLoadDataRunUI,
			final ContactsData contactsData, final ContactsData data,
			final boolean isFromDetail,final	ArrayList<Integer> group_list,final BaseActivity context) {
		if (mLoadDataRunUI != null)
			mLoadDataRunUI.onPreRun();
		new Thread() {
			@Override
			public void run() {
				// The whole save runs in one try. An SQLException at any step stops the remaining
				// steps, and rows already written stay.
				try {
					Dao<Contacts, Integer> contactsDao = context.getHelper()
							.getContactsDao();

					// saveContacts builds the entity with its sort keys and, as a side effect,
					// sets contactsData.companyPY; the setters below then copy the card fields.
					Contacts contacts = saveContacts(contactsData);
					contacts.setFirstName(contactsData.firstName);
					contacts.setLastName(contactsData.lastName);
					contacts.setNameRect(contactsData.nameRect);
					contacts.setMiddleNameRect(contactsData.middleNameRect);
					contacts.setFirstNamePY(contactsData.firstNamePinyin);
					contacts.setLastNamePY(contactsData.lastNamePinyin);
					contacts.setNickNameRect(contactsData.nickNameRect);
					contacts.setMiddleName(contactsData.middleName);
					contacts.setMidNamePY(contactsData.midNamePY);				
					contacts.setName(contactsData.name);
					contacts.setNickName(contactsData.nickName);
					contacts.setPrefixName(contactsData.prefixName);
					contacts.setSuffixName(contactsData.suffixName);
					contacts.setC_CardStatus(contactsData.C_CardStatus);
					Log.e("", "------保存系统通讯录ID：" + contactsData.systemContactsId);
					contacts.setSystemContactsId(contactsData.systemContactsId);
					
					try {
						Log.e("", "save------contactsData.modifyTime: " + contactsData.modifyTime );
						// Util.getLongTimeUnix turns modifyTime into a Unix time string. On
						// ParseException or a null result, the create time stays unset.
						String mTimeString = Util.getLongTimeUnix(contactsData.modifyTime);
						Log.e("", "save------mTimeString: " + mTimeString );
						if (mTimeString != null ) {
							contacts.setCreateTime(mTimeString);	
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					contacts.setARealImgSource(contactsData.ARealImgSource);
					contacts.setACardImage(contactsData.ACardImage);
					contacts.setBCardImage(contactsData.BCardImage);
					contacts.setACardImageSource(contactsData.ACardImageSource);
					// The B-side source travels as BRealImgSource in ContactsData and is stored as
					// BCardImageSource. innitContactsData maps it back the same way.
					contacts.setBCardImageSource(contactsData.BRealImgSource);
					contacts.setAThumbImg(contactsData.AThumbImg);
					contacts.setBThumbImg(contactsData.BThumbImg);
					contacts.setSmallAThumbImg(contactsData.SmallAThumbImg);
					contacts.setSmallBThumbImg(contactsData.smallBThumbImg);
					contacts.setARotateAngle(contactsData.ARotateAngle);
					contacts.setHeaderImage(contactsData.headerImage);
					contacts.setHeaderThumbImg(contactsData.headerThumbImg);
					contacts.setSearchContent(contactsData.searchContent);
					contacts.setBRotateAngle(contactsData.BRotateAngle);
					contacts.setBirthday(contactsData.birthday);
					contacts.setSystemNote(contactsData.systemNote);
					contacts.setuuid(contactsData.uuid);
				      contacts.setC_AThumbImg_CRC(contactsData.C_AThumbImg_CRC);
			        contacts.setC_BThumbImg_CRC(contactsData.C_BThumbImg_CRC);
			        contacts.setC_NameFieldImage_CRC(contactsData.C_NameFieldImage_CRC);
			        contacts.setC_NickNameImage_CRC(contactsData.C_NickNameImage_CRC);
			        contacts.setC_ACardImage_CRC(contactsData.C_ACardImage_CRC);
			        contacts.setC_ACardImageSource_CRC(contactsData.C_ACardImageSource_CRC);
			        contacts.setC_BCardImage_CRC(contactsData.C_BCardImage_CRC);
			        contacts.setC_BCardImageSource_CRC(contactsData.C_BCardImageSource_CRC);
			        contacts.setC_HeaderImage_CRC(contactsData.C_HeaderImage_CRC);
			        contacts.setC_HeaderThumImg_CRC(contactsData.C_HeaderThumImg_CRC);
			        contacts.setC_SmallAThumbImg_CRC(contactsData.C_SmallAThumbImg_CRC);
			        contacts.setC_SmallBThumbImg_CRC(contactsData.C_SmallBThumbImg_CRC);
			        contacts.setC_ARealImgSource_CRC(contactsData.C_ARealImgSource_CRC);
			        Log.e("--------------------------","保存修改原图crc:"+contactsData.C_ARealImgSource_CRC);

					// timestamp records the moment of this save, in Unix time from DateTimer.
					contacts.setTimestamp(""
							+ DateTimer.getUnixTimeByCalendar());

					// One DAO per child table. Each child row stores the card's rowid in its own
					// foreign column, such as P_ContactID for phones.
					Dao phoneDao = context.getHelper()
							.getPhoneDao();
					Dao emailDao = context.getHelper()
							.getEmailDao();
					Dao companyDao = context.getHelper()
							.getCompanyDao();
					Dao urlDao = context.getHelper()
							.getURLDao();
					Dao addressDao = context
							.getHelper().getAddressDao();
					Dao dateDao = context.getHelper()
							.getDateDao();
					Dao messageDao = context
							.getHelper().getMessageDao();
					Dao snsDao = context.getHelper()
							.getSNSDao();
					Dao groupLinkContactsDao = context.getHelper().getGroupLinkContactsDao();
					
					
					// -1 means no id yet; each branch below replaces it before any child row is
					// written.
					int rowid = -1;
					// Editing an existing card keeps its rowid. The row is created or updated, and
					// all child rows and group links are deleted so the loops below can create
					// them again to match contactsData exactly.
					if (isFromDetail) {
						rowid = data.rowid;
						// The id is written back into contactsData, so the caller's object carries
						// it after the save.
						contactsData.rowid = rowid;
						contacts.setID(rowid);
						// createOrUpdate updates the row with this id if it exists and inserts it
						// otherwise.
						contactsDao.createOrUpdate(contacts);
						phoneDao.delete(phoneDao.queryBuilder().where()
								.eq("P_ContactID", rowid).query());
						emailDao.delete(emailDao.queryBuilder().where()
								.eq("E_ContactID", rowid).query());
						companyDao.delete(companyDao.queryBuilder().where()
								.eq("TC_ContactID", rowid).query());
						urlDao.delete(urlDao.queryBuilder().where()
								.eq("U_ContactID", rowid).query());
						addressDao.delete(addressDao.queryBuilder().where()
								.eq("A_ContactID", rowid).query());
						dateDao.delete(dateDao.queryBuilder().where()
								.eq("D_ContactID", rowid).query());
						messageDao.delete(messageDao.queryBuilder().where()
								.eq("M_ContactID", rowid).query());
						snsDao.delete(snsDao.queryBuilder().where()
								.eq("S_ContactID", rowid).query());
						groupLinkContactsDao.delete(groupLinkContactsDao.queryBuilder().where().eq("GC_ContactID", rowid).query());
						
					} else {
						// For a new card, create inserts the row and extractId reads the id that
						// ORMLite assigned. The child rows then use that id as their foreign key.
						contactsDao.create(contacts);				
						rowid=contactsDao.extractId(contacts);
					}

					
					// One GroupLinkContacts row per app group id in group_list.
					for(int i=0;	i<group_list.size();	i++){
						GroupLinkContacts g_lc=new	GroupLinkContacts();
						g_lc.setrowid(rowid);
						g_lc.setGroupID(group_list.get(i));
						groupLinkContactsDao.create(g_lc);
						
					}
					
					
					
					for (int i = 0; i < contactsData.phoneList.size(); i++) {
						Phone phone = new Phone();
						phone.setrowid(rowid);
						phone.setCategory(contactsData.phoneList.get(i).category);
						// A positive category marks a user-defined tag, whose uuid is kept. Zero
						// and negative categories are built in and leave tag_uuid unset. For
						// example, category 3 with tag_uuid "t1" stores "t1", while category -4
						// stores none.
						if(contactsData.phoneList.get(i).category>0){
							//用户自定义标签，那么tag_uuid有值
							String tag_uuid=	contactsData.phoneList.get(i).tag_uuid;
							Log.d("", "Phone-------保存自定义标签tag_uuid:"+tag_uuid);
							phone.settag_uuid(tag_uuid);
						}
						phone.setInfo(contactsData.phoneList.get(i).info);
						phone.setInfoRect(contactsData.phoneList.get(i).infoRect);
						phoneDao.create(phone);
					}

					for (int i = 0; i < contactsData.emailList.size(); i++) {
						Email email = new Email();
						email.setrowid(rowid);
						email.setCategory(contactsData.emailList.get(i).category);
						if(contactsData.emailList.get(i).category>0){
							//用户自定义标签，那么tag_uuid有值
							String tag_uuid=	contactsData.emailList.get(i).tag_uuid;
							Log.d("", "Email-------保存自定义标签tag_uuid:"+tag_uuid);
							email.settag_uuid(tag_uuid);
						}
						email.setInfo(contactsData.emailList.get(i).info);
						email.setInfoRect(contactsData.emailList.get(i).infoRect);
						emailDao.create(email);
					}

					// Companies have no category; each entry stores its text and its three
					// recognition rectangles.
					for (int i = 0; i < contactsData.companyList.size(); i++) {
						Company company = new Company();
						company.setrowid(rowid);
						Log.e("", "---save,company:" + contactsData.companyList.get(i).company);
						company.setCompany(contactsData.companyList.get(i).company);
						company.setJob(contactsData.companyList.get(i).job);
						company.setDepartment(contactsData.companyList.get(i).department);
						company.setCompanyRect(contactsData.companyList.get(i).companyRect);
						company.setDepartmentRect(contactsData.companyList.get(i).departmentRect);
						company.setJobRect(contactsData.companyList.get(i).jobRect);
						companyDao.create(company);
					}

					for (int i = 0; i < contactsData.URLList.size(); i++) {
						URL url = new URL();
						url.setrowid(rowid);
						url.setCategory(contactsData.URLList.get(i).category);
						if(contactsData.URLList.get(i).category>0){
							//用户自定义标签，那么tag_uuid有值
							String tag_uuid=	contactsData.URLList.get(i).tag_uuid;
							Log.d("", "URL-------保存自定义标签tag_uuid:"+tag_uuid);
							url.settag_uuid(tag_uuid);
						}
						url.setInfo(contactsData.URLList.get(i).info);
						url.setInfoRect(contactsData.URLList.get(i).infoRect);
						urlDao.create(url);
					}

					for (int i = 0; i < contactsData.addressList.size(); i++) {
						Address address = new Address();
						address.setrowid(rowid);
						address.setCategory(contactsData.addressList.get(i).category);
						if(contactsData.addressList.get(i).category>0){
							//用户自定义标签，那么tag_uuid有值
							String tag_uuid=	contactsData.addressList.get(i).tag_uuid;
							Log.d("", "Address-------保存自定义标签tag_uuid:"+tag_uuid);
							address.settag_uuid(tag_uuid);
						}
						address.setStreet1(contactsData.addressList.get(i).street1);
						address.setStreet2(contactsData.addressList.get(i).street2);
						address.setCity(contactsData.addressList.get(i).city);
						address.setProvince(contactsData.addressList
								.get(i).province);
						address.setPostCode(contactsData.addressList
								.get(i).postCode);
						address.setCountry(contactsData.addressList
								.get(i).country);
						address.setAddressRect(contactsData.addressList.get(i).addressRect);
						addressDao.create(address);
					}

					// Dates keep category and text but no recognition rectangle.
					for (int i = 0; i < contactsData.dateList.size(); i++) {
						Date date = new Date();
						date.setrowid(rowid);
						date.setCategory(contactsData.dateList.get(i).category);
						if(contactsData.dateList.get(i).category>0){
							//用户自定义标签，那么tag_uuid有值
							String tag_uuid=	contactsData.dateList.get(i).tag_uuid;
							Log.d("", "Date-------保存自定义标签tag_uuid:"+tag_uuid);
							date.settag_uuid(tag_uuid);
						}
						date.setInfo(contactsData.dateList.get(i).info);
						dateDao.create(date);
					}

					for (int i = 0; i < contactsData.messageList.size(); i++) {
						// The fully qualified name avoids a clash with android.os.Message, which
						// this file imports.
						com.lorvilio.foxcard.android.db.entity.Message message = new com.lorvilio.foxcard.android.db.entity.Message();
						message.setrowid(rowid);
						message.setCategory(contactsData.messageList.get(i).category);
						// For messages and SNS, a positive category keeps a server_uuid instead of
						// a tag_uuid.
						if(contactsData.messageList.get(i).category>0){
							//用户自定义服务，那么server_uuid有值
							String server_uuid=	contactsData.messageList.get(i).server_uuid;
							Log.d("", "Message-------保存自定义服务server_uuid:"+server_uuid);
							message.setserver_uuid(server_uuid);
						}
						message.setInfo(contactsData.messageList.get(i).info);
						message.setInfoRect(contactsData.messageList.get(i).infoRect);
						messageDao.create(message);
					}

					for (int i = 0; i < contactsData.SNSList.size(); i++) {
						SNS sns = new SNS();
						sns.setrowid(rowid);
						sns.setCategory(contactsData.SNSList.get(i).category);
						if(contactsData.SNSList.get(i).category>0){
							//用户自定义服务，那么server_uuid有值
							String server_uuid=	contactsData.SNSList.get(i).server_uuid;
							Log.d("", "SNS-------保存自定义服务server_uuid:"+server_uuid);
							sns.setserver_uuid(server_uuid);
						}
						
						sns.setInfo(contactsData.SNSList.get(i).info);
						sns.setInfoRect(contactsData.SNSList.get(i).infoRect);
						snsDao.create(sns);
					}

				} catch (SQLException e) {
					// onFailUI is called on this worker thread, and the finally block still posts
					// onPostRun, so a failed save reports both.
					if (mLoadDataRunUI != null)
						mLoadDataRunUI.onFailUI();
					e.printStackTrace();
				} finally {
					// update the UI
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun();
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * 保存识别失败的名片
	 *
	 * @param mLoadDataRunUI
	 * @param contactsData
	 */
	public static void saveRecFailedPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,
			final ContactsData contactsData, final BaseActivity context) {
		if (mLoadDataRunUI != null)
			mLoadDataRunUI.onPreRun();
		new Thread() {
			@Override
			public void run() {
				try {
					Dao<Contacts, Integer> contactsDao = context.getHelper()
							.getContactsDao();
					// A plain entity with no sort keys from saveContacts, no child rows and no
					// group links. Only the names, create time, A-side images and rotation angles
					// are kept.
					Contacts contacts = new Contacts();		
					contacts.setFirstName(contactsData.firstName);
					contacts.setLastName(contactsData.lastName);
					contacts.setNameRect(contactsData.nameRect);
					contacts.setMiddleNameRect(contactsData.middleNameRect);
					contacts.setFirstNamePY(contactsData.firstNamePinyin);
					try {
						Log.e("", "save------contactsData.modifyTime: " + contactsData.modifyTime );
						String mTimeString = Util.getLongTimeUnix(contactsData.modifyTime);
						Log.e("", "save------mTimeString: " + mTimeString );
						if (mTimeString != null ) {
							contacts.setCreateTime(mTimeString);	
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					contacts.setARealImgSource(contactsData.ARealImgSource);
					contacts.setACardImage(contactsData.ACardImage);
					contacts.setACardImageSource(contactsData.ACardImageSource);
					contacts.setAThumbImg(contactsData.AThumbImg);
					contacts.setSmallAThumbImg(contactsData.SmallAThumbImg);
					contacts.setARotateAngle(contactsData.ARotateAngle);
					contacts.setBRotateAngle(contactsData.BRotateAngle);
					// create inserts a new row every time; this method has no update path.
					contactsDao.create(contacts);
				} catch (SQLException e) {
					if (mLoadDataRunUI != null)
						mLoadDataRunUI.onFailUI();
					e.printStackTrace();
				} finally {
					// update the UI
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null)
								mLoadDataRunUI.onPostRun();
						}
					});
				}
			}
		}.start();
	}

    /**
     * Creates a Contacts entity holding the sort keys for the name, the first name and
     * the company. The zht keys take the stroke count from the local Strokes database
     * when the character is found there; all other keys use the pinyin.
     */
    private static Contacts saveContacts(ContactsData data) {
        // The returned entity holds only sort keys; callers set every other field.
        Contacts contacts = new Contacts();

        // One database handle serves all three stroke lookups below and is closed only after the
        // company block. An exception in any lookup skips that close. The path is "/data" prefixed
        // to the data directory, so it takes the form
        // /data/data/com.lorvilio.foxcard.android/databases/Strokes.sqlite.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase("/data"
                + Environment.getDataDirectory().getAbsolutePath()
                + "/com.lorvilio.foxcard.android/databases/Strokes.sqlite", null);

        /** Sort keys from the first character of last name + first name **/
        char[] lastFirstChars = (data.lastName + data.firstName).trim().toCharArray();
        // A name that is empty after trimming gets "#" for every language; otherwise its first
        // character drives every key. For example, lastName "Smith" and firstName "John" give
        // "SmithJohn", so 'S' is looked up.
        if (lastFirstChars.length > 0) {
            Log.i("", "array.length:" + lastFirstChars.length);
            Log.e("", "array[0]:" + lastFirstChars[0]);
            String query = "select * from ZH_CHARACTER where CHAR_ZH like ?";
            List<String> strokes = new ArrayList<String>();
            // LIKE "%c%" matches any table row whose CHAR_ZH contains the character, and only the
            // first match's CHAR_NUM is used.
            Cursor cursor = database.rawQuery(query, new String[]{"%" + lastFirstChars[0] + "%"});
            // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop body
            // never runs and strokes stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String strokeNum = cursor.getString(cursor.getColumnIndex("CHAR_NUM"));
                String logText = "stroke:" + strokeNum + " ;name:"
                        + cursor.getString(cursor.getColumnIndex("CHAR_ZH"));
                Log.e("msg", "string:" + logText);

                strokes.add(strokeNum);

                cursor.moveToNext();
            }

            if (cursor != null) {
                cursor.close();
            }

            // The zh-tw branch and the other branch set the same keys from the same values, so the
            // language setting does not change the result.
            String language = Util.getLanguageEnv();
            if (language != null && language.equals("zh-tw")) {
                if (strokes.size() > 0) {
                    // The zht key prefers the stroke value. Without a table match, it falls back
                    // to the pinyin of the same character.
                    contacts.setC_OrderName_zht(strokes.get(0));
                } else {
                    contacts.setC_OrderName_zht(Util.getCharacterPinYin("" + lastFirstChars[0]));
                }

                // All remaining languages share the pinyin of the first character.
                contacts.setC_OrderName_en(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_zhsPY(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_de(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_es(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_fr(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_it(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_ja(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_pt(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_ru(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_sv(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_fl(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_dm(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_hl(Util.getCharacterPinYin("" + lastFirstChars[0]));
            } else {
                if (strokes.size() > 0) {
                    contacts.setC_OrderName_zht(strokes.get(0));
                } else {
                    contacts.setC_OrderName_zht(Util.getCharacterPinYin("" + lastFirstChars[0]));
                }

                contacts.setC_OrderName_en(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_zhsPY(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_de(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_es(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_fr(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_it(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_ja(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_pt(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_ru(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_sv(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_fl(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_dm(Util.getCharacterPinYin("" + lastFirstChars[0]));
                contacts.setC_OrderName_hl(Util.getCharacterPinYin("" + lastFirstChars[0]));
            }
        } else {
            // "#" is the bucket for cards with no name.
            contacts.setC_OrderName_zht("#");
            contacts.setC_OrderName_en("#");
            contacts.setC_OrderName_zhsPY("#");
            contacts.setC_OrderName_de("#");
            contacts.setC_OrderName_es("#");
            contacts.setC_OrderName_fr("#");
            contacts.setC_OrderName_it("#");
            contacts.setC_OrderName_ja("#");
            contacts.setC_OrderName_pt("#");
            contacts.setC_OrderName_ru("#");
            contacts.setC_OrderName_sv("#");
            contacts.setC_OrderName_fl("#");
            contacts.setC_OrderName_dm("#");
            contacts.setC_OrderName_hl("#");
        }

        /** Sort keys from the first character of first name + last name **/
        char[] firstLastChars = (data.firstName + data.lastName).trim().toCharArray();
        // The same lookup for first name followed by last name feeds the OrderNameFirst keys;
        // "John" + "Smith" looks up 'J'.
        if (firstLastChars.length > 0) {
            Log.i("", "array:" + firstLastChars.length);
            String query = "select * from ZH_CHARACTER where CHAR_ZH like ?";
            List<String> strokes = new ArrayList<String>();
            Cursor cursor = database.rawQuery(query, new String[]{"%" + firstLastChars[0] + "%"});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String strokeNum = cursor.getString(cursor.getColumnIndex("CHAR_NUM"));
                Log.i("", "stroke:" + strokeNum);
                strokes.add(strokeNum);

                cursor.moveToNext();
            }

            if (cursor != null) {
                cursor.close();
            }

            String language = Util.getLanguageEnv();
            if (language != null && language.equals("zh-tw")) {
                if (strokes.size() > 0) {
                    contacts.setC_OrderNameFirst_zht(strokes.get(0));
                } else {
                    contacts.setC_OrderNameFirst_zht(Util.getCharacterPinYin("" + firstLastChars[0]));
                }

                contacts.setC_OrderNameFirst_en(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_zhs(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_de(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_es(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_fr(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_it(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_ja(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_pt(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_ru(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_sv(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_fl(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_dm(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_hl(Util.getCharacterPinYin("" + firstLastChars[0]));
            } else {
                if (strokes.size() > 0) {
                    contacts.setC_OrderNameFirst_zht(strokes.get(0));
                } else {
                    contacts.setC_OrderNameFirst_zht(Util.getCharacterPinYin("" + firstLastChars[0]));
                }

                contacts.setC_OrderNameFirst_en(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_zhs(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_de(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_es(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_fr(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_it(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_ja(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_pt(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_ru(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_sv(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_fl(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_dm(Util.getCharacterPinYin("" + firstLastChars[0]));
                contacts.setC_OrderNameFirst_hl(Util.getCharacterPinYin("" + firstLastChars[0]));
            }
        } else {
            contacts.setC_OrderNameFirst_zht("#");
            contacts.setC_OrderNameFirst_en("#");
            contacts.setC_OrderNameFirst_zhs("#");
            contacts.setC_OrderNameFirst_de("#");
            contacts.setC_OrderNameFirst_es("#");
            contacts.setC_OrderNameFirst_fr("#");
            contacts.setC_OrderNameFirst_it("#");
            contacts.setC_OrderNameFirst_ja("#");
            contacts.setC_OrderNameFirst_pt("#");
            contacts.setC_OrderNameFirst_ru("#");
            contacts.setC_OrderNameFirst_sv("#");
            contacts.setC_OrderNameFirst_fl("#");
            contacts.setC_OrderNameFirst_dm("#");
            contacts.setC_OrderNameFirst_hl("#");
        }

        // Company keys use only the first company. The pinyin of its whole name goes into
        // data.companyPY as a side effect, while the sort keys use only its first character.
        if (data.companyList.size()>0&&data.companyList.get(0).company != null) {
            data.companyPY = Util.getCharacterPinYin(data.companyList.get(0).company);

            char[] array = data.companyList.get(0).company.trim().toCharArray();
            // A company name that is all spaces gets "#" keys but keeps the companyPY computed
            // from the untrimmed name.
            if (array.length > 0) {
                String query = "select * from ZH_CHARACTER where CHAR_ZH like ?";
                List<String> strokes = new ArrayList<String>();
                Cursor cursor = database.rawQuery(query, new String[]{"%" + array[0] + "%"});
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String strokeNum = cursor.getString(cursor.getColumnIndex("CHAR_NUM"));
                    Log.i("", "stroke:" + strokeNum);
                    strokes.add(strokeNum);

                    cursor.moveToNext();
                }

                if (cursor != null) {
                    cursor.close();
                }

                String language = Util.getLanguageEnv();
                if (language != null && language.equals("zh-tw")) {
                    if (strokes.size() > 0) {
                        contacts.setC_OrderCompany_zht(strokes.get(0));
                    } else {
                        contacts.setC_OrderCompany_zht(Util.getCharacterPinYin("" + array[0]));
                    }

                    contacts.setC_OrderCompany_en(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_zhs(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_de(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_es(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_fr(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_it(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_ja(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_pt(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_ru(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_sv(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_fl(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_dm(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_hl(Util.getCharacterPinYin("" + array[0]));
                } else {
                    if (strokes.size() > 0) {
                        contacts.setC_OrderCompany_zht(strokes.get(0));
                    } else {
                        contacts.setC_OrderCompany_zht(Util.getCharacterPinYin("" + array[0]));
                    }

                    contacts.setC_OrderCompany_en(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_zhs(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_de(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_es(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_fr(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_it(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_ja(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_pt(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_ru(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_sv(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_fl(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_dm(Util.getCharacterPinYin("" + array[0]));
                    contacts.setC_OrderCompany_hl(Util.getCharacterPinYin("" + array[0]));
                }
            } else {
                contacts.setC_OrderCompany_zht("#");
                contacts.setC_OrderCompany_en("#");
                contacts.setC_OrderCompany_zhs("#");
                contacts.setC_OrderCompany_de("#");
                contacts.setC_OrderCompany_es("#");
                contacts.setC_OrderCompany_fr("#");
                contacts.setC_OrderCompany_it("#");
                contacts.setC_OrderCompany_ja("#");
                contacts.setC_OrderCompany_pt("#");
                contacts.setC_OrderCompany_ru("#");
                contacts.setC_OrderCompany_sv("#");
                contacts.setC_OrderCompany_fl("#");
                contacts.setC_OrderCompany_dm("#");
                contacts.setC_OrderCompany_hl("#");
            }
        } else {
            // With no company, or a null first company, companyPY and every company key become
            // "#".
            data.companyPY = "#";
            contacts.setC_OrderCompany_zht("#");
            contacts.setC_OrderCompany_en("#");
            contacts.setC_OrderCompany_zhs("#");
            contacts.setC_OrderCompany_de("#");
            contacts.setC_OrderCompany_es("#");
            contacts.setC_OrderCompany_fr("#");
            contacts.setC_OrderCompany_it("#");
            contacts.setC_OrderCompany_ja("#");
            contacts.setC_OrderCompany_pt("#");
            contacts.setC_OrderCompany_ru("#");
            contacts.setC_OrderCompany_sv("#");
            contacts.setC_OrderCompany_fl("#");
            contacts.setC_OrderCompany_dm("#");
            contacts.setC_OrderCompany_hl("#");
        }

        // The database is closed only here, after all three lookups.
        if (database != null) {
            database.close();
        }

        return contacts;
    }

	/**
	 * Builds a contact holding the sort keys for name and company, taken from
	 * the stroke table or the pinyin of the first character.
	 * 
	 * @param add
	 */
	public static Contacts saveContacts(CONTACTSDATA_DOWN add) {
		// Performs the same three lookups as the ContactsData overload, on a downloaded record,
		// and also writes add.companyPY.
		Contacts mContacts = new Contacts();
		// Same Strokes.sqlite path that copyDb fills from the app's assets.
		String path = "/data"
				+ Environment.getDataDirectory().getAbsolutePath()
				+ "/com.lorvilio.foxcard.android/databases/Strokes.sqlite";
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(path,
				null);
		// The c_* locals hold each pinyin only on its way to the matching setter.
		String c_NameFirst_zht = null, c_NameFirst_en = null, c_NameFirst_zhs = null, c_NameFirst_de = null, c_NameFirst_es = null, c_NameFirst_fr = null, c_NameFirst_it = null, c_NameFirst_ja = null, c_NameFirst_pt = null, c_NameFirst_ru = null, c_NameFirst_sv = null, c_NameFirst_fl = null, c_NameFirst_dm = null, c_NameFirst_hl = null;
		String c_Company_zht = null, c_Company_en = null, c_Company_zhs = null, c_Company_de = null, c_Company_es = null, c_Company_fr = null, c_Company_it = null, c_Company_ja = null, c_Company_pt = null, c_Company_ru = null, c_Company_sv = null, c_Company_fl = null, c_Company_dm = null, c_Company_hl = null;
		String c_NameLast_zht = null, c_NameLast_en = null, c_NameLast_zhs = null, c_NameLast_de = null, c_NameLast_es = null, c_NameLast_fr = null, c_NameLast_it = null, c_NameLast_ja = null, c_NameLast_pt = null, c_NameLast_ru = null, c_NameLast_sv = null, c_NameLast_fl = null, c_NameLast_dm = null, c_NameLast_hl = null;

		// Sort key from last name followed by first name
		char array[] = (add.lastName + add.firstName).trim().toCharArray();
		// A name that is empty after trimming gets "#" keys; otherwise the first character of last
		// name plus first name is looked up.
		if (array.length > 0) {
			Log.i("", "array.length:" + array.length);
			Log.e("", "array[0]:" + array[0]);
			final String SQL_STROKE_SELECT = "select * from ZH_CHARACTER where CHAR_ZH like ?";
			List<String> strList = new ArrayList<String>();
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
			// Both language branches store the same values, as in the other overload.
			if(lang!=null && lang.equals("zh-tw")){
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
		// The first name plus last name order feeds the OrderNameFirst keys.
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
			// companyPY holds the pinyin of the first company's whole name; the sort keys below
			// use only its first character.
			add.companyPY=Util.getCharacterPinYin(add.companyList.get(0).company);
			array = add.companyList.get(0).company.trim().toCharArray();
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
			// With no usable first company, companyPY and every company key become "#".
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

		// The database is closed after all three lookups.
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
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		new Thread() {
			public void run() {
				try {
					// Local rowid of the card. Every child table is keyed to it through its own
					// column name, for example P_ContactID for phones.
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

					// Child rows are removed first, one table at a time: phones, emails,
					// companies, URLs, addresses, dates, messages and SNS.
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
					// The card row is read before it is deleted, because its image file names are
					// needed to find the files.
					queryBuilder.where().eq("rowid", delete_rowid);
					List<Contacts> lists = queryBuilder.query();
					for (Contacts add : lists) {
						// Each image name is resolved under Constant.ROOT plus the session folder;
						// a file that does not exist is passed over.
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
					// The Contacts row goes last, after its children and files.
					contactsDao.deleteById(delete_rowid);
				} catch (SQLException e) {
					// onFailUI runs on this worker thread, and the finally block still posts
					// onPostRun.
					if (mLoadDataRunUI != null) {
						mLoadDataRunUI.onFailUI();
					}
					e.printStackTrace();
				} finally {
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

	/**
	 * 删除名片列表
	 *
	 * @param mLoadDataRunUI
	 */
	public static void deleteCardsPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,
			final ArrayList<ContactsData> list,
			final BaseActivity context){
		if (mLoadDataRunUI != null){
			mLoadDataRunUI.onPreRun();
		}

		new Thread(){
			@Override
			public void run() {
				try{
					Dao<Contacts, Integer> cDao = context.getHelper().getContactsDao();
					Dao pDao = context.getHelper().getPhoneDao();
					Dao eDao = context.getHelper().getEmailDao();
					Dao tDao = context.getHelper().getCompanyDao();
					Dao uDao = context.getHelper().getURLDao();
					Dao aDao = context.getHelper().getAddressDao();
					Dao dDao = context.getHelper().getDateDao();
					Dao mDao = context.getHelper().getMessageDao();
					Dao sDao = context.getHelper().getSNSDao();
					
					// Cards are removed one after another. An SQLException stops the loop, leaving
					// the cards already handled deleted and the rest untouched.
					for (int i = 0; i < list.size(); i++){
						int rowid = list.get(i).rowid;
						//删除Contacts、phone、url、field_other、field_sns、email等表的名片信息
						List phoneList = pDao.queryBuilder().where().eq("P_ContactID", rowid).query();
						// Child tables are cleared for this card before its image files and its
						// row.
						pDao.delete(phoneList);
						
						List emailList = eDao.queryBuilder().where().eq("E_ContactID", rowid).query();
						eDao.delete(emailList);
						
						List cList = tDao.queryBuilder().where().eq("TC_ContactID", rowid).query();
						tDao.delete(cList);
						
						List urlList = uDao.queryBuilder().where().eq("U_ContactID", rowid).query();
						uDao.delete(urlList);
						
						List addList = aDao.queryBuilder().where().eq("A_ContactID", rowid).query();
						aDao.delete(addList);
						
						List dateList = dDao.queryBuilder().where().eq("D_ContactID", rowid).query();
						dDao.delete(dateList);

						List msgList = mDao.queryBuilder().where().eq("M_ContactID", rowid).query();
						mDao.delete(msgList);
						
						List snsList = sDao.queryBuilder().where().eq("S_ContactID", rowid).query();
						sDao.delete(snsList);
						
						// The card's row supplies the image file names, so it is read before
						// deleteById below.
						List<Contacts> cardList = cDao.queryBuilder().where().eq("rowid", rowid).query();
						for (Contacts cons : cardList){
							//删除图片。
							File ff0 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getAThumbImg());
							if(ff0.exists()){
								ff0.delete();
							}
							File ff1 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getBThumbImg());
							if(ff1.exists()){
								ff1.delete();
							}
							File ff2 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getNameFieldImage());
							if(ff2.exists()){
								ff2.delete();
							}
							File ff3 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getNickNameImage());
							if(ff3.exists()){
								ff3.delete();
							}
							File ff4 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getACardImage());
							if(ff4.exists()){
								ff4.delete();
							}
							File ff5 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getACardImageSource());
							if(ff5.exists()){
								ff5.delete();
							}
							File ff6 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getBCardImage());
							if(ff6.exists()){
								ff6.delete();
							}
							File ff7 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getBCardImageSource());
							if(ff7.exists()){
								ff7.delete();
							}
							File ff8 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getHeaderImage());
							if(ff8.exists()){
								ff8.delete();
							}
							File ff9 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getHeaderThumbImg());
							if(ff9.exists()){
								ff9.delete();
							}
							File ff10 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getSmallAThumbImg());
							if(ff10.exists()){
								ff10.delete();
							}
							File ff11 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getSmallBThumbImg());
							if(ff11.exists()){
								ff11.delete();
							}
							File ff12 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getARealImgSource());
							if(ff12.exists()){
								ff12.delete();
							}
						}
						// The Contacts row goes last for each card.
						cDao.deleteById(rowid);
					}
				}catch (SQLException e) {
					if (mLoadDataRunUI != null){
						mLoadDataRunUI.onFailUI();
					}
					e.printStackTrace();
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (mLoadDataRunUI != null){
								mLoadDataRunUI.onPostRun();
							}
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * 删除服务器端的名片列表
	 *
	 * @param mLoadDataRunUI
	 */
	public static void deleteServerCardsPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,
			final ArrayList<CONTACTSDATA_DEL> list,
			final BaseActivity context){
		if (mLoadDataRunUI != null){
			mLoadDataRunUI.onPreRun();
		}
		
		new Thread(){
			@Override
			public void run() {
				try{
					Dao<Contacts, Integer> cDao = context.getHelper().getContactsDao();
					Dao pDao = context.getHelper().getPhoneDao();
					Dao eDao = context.getHelper().getEmailDao();
					Dao tDao = context.getHelper().getCompanyDao();
					Dao uDao = context.getHelper().getURLDao();
					Dao aDao = context.getHelper().getAddressDao();
					Dao dDao = context.getHelper().getDateDao();
					Dao mDao = context.getHelper().getMessageDao();
					Dao sDao = context.getHelper().getSNSDao();
					
					// Cards are matched by uuid, not rowid, so every local row with that uuid is
					// removed along with its child rows; image files are left on disk.
					for (int i = 0; i < list.size(); i++){
						List<Contacts> cardList = cDao.queryBuilder().where().eq("uuid", list.get(i).uuid).query();
						
						for (Contacts cons : cardList){
							Log.e("", "------要删除的名片uuid: " + list.get(i).uuid);
							// The local rowid of this match keys its child tables.
							int rowid = cons.getID();
							Log.e("", "------要删除的名片rowid: " + rowid);
							
							List phoneList = pDao.queryBuilder().where().eq("P_ContactID", rowid).query();
							pDao.delete(phoneList);
							
							List emailList = eDao.queryBuilder().where().eq("E_ContactID", rowid).query();
							eDao.delete(emailList);
							
							List cList = tDao.queryBuilder().where().eq("TC_ContactID", rowid).query();
							tDao.delete(cList);
							
							List urlList = uDao.queryBuilder().where().eq("U_ContactID", rowid).query();
							uDao.delete(urlList);
							
							List addList = aDao.queryBuilder().where().eq("A_ContactID", rowid).query();
							aDao.delete(addList);
							
							List dateList = dDao.queryBuilder().where().eq("D_ContactID", rowid).query();
							dDao.delete(dateList);

							List msgList = mDao.queryBuilder().where().eq("M_ContactID", rowid).query();
							mDao.delete(msgList);
							
							List snsList = sDao.queryBuilder().where().eq("S_ContactID", rowid).query();
							sDao.delete(snsList);
							
							// delete(cons) removes the matched row itself after its children.
							cDao.delete(cons);
						}
					}
				}catch (SQLException e) {
					if (mLoadDataRunUI != null){
						mLoadDataRunUI.onFailUI();
					}
					e.printStackTrace();
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (mLoadDataRunUI != null){
								mLoadDataRunUI.onPostRun();
							}
						}
					});
				}
			}
		}.start();
	}

	
	/**
	 * 确认名片为有效状态
	 *
	 * @param mLoadDataRunUI
	 */
	public static void confCardsPresenter(final ILoadDataUIRunnadle mLoadDataRunUI,
			final ArrayList<ContactsData> list,
			final BaseActivity context){
		if (mLoadDataRunUI != null){
			mLoadDataRunUI.onPreRun();
		}
		
		new Thread(){
			@Override
			public void run() {
				try{
					Dao<Contacts, Integer> cDao = context.getHelper().getContactsDao();
					
					for (int i = 0; i < list.size(); i++){
						// Each card's local row is looked up by rowid and its C_CardStatus set to
						// 4.
						List<Contacts> cardList = cDao.queryBuilder().where().eq("rowid", list.get(i).rowid).query();
						for (Contacts cons : cardList){
							//确认完成。
							cons.setC_CardStatus(4);
							cDao.update(cons);
						}
					}
				}catch (SQLException e) {
					// A failure here only prints the stack trace; onFailUI is not called, and
					// onPostRun still runs.
					e.printStackTrace();
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (mLoadDataRunUI != null){
								mLoadDataRunUI.onPostRun();
							}
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * 添加自定义标签presenter
	 *
	 * @param mLoadDataRunUI
	 */
	public static void createCategory_Tag_Presenter(final ILoadDataUIRunnadle mLoadDataRunUI,
			final String category, final BaseActivity context){
		if (mLoadDataRunUI != null){
			mLoadDataRunUI.onPreRun();
		}
		
		new Thread(){
			// Count returned by create and posted to onPostRun. It stays 0 when the insert fails
			// before the assignment.
			int create;
			@Override
			public void run() {
				try{
					Dao<CustomTag, Integer> cDao = context.getHelper().getCustomTagDao();
					
					//添加自定义标签，插入CustomTag表。
					CustomTag ct = new CustomTag();
					ct.setInfo(category);
					// A fresh uuid ties the local tag to its sync record.
					String ctag_uuid = Util.getUUID();
					ct.setuuid(ctag_uuid);
					//添加uuid、timestamp
					long current = DateTimer.getUnixTimeByCalendar();
					ct.setTimestamp(current + "");
					// create returns the number of rows inserted.
					create = cDao.create(ct);
					
					//如果已登录，存入标签添加表。
					String SA_User_ID = SessionManager.getInstance(context).getUserID();
					// Only a logged-in user, meaning one with a non-empty user id, gets a
					// TAG_SYNCADD row recording the new tag's uuid and timestamp.
					if (SA_User_ID != null && !SA_User_ID.equals("")){
						Dao<TAG_SYNCADD, Integer> cda = context.getHelper().getsyncTagAddDao();
						TAG_SYNCADD ca = new TAG_SYNCADD();
						ca.setSTA_uuid(ctag_uuid);
						ca.setTimestamp(current + "");
						cda.create(ca);
						Log.d("--------", "添加自定义标签到TAG_SYNCADD*******uuid:" + ctag_uuid);
					}
				}catch (SQLException e) {
					if (mLoadDataRunUI != null){
						mLoadDataRunUI.onFailUI();
					}
					e.printStackTrace();
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (mLoadDataRunUI != null){
								mLoadDataRunUI.onPostRun(create);
							}
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * Deletes every CustomTag whose CT_Info equals category. For a logged-in user, each tag's uuid
	 * is recorded in TAG_SYNCDEL, with the user id and time, before the tag is deleted. onPostRun
	 * receives the count from the last delete, or 0 when no tag matched.
	 */
	public static void deleteCategory_Tag_Presenter(final ILoadDataUIRunnadle mLoadDataRunUI,
			final String category, final BaseActivity context){
		if (mLoadDataRunUI != null){
			mLoadDataRunUI.onPreRun();
		}
		new Thread(){
			
			int result;
			
			@Override
			public void run() {
				try{
					Dao<CustomTag, Integer> cDao = context.getHelper().getCustomTagDao();
					Dao<TAG_SYNCDEL, Integer> cda = context.getHelper().getsyncTagDelDao();
					CustomTag del_ct = new CustomTag();
					del_ct.setInfo(category);
					// Matching is by the tag's display text, so duplicate tags with the same text
					// are all removed.
					List<CustomTag> ctList = cDao.queryBuilder().where().eq("CT_Info", category).query();
					for (CustomTag ctt : ctList){
						String SA_User_ID = SessionManager.getInstance(context).getUserID();
						if (SA_User_ID != null && !SA_User_ID.equals("")){
							Log.d("--------", "添加被删除的标签*******uuid:" + ctt.getuuid());
							TAG_SYNCDEL cds = new TAG_SYNCDEL();
							cds.setSTD_uuid(ctt.getuuid());
							cds.setSTD_userid(SA_User_ID);
							long current = DateTimer.getUnixTimeByCalendar();
							cds.setTimestamp(current + "");
							cda.create(cds);
						}
						// Overwritten for each matched tag, so only the last delete's count
						// survives.
						result = cDao.delete(ctt);
					}
				}catch (SQLException e) {
					if (mLoadDataRunUI != null){
						mLoadDataRunUI.onFailUI();
					}
					e.printStackTrace();
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (mLoadDataRunUI != null){
								mLoadDataRunUI.onPostRun(result);
							}
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * 添加自定义服务
	 * @param mLoadDataRunUI
	 * @param category
	 * @param context
	 */
	public static void createCategory_Service_Presenter(final ILoadDataUIRunnadle mLoadDataRunUI,
			final String category, final BaseActivity context){
		if (mLoadDataRunUI != null){
			mLoadDataRunUI.onPreRun();
		}
		
		new Thread(){
			// Count returned by create, posted to onPostRun; it is 0 when the insert fails.
			int create;
			@Override
			public void run() {
				try{
					Dao<CustomService, Integer> cDao = context.getHelper().getCustomServiceDao();
					
					//添加自定义服务，插入CustomService表。
					CustomService ct = new CustomService();
					ct.setInfo(category);
					// A fresh uuid ties the local service to its sync record.
					String cserv_uuid = Util.getUUID();
					ct.setuuid(cserv_uuid);
					//添加uuid、timestamp
					long current = DateTimer.getUnixTimeByCalendar();
					ct.setTimestamp(current + "");
					create = cDao.create(ct);
					
					//如果已登录，存入服务添加表。
					String SA_User_ID = SessionManager.getInstance(context).getUserID();
					// Only a logged-in user gets a SERVER_SYNCADD row with the new service's uuid
					// and timestamp.
					if (SA_User_ID != null && !SA_User_ID.equals("")){
						Dao<SERVER_SYNCADD, Integer> cda = context.getHelper().getsyncServerAddDao();
						SERVER_SYNCADD ca = new SERVER_SYNCADD();
						ca.setSSA_uuid(cserv_uuid);
						ca.setTimestamp(current + "");
						cda.create(ca);
						Log.d("--------", "添加自定义服务到SERVER_SYNCADD*******uuid:" + cserv_uuid);
					}
				}catch (SQLException e) {
					if (mLoadDataRunUI != null){
						mLoadDataRunUI.onFailUI();
					}
					e.printStackTrace();
				} finally {
					runInUI(new Runnable() {
						public void run() {
							if (mLoadDataRunUI != null){
								mLoadDataRunUI.onPostRun(create);
							}
						}
					});
				}
			}
		}.start();
	}

    /**
     * Deletes every CustomService whose CS_Info equals category. For a logged-in user, each
     * service's uuid is first recorded in SERVER_SYNCDEL. onPostRun receives the count from the
     * last delete, or 0 when nothing matched.
     */
    public static void deleteCategory_Service_Presenter(final ILoadDataUIRunnadle mLoadDataRunUI, final String category, final BaseActivity context) {
        if (mLoadDataRunUI != null) {
            mLoadDataRunUI.onPreRun();
        }

        new Thread() {
            int result;
            public void run() {
                try {
                    CustomService cs = new CustomService();
                    cs.setInfo(category);
                    Dao<CustomService, Integer> csDao = context.getHelper().getCustomServiceDao();
                    Dao<SERVER_SYNCDEL, Integer> dao = context.getHelper().getsyncServerDelDao();

                    QueryBuilder<CustomService, Integer> queryBuilder = csDao.queryBuilder();
                    Where<CustomService, Integer> where = queryBuilder.where();
                    where.eq("CS_Info", category);
                    // Matching is by display text, so every service with this text is removed.
                    List<CustomService> cslsit = queryBuilder.query();

                    for (CustomService s : cslsit) {
                        String userid = SessionManager.getInstance(context).getUserID();
                        if(userid != null && !userid.equals("")){
                            Log.d("--------", "添加被删除的服务*******uuid:" + s.getuuid());
                            SERVER_SYNCDEL delContacts = new SERVER_SYNCDEL();
                            delContacts.setSSD_uuid(s.getuuid());
                            delContacts.setSSD_userid(userid);
                            delContacts.setTimestamp(DateTimer.getUnixTimeByCalendar()+"");
                            dao.create(delContacts);
                        }
                     
                        // Overwritten for each matched service.
                        result = csDao.delete(s);
                    }
                } catch (SQLException e) {
                    if (mLoadDataRunUI != null) {
                        mLoadDataRunUI.onFailUI();
                    }
                    e.printStackTrace();
                }finally{
                    runInUI(new Runnable() {
                        public void run() {
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun(result);
                            }
                        }
                    });
                }
            }
        }.start();
    }
    /**
     * Rebuilds a ContactsData from a stored Contacts row on the caller's thread. Header fields are
     * copied, then each child table is queried by the row's id and turned into the matching list.
     * A query failure throws SQLException to the caller.
     */
    public static ContactsData innitContactsData(Dao<Contacts, Integer> contactsDao,Contacts cc,BaseActivity context) throws SQLException{
        ContactsData contact = new ContactsData();
        contact.checkBox_visibility = false;
        contact.checkBox_check = false;
        // extractId reads the entity's database id, which is also the key the child tables use.
        contact.rowid = contactsDao.extractId(cc);
        contact.uuid = cc.getuuid();
        contact.timestamp = cc.getTimestamp();
        contact.firstName = cc.getFirstName();
        contact.lastName = cc.getLastName();
        contact.middleName = cc.getMiddleName();
        contact.middleNameRect = cc.getMiddleNameRect();
        contact.nickNameRect = cc.getNickNameRect();
        contact.firstNamePinyin = cc.getFirstNamePY();
        contact.lastNamePinyin = cc.getLastNamePY();
        contact.systemContactsId = cc.getSystemContactsId();
        contact.C_CardStatus = cc.getC_CardStatus();
        contact.C_AThumbImg_CRC = cc.getC_AThumbImg_CRC();
        contact.C_BThumbImg_CRC = cc.getC_BThumbImg_CRC();
        contact.C_NameFieldImage_CRC = cc.getC_NameFieldImage_CRC();
        contact.C_NickNameImage_CRC = cc.getC_NickNameImage_CRC();
        contact.C_ACardImage_CRC = cc.getC_ACardImage_CRC();
        contact.C_ACardImageSource_CRC = cc.getC_ACardImageSource_CRC();
        contact.C_BCardImage_CRC = cc.getC_BCardImage_CRC();
        contact.C_BCardImageSource_CRC = cc.getC_BCardImageSource_CRC();
        contact.C_HeaderImage_CRC = cc.getC_HeaderImage_CRC();
        contact.C_HeaderThumImg_CRC = cc.getC_HeaderThumImg_CRC();
        contact.C_SmallAThumbImg_CRC = cc.getC_SmallAThumbImg_CRC();
        contact.C_SmallBThumbImg_CRC = cc.getC_SmallBThumbImg_CRC();
        contact.C_ARealImgSource_CRC = cc.getC_ARealImgSource_CRC();
        Log.e("--------------------------", "uuid:"+cc.getuuid());
        
        String lang = Util.getLanguageEnv();
        // stroke_name is set only under zh-tw and otherwise keeps its default.
        if(lang != null && lang.equals("zh-tw")){
            contact.stroke_name = cc.getC_OrderName_zht();
        }
        
        contact.searchContent = cc.getSearchContent();
        Log.e("", "------searchContent: "+contact.searchContent);
        
        contact.name = cc.getName();
        contact.nameRect = cc.getNameRect();
        contact.prefixName = cc.getPrefixName();
        contact.suffixName = cc.getSuffixName();
        contact.nickName = cc.getNickName();
        contact.birthday = cc.getBirthday();
        contact.systemNote = cc.getSystemNote();
        // modifyTime is formatted for display by getStrTime, while modifyTimeSync keeps the stored
        // value for upload.
        contact.modifyTime = Util.getStrTime(cc.getCreateTime());
        contact.modifyTimeSync = cc.getCreateTime();
        contact.AThumbImg = cc.getAThumbImg();
        contact.BThumbImg = cc.getBThumbImg();
        contact.nameFieldImage = cc.getNameFieldImage();
        contact.nickNameImage = cc.getNickNameImage();
        contact.ACardImage = cc.getACardImage();
        contact.ACardImageSource = cc.getACardImageSource();
        contact.BCardImage = cc.getBCardImage();
        contact.BCardImageSource = cc.getBCardImageSource();
        contact.headerImage = cc.getHeaderImage();
        contact.headerThumbImg = cc.getHeaderThumbImg();
        contact.SmallAThumbImg = cc.getSmallAThumbImg();
        contact.smallBThumbImg = cc.getSmallBThumbImg();
        contact.ARealImgSource = cc.getARealImgSource();
        // BRealImgSource is filled from BCardImageSource, the reverse of the mapping savePresenter
        // uses when saving.
        contact.BRealImgSource = cc.getBCardImageSource();
        contact.ARotateAngle = cc.getARotateAngle();
        contact.BRotateAngle = cc.getBRotateAngle();
        contact.searchContent = cc.getSearchContent();
        
        Log.e("", "*****************BRotateAngle:"+cc.getBRotateAngle());
        
        // Phones are loaded with category, text, rectangle and tag_uuid.
        Dao<Phone, Integer> phoneDao = context.getHelper().getPhoneDao();
        QueryBuilder<Phone, Integer> queryBuilder = phoneDao.queryBuilder();
        Where<Phone, Integer> where = queryBuilder.where();
        where.eq("P_ContactID", contact.rowid);
        List<Phone> slist = queryBuilder.query();
        for (Phone _p : slist) {
            PhoneData phone = new PhoneData();
            phone.category = _p.getCategory();
            phone.info = _p.getInfo();
            phone.infoRect = _p.getInfoRect();
            phone.tag_uuid = _p.gettag_uuid();
            contact.phoneList.add(phone);
        }

        Dao<Company, Integer> companyDao = context.getHelper().getCompanyDao();
        QueryBuilder<Company, Integer> queryBuilder_c = companyDao.queryBuilder();
        Where<Company, Integer> where_c = queryBuilder_c.where();
        where_c.eq("TC_ContactID", contact.rowid);
        List<Company> clist = queryBuilder_c.query();
        for (Company _c : clist) {
            CompanyData company = new CompanyData();
            company.company = _c.getCompany();
            company.job = _c.getJob();
            company.department = _c.getDepartment();
            company.companyRect = _c.getCompanyRect();
            company.departmentRect = _c.getDepartmentRect();
            company.jobRect = _c.getJobRect();
            contact.companyList.add(company);
        }

        Dao<Email, Integer> emailDao = context.getHelper().getEmailDao();
        QueryBuilder<Email, Integer> queryBuilder_e = emailDao.queryBuilder();
        Where<Email, Integer> where_e = queryBuilder_e.where();
        where_e.eq("E_ContactID", contact.rowid);
        List<Email> elist = queryBuilder_e.query();
        for (Email _e : elist) {
            EmailData email = new EmailData();
            email.category = _e.getCategory();
            email.info = _e.getInfo();
            email.infoRect = _e.getInfoRect();
            email.tag_uuid = _e.gettag_uuid();
            contact.emailList.add(email);
        }

        Dao<URL, Integer> urlDao = context.getHelper().getURLDao();
        QueryBuilder<URL, Integer> queryBuilder_u = urlDao.queryBuilder();
        Where<URL, Integer> where_u = queryBuilder_u.where();
        where_u.eq("U_ContactID", contact.rowid);
        List<URL> ulist = queryBuilder_u.query();
        for (URL _u : ulist) {
            URLData url = new URLData();
            url.category = _u.getCategory();
            url.info = _u.getInfo();
            url.infoRect = _u.getInfoRect();
            url.tag_uuid = _u.gettag_uuid();
            contact.URLList.add(url);
        }
        Dao<Address, Integer> adressDao = context.getHelper().getAddressDao();
        QueryBuilder<Address, Integer> queryBuilder_a = adressDao.queryBuilder();
        Where<Address, Integer> where_a = queryBuilder_a.where();
        where_a.eq("A_ContactID", contact.rowid);
        List<Address> ALIST = queryBuilder_a.query();
        for (Address _a : ALIST) {
            AddressData address = new AddressData();
            address.category = _a.getCategory();
            address.city = _a.getCity();
            address.country = _a.getCountry();
            address.postCode = _a.getPostCode();
            address.province = _a.getProvince();
            address.street1 = _a.getStreet1();
            address.street2 = _a.getStreet2();
            // addressContent is copied here, but innit_DownContactsData does not copy it.
            address.addressContent = _a.getAddressContent();
            address.addressRect = _a.getAddressRect();
            address.tag_uuid = _a.gettag_uuid();
            contact.addressList.add(address);
        }

        Dao<Date, Integer> dateDao = context.getHelper().getDateDao();
        QueryBuilder<Date, Integer> queryBuilder_d = dateDao.queryBuilder();
        Where<Date, Integer> where_d = queryBuilder_d.where();
        where_d.eq("D_ContactID", contact.rowid);
        List<Date> DLIST = queryBuilder_d.query();
        for (Date _d : DLIST) {
            DateData d = new DateData();
            d.category = _d.getCategory();
            d.info = _d.getInfo();
            d.tag_uuid = _d.gettag_uuid();
            contact.dateList.add(d);
        }

        Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> messageDao = context.getHelper().getMessageDao();
        QueryBuilder<com.lorvilio.foxcard.android.db.entity.Message, Integer> queryBuilder_m = messageDao.queryBuilder();
        Where<com.lorvilio.foxcard.android.db.entity.Message, Integer> where_m = queryBuilder_m.where();
        where_m.eq("M_ContactID", contact.rowid);
        List<com.lorvilio.foxcard.android.db.entity.Message> mlist = queryBuilder_m.query();
        for (com.lorvilio.foxcard.android.db.entity.Message _m : mlist) {
            MessageData m = new MessageData();
            m.category = _m.getCategory();
            m.info = _m.getInfo();
            m.infoRect = _m.getInfoRect();
            // Messages and SNS carry server_uuid where the tag lists carry tag_uuid.
            m.server_uuid = _m.getserver_uuid();
            contact.messageList.add(m);
        }

        Dao<SNS, Integer> snsDao = context.getHelper().getSNSDao();
        QueryBuilder<SNS, Integer> queryBuilder_s = snsDao.queryBuilder();
        Where<SNS, Integer> where_s = queryBuilder_s.where();
        where_s.eq("S_ContactID", contact.rowid);
        List<SNS> SLIST = queryBuilder_s.query();
        for (SNS _s : SLIST) {
            SNSData s = new SNSData();
            s.category = _s.getCategory();
            s.info = _s.getInfo();
            s.infoRect = _s.getInfoRect();
            s.server_uuid = _s.getserver_uuid();
            contact.SNSList.add(s);
        }
        return contact;
    }
    /**
     * Collects the rowids of cards linked to app group groupID in GroupLinkContacts and posts them
     * as a List of Integer.
     */
    public static void getDataByGroup(final ILoadDataUIRunnadle mLoadDataRunUI, final int groupID,final BaseActivity context) {
        if (mLoadDataRunUI != null) {
            mLoadDataRunUI.onPreRun();
        }

        new Thread() {
            List<Integer> result;
            public void run() {
                try {
                    // Created inside the try, so a failure after it posts a partial list, with
                    // onFailUI called on the worker thread first.
                    result = new ArrayList<Integer>();
                    Dao<GroupLinkContacts, Integer> linkDao = context.getHelper().getGroupLinkContactsDao();
                    QueryBuilder<GroupLinkContacts, Integer> queryBuilder = linkDao.queryBuilder();
                    Where<GroupLinkContacts, Integer> where = queryBuilder.where();
                    where.eq("GC_GroupID", groupID);

                    List<GroupLinkContacts> clist = queryBuilder.query();
                    for (GroupLinkContacts gl : clist) {
                        Integer contactID = gl.getrowid();
                        result.add(contactID);
                    }
                } catch (SQLException e) {
                    if (mLoadDataRunUI != null) {
                        mLoadDataRunUI.onFailUI();
                    }
                    e.printStackTrace();
                }finally{
                    runInUI(new Runnable() {
                        public void run() {
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun(result);
                            }
                        }
                    });
                }
            }
        }.start();
    }
    /**
     * Builds a ContactsData for local row rowid from a downloaded record: the header comes from
     * cdw and the lists from the local child tables. Unlike innitContactsData, it copies no
     * tag_uuid, server_uuid or addressContent and leaves stroke_name and searchContent unset.
     */
    public static ContactsData innit_DownContactsData(int rowid,CONTACTSDATA_DOWN cdw,BaseActivity context) throws SQLException{
        ContactsData contact = new ContactsData();
        contact.checkBox_visibility = false;
        contact.checkBox_check = false;
        contact.rowid = rowid;
        contact.uuid = cdw.uuid;
        contact.timestamp = cdw.timestamp;
        contact.firstName = cdw.firstName;
        contact.lastName = cdw.lastName;
        contact.middleName = cdw.middleName;
        contact.middleNameRect = cdw.middleNameRect;
        contact.nickNameRect = cdw.nickNameRect;
        contact.firstNamePinyin = cdw.firstNamePinyin;
        contact.lastNamePinyin = cdw.lastNamePinyin;
        contact.systemContactsId = cdw.systemContactsId;
        contact.C_CardStatus = cdw.C_CardStatus;
        contact.C_AThumbImg_CRC = cdw.C_AThumbImg_CRC;
        contact.C_BThumbImg_CRC = cdw.C_BThumbImg_CRC;
        contact.C_NameFieldImage_CRC = cdw.C_NameFieldImage_CRC;
        contact.C_NickNameImage_CRC = cdw.C_NickNameImage_CRC;
        contact.C_ACardImage_CRC = cdw.C_ACardImage_CRC;
        contact.C_ACardImageSource_CRC = cdw.C_ACardImageSource_CRC;
        contact.C_BCardImage_CRC = cdw.C_BCardImage_CRC;
        contact.C_BCardImageSource_CRC = cdw.C_BCardImageSource_CRC;
        contact.C_HeaderImage_CRC = cdw.C_HeaderImage_CRC;
        contact.C_HeaderThumImg_CRC = cdw.C_HeaderThumImg_CRC;
        contact.C_SmallAThumbImg_CRC = cdw.C_SmallAThumbImg_CRC;
        contact.C_SmallBThumbImg_CRC = cdw.C_SmallBThumbImg_CRC;
        contact.C_ARealImgSource_CRC = cdw.C_ARealImgSource_CRC;
        Log.e("--------------------------", "服务器下发uuid:"+cdw.uuid);
      
        contact.name = cdw.name;
        contact.nameRect = cdw.nameRect;
        contact.prefixName = cdw.prefixName;
        contact.suffixName = cdw.suffixName;
        contact.nickName = cdw.nickName;
        contact.birthday = cdw.birthday;
        contact.systemNote = cdw.systemNote;
        contact.modifyTime = Util.getStrTime(cdw.modifyTime);
        contact.modifyTimeSync = cdw.modifyTime;
        contact.AThumbImg = cdw.AThumbImg;
        contact.BThumbImg = cdw.BThumbImg;
        contact.nameFieldImage = cdw.nameFieldImage;
        contact.nickNameImage = cdw.nickNameImage;
        contact.ACardImage = cdw.ACardImage;
        contact.ACardImageSource = cdw.ACardImageSource;
        contact.BCardImage = cdw.BCardImage;
        contact.BCardImageSource = cdw.BCardImageSource;
        contact.headerImage = cdw.headerImage;
        contact.headerThumbImg = cdw.headerThumbImg;
        contact.SmallAThumbImg = cdw.smallAThumbImg;
        contact.smallBThumbImg = cdw.smallBThumbImg;
        contact.ARealImgSource = cdw.ARealImgSource;
        // The B-side source path comes from cdw.BCardImageSource, as in innitContactsData.
        contact.BRealImgSource = cdw.BCardImageSource;
        // Integer.parseInt throws NumberFormatException for a null or non-numeric angle, and this
        // method does not catch it.
        contact.ARotateAngle = Integer.parseInt(cdw.ARotateAngle);
        contact.BRotateAngle = Integer.parseInt(cdw.BRotateAngle);

        Dao<Phone, Integer> phoneDao = context.getHelper().getPhoneDao();
        QueryBuilder<Phone, Integer> queryBuilder = phoneDao.queryBuilder();
        Where<Phone, Integer> where = queryBuilder.where();
        where.eq("P_ContactID", contact.rowid);
        List<Phone> slist = queryBuilder.query();
        for (Phone _p : slist) {
            PhoneData phone = new PhoneData();
            phone.category = _p.getCategory();
            phone.info = _p.getInfo();
            phone.infoRect = _p.getInfoRect();
            contact.phoneList.add(phone);
        }

        Dao<Company, Integer> companyDao = context.getHelper().getCompanyDao();
        QueryBuilder<Company, Integer> queryBuilder_c = companyDao.queryBuilder();
        Where<Company, Integer> where_c = queryBuilder_c.where();
        where_c.eq("TC_ContactID", contact.rowid);
        List<Company> clist = queryBuilder_c.query();
        for (Company _c : clist) {
            CompanyData company = new CompanyData();
            company.company = _c.getCompany();
            company.job = _c.getJob();
            company.department = _c.getDepartment();
            company.companyRect = _c.getCompanyRect();
            company.departmentRect = _c.getDepartmentRect();
            company.jobRect = _c.getJobRect();
            contact.companyList.add(company);
        }

        Dao<Email, Integer> emailDao = context.getHelper().getEmailDao();
        QueryBuilder<Email, Integer> queryBuilder_e = emailDao.queryBuilder();
        Where<Email, Integer> where_e = queryBuilder_e.where();
        where_e.eq("E_ContactID", contact.rowid);
        List<Email> elist = queryBuilder_e.query();
        for (Email _e : elist) {
            EmailData email = new EmailData();
            email.category = _e.getCategory();
            email.info = _e.getInfo();
            email.infoRect = _e.getInfoRect();
            contact.emailList.add(email);
        }

        Dao<URL, Integer> urlDao = context.getHelper().getURLDao();
        QueryBuilder<URL, Integer> queryBuilder_u = urlDao.queryBuilder();
        Where<URL, Integer> where_u = queryBuilder_u.where();
        where_u.eq("U_ContactID", contact.rowid);
        List<URL> ulist = queryBuilder_u.query();
        for (URL _u : ulist) {
            URLData url = new URLData();
            url.category = _u.getCategory();
            url.info = _u.getInfo();
            url.infoRect = _u.getInfoRect();
            contact.URLList.add(url);
        }
        Dao<Address, Integer> adressDao = context.getHelper().getAddressDao();
        QueryBuilder<Address, Integer> queryBuilder_a = adressDao.queryBuilder();
        Where<Address, Integer> where_a = queryBuilder_a.where();
        where_a.eq("A_ContactID", contact.rowid);
        List<Address> ALIST = queryBuilder_a.query();
        for (Address _a : ALIST) {
            AddressData address = new AddressData();
            address.category = _a.getCategory();
            address.city = _a.getCity();
            address.country = _a.getCountry();
            address.postCode = _a.getPostCode();
            address.province = _a.getProvince();
            address.street1 = _a.getStreet1();
            address.street2 = _a.getStreet2();
            address.addressRect = _a.getAddressRect();
            contact.addressList.add(address);
        }

        Dao<Date, Integer> dateDao = context.getHelper().getDateDao();
        QueryBuilder<Date, Integer> queryBuilder_d = dateDao.queryBuilder();
        Where<Date, Integer> where_d = queryBuilder_d.where();
        where_d.eq("D_ContactID", contact.rowid);
        List<Date> DLIST = queryBuilder_d.query();
        for (Date _d : DLIST) {
            DateData d = new DateData();
            d.category = _d.getCategory();
            d.info = _d.getInfo();
            contact.dateList.add(d);
        }

        Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> messageDao = context.getHelper().getMessageDao();
        QueryBuilder<com.lorvilio.foxcard.android.db.entity.Message, Integer> queryBuilder_m = messageDao.queryBuilder();
        Where<com.lorvilio.foxcard.android.db.entity.Message, Integer> where_m = queryBuilder_m.where();
        where_m.eq("M_ContactID", contact.rowid);
        List<com.lorvilio.foxcard.android.db.entity.Message> mlist = queryBuilder_m.query();
        for (com.lorvilio.foxcard.android.db.entity.Message _m : mlist) {
            MessageData m = new MessageData();
            m.category = _m.getCategory();
            m.info = _m.getInfo();
            m.infoRect = _m.getInfoRect();
            contact.messageList.add(m);
        }

        Dao<SNS, Integer> snsDao = context.getHelper().getSNSDao();
        QueryBuilder<SNS, Integer> queryBuilder_s = snsDao.queryBuilder();
        Where<SNS, Integer> where_s = queryBuilder_s.where();
        where_s.eq("S_ContactID", contact.rowid);
        List<SNS> SLIST = queryBuilder_s.query();
        for (SNS _s : SLIST) {
            SNSData s = new SNSData();
            s.category = _s.getCategory();
            s.info = _s.getInfo();
            s.infoRect = _s.getInfoRect();
            contact.SNSList.add(s);
        }
        return contact;
    }

    /**
     * Stores a card downloaded from the server. An existing local card with the same uuid is
     * updated and its child rows and group links are cleared; otherwise a new row is created.
     * Groups are then linked by uuid, child rows created again, the search text rebuilt, and the
     * current save settings recorded under keys built from the card's image name. onPostRun
     * receives returnContactData.
     */
    public static void save_DownPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, final SessionManager session, final CONTACTSDATA_DOWN up,
                                          final ArrayList<Integer> group_ids, final BaseActivity context) {
        Log.e("fuck", "进来线程了");
        if (mLoadDataRunUI != null) {
            Log.e("fuck", "有线程没关闭");
            mLoadDataRunUI.onPreRun();
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.e("fuck", "开始子线程");
                    StringBuffer bf = new StringBuffer();
                    Dao<Contacts, Integer> contacts_Dao = context.getHelper().getContactsDao();
                    // The lookup by uuid decides between updating and inserting below.
                    List<Contacts> list = contacts_Dao.queryBuilder().where().eq("uuid", up.uuid).query();
                    if (list != null && list.size() > 0) {
                        Log.e("fuck", "本地含有uuid的名片:" + up.uuid);
                    }
                    // saveContacts(up) fills the sort keys and sets up.companyPY.
                    Contacts contactsData = saveContacts(up);
                    contactsData.setFirstName(up.firstName);
                    contactsData.setLastName(up.lastName);
                    contactsData.setNameRect(up.nameRect);
                    contactsData.setMiddleNameRect(up.middleNameRect);

                    contactsData.setFirstNamePY(up.firstNamePinyin);
                    contactsData.setLastNamePY(up.lastNamePinyin);
                    contactsData.setNickNameRect(up.nickNameRect);

                    contactsData.setMiddleName(up.middleName);
                    contactsData.setMidNamePY(up.midNamePY);
                    contactsData.setName(up.name);
                    contactsData.setNickName(up.nickName);
                    contactsData.setPrefixName(up.prefixName);
                    contactsData.setSuffixName(up.suffixName);
                    contactsData.setC_CardStatus(up.C_CardStatus);//名片是否同步状态

                    Log.e("", "------保存系统通讯录ID：" + up.systemContactsId);
                    contactsData.setSystemContactsId(up.systemContactsId);
                    Log.e("", "------modifyTime：" + up.modifyTime);
                    // modifyTime is stored as received, without the conversion that savePresenter
                    // applies.
                    contactsData.setCreateTime(up.modifyTime);
                    // Integer.parseInt throws NumberFormatException on a non-numeric angle, which
                    // the SQLException catch does not handle.
                    contactsData.setARotateAngle(Integer.parseInt(up.ARotateAngle));
                    contactsData.setSearchContent(up.searchContent);
                    Log.e("", "------BRotateAngle：" + up.BRotateAngle);
                    contactsData.setBRotateAngle(Integer.parseInt(up.BRotateAngle));


                    contactsData.setARealImgSource(up.ARealImgSource);

                    contactsData.setACardImage(up.ACardImage);//正面处理后URL
                    contactsData.setBCardImage(up.BCardImage);
                    contactsData.setACardImageSource(up.ACardImageSource);//正面原图URL
                    contactsData.setBCardImageSource(up.BCardImageSource);
                    contactsData.setAThumbImg(up.AThumbImg);//正面的缩略图
                    contactsData.setBThumbImg(up.BThumbImg);
                    contactsData.setSmallAThumbImg(up.smallAThumbImg);//正面小的缩略图
                    contactsData.setSmallBThumbImg(up.smallBThumbImg);
                    contactsData.setHeaderImage(up.headerImage);//头像
                    contactsData.setHeaderThumbImg(up.headerThumbImg);//头像缩略图
                    contactsData.setSearchContent(up.searchContent);//搜索内容
                    contactsData.setBirthday(up.birthday); // 生日
                    contactsData.setSystemNote(up.systemNote);
                    contactsData.setuuid(up.uuid);//uuid
                    contactsData.setC_AThumbImg_CRC(up.C_AThumbImg_CRC);//正面缩略图crc
                    contactsData.setC_BThumbImg_CRC(up.C_BThumbImg_CRC);//反面缩略图crc
                    contactsData.setC_NameFieldImage_CRC(up.C_NameFieldImage_CRC);//名字识别区域crc
                    contactsData.setC_NickNameImage_CRC(up.C_NickNameImage_CRC);//昵称识别区域crc
                    contactsData.setC_ACardImage_CRC(up.C_ACardImage_CRC);//正面处理后图crc
                    contactsData.setC_ACardImageSource_CRC(up.C_ACardImageSource_CRC);//正面原图crc
                    contactsData.setC_BCardImage_CRC(up.C_BCardImage_CRC);// 反面处理后图crc
                    contactsData.setC_BCardImageSource_CRC(up.C_BCardImageSource_CRC);// 反面原图crc
                    contactsData.setC_HeaderImage_CRC(up.C_HeaderImage_CRC);// 头像CRC
                    contactsData.setC_HeaderThumImg_CRC(up.C_HeaderThumImg_CRC);// 头像缩略图CRC
                    contactsData.setC_SmallAThumbImg_CRC(up.C_SmallAThumbImg_CRC);// 正面小缩略图CRC
                    contactsData.setC_SmallBThumbImg_CRC(up.C_SmallBThumbImg_CRC);// 反面小缩略图CRC
                    contactsData.setC_ARealImgSource_CRC(up.C_ARealImgSource_CRC);//裁切后正面原图crc

                    //搜索内容
                    bf.append(up.prefixName + "✓");
                    // Search text is every piece followed by "✓". For example, prefix "Dr", first
                    // "Ann", middle "" and last "Lee" start it as "Dr✓Ann✓✓Lee✓". A null piece
                    // appears as "null".
                    bf.append(up.firstName + "✓");
                    bf.append(up.middleName + "✓");
                    bf.append(up.lastName + "✓");
                    bf.append(up.suffixName + "✓");
                    bf.append(up.nickName + "✓");
                    bf.append(up.firstName + "✓");
                    bf.append(up.lastName + "✓");
                    bf.append(up.firstName + "✓");
                    bf.append(up.systemNote + "✓");
                    Log.e("fuck", "保存修改原图crc:" + up.C_ACardImage_CRC);
                    // The server's timestamp is kept instead of a local one.
                    contactsData.setTimestamp(up.timestamp);
                    Dao<Phone, Integer> mPhoneDao = context.getHelper().getPhoneDao();
                    Dao<Email, Integer> mEmailDao = context.getHelper().getEmailDao();
                    Dao<Company, Integer> mCompanyDao = context.getHelper().getCompanyDao();
                    Dao<URL, Integer> mURLDao = context.getHelper().getURLDao();
                    Dao<Address, Integer> mAddressDao = context.getHelper().getAddressDao();
                    Dao<Date, Integer> mDateDao = context.getHelper().getDateDao();
                    Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> mMessageDao = context.getHelper().getMessageDao();
                    Dao<SNS, Integer> mSNSDao = context.getHelper().getSNSDao();
                    Dao<GroupLinkContacts, Integer> mGroupLinkContactsDao = context.getHelper().getGroupLinkContactsDao();
                    // 0 until the update or insert below sets the real rowid.
                    int rowid = 0;
                    //名片保存更新
                    if (list != null && list.size() > 0) {
                        // With several local rows sharing the uuid, each is updated with the same
                        // data and cleared. rowid ends as the last match's id, so the child rows
                        // below go to that row only.
                        for (Contacts contacts : list) {
                            contactsData.setID(contacts.getID());
                            contacts_Dao.update(contactsData);
                            rowid = contacts.getID();
                            Log.d("", "更新******本地含有uuid的名片:" + up.uuid);
                            //删除本地该名片的子表数据，之后按服务器数据重新保存
                            List<Phone> phone_list = mPhoneDao.queryBuilder().where().eq("P_ContactID", rowid).query();
                            mPhoneDao.delete(phone_list);
                            List<Email> email_list = mEmailDao.queryBuilder().where().eq("E_ContactID", rowid).query();
                            mEmailDao.delete(email_list);
                            List<Company> company_list = mCompanyDao.queryBuilder().where().eq("TC_ContactID", rowid).query();
                            mCompanyDao.delete(company_list);
                            List<URL> u_list = mURLDao.queryBuilder().where().eq("U_ContactID", rowid).query();
                            mURLDao.delete(u_list);
                            List<Address> address_list = mAddressDao.queryBuilder().where().eq("A_ContactID", rowid).query();
                            mAddressDao.delete(address_list);
                            List<Date> date_list = mDateDao.queryBuilder().where().eq("D_ContactID", rowid).query();
                            mDateDao.delete(date_list);
                            List<com.lorvilio.foxcard.android.db.entity.Message> message_list = mMessageDao.queryBuilder().where().eq("M_ContactID", rowid).query();
                            mMessageDao.delete(message_list);
                            List<SNS> sns_list = mSNSDao.queryBuilder().where().eq("S_ContactID", rowid).query();
                            mSNSDao.delete(sns_list);
                            //添加之前删除分组关联表
                            List<GroupLinkContacts> groupLinkContacts_List = mGroupLinkContactsDao.queryBuilder().where().eq("GC_ContactID", rowid).query();
                            mGroupLinkContactsDao.delete(groupLinkContacts_List);
                        }
                    } else {
                        Log.d("", "新增******本地不含有uuid:" + up.uuid);
                        contacts_Dao.create(contactsData);
                        rowid = contacts_Dao.extractId(contactsData);
                    }
                    Log.d("", "******保存/更新其他表rowid:" + rowid);
                    //关联分组数据
                    ArrayList<Integer> group_list = new ArrayList<Integer>();
                    if (up.GroupsList != null && up.GroupsList.size() > 0) {
                        Dao<Groups, Integer> groups_dao = context.getHelper().getGroupsDao();
                        for (int i = 0; i < up.GroupsList.size(); i++) {
                            int g_rowid = 0;
                            GROUPS_INFO group_info = up.GroupsList.get(i);
                            // All groups are read again for each group in the record. A group
                            // matches when its uuid equals G_ID, and the last match wins.
                            List<Groups> groups_list = groups_dao.queryForAll();
                            boolean isRelationG = false;
                            for (int j = 0; j < groups_list.size(); j++) {
                                Groups groups = groups_list.get(j);
                                if (group_info.G_ID != null && group_info.G_ID.equals(groups.getuuid())) {
                                    isRelationG = true;
                                    g_rowid = groups.getID();
                                    Log.i("", "名片rowid:" + rowid + "已关联分组rowid:" + groups.getID());
                                }
                            }
                            if (isRelationG) {
                                //关联现有分组
                                Log.i("", "-------更新当前名片分组:" + group_info.G_ID);
                                // Only groups already present locally are linked; unknown G_IDs
                                // are logged and skipped.
                                group_list.add(g_rowid);
                                Log.i("", "-------【group_list.add】分组rowid:" + g_rowid);
                            } else {
                                Log.i("", "-------【一般不会出现】分组不存在:" + group_info.G_ID);
                            }
                        }
                    }
                    //新增分组关联
                    for (int i = 0; i < group_list.size(); i++) {
                        // Creates one GroupLinkContacts row per matched local group.
                        GroupLinkContacts groupLinkContacts = new GroupLinkContacts();
                        groupLinkContacts.setrowid(rowid);
                        groupLinkContacts.setGroupID(group_list.get(i));
                        mGroupLinkContactsDao.create(groupLinkContacts);
                    }
                    //其他子表保存或者更新
                    for (int i = 0; i < up.phoneList.size(); i++) {
                        // Unlike savePresenter, tag_uuid is copied whatever the category.
                        Phone phoneData = new Phone();
                        phoneData.setrowid(rowid);
                        phoneData.setCategory(up.phoneList.get(i).category);
                        phoneData.setInfo(up.phoneList.get(i).info);
                        phoneData.setInfoRect(up.phoneList.get(i).infoRect);
                        phoneData.settag_uuid(up.phoneList.get(i).tag_uuid);
                        mPhoneDao.create(phoneData);
                        bf.append(up.phoneList.get(i).info + "✓");
                    }
                    for (int i = 0; i < up.emailList.size(); i++) {
                        Email emilData = new Email();
                        emilData.setrowid(rowid);
                        emilData.setCategory(up.emailList.get(i).category);
                        emilData.setInfo(up.emailList.get(i).info);
                        emilData.setInfoRect(up.emailList.get(i).infoRect);
                        emilData.settag_uuid(up.emailList.get(i).tag_uuid);
                        mEmailDao.create(emilData);
                        bf.append(up.emailList.get(i).info + "✓");
                    }

                    for (int i = 0; i < up.companyList.size(); i++) {
                        Company companyData = new Company();
                        companyData.setrowid(rowid);
                        Log.e("", "---save,company:" + up.companyList.get(i).company);
                        companyData.setCompany(up.companyList.get(i).company);
                        companyData.setJob(up.companyList.get(i).job);
                        companyData.setDepartment(up.companyList.get(i).department);
                        companyData.setCompanyRect(up.companyList.get(i).companyRect);
                        companyData.setDepartmentRect(up.companyList.get(i).departmentRect);
                        companyData.setJobRect(up.companyList.get(i).jobRect);
                        mCompanyDao.create(companyData);
                        bf.append(up.companyList.get(i).company + "✓");
                        bf.append(up.companyList.get(i).job + "✓");
                        bf.append(up.companyList.get(i).department + "✓");
                    }

                    for (int i = 0; i < up.URLList.size(); i++) {
                        URL uRLData = new URL();
                        uRLData.setrowid(rowid);
                        uRLData.setCategory(up.URLList.get(i).category);
                        uRLData.setInfo(up.URLList.get(i).info);
                        uRLData.setInfoRect(up.URLList.get(i).infoRect);
                        uRLData.settag_uuid(up.URLList.get(i).tag_uuid);
                        mURLDao.create(uRLData);
                        bf.append(up.URLList.get(i).info + "✓");
                    }

                    for (int i = 0; i < up.addressList.size(); i++) {
                        Address addressData = new Address();
                        addressData.setrowid(rowid);
                        addressData.setCategory(up.addressList.get(i).category);
                        addressData.setStreet1(up.addressList.get(i).street1);
                        addressData.setStreet2(up.addressList.get(i).street2);
                        addressData.setAddressContent(up.addressList.get(i).addressContent);
                        addressData.setCity(up.addressList.get(i).city);
                        addressData.setProvince(up.addressList.get(i).province);
                        addressData.setPostCode(up.addressList.get(i).postCode);
                        addressData.setCountry(up.addressList.get(i).country);
                        addressData.setAddressRect(up.addressList.get(i).addressRect);
                        addressData.settag_uuid(up.addressList.get(i).tag_uuid);
                        mAddressDao.create(addressData);
                        // For addresses the category number is also written into the search text,
                        // ahead of the address parts.
                        bf.append(up.addressList.get(i).category + "✓");
                        bf.append(up.addressList.get(i).city + "✓");
                        bf.append(up.addressList.get(i).province + "✓");
                        bf.append(up.addressList.get(i).postCode + "✓");
                        bf.append(up.addressList.get(i).country + "✓");
                        bf.append(up.addressList.get(i).street1 + "✓");
                        bf.append(up.addressList.get(i).street2 + "✓");
                    }

                    for (int i = 0; i < up.dateList.size(); i++) {
                        Date dateData = new Date();
                        dateData.setrowid(rowid);
                        dateData.setCategory(up.dateList.get(i).category);
                        dateData.setInfo(up.dateList.get(i).info);
                        dateData.settag_uuid(up.dateList.get(i).tag_uuid);
                        mDateDao.create(dateData);
                        bf.append(up.dateList.get(i).info + "✓");
                    }
                    for (int i = 0; i < up.messageList.size(); i++) {
                        com.lorvilio.foxcard.android.db.entity.Message messageData = new com.lorvilio.foxcard.android.db.entity.Message();
                        messageData.setrowid(rowid);
                        messageData.setCategory(up.messageList.get(i).category);
                        messageData.setInfo(up.messageList.get(i).info);
                        messageData.setInfoRect(up.messageList.get(i).infoRect);
                        messageData.setserver_uuid(up.messageList.get(i).server_uuid);
                        mMessageDao.create(messageData);
                        bf.append(up.messageList.get(i).info + "✓");
                    }

                    for (int i = 0; i < up.SNSList.size(); i++) {
                        SNS sNSData = new SNS();
                        sNSData.setrowid(rowid);
                        sNSData.setCategory(up.SNSList.get(i).category);
                        sNSData.setInfo(up.SNSList.get(i).info);
                        sNSData.setInfoRect(up.SNSList.get(i).infoRect);
                        sNSData.setserver_uuid(up.SNSList.get(i).server_uuid);
                        mSNSDao.create(sNSData);
                        bf.append(up.SNSList.get(i).info + "✓");
                    }

                    //更改群组状态
                    boolean saveToSystem = session.getSaveToSystem();
                    // Settings are stored under keys that end in the card's image name; for
                    // example, image "a.jpg" gives "SAVE_IN_SYSTEMa.jpg".
                    ArrayList<String> save_group = session.getSaveGroup();//保存状态

                    session.setSaveInSysGroup("SAVE_IN_SYSGROUP" + up.ARealImgSource, save_group);
                    session.setSaveInContactGroup("SAVE_IN_CONTACTGROUP" + up.ARealImgSource, group_list);
                    session.setSaveInSystem("SAVE_IN_SYSTEM" + up.ARealImgSource, saveToSystem);
                    up.searchContent = bf.toString();
                    contactsData.setSearchContent(bf.toString());
                    // The search text is finished only after the row was written, so it is stored
                    // with a separate raw UPDATE on the Contact table.
                    String sql2 = "UPDATE Contact SET C_SearchContent = ? WHERE rowid = ?";
                    contacts_Dao.updateRaw(sql2, bf.toString(), String.valueOf(rowid));
                    Log.e("", "------innit_DownContactsData: " + rowid);
                    // Assigned last, so only a save that got this far changes what the finally
                    // block posts.
                    returnContactData = contactsData;
                } catch (SQLException e) {
                    if (mLoadDataRunUI != null) {
                        mLoadDataRunUI.onFailUI();
                    }
                    e.printStackTrace();
                } finally {
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadDataRunUI != null) {
                                mLoadDataRunUI.onPostRun(returnContactData);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Reads the id and title of every system contact group not marked deleted, synchronously on
     * the caller's thread.
     */
    public static ArrayList<Groups_System> getContactsGroups(BaseActivity context) {
        String[] columns = {ContactsContract.Groups._ID, ContactsContract.Groups.TITLE};// 分组的_ID;分组名称
        String selections = ContactsContract.Groups.DELETED + " = ? ";
        // DELETED = 0 selects live groups; 1 marks deleted ones.
        String[] selectionArgs = new String[]{"0"};// “0”未删除;“1”删除

        Cursor cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, columns, selections,
                selectionArgs, null);
        ArrayList<Groups_System> groups = new ArrayList<Groups_System>();
        // A null cursor yields an empty list.
        while (cursor != null && cursor.moveToNext()) {
            Groups_System g = new Groups_System();
            g.id = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups._ID));//获取组id
            g.title = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));//分组名称
            groups.add(g);
        }
        if (cursor != null) {
            cursor.close();
        }
        return groups;
    }

    /**
     * 查询服务器端是否可用状态
     */
    public static void getServerValidPresenter(final ILoadDataUIRunnadle mLoadDataRunUI, Context context, final String devicePart, String basePathName) {
        // INTER_FACE_TYPE only labels the reply in mHandler's log.
        Constant.INTER_FACE_TYPE  = "***查看服务器是否正在维护";
        if (mLoadDataRunUI != null) {
            // The callback is kept in the static field, because the reply arrives later through
            // mHandler rather than in this call.
            myLoadDataRunUI = mLoadDataRunUI;
            myLoadDataRunUI.onPreRun();
        }
        // Must be set before the request goes out, so that mHandler accepts the status 1 reply.
        IS_SERVER_TYPE = "GETSERVERVALID";
        // Returns at once; MyService posts the reply to mHandler, which parses it and calls
        // onPostRun or onFailUI.
        MyService.getServerValid(mHandler, context, devicePart, basePathName);
    }

    /**
     * 拷贝字库
     */
    public static void copyDb(final ILoadDataUIRunnadle mLoadDataRunUI, final BaseActivity context) {
        if (mLoadDataRunUI != null) {
            mLoadDataRunUI.onPreRun();
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    // This is the file that both saveContacts overloads open for stroke lookups.
                    String sourceName = "Strokes.sqlite";
                    // Environment.getDataDirectory() is "/data", so the target path is
                    // "/data/data/com.lorvilio.foxcard.android/databases/Strokes.sqlite". It is tied
                    // to that package name.
                    String abspath = "/data" + Environment.getDataDirectory().getAbsolutePath()
                            + "/com.lorvilio.foxcard.android/databases/" + sourceName;
                    // Util.copyAssetsFile copies the asset to that path; the finally block posts
                    // onPostRun whether or not it succeeds.
                    Util.copyAssetsFile(context, sourceName, abspath);

                } finally {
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

    // 将名片及其关联数据转换为JSON
    public static JSONObject insertContactsData(Dao<Contacts, Integer> conta, ContactsData cData, BaseActivity activity) throws SQLException {
        // JSON body for one card: header fields come from cData, then child arrays are read fresh
        // from the database by cData.rowid. It runs on the caller's thread.
        JSONObject body = new JSONObject();
        try {
            // 个人卡片数据
            body.put("uuid", cData.uuid);
            // org.json drops a key whose value is null, so null fields are simply absent from the
            // body.
            body.put("timestamp", cData.timestamp);
            body.put("C_FirstName", cData.firstName);
            body.put("C_LastName", cData.lastName);
            body.put("C_MiddleName", cData.middleName);
            body.put("C_MiddleNameRect", cData.middleNameRect);
            body.put("C_NickNameRect", cData.nickNameRect);
            body.put("C_FirstNamePinyin", cData.firstNamePinyin);
            body.put("C_LastNamePinyin", cData.lastNamePinyin);
            body.put("C_SystemContactsId", cData.systemContactsId);
            // C_CardStatus and the angles are sent as strings.
            body.put("C_CardStatus", cData.C_CardStatus + "");
            body.put("C_Name", cData.name);
            body.put("C_NameRect", cData.nameRect);
            body.put("C_PrefixName", cData.prefixName);
            body.put("C_SuffixName", cData.suffixName);
            body.put("C_NickName", cData.nickName);
            body.put("C_Birthday", cData.birthday);
            body.put("C_SystemNote", cData.systemNote);

            Log.d("", "----------原始字符串C_ModifyTime:" + cData.modifyTimeSync);

            body.put("C_ModifyTime", cData.modifyTimeSync);

            body.put("C_ARealImgSource", cData.ARealImgSource);
            body.put("C_AThumbImg", cData.AThumbImg);
            body.put("C_BThumbImg", cData.BThumbImg);
            body.put("C_NameFieldImage", cData.nameFieldImage);
            body.put("C_NickNameImage", cData.nickNameImage);
            body.put("C_ACardImageSource", cData.ACardImageSource);
            body.put("C_ACardImage", cData.ACardImage);
            // C_BCardImageSource is filled from BRealImgSource, matching how savePresenter stores
            // it.
            body.put("C_BCardImageSource", cData.BRealImgSource);
            body.put("C_BCardImage", cData.BCardImage);

            body.put("C_SmallAThumbImg", cData.SmallAThumbImg);
            body.put("C_HeaderImage", cData.headerImage);
            body.put("C_HeaderThumImg", cData.headerThumbImg);
            body.put("C_ARotateAngle", cData.ARotateAngle + "");
            body.put("C_SmallBThumbImg", cData.smallBThumbImg);
            body.put("C_BRotateAngle", cData.BRotateAngle + "");

            body.put("C_AThumbImg_CRC", cData.C_AThumbImg_CRC);
            body.put("C_BThumbImg_CRC", cData.C_BThumbImg_CRC);
            body.put("C_NameFieldImage_CRC", cData.C_NameFieldImage_CRC);
            body.put("C_NickNameImage_CRC", cData.C_NickNameImage_CRC);
            body.put("C_ACardImage_CRC", cData.C_ACardImage_CRC);
            body.put("C_ACardImageSource_CRC", cData.C_ACardImageSource_CRC);
            body.put("C_BCardImage_CRC", cData.C_BCardImage_CRC);
            body.put("C_BCardImageSource_CRC", cData.C_BCardImageSource_CRC);
            body.put("C_HeaderImage_CRC", cData.C_HeaderImage_CRC);
            body.put("C_HeaderThumImg_CRC", cData.C_HeaderThumImg_CRC);
            body.put("C_ARealImgSource_CRC", cData.C_ARealImgSource_CRC);
            body.put("C_SmallBThumbImg_CRC", cData.C_SmallBThumbImg_CRC);
            body.put("C_SmallAThumbImg_CRC", cData.C_SmallAThumbImg_CRC);
            body.put("C_SearchContent", cData.searchContent);

            // 电话数据
            JSONArray phoneJsonArray = new JSONArray();
            // Phones are read from the local table, not from cData.phoneList.
            Dao<Phone, Integer> phoneConta = activity.getHelper().getPhoneDao();
            List<Phone> phones = phoneConta.queryBuilder().where().eq("P_ContactID", cData.rowid).query();
            // Each array has its own catch, so a JSONException inside one array's loop keeps the
            // objects already added and the body goes on.
            try {
                for (int i = 0; i < phones.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("P_Category", phones.get(i).getCategory());
                    object.put("P_Info", phones.get(i).getInfo());
                    object.put("P_InfoRect", phones.get(i).getInfoRect());
                    object.put("P_InfoImage", phones.get(i).getInfoImage());
                    object.put("tag_uuid", phones.get(i).gettag_uuid());
                    phoneJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("phone", phoneJsonArray);

            // 公司数据
            JSONArray companyJsonArray = new JSONArray();
            Dao<Company, Integer> companyConta = activity.getHelper().getCompanyDao();
            List<Company> companys = companyConta.queryBuilder().where().eq("TC_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < companys.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("TC_Company", companys.get(i).getCompany());
                    object.put("TC_Job", companys.get(i).getJob());
                    object.put("TC_Depart", companys.get(i).getDepartment());
                    object.put("TC_CompanyRect", companys.get(i).getCompanyRect());
                    object.put("TC_DepartRect", companys.get(i).getDepartmentRect());
                    object.put("TC_JobRect", companys.get(i).getJobRect());
                    object.put("TC_CompanyImage", companys.get(i).getCompanyImage());
                    object.put("TC_DepartImage", companys.get(i).getDepartmentImage());
                    object.put("TC_JobImage", companys.get(i).getJobImage());
                    companyJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("TotalCompany", companyJsonArray);

            // 邮箱数据
            JSONArray emailJsonArray = new JSONArray();
            Dao<Email, Integer> emailConta = activity.getHelper().getEmailDao();
            List<Email> emails = emailConta.queryBuilder().where().eq("E_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < emails.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("E_Category", emails.get(i).getCategory());
                    object.put("E_Info", emails.get(i).getInfo());
                    object.put("E_InfoRect", emails.get(i).getInfoRect());
                    object.put("E_InfoImage", emails.get(i).getInfoImage());
                    object.put("tag_uuid", emails.get(i).gettag_uuid());
                    emailJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("email", emailJsonArray);

            // URL数据
            JSONArray URLJsonArray = new JSONArray();
            Dao<URL, Integer> urlConta = activity.getHelper().getURLDao();
            List<URL> urls = urlConta.queryBuilder().where().eq("U_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < urls.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("U_Category", urls.get(i).getCategory());
                    object.put("U_Info", urls.get(i).getInfo());
                    object.put("U_InfoRect", urls.get(i).getInfoRect());
                    object.put("U_InfoImage", urls.get(i).getInfoImage());
                    object.put("tag_uuid", urls.get(i).gettag_uuid());
                    URLJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("url", URLJsonArray);

            // 地址数据
            JSONArray addressJsonArray = new JSONArray();
            Dao<Address, Integer> addressConta = activity.getHelper().getAddressDao();
            List<Address> address = addressConta.queryBuilder().where().eq("A_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < address.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("A_Category", address.get(i).getCategory());
                    object.put("A_City", address.get(i).getCity());
                    object.put("A_Country", address.get(i).getCountry());
                    object.put("A_Postcode", address.get(i).getPostCode());
                    object.put("A_Province", address.get(i).getProvince());
                    object.put("A_Street1", address.get(i).getStreet1());
                    object.put("A_Street2", address.get(i).getStreet2());
                    object.put("A_AddressRect", address.get(i).getAddressRect());
                    object.put("A_AddressContent", address.get(i).getAddressContent());
                    object.put("A_AddressImage", address.get(i).getAddressImage());
                    object.put("tag_uuid", address.get(i).gettag_uuid());

                    addressJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("Address", addressJsonArray);

            // 日期数据
            JSONArray dateJsonArray = new JSONArray();
            Dao<Date, Integer> dateConta = activity.getHelper().getDateDao();
            List<Date> date = dateConta.queryBuilder().where().eq("D_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < date.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("D_Category", date.get(i).getCategory());
                    object.put("D_Info", date.get(i).getInfo());
                    object.put("tag_uuid", date.get(i).gettag_uuid());
                    dateJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("date", dateJsonArray);

            // Message数据
            JSONArray QQMessageJsonArray = new JSONArray();
            Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> messageConta = activity.getHelper().getMessageDao();
            List<com.lorvilio.foxcard.android.db.entity.Message> message = messageConta.queryBuilder().where().eq("M_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < message.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("M_Category", message.get(i).getCategory());
                    object.put("M_Info", message.get(i).getInfo());
                    object.put("M_InfoRect", message.get(i).getInfoRect());
                    object.put("M_InfoImage", message.get(i).getInfoImage());
                    object.put("server_uuid", message.get(i).getserver_uuid());
                    QQMessageJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("Message", QQMessageJsonArray);

            // SNS数据
            JSONArray SNSJsonArray = new JSONArray();
            Dao<SNS, Integer> SNSConta = activity.getHelper().getSNSDao();
            List<SNS> sns = SNSConta.queryBuilder().where().eq("S_ContactID", cData.rowid).query();
            try {
                for (int i = 0; i < sns.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("S_Category", sns.get(i).getCategory());
                    object.put("S_Info", sns.get(i).getInfo());
                    object.put("S_InfoRect", sns.get(i).getInfoRect());
                    object.put("S_InfoImage", sns.get(i).getInfoImage());
                    object.put("server_uuid", sns.get(i).getserver_uuid());
                    SNSJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("SNS", SNSJsonArray);

            // Group数据
            JSONArray groupJsonArray = new JSONArray();
            Dao<GroupLinkContacts, Integer> groupLinkContactsConta = activity.getHelper().getGroupLinkContactsDao();
            Dao<Groups, Integer> groupConta = activity.getHelper().getGroupsDao();
            List<GroupLinkContacts> groupLinkContacts = groupLinkContactsConta.queryBuilder().where().eq("GC_ContactID", cData.rowid).query();

            try {
                for (int i = 0; i < groupLinkContacts.size(); i++) {
                    // Each link's group id is resolved to a Groups row, and that row's uuid and
                    // text are sent.
                    List<Groups> groups = groupConta.queryBuilder().where().eq("rowid", groupLinkContacts.get(i).getGroupID()).query();
                    for (int j = 0; j < groups.size(); j++) {
                        JSONObject object = new JSONObject();
                        object.put("G_ID", groups.get(j).getuuid());
                        object.put("G_Info", groups.get(j).getInfo());
                        groupJsonArray.put(object);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("Groups", groupJsonArray);

            // customTag数据
            JSONArray customTagJsonArray = new JSONArray();
            Dao<CustomTag, Integer> customTagConta = activity.getHelper().getCustomTagDao();
            List<CustomTag> customTags = customTagConta.queryBuilder().where().eq("CT_ID", cData.rowid).query();

            try {
                for (int j = 0; j < customTags.size(); j++) {
                    JSONObject object = new JSONObject();
                    object.put("CT_ID", customTags.get(j).getuuid());
                    object.put("CT_Info", customTags.get(j).getInfo());
                    customTagJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("customTag", customTagJsonArray);
            // customService数据
            JSONArray customServiceJsonArray = new JSONArray();
            Dao<CustomService, Integer> customServiceConta = activity.getHelper().getCustomServiceDao();
            List<CustomService> customServices = customServiceConta.queryBuilder().where().eq("CS_ID", cData.rowid).query();

            try {
                for (int j = 0; j < customServices.size(); j++) {
                    JSONObject object = new JSONObject();
                    object.put("CS_ID", customServices.get(j).getuuid());
                    object.put("CS_Info", customServices.get(j).getInfo());
                    customServiceJsonArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body.put("customService", customServiceJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException outside the array loops ends building early; the partly filled body is
        // still returned.
        return body;
    }

    /**
     * Points every phone, email, URL, address and date row whose category column equals oldValue
     * at tag newValue. For example, oldValue "5" and newValue "t9" set tag_uuid "t9" on each phone
     * row with P_Category 5, and likewise in the other four tables.
     */
    public static void DB_updata_valueTag(DataHelper helper, String oldValue, String newValue) {
        try {
            // The first update that throws skips the rest, leaving earlier tables changed.
            Dao<Phone, Integer> phoneConta = helper.getPhoneDao();
            Dao<Email, Integer> EmailConta = helper.getEmailDao();
            Dao<URL, Integer> UrlConta = helper.getURLDao();
            Dao<Address, Integer> AddressConta = helper.getAddressDao();
            Dao<Date, Integer> DateConta = helper.getDateDao();
            // 参数绑定，值为null时与拼接一样写入"null"
            String newArg = String.valueOf(newValue);
            String oldArg = String.valueOf(oldValue);
            String sql1 = "UPDATE phone SET tag_uuid = ? WHERE P_Category = ?";
            // updateRaw binds the two strings in placeholder order: new tag first, old category
            // second.
            phoneConta.updateRaw(sql1, newArg, oldArg);
            String sql2 = "UPDATE email SET tag_uuid = ? WHERE E_Category = ?";
            EmailConta.updateRaw(sql2, newArg, oldArg);
            String sql3 = "UPDATE url SET tag_uuid = ? WHERE U_Category = ?";
            UrlConta.updateRaw(sql3, newArg, oldArg);
            String sql4 = "UPDATE Address SET tag_uuid = ? WHERE A_Category = ?";
            AddressConta.updateRaw(sql4, newArg, oldArg);
            String sql5 = "UPDATE date SET tag_uuid = ? WHERE D_Category = ?";
            DateConta.updateRaw(sql5, newArg, oldArg);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same update for the Message and SNS tables, setting server_uuid on rows whose category
     * equals oldValue.
     */
    public static void DB_updata_valueServer(DataHelper helper, String oldValue, String newValue) {
        try {
            Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> MessageConta = helper.getMessageDao();
            Dao<SNS, Integer> SNSConta = helper.getSNSDao();
            // 参数绑定，值为null时与拼接一样写入"null"
            String newArg = String.valueOf(newValue);
            String oldArg = String.valueOf(oldValue);
            String sql1 = "UPDATE Message SET server_uuid = ? WHERE M_Category = ?";
            // The first failing update skips the SNS update, and the exception is only printed.
            MessageConta.updateRaw(sql1, newArg, oldArg);
            String sql2 = "UPDATE SNS SET server_uuid = ? WHERE S_Category = ?";
            SNSConta.updateRaw(sql2, newArg, oldArg);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
