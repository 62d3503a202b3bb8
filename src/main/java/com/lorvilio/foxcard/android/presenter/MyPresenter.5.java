package com.lorvilio.foxcard.android.presenter;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.db.entity.Address;
import com.lorvilio.foxcard.android.db.entity.Company;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.Date;
import com.lorvilio.foxcard.android.db.entity.Email;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.db.entity.Phone;
import com.lorvilio.foxcard.android.db.entity.SNS;
import com.lorvilio.foxcard.android.db.entity.URL;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.Util;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Presenter that writes scanned or edited business cards to the local database on a background
 * thread and reports progress through ILoadDataUIRunnadle.
 */
public class MyPresenter extends BasePresenter {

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
		// onPreRun runs synchronously on the caller's thread before the worker starts, so it
		// always fires before onPostRun.
		if (mLoadDataRunUI != null)
			mLoadDataRunUI.onPreRun();
		// All DAO work runs on this plain thread so the caller's thread is not blocked by database
		// I/O.
		new Thread() {
			@Override
			public void run() {
				try {
					Dao<Contacts, Integer> contactsDao = context.getHelper()
							.getContactsDao();

					// Every field below is assigned from contactsData after this call, so those
					// assignments win over whatever saveContacts put in the same field.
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
						// modifyTime is converted for createTime. A null result leaves createTime
						// as it was, and a ParseException is only logged so the save still goes
						// ahead.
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

					// The timestamp is the moment of saving, not modifyTime, so it changes on
					// every save.
					contacts.setTimestamp(""
							+ DateTimer.getUnixTimeByCalendar());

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
					
					
					// This is only a placeholder. Both branches below replace it before any child
					// row uses it.
					int rowid = -1;
					// The edit path replaces rather than merges. It keeps the old id, upserts the
					// contact, then deletes every phone, email, company, URL, address, date,
					// message, SNS and group link for that id. The loops below then recreate them
					// from contactsData, so an entry missing from a list is removed from the
					// database.
					if (isFromDetail) {
						rowid = data.rowid;
						// The id is written back into contactsData so the caller's object points
						// at the stored row after the save.
						contactsData.rowid = rowid;
						contacts.setID(rowid);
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
						// Group links are cleared here so the loop over group_list can re-add the
						// current set without leaving stale links.
						groupLinkContactsDao.delete(groupLinkContactsDao.queryBuilder().where().eq("GC_ContactID", rowid).query());
						
					} else {
						contactsDao.create(contacts);				
						// create() fills in the generated key, and extractId reads it back so
						// child rows can refer to the new contact.
						rowid=contactsDao.extractId(contacts);
					}

					
					// One link row is created per entry, with no deduplication. A repeated group
					// id gives repeated links, and an empty list leaves the contact in no group.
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
						// A category above 0 marks a user-defined label, and only then is tag_uuid
						// copied. For 0 or below the tag stays unset. The same rule is used for
						// email, URL, address and date below.
						if(contactsData.phoneList.get(i).category>0){
							//用户自定义标签，那么tag_uuid有值
							String tag_uuid=	contactsData.phoneList.get(i).tag_uuid;
							Log.d("", "Phone-------保存自定义标签tag_uuid:"+tag_uuid);
							phone.settag_uuid(tag_uuid);
						}
						// The recognised text and its rectangle on the card image are stored
						// together.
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
						// Date rows store only the text; no rectangle is kept, unlike the other
						// child types.
						date.setInfo(contactsData.dateList.get(i).info);
						dateDao.create(date);
					}

					for (int i = 0; i < contactsData.messageList.size(); i++) {
						com.lorvilio.foxcard.android.db.entity.Message message = new com.lorvilio.foxcard.android.db.entity.Message();
						message.setrowid(rowid);
						message.setCategory(contactsData.messageList.get(i).category);
						// Messages and SNS keep a custom service id in server_uuid instead of
						// tag_uuid, under the same category above 0 rule.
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
					// onFailUI is called from the worker thread, not the UI thread. Inserts made
					// before the failure are not undone, because no transaction wraps these steps.
					// Other exception types skip onFailUI entirely.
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
					// A fresh entity is used, so every field not set below keeps the entity's
					// defaults.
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
					// The B-side angle is stored even though no B-side image is saved on this
					// path.
					contacts.setBRotateAngle(contactsData.BRotateAngle);
					contactsDao.create(contacts);
				} catch (SQLException e) {
					// This follows the same callback rules as savePresenter: onFailUI runs on the
					// worker thread, and onPostRun still follows on the UI thread.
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

}
