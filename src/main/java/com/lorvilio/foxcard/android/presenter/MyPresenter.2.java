package com.lorvilio.foxcard.android.presenter;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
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
import com.lorvilio.foxcard.android.service.model.MoreRawIDList;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.CategoryUtil;
import com.lorvilio.foxcard.android.utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyPresenter extends BasePresenter {
	private static final Uri DATA_URI = ContactsContract.Data.CONTENT_URI;

	/**
	 * This value is shared by all callers and threads. Each successful save overwrites it with the
	 * latest raw contact ID.
	 */
	private static String rawContactId = "";
	
	/**
	 * This holds the IDs of the last CopyAll2Phone call, in the order the code derives them.
	 */
	private static ArrayList<String> rawSysIDlist= new ArrayList<String>();//系统联系人ID列表


	public static void exportListContacts(
			final ILoadDataUIRunnadle mLoadDataRunUI ,
			final List<ContactsData> list ,
			final BaseActivity context,
			final ArrayList<String> group_id,
			final String saveid ,final boolean saveToSystem){
		if(mLoadDataRunUI!=null)
			mLoadDataRunUI.onPreRun();
		//开始执行导入
		new Thread(){
			// The ID list is created with the thread, so each export reports only the IDs saved in
			// this run.
			MoreRawIDList rawCIdList = new MoreRawIDList();
			ArrayList<String> addID = new ArrayList<String>();
			
			public void run() {
				try{
					// When saveToSystem is false, nothing is written, but finally still calls
					// onPostRun with an empty ID list.
					if(!saveToSystem) return;
					Log.e("", "*******************保存名片数："+list.size());
					
					//批量插入
					ContentProviderResult[] results;
					for(ContactsData contactsData : list){
						try{
							Log.e("", "*******************保存******************:"+contactsData.firstName+contactsData.lastName);
							//批量添加
							ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
							// A new ops list is built for every card, so each card is applied as
							// its own batch and one card's failure leaves the others untouched.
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
								ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
								Bitmap icon = ImageUtil.readBitMap(
										Constant.ROOT+SessionManager.getInstance(
												context).getFile()+"/"+ 
										contactsData.AThumbImg); 
								// PNG ignores the quality argument, so 100 only keeps the call's
								// form. The image is stored without loss.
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
							ops.add(op_main);
							//备注及社交账号
							StringBuffer sb = new StringBuffer();
							// StringBuffer appends a null note as the text "null".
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
								op_main = ContentProviderOperation
										.newInsert(Data.CONTENT_URI)
										.withValueBackReference(Data.RAW_CONTACT_ID, 0)
										.withValue(Data.MIMETYPE,Phone.CONTENT_ITEM_TYPE)
										.withValue(Phone.TYPE, CategoryUtil.getPhoneType(phoneData.category))
										.withValue(Phone.NUMBER, phoneData.info).build();
								ops.add(op_main);
							}
							//邮箱
							for (EmailData emailData : contactsData.emailList) {
								op_main = ContentProviderOperation
										.newInsert(Data.CONTENT_URI)
										.withValueBackReference(Data.RAW_CONTACT_ID, 0)
										.withValue(Data.MIMETYPE,Email.CONTENT_ITEM_TYPE)
										.withValue(Email.TYPE, CategoryUtil.getEmailType(emailData.category))
										.withValue(Email.ADDRESS, emailData.info).build();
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
							results =context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
							if(results!= null){
								// The first result belongs to the RawContacts insert, and its last
								// path segment is the new raw contact ID.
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
							// rawContactId is a static field that is only overwritten on success.
							// If this card's batch throws before this point, nothing is added for
							// it.
							addID.add(rawContactId);
						}catch (Exception e) {}
						
					}
					rawCIdList.rawidList = addID;
					for(int i=0;i<rawCIdList.rawidList.size();i++){
						Log.e("", "------**rawCIdList.ID:"+rawCIdList.rawidList.get(i));
					}

				}
				finally{
					// The callback goes through runInUI from finally, so onPostRun runs on the UI
					// thread whether the loop finished or threw.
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
		
		// The static list is replaced on every call, so a list returned earlier is not changed by
		// a later call.
		rawSysIDlist= new ArrayList<String>();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		
		
		for (int i = 0; i < list.size(); i++) {
			// 名片
			ContactsData data = list.get(i);
			Log.e("", "*******************保存******************:"
					+ data.firstName + data.lastName);

			// 本联系人RawContacts插入操作的位置
			int INDEX = ops.size();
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
				// readSizeBitMap already returns bytes, so no compression step is needed here,
				// unlike in the per-card export.
				byte[] photoByte = ImageUtil.readSizeBitMap(
						Constant.ROOT+SessionManager.getInstance(
								activity).getFile()+"/"+ 
						data.AThumbImg);
				
				// The size is logged in kilobytes. For example, 51200 bytes logs as 50.0K.
				Log.e("tag","photoByte插入压缩完成:"+photoByte.length/1024.0f+"K");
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
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								INDEX)
								.withValue(
										Data.MIMETYPE,
										Email.CONTENT_ITEM_TYPE)
										.withValue(
												Email.TYPE,
												CategoryUtil
												.getEmailType(emailData.category))
												.withValue(Email.DATA,
														emailData.info)
														.withYieldAllowed(true)
														.build());
			}
			// 公司
			for (CompanyData companyData : data.companyList) {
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

				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID,
								INDEX)
								.withValue(
										Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
										.withValue(
												Phone.NUMBER,
												phoneData.info)
												.withValue(
														Phone.TYPE,
														tel3Type)
														.withYieldAllowed(true)
														.build());
			}
			//地址
			for(AddressData addressData : data.addressList){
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
		
		try {
			// One applyBatch call carries the operations for every card, so one failing operation
			// throws and the fallback below then returns one empty ID per card.
			ContentProviderResult[] results = activity.getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, ops);
			// A null or empty result leaves the list empty, which sends control to the fallback
			// below.
			if(results!= null && results.length > 0){
				MyPresenter.rawContactId = results[0].uri.getLastPathSegment();
				results[0].uri.getEncodedPath();
				Log.e("", "------*****************批量保存完成的联系人ID:"+rawContactId);
				rawSysIDlist.add(rawContactId);
				// Only results[0] is read; each later ID is the previous one plus one. With a
				// first ID of 40 and two cards, the list becomes 40, 41, 42.
				for (int i = 0; i < list.size(); i++) {
					//所有人递增1位
					rawContactId = "" +(Integer.parseInt(rawContactId)+1);
					Log.e("", "------**保存完成的联系人ID:"+rawContactId);
					rawSysIDlist.add(rawContactId);
				}
			}else{
				Log.e("", "------==============results:null");
			}
			
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		// The list can only be empty here if the batch failed or returned no results. One empty
		// string per card keeps the returned list the same length as the input list.
		if(rawSysIDlist.size()==0){
			Log.e("", "------==============保存联系人失败!");
			//保存失败时每张名片对应一个空ID
			for (int i = 0; i < list.size(); i++) {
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
		
		ContentValues values = new ContentValues();  
		//向RawContacts.CONTENT_URI空值插入，  
		//先获取Android系统返回的rawContactId  
		//后面要基于此id插入值  
		Uri rawContactUri = activity.getContentResolver().insert(RawContacts.CONTENT_URI,values);
		// parseId reads the numeric last segment of the returned URI. The value is also stored in
		// the shared static rawContactId.
		MyPresenter.rawContactId = ""+ContentUris.parseId(rawContactUri);//系统返回的rawcontacID
		Log.e("", "当前------系统返回的rawContactId:"+rawContactId);
		
		return (MyPresenter.rawContactId+"");
		
	}
	
	
}
