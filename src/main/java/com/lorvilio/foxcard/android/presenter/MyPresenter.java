package com.lorvilio.foxcard.android.presenter;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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

public class MyPresenter extends BasePresenter{
	public static ILoadDataUIRunnadle myLoadDataRunUI;
	private static String rawContactId = "";
	private static String reRawId = "";
	private static String IS_SERVER_TYPE;
	public static SERVERVALID_RES mSERVERVALID_RES;

	private static final Uri RAW_CONTACTS_URI = RawContacts.CONTENT_URI;
	private static final Uri DATA_URI = Data.CONTENT_URI;

	private static final String AUTHORITY = "com.android.contacts";
	
	private static final String ACCOUNT_TYPE = RawContacts.ACCOUNT_TYPE;
	private static final String ACCOUNT_NAME = RawContacts.ACCOUNT_NAME;
	private static final String RAW_CONTACT_ID = Data.RAW_CONTACT_ID;
	private static final String MIMETYPE = Data.MIMETYPE;

	private static final String NAME_ITEM_TYPE = StructuredName.CONTENT_ITEM_TYPE;
	private static final String GIVEN_NAME = StructuredName.GIVEN_NAME;
	private static final String FAMILY_NAME = StructuredName.FAMILY_NAME;
	private static final String MIDDLE_NAME = StructuredName.MIDDLE_NAME;
	private static final String PREFIX = StructuredName.PREFIX;
	private static final String SUFFIX = StructuredName.SUFFIX;
	
	private static final String PHOTO_ITEM_TYPE=Photo.CONTENT_ITEM_TYPE;
	
	private static final String NICKNAME_ITEM_TYPE=Nickname.CONTENT_ITEM_TYPE;
	private static final String NICKNAME_DATA=Nickname.NAME;
	private static final String NICKNAME_TYPE=Nickname.TYPE;
	private static final int NICKNAME_TYPE_DEFAULT = 1;
	
	private static final String PHONE_ITEM_TYPE = Phone.CONTENT_ITEM_TYPE;
	private static final String PHONE_NUMBER = Phone.NUMBER;
	private static final String PHONE_TYPE = Phone.TYPE;

	private static final String EMAIL_ITEM_TYPE = Email.CONTENT_ITEM_TYPE;
	private static final String EMAIL_DATA = Email.DATA;
	private static final String EMAIL_TYPE = Email.TYPE;
	
	private static final String URL_ITEM_TYPE = Website.CONTENT_ITEM_TYPE;
	private static final String URL_DATA = Website.URL;
	private static final String URL_TYPE = Website.TYPE;
	
	private static final String MESSAGE_ITEM_TYPE = Im.CONTENT_ITEM_TYPE;
	private static final String MESSAGE_DATA = Im.DATA;
	private static final String MESSAGE_PROTOCOL = Im.PROTOCOL;
	
	private static final String COMPANY_ITEM_TYPE = Organization.CONTENT_ITEM_TYPE;
	private static final String COMPANY_COMPANY = Organization.COMPANY;
	private static final String COMPANY_JOB = Organization.TITLE;
	private static final String COMPANY_DEPARTMENT = Organization.DEPARTMENT;
	private static final String COMPANY_TYPE = Organization.TYPE;
	private static final int COMPANY_TYPE_WORK = CommonDataKinds.Organization.TYPE_WORK;
	
	private static final String DATE_ITEM_TYPE=Event.CONTENT_ITEM_TYPE;
	private static final String DATE_DATA=Event.START_DATE;
	private static final String DATE_TYPE=Event.TYPE;
	
	private static final String NOTE_ITEM_TYPE=Note.CONTENT_ITEM_TYPE;
	private static final String NOTE_DATA=Note.NOTE;
	
	private static final String PHOTO = Photo.PHOTO;
	
	private static Contacts returnContactData;
	private static ArrayList<String> rawSysIDlist = new ArrayList<String>();

