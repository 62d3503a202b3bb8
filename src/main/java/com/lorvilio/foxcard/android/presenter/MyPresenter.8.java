package com.lorvilio.foxcard.android.presenter;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.CustomService;
import com.lorvilio.foxcard.android.db.entity.CustomTag;
import com.lorvilio.foxcard.android.db.entity.SERVER_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.TAG_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.TAG_SYNCDEL;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DEL;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.Util;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyPresenter extends BasePresenter {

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
					
					for (int i = 0; i < list.size(); i++){
						int rowid = list.get(i).rowid;
						//删除Contacts、phone、url、field_other、field_sns、email等表的名片信息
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
						
						// The contact is queried again by rowid, not taken from the passed-in
						// ContactsData, so the image names come from the stored record; if no row
						// matches, no files are touched and the deleteById below removes nothing.
						List<Contacts> cardList = cDao.queryBuilder().where().eq("rowid", rowid).query();
						for (Contacts cons : cardList){
							//删除图片。
							File ff0 = new File(Constant.ROOT + SessionManager.getInstance(context).getFile() + "/" + cons.getAThumbImg());
							// The exists check lets cards with no image of a given kind pass
							// silently; a failed File.delete is not reported.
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
						// The contact row is deleted only after its child rows and image files are
						// removed, because the image file names are read from this row and would
						// be lost once it is gone.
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
					
					for (int i = 0; i < list.size(); i++){
						// Server-side deletions are matched by uuid, not rowid, so a uuid that is
						// unknown locally yields an empty list and is skipped, and every local row
						// sharing that uuid is removed.
						List<Contacts> cardList = cDao.queryBuilder().where().eq("uuid", list.get(i).uuid).query();
						
						for (Contacts cons : cardList){
							Log.e("", "------要删除的名片uuid: " + list.get(i).uuid);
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
							
							// Unlike the local delete, this path removes the child rows but not
							// the card's image files.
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
						List<Contacts> cardList = cDao.queryBuilder().where().eq("rowid", list.get(i).rowid).query();
						for (Contacts cons : cardList){
							//确认完成。
							cons.setC_CardStatus(4);
							cDao.update(cons);
						}
					}
				}catch (SQLException e) {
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
			// The insert count lives on the thread object so the finally block's Runnable can pass
			// it to onPostRun; it stays 0 if the insert throws.
			int create;
			@Override
			public void run() {
				try{
					Dao<CustomTag, Integer> cDao = context.getHelper().getCustomTagDao();
					
					//添加自定义标签，插入CustomTag表。
					CustomTag ct = new CustomTag();
					ct.setInfo(category);
					String ctag_uuid = Util.getUUID();
					ct.setuuid(ctag_uuid);
					//添加uuid、timestamp
					long current = DateTimer.getUnixTimeByCalendar();
					ct.setTimestamp(current + "");
					// The tag row is written before the sync record, so a failure there leaves no
					// sync entry for a tag that does not exist.
					create = cDao.create(ct);
					
					//如果已登录，存入标签添加表。
					String SA_User_ID = SessionManager.getInstance(context).getUserID();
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
	 * Removes all custom tags with the given text and reports the last delete count through
	 * onPostRun.
	 */
	public static void deleteCategory_Tag_Presenter(final ILoadDataUIRunnadle mLoadDataRunUI,
			final String category, final BaseActivity context){
		if (mLoadDataRunUI != null){
			mLoadDataRunUI.onPreRun();
		}
		new Thread(){
			
			// Holds the count from the last delete in the loop, so it is 0 when no tag has the
			// given text and reflects only the final tag when several match.
			int result;
			
			@Override
			public void run() {
				try{
					Dao<CustomTag, Integer> cDao = context.getHelper().getCustomTagDao();
					Dao<TAG_SYNCDEL, Integer> cda = context.getHelper().getsyncTagDelDao();
					CustomTag del_ct = new CustomTag();
					del_ct.setInfo(category);
					// Tags are matched by their text, so every tag with the same text is removed.
					List<CustomTag> ctList = cDao.queryBuilder().where().eq("CT_Info", category).query();
					for (CustomTag ctt : ctList){
						String SA_User_ID = SessionManager.getInstance(context).getUserID();
						// A deletion record with the tag uuid and user ID is queued before the tag
						// row is removed, while the uuid is still readable; logged-out deletions
						// are not queued.
						if (SA_User_ID != null && !SA_User_ID.equals("")){
							Log.d("--------", "添加被删除的标签*******uuid:" + ctt.getuuid());
							TAG_SYNCDEL cds = new TAG_SYNCDEL();
							cds.setSTD_uuid(ctt.getuuid());
							cds.setSTD_userid(SA_User_ID);
							long current = DateTimer.getUnixTimeByCalendar();
							cds.setTimestamp(current + "");
							cda.create(cds);
						}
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
			// The insert count is kept on the thread so onPostRun can report it; it stays 0 if the
			// insert throws.
			int create;
			@Override
			public void run() {
				try{
					Dao<CustomService, Integer> cDao = context.getHelper().getCustomServiceDao();
					
					//添加自定义服务，插入CustomService表。
					CustomService ct = new CustomService();
					ct.setInfo(category);
					String cserv_uuid = Util.getUUID();
					ct.setuuid(cserv_uuid);
					//添加uuid、timestamp
					long current = DateTimer.getUnixTimeByCalendar();
					ct.setTimestamp(current + "");
					create = cDao.create(ct);
					
					//如果已登录，存入服务添加表。
					String SA_User_ID = SessionManager.getInstance(context).getUserID();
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
}
