package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.os.Message;
import android.util.Log;
import android.view.View;
import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.Address;
import com.lorvilio.foxcard.android.db.entity.Company;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.Date;
import com.lorvilio.foxcard.android.db.entity.Email;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.db.entity.Phone;
import com.lorvilio.foxcard.android.db.entity.SNS;
import com.lorvilio.foxcard.android.db.entity.URL;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DOWN;
import com.lorvilio.foxcard.android.service.model.GROUPS_INFO;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint({ "InflateParams", "DefaultLocale", "HandlerLeak", "NewApi" })
public class MainActivity extends BaseActivity implements
		View.OnClickListener, StickyLayout.OnGiveUpTouchEventListener,
		PinnedHeaderExpandableListView.Callback {
	private SessionManager sessionManager;
	private int down_now_save;
	private List<CONTACTSDATA_DOWN> down_Contacts;
	String[] contacts;
	String[] phone;

	// Saves the downloaded card at down_now_save with its related rows on a
	// background thread, then continues with the next card.
	private void saveDown_Contacts() {
		Log.e("fuck", "开始保存了 + 第"+down_now_save+"张");
		// The card is read before the thread starts, so the worker never reads down_now_save while
		// the UI thread may change it.
		final CONTACTSDATA_DOWN contactsData = down_Contacts.get(down_now_save);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e("fuck", "开始子线程");
					StringBuffer searchContent = new StringBuffer();
					Dao<Contacts, Integer> contactsDao = getHelper()
							.getContactsDao();
					// Existing cards are matched by uuid only; the result decides between update
					// and insert further down.
					List<Contacts> isContact = contactsDao.queryBuilder()
							.where().eq("uuid", contactsData.uuid).query();
					if (isContact != null && isContact.size() > 0) {
						Log.e("fuck", "本地含有uuid的名片:" + contactsData.uuid);
					}
					// The entity comes from saveContacts and then gets every downloaded field set
					// on it, so the same object serves both the update and the create branch.
					Contacts cards = saveContacts(contactsData);
					cards.setFirstName(contactsData.firstName);
					cards.setLastName(contactsData.lastName);
					cards.setNameRect(contactsData.nameRect);
					cards.setMiddleNameRect(contactsData.middleNameRect);
					cards.setFirstNamePY(contactsData.firstNamePinyin);
					cards.setLastNamePY(contactsData.lastNamePinyin);
					cards.setNickNameRect(contactsData.nickNameRect);
					cards.setMiddleName(contactsData.middleName);
					cards.setMidNamePY(contactsData.midNamePY);
					cards.setName(contactsData.name);
					cards.setNickName(contactsData.nickName);
					cards.setPrefixName(contactsData.prefixName);
					cards.setSuffixName(contactsData.suffixName);
					cards.setC_CardStatus(contactsData.C_CardStatus);
					Log.e("", "------保存系统通讯录ID："+contactsData.systemContactsId);
					cards.setSystemContactsId(contactsData.systemContactsId);
					Log.e("", "------modifyTime："+contactsData.modifyTime);
					// The local create time is taken from the server's modifyTime.
					cards.setCreateTime(contactsData.modifyTime);
					// parseInt throws NumberFormatException on a null or non-numeric angle, which
					// the SQLException handler does not catch.
					cards.setARotateAngle(Integer
							.parseInt(contactsData.ARotateAngle));
					cards.setSearchContent(contactsData.searchContent);
					Log.e("", "------BRotateAngle："+contactsData.BRotateAngle);
					cards.setBRotateAngle(Integer
							.parseInt(contactsData.BRotateAngle));
					cards.setARealImgSource(contactsData.ARealImgSource);
					cards.setACardImage(contactsData.ACardImage);
					cards.setBCardImage(contactsData.BCardImage);
					cards.setACardImageSource(contactsData.ACardImageSource);
					cards.setBCardImageSource(contactsData.BCardImageSource);
					cards.setAThumbImg(contactsData.AThumbImg);
					cards.setBThumbImg(contactsData.BThumbImg);
					cards.setSmallAThumbImg(contactsData.smallAThumbImg);
					cards.setSmallBThumbImg(contactsData.smallBThumbImg);
					cards.setHeaderImage(contactsData.headerImage);
					cards.setHeaderThumbImg(contactsData.headerThumbImg);
					cards.setSearchContent(contactsData.searchContent);
					cards.setBirthday(contactsData.birthday);
					cards.setSystemNote(contactsData.systemNote);
					cards.setuuid(contactsData.uuid);
					cards.setC_AThumbImg_CRC(contactsData.C_AThumbImg_CRC);
					cards.setC_BThumbImg_CRC(contactsData.C_BThumbImg_CRC);
					cards.setC_NameFieldImage_CRC(contactsData.C_NameFieldImage_CRC);
					cards.setC_NickNameImage_CRC(contactsData.C_NickNameImage_CRC);
					cards.setC_ACardImage_CRC(contactsData.C_ACardImage_CRC);
					cards.setC_ACardImageSource_CRC(contactsData.C_ACardImageSource_CRC);
					cards.setC_BCardImage_CRC(contactsData.C_BCardImage_CRC);
					cards.setC_BCardImageSource_CRC(contactsData.C_BCardImageSource_CRC);
					cards.setC_HeaderImage_CRC(contactsData.C_HeaderImage_CRC);
					cards.setC_HeaderThumImg_CRC(contactsData.C_HeaderThumImg_CRC);
					cards.setC_SmallAThumbImg_CRC(contactsData.C_SmallAThumbImg_CRC);
					cards.setC_SmallBThumbImg_CRC(contactsData.C_SmallBThumbImg_CRC);
					cards.setC_ARealImgSource_CRC(contactsData.C_ARealImgSource_CRC);
					// Each field is followed by a ✓ separator so the parts stay apart in one
					// searchable string; a null field appends the text "null". For prefix "Dr" and
					// first name "Ann" the text begins "Dr✓Ann✓".
					searchContent.append(contactsData.prefixName + "✓");
					searchContent.append(contactsData.firstName + "✓");
					searchContent.append(contactsData.middleName + "✓");
					searchContent.append(contactsData.lastName + "✓");
					searchContent.append(contactsData.suffixName + "✓");
					searchContent.append(contactsData.nickName + "✓");
					searchContent.append(contactsData.firstName + "✓");
					searchContent.append(contactsData.lastName + "✓");
					searchContent.append(contactsData.firstName + "✓");
					searchContent.append(contactsData.systemNote + "✓");
					Log.e("fuck", "保存修改原图crc:"+contactsData.C_ACardImage_CRC);

					cards.setTimestamp(contactsData.timestamp);

					Dao<Phone, Integer> phoneDao = getHelper().getPhoneDao();
					Dao<Email, Integer> emailDao = getHelper().getEmailDao();
					Dao<Company, Integer> companyDao = getHelper()
							.getCompanyDao();
					Dao<URL, Integer> URLDao = getHelper().getURLDao();
					Dao<Address, Integer> addressDao = getHelper()
							.getAddressDao();
					Dao<Date, Integer> dateDao = getHelper().getDateDao();
					Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> messageDao = getHelper()
							.getMessageDao();
					Dao<SNS, Integer> snsDao = getHelper().getSNSDao();
					Dao<GroupLinkContacts, Integer> groupLinkContactsDao = getHelper()
							.getGroupLinkContactsDao();
					int rowid;
					// Every local row with this uuid is overwritten with the downloaded fields,
					// and its child rows are deleted so the inserts below replace them rather than
					// add duplicates; rowid ends as the id of the last matching row.
					if (isContact != null && isContact.size() > 0) {
						Iterator<Contacts> iterator = isContact.iterator();
						rowid = 0;
						while (iterator.hasNext()) {
							Contacts accediCards = iterator.next();
							cards.setID(accediCards.getID());
							contactsDao.update(cards);
							rowid = accediCards.getID();
							Log.d("", "更新******本地含有uuid的名片:"+contactsData.uuid);
							// Child tables are cleared by their own contact-id column; group links
							// are removed too and rebuilt from group_list below.
							phoneDao.delete(phoneDao.queryBuilder().where()
									.eq("P_ContactID", rowid).query());
							emailDao.delete(emailDao.queryBuilder().where()
									.eq("E_ContactID", rowid).query());
							companyDao.delete(companyDao.queryBuilder().where()
									.eq("TC_ContactID", rowid).query());
							URLDao.delete(URLDao.queryBuilder().where()
									.eq("U_ContactID", rowid).query());
							addressDao.delete(addressDao.queryBuilder().where()
									.eq("A_ContactID", rowid).query());
							dateDao.delete(dateDao.queryBuilder().where()
									.eq("D_ContactID", rowid).query());
							messageDao.delete(messageDao.queryBuilder().where()
									.eq("M_ContactID", rowid).query());
							snsDao.delete(snsDao.queryBuilder().where()
									.eq("S_ContactID", rowid).query());
							groupLinkContactsDao.delete(groupLinkContactsDao
									.queryBuilder().where()
									.eq("GC_ContactID", rowid).query());
						}
					} else {
						Log.d("", "新增******本地不含有uuid:"+contactsData.uuid);
						contactsDao.create(cards);

						// The id is read back from the entity after create so child rows can point
						// at the new contact.
						rowid = contactsDao.extractId(cards);
					}
					Log.d("", "******保存/更新其他表rowid:"+rowid);
					
					// Filled with local group row ids that match the card's downloaded groups,
					// then used both for link rows and for the per-card setting saved below.
					final ArrayList<Integer> group_list = new ArrayList<Integer>();
					if (contactsData.GroupsList != null
							&& contactsData.GroupsList.size() > 0) {

						Dao<Groups, Integer> groupsDao = getHelper()
								.getGroupsDao();
						int group_rowid = 0;
						for (int i = 0; i < contactsData.GroupsList.size(); i++) {
							GROUPS_INFO g_groups_info = contactsData.GroupsList
									.get(i);
							boolean isHave = false;
							// All groups are reloaded for each downloaded group; if several share
							// the G_ID, the last match wins.
							List<Groups> groups_list = groupsDao.queryForAll();
							for (int j = 0; j < groups_list.size(); j++) {
								Groups localContactGroup = groups_list.get(j);
								// A null G_ID never matches, and a group with no local match is
								// only logged, so the card gets no link for it.
								if (g_groups_info.G_ID != null
										&& g_groups_info.G_ID
												.equals(localContactGroup
														.getuuid())) {
									Log.i("", "名片rowid:" + rowid + "已关联分组rowid:"
														+ localContactGroup
																.getID());
									group_rowid = localContactGroup.getID();
									isHave = true;
								}
							}
							if (isHave) {
								Log.i("", "-------更新当前名片分组:" + g_groups_info.G_ID);
								group_list.add(group_rowid);
								Log.i("", "-------【group_list.add】分组rowid:" + group_rowid);
							} else {
								Log.i("", "-------【一般不会出现】分组不存在:" + g_groups_info.G_ID);
							}
						}
					}
					// Links are created only for groups found locally; an empty or null GroupsList
					// leaves the card with no group links.
					for (int i = 0; i < group_list.size(); i++) {
						int groupID = group_list.get(i);
						GroupLinkContacts groupLinkContacts = new GroupLinkContacts();
						groupLinkContacts.setrowid(rowid);
						groupLinkContacts.setGroupID(groupID);
						groupLinkContactsDao.create(groupLinkContacts);
					}

					// These lists are dereferenced without a null check, so each must be at least
					// empty; a null list throws NullPointerException, which is not caught as
					// SQLException.
					for (int i = 0; i < contactsData.phoneList.size(); i++) {

						Phone phone = new Phone();
						phone.setrowid(rowid);
						phone.setCategory(contactsData.phoneList.get(i).category);
						phone.setInfo(contactsData.phoneList.get(i).info);
						phone.setInfoRect(contactsData.phoneList.get(i).infoRect);
						phone.settag_uuid(contactsData.phoneList.get(i).tag_uuid);
						phoneDao.create(phone);
						searchContent.append(contactsData.phoneList.get(i).info + "✓");
					}

					for (int i = 0; i < contactsData.emailList.size(); i++) {
						Email email = new Email();
						email.setrowid(rowid);
						email.setCategory(contactsData.emailList.get(i).category);
						email.setInfo(contactsData.emailList.get(i).info);
						email.setInfoRect(contactsData.emailList.get(i).infoRect);
						email.settag_uuid(contactsData.emailList.get(i).tag_uuid);
						emailDao.create(email);
						searchContent.append(contactsData.emailList.get(i).info + "✓");
					}

					for (int i = 0; i < contactsData.companyList.size(); i++) {
						Company company = new Company();
						company.setrowid(rowid);
						Log.e("", "---save,company:"+contactsData.companyList.get(i).company);
						company.setCompany(contactsData.companyList.get(i).company);
						company.setJob(contactsData.companyList.get(i).job);
						company.setDepartment(contactsData.companyList.get(i).department);
						company.setCompanyRect(contactsData.companyList.get(i).companyRect);
						company.setDepartmentRect(contactsData.companyList.get(i).departmentRect);
						company.setJobRect(contactsData.companyList.get(i).jobRect);
						companyDao.create(company);
						// 组织名字,职务,部门
						searchContent.append(contactsData.companyList.get(i).company + "✓");
						searchContent.append(contactsData.companyList.get(i).job + "✓");
						searchContent.append(contactsData.companyList.get(i).department + "✓");
					}

					for (int i = 0; i < contactsData.URLList.size(); i++) {
						URL URL = new URL();
						URL.setrowid(rowid);
						URL.setCategory(contactsData.URLList.get(i).category);
						URL.setInfo(contactsData.URLList.get(i).info);
						URL.setInfoRect(contactsData.URLList.get(i).infoRect);
						URL.settag_uuid(contactsData.URLList.get(i).tag_uuid);
						URLDao.create(URL);
						searchContent.append(contactsData.URLList.get(i).info + "✓");
					}

					for (int i = 0; i < contactsData.addressList.size(); i++) {
						Address address = new Address();
						address.setrowid(rowid);
						address.setCategory(contactsData.addressList.get(i).category);
						address.setStreet1(contactsData.addressList.get(i).street1);
						address.setStreet2(contactsData.addressList.get(i).street2);
						address.setAddressContent(contactsData.addressList
								.get(i).addressContent);
						address.setCity(contactsData.addressList.get(i).city);
						address.setProvince(contactsData.addressList.get(i).province);
						address.setPostCode(contactsData.addressList.get(i).postCode);
						address.setCountry(contactsData.addressList.get(i).country);
						address.setAddressRect(contactsData.addressList
								.get(i).addressRect);
						address.settag_uuid(contactsData.addressList.get(i).tag_uuid);
						addressDao.create(address);
						// Address search text takes these parts in this fixed order;
						// addressContent is stored but not added to the search text.
						searchContent.append(contactsData.addressList.get(i).category
								+ "✓");
						searchContent.append(contactsData.addressList.get(i).city
								+ "✓");
						searchContent.append(contactsData.addressList.get(i).province
								+ "✓");
						searchContent.append(contactsData.addressList.get(i).postCode
								+ "✓");
						searchContent.append(contactsData.addressList.get(i).country
								+ "✓");
						searchContent.append(contactsData.addressList.get(i).street1
								+ "✓");
						searchContent.append(contactsData.addressList.get(i).street2
								+ "✓");
					}

					for (int i = 0; i < contactsData.dateList.size(); i++) {
						Date date = new Date();
						date.setrowid(rowid);
						date.setCategory(contactsData.dateList.get(i).category);
						date.setInfo(contactsData.dateList.get(i).info);
						date.settag_uuid(contactsData.dateList.get(i).tag_uuid);
						dateDao.create(date);
						searchContent.append(contactsData.dateList.get(i).info + "✓");
					}

					for (int i = 0; i < contactsData.messageList.size(); i++) {
						com.lorvilio.foxcard.android.db.entity.Message message = new com.lorvilio.foxcard.android.db.entity.Message();
						message.setrowid(rowid);
						message.setCategory(contactsData.messageList.get(i).category);
						message.setInfo(contactsData.messageList.get(i).info);
						message.setInfoRect(contactsData.messageList.get(i).infoRect);
						message.setserver_uuid(contactsData.messageList.get(i).server_uuid);
						messageDao.create(message);
						searchContent.append(contactsData.messageList.get(i).info + "✓");
					}

					for (int i = 0; i < contactsData.SNSList.size(); i++) {
						SNS sns = new SNS();
						sns.setrowid(rowid);
						sns.setCategory(contactsData.SNSList.get(i).category);
						sns.setInfo(contactsData.SNSList.get(i).info);
						sns.setInfoRect(contactsData.SNSList.get(i).infoRect);
						sns.setserver_uuid(contactsData.SNSList.get(i).server_uuid);
						snsDao.create(sns);
						searchContent.append(contactsData.SNSList.get(i).info + "✓");
					}

					// The current default settings are copied into per-card settings so each
					// downloaded card keeps the values in effect when it was saved.
					boolean DEFAULT_SAVE_TOSYSTEM = sessionManager
							.getSaveToSystem();
					ArrayList<String> DEFAULT_SAVE_GROUP = sessionManager
							.getSaveGroup();

					// Keys are built by appending ARealImgSource to a fixed prefix, so these
					// settings are stored per card image source, e.g. "SAVE_IN_SYSTEM" followed by
					// that value.
					sessionManager.setSaveInSysGroup("SAVE_IN_SYSGROUP"+ contactsData.ARealImgSource,
							DEFAULT_SAVE_GROUP);
					// group_list holds local group row ids, not server G_IDs.
					sessionManager.setSaveInContactGroup("SAVE_IN_CONTACTGROUP"+ contactsData.ARealImgSource,
							group_list);
					sessionManager.setSaveInSystem("SAVE_IN_SYSTEM"
							+ contactsData.ARealImgSource,DEFAULT_SAVE_TOSYSTEM);

					// The built text is also written back to the downloaded object so it matches
					// the stored row.
					contactsData.searchContent = searchContent.toString();
					cards.setSearchContent(searchContent.toString());
					// The search text is complete only after every child list has been appended,
					// so it is written with a raw update keyed on rowid after all inserts, not
					// with the create or update above.
					contactsDao
							.updateRaw("UPDATE Contact SET C_SearchContent = ? WHERE rowid = ?",
									searchContent.toString(),
									String.valueOf(rowid));
					Log.e("fuck", "innit_DownContactsData: "+rowid);
					BasePresenter.runInUI(new Runnable() {
						
						@Override
						public void run() {
							 // Runs on the UI thread, so down_now_save is read and advanced only
							 // there; the next card's worker thread starts only after this one
							 // posts back, so cards are saved one at a time in list order.
							 if(down_Contacts.size()-1 ==  down_now_save){
								    //完成所有名片
								   down_timestamp();
								 refresh_list();
							 } else {
								    //未完成
								 down_now_save++;
								saveDown_Contacts();
							 }
						}
					});
				} catch (SQLException e) {
					e.printStackTrace();
					// A failed card still advances the index, so one SQL error skips that card
					// instead of stopping the whole download; the last index still triggers the
					// timestamp and list refresh.
					if(down_Contacts.size()-1 ==  down_now_save){
					    //完成所有名片
					   down_timestamp();
					refresh_list(); 
					 }else{
						 down_now_save++;
						 saveDown_Contacts();
					 }
				}

			}
		}).start();
	}
}