	/**
	 * Handles server replies posted with what == 0, where msg.obj is the raw JSON text. A Handler
	 * built with no arguments binds to the Looper of the thread that first loads this class.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					Log.e("", "返回的数据：\n" + msg.obj);
					Log.v("", "**********" + Constant.INTER_FACE_TYPE + "*****end******");
					
					// A reply that is not valid JSON, or has no "status" field, ends in the
					// JSONException branch. That branch clears BaseService.errorRes and notifies
					// no callback.
					JSONObject jsonRoot = new JSONObject((String) msg.obj);
					int code = jsonRoot.getInt("status");
					
					// Status 1 means success, but a result is parsed and delivered only when
					// IS_SERVER_TYPE is "GETSERVERVALID". Other successful replies are dropped
					// without a callback.
					if (code == 1) {
						if (IS_SERVER_TYPE != null && IS_SERVER_TYPE.equals("GETSERVERVALID")) {
							mSERVERVALID_RES = JsonUtil.fromJson((String) msg.obj, SERVERVALID_RES.class);
							BasePresenter.runInUI(new Runnable() {
								@Override
								public void run() {
									if (myLoadDataRunUI != null) {
										myLoadDataRunUI.onPostRun(mSERVERVALID_RES);
									}
								}
							});
						}
						
	
					} else {
						// Any status other than 1 is parsed as an error body. It is stored in
						// BaseService.errorRes before being passed to the callback on the UI
						// thread.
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
					BaseService.errorRes = null;
				}
				break;
	
			default:
				break;
			}

		};
	};

	/**
	 * Writes each ContactsData into the device contacts on a background thread, one applyBatch per
	 * contact. onPreRun fires on the calling thread before the thread starts. onPostRun fires once
	 * at the end with the last saved raw contact id.
	 */
	public static void exportContacts(ILoadDataUIRunnadle mLoadDataRunUI, final List<ContactsData> datalList, final BaseActivity context, final ArrayList<String> group_id, final String contactId, boolean saveToSystem) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		
		new Thread(){
			ContentProviderResult[] results;
			
			@Override
			public void run() {
			try{
				// Returning here still runs the finally block, so onPostRun is called even when
				// nothing is saved. It then receives whatever rawContactId held from an earlier
				// call.
				if (!saveToSystem) {
					return;
				}
				for (ContactsData data: datalList) {

					try {
						Log.e("", "*******************保存******************");
						ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

						// This insert must stay at index 0. Every data row below uses
						// withValueBackReference(RAW_CONTACT_ID, 0) to take the id that this
						// insert produces. Disabled aggregation keeps the new raw contact from
						// being merged into an existing contact.
						operations.add(ContentProviderOperation
								.newInsert(RawContacts.CONTENT_URI)
								.withValue(ACCOUNT_TYPE, null)
								.withValue(ACCOUNT_NAME, null)
								.withValue(
										RawContacts.AGGREGATION_MODE,
										RawContacts.AGGREGATION_MODE_DISABLED)
								.build());

						// The name row is always written, one per contact, even when every name
						// part is empty.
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
						// 名字数据字段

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
											.withValue(PHOTO, img).build());
						}

						
						// Each id in group_id becomes its own membership row, so the new contact
						// joins every listed group. An empty list adds none.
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
						
						
						// The birthday and nickname rows are added for every contact, whether or
						// not those fields hold a value.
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
				
						
						
						
						
						// The note combines the system note with one line per SNS entry, written
						// as "<label>: <info>". For example, a system note "hi" and two entries
						// give "hi\nA: x\nB: y". The last entry gets no trailing newline.
						StringBuffer sbf=new StringBuffer();
						sbf.append(data.systemNote);
						// The newline goes in only when a non-empty system note comes before the
						// SNS lines.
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
				
						
						// Each list below adds one data row per element, tied to the same raw
						// contact. Empty lists add nothing. CategoryUtil maps each app category
						// onto the matching ContactsContract TYPE or PROTOCOL value.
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
									.withValue(Phone.TYPE,
											CategoryUtil
													.getPhoneType(pData.category))
									.withValue(Phone.NUMBER, pData.info)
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
											.withValue(Email.DATA,
													pData.info).build());
						}
						// 插入邮箱字段
						List<CompanyData> companyList = data.companyList;
						// Every organization row is stored with the type TYPE_WORK, whatever the
						// source data says.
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
						// street2 is stored as NEIGHBORHOOD and province as REGION.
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
						
						// results[0] belongs to the RawContacts insert, so its last path segment
						// is the new raw contact id. The static field keeps only the latest
						// contact's id.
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
				
				}}  finally{
					// Posted from finally, so the callback runs once on the UI thread whether the
					// loop finishes, returns early, or ends with an uncaught error.
					BasePresenter.runInUI(new Runnable() {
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

		
	}
	/**
	 * Builds the same batch as exportContacts for each contact on a new thread, with no pre or
	 * post callbacks.
	 */
	private static String reSaveContacts(final List<ContactsData> datalList, final BaseActivity context, final ArrayList<String> group_id, final String contactId, boolean saveToSystem) {
		new Thread(){
			ContentProviderResult[] results;
			
			@Override
			public void run() {
				// When saveToSystem is false the thread ends at once and nothing is written.
				if (!saveToSystem) {
					return;
				}
				for  (ContactsData data : datalList) {
					try {
						Log.e("", "*******************保存******************");
						ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
	
						// As in exportContacts, this RawContacts insert must remain operation 0
						// because every later row back-references index 0.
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
				
						
						
						
						
						// The note text is assembled exactly as in exportContacts: the system
						// note, then one "<label>: <info>" line per SNS entry.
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
									.withValue(Phone.TYPE,
											CategoryUtil
													.getPhoneType(pData.category))
									.withValue(Phone.NUMBER, pData.info)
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
											.withValue(Email.DATA,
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
						
						
						// The raw contact id is written into the shared static field, which is
						// also the field exportContacts reads.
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

		// The thread has only been started at this point. The value returned is what rawContactId
		// held when this method reached this line, not necessarily the id from this batch.
		return rawContactId;
	}
}
