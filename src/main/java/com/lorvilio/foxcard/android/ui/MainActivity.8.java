package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.CustomService;
import com.lorvilio.foxcard.android.db.entity.CustomTag;
import com.lorvilio.foxcard.android.db.entity.GROUP_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.GROUP_SYNCDEL;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.db.entity.SERVER_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.SERVER_SYNCDEL;
import com.lorvilio.foxcard.android.db.entity.SYNCADD;
import com.lorvilio.foxcard.android.db.entity.SYNCDEL;
import com.lorvilio.foxcard.android.db.entity.TAG_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.TAG_SYNCDEL;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.GROUPINFO;
import com.lorvilio.foxcard.android.model.SYNCINFODATA;
import com.lorvilio.foxcard.android.model.UOLOADGROUP;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.ContactsPresenter;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.model.NODATA_RES;
import com.lorvilio.foxcard.android.service.model.UPLOAD_CONTACTS_INFO;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/*
 * Sync flow: gathering local group, tag and service changes, starting the
 * upload of contacts and their images, and handling the server's replies.
 */
@SuppressLint({ "InflateParams", "DefaultLocale", "HandlerLeak", "NewApi" })
public class MainActivity extends BaseActivity implements View.OnClickListener,
		StickyLayout.OnGiveUpTouchEventListener, PinnedHeaderExpandableListView.Callback {

	
	private String timeStamp;
	private SessionManager sessionManager;
	private int nowContactsIndex, nowContactsImgIndex;
	private boolean isLastOne;
	private ContactsData nowUploadContact;
	private ArrayList<String> imgsTypes;
	private ArrayList<String> imgsLists;
	private ArrayList<String> imgsCRCs;
	private List<UPLOAD_CONTACTS_INFO> syncLists;
	private NODATA_RES mNODATA_RES;
	private double totalbeginSync;//同步依次迭代平均进度
	private double sync_progress;//同步进度
	private String user_id;
	private Handler mHandler;
	private boolean isSyncError;
	String[] contacts;
	/**
	 * true,慢同步：请求组/标签/服务；false，快同步
	 * */
	private boolean isSlowSync;

	//遍历同步表把要上传的数据封装，发起异步请求
	private void requestSYNC() {
		final UOLOADGROUP uploadData = new UOLOADGROUP();
		if (isSlowSync) {//慢同步
			uploadData.needInit="1";
			uploadData.syn_type="slow";
			// The slow path runs addDB_SYNC before any sync table is read, so anything it writes
			// is included in this same upload.
			addDB_SYNC();
		}else {//快同步
			uploadData.needInit="0";
			uploadData.syn_type="quick";
		}
		uploadData.userid=user_id;
// (1)、依次遍历上传“组”
		//取出数据库分组表
		List<GROUPINFO> listGROUP_SYNCADD = new ArrayList<GROUPINFO>();
		try {
			// An SQLException anywhere in this block skips the rest of the group step, but the tag
			// and service steps still run and the request is still sent with whatever was
			// collected.
			List<GROUP_SYNCADD> listsyncGroupAdd = getHelper().getsyncGroupAddDao().queryBuilder().query();
			for (GROUP_SYNCADD groupAdd : listsyncGroupAdd) {
				String sga_uuid = groupAdd.getSGA_uuid();
				GROUPINFO mGROUPINFO = new GROUPINFO();
				mGROUPINFO.uuid = sga_uuid;
				mGROUPINFO.process_type = "add";
				mGROUPINFO.timestamp = groupAdd.getTimestamp();
				listGROUP_SYNCADD.add(mGROUPINFO);
			}
			
			// Pending deletes are filtered by SGD_userid, while pending adds are read for all
			// users.
			List<GROUP_SYNCDEL> listsyncGroupDel = getHelper().getsyncGroupDelDao().queryBuilder()
					.where().eq("SGD_userid", user_id).query();
			for (GROUP_SYNCDEL groupDel : listsyncGroupDel) {
				String sgd_uuid = groupDel.getSGD_uuid();
				SYNCINFODATA mGROUP_SYNCDEL = new SYNCINFODATA();
				mGROUP_SYNCDEL.info="";
				// info_type marks the kind of record in the shared upload list: "0" for groups,
				// "1" for tags, "2" for services; deletes carry an empty info.
				mGROUP_SYNCDEL.info_type="0";
				mGROUP_SYNCDEL.process_type="del";
				mGROUP_SYNCDEL.uuid=sgd_uuid;
				mGROUP_SYNCDEL.timestamp=groupDel.getTimestamp();
				uploadData.uploadData.add(mGROUP_SYNCDEL);
			}
			
			List<Groups> listGroups = getHelper().getGroupsDao().queryBuilder()
					.query();
			for (Groups group : listGroups) {
				// Each group is compared against every pending add, so a group uuid listed twice
				// in the add table is uploaded twice; a pending add whose group row no longer
				// exists is dropped silently.
				for (int i = 0; i < listGROUP_SYNCADD.size(); i++) {
					if (group.getuuid() != null
							&& group.getuuid().equals(
									listGROUP_SYNCADD.get(i).uuid)) {
						SYNCINFODATA mSYNCINFODATA = new SYNCINFODATA();
						mSYNCINFODATA.info=group.getInfo();
						mSYNCINFODATA.info_type="0";
						mSYNCINFODATA.process_type=listGROUP_SYNCADD.get(i).process_type;
						mSYNCINFODATA.uuid = listGROUP_SYNCADD.get(i).uuid;
						mSYNCINFODATA.timestamp=listGROUP_SYNCADD.get(i).timestamp;
						uploadData.uploadData.add(mSYNCINFODATA);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// 2.标签
		Log.e("fuck", "***取出数据库标签表!**********begin");
		List<GROUPINFO> listSYNCADDTag = new ArrayList<GROUPINFO>();
		try {
			List<TAG_SYNCADD> listTAG_SYNCADD = getHelper().getsyncTagAddDao().queryBuilder().query();
			for (TAG_SYNCADD tagAdd : listTAG_SYNCADD) {
				String sga_uuid = tagAdd.getSTA_uuid();
				GROUPINFO mGROUPINFO = new GROUPINFO();
				mGROUPINFO.uuid = sga_uuid;
				mGROUPINFO.process_type = "add";
				mGROUPINFO.timestamp = tagAdd.getTimestamp();
				listSYNCADDTag.add(mGROUPINFO);
			}
			
			List<TAG_SYNCDEL> listTagSyncDel = getHelper().getsyncTagDelDao().queryBuilder()
					.where().eq("STD_userid", user_id).query();
			for (TAG_SYNCDEL tagDel : listTagSyncDel) {
				String std_uuid = tagDel.getSTD_uuid();
				Log.d("--------", "del*******TAG.uuid:" + std_uuid);
				SYNCINFODATA mGROUP_SYNCDEL = new SYNCINFODATA();
				mGROUP_SYNCDEL.info="";
				mGROUP_SYNCDEL.info_type="1";
				mGROUP_SYNCDEL.process_type="del";
				mGROUP_SYNCDEL.uuid=std_uuid;
				mGROUP_SYNCDEL.timestamp=tagDel.getTimestamp();
				uploadData.uploadData.add(mGROUP_SYNCDEL);
			}
			
			List<CustomTag> listTag = getHelper().getCustomTagDao().queryBuilder()
					.query();
			for (CustomTag customTag : listTag) {
				for (int i = 0; i < listSYNCADDTag.size(); i++) {
					if (customTag.getuuid() != null
							&& customTag.getuuid().equals(
									listSYNCADDTag.get(i).uuid)) {
						Log.d("--------", "add*******TAG.uuid:" + customTag.getuuid());
						SYNCINFODATA mSYNCINFODATA = new SYNCINFODATA();
						mSYNCINFODATA.info=customTag.getInfo();
						mSYNCINFODATA.info_type="1";
						mSYNCINFODATA.process_type=listSYNCADDTag.get(i).process_type;
						mSYNCINFODATA.uuid = listSYNCADDTag.get(i).uuid;
						mSYNCINFODATA.timestamp=listSYNCADDTag.get(i).timestamp;
						uploadData.uploadData.add(mSYNCINFODATA);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Log.e("fuck", "***取出数据库标签表!**********end");

		// 3.服务
		Log.e("fuck", "***取出数据库服务表!**********begin");
		List<GROUPINFO> listSYNCADDServer = new ArrayList<GROUPINFO>();
		try {
			List<SERVER_SYNCADD> listSERVER_SYNCADD = getHelper().getsyncServerAddDao().queryBuilder().query();
			for (SERVER_SYNCADD serverAdd : listSERVER_SYNCADD) {
				String sga_uuid = serverAdd.getSSA_uuid();
				GROUPINFO mGROUPINFO = new GROUPINFO();
				mGROUPINFO.uuid = sga_uuid;
				mGROUPINFO.process_type = "add";
				mGROUPINFO.timestamp = serverAdd.getTimestamp();
				listSYNCADDServer.add(mGROUPINFO);
			}
			List<SERVER_SYNCDEL> listSERVERSyncDel = getHelper().getsyncServerDelDao().queryBuilder()
					.where().eq("SSD_userid", user_id).query();
			for (SERVER_SYNCDEL serverDel : listSERVERSyncDel) {
				String ssd_uuid = serverDel.getSSD_uuid();
				
				
				Log.d("--------", "del*******SERVER.uuid:" + ssd_uuid);
				
				
				SYNCINFODATA mGROUP_SYNCDEL = new SYNCINFODATA();
				mGROUP_SYNCDEL.info="";
				mGROUP_SYNCDEL.info_type="2";
				mGROUP_SYNCDEL.process_type="del";
				mGROUP_SYNCDEL.uuid=ssd_uuid;
				mGROUP_SYNCDEL.timestamp=serverDel.getTimestamp();
				uploadData.uploadData.add(mGROUP_SYNCDEL);
			}
			
			List<CustomService> listServer = getHelper().getCustomServiceDao().queryBuilder()
					.query();
			for (CustomService customService : listServer) {
				for (int i = 0; i < listSYNCADDServer.size(); i++) {
					if (customService.getuuid() != null
							&& customService.getuuid().equals(
									listSYNCADDServer.get(i).uuid)) {
						Log.d("--------", "add*******SERVER.uuid:" + customService.getuuid());
						SYNCINFODATA mSYNCINFODATA = new SYNCINFODATA();
						mSYNCINFODATA.info = customService.getInfo();
						mSYNCINFODATA.info_type="2";
						mSYNCINFODATA.process_type=listSYNCADDServer.get(i).process_type;
						mSYNCINFODATA.uuid = listSYNCADDServer.get(i).uuid;
						mSYNCINFODATA.timestamp=listSYNCADDServer.get(i).timestamp;
						uploadData.uploadData.add(mSYNCINFODATA);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Log.e("fuck", "***取出数据库服务表!**********end");
		
		// This is the first of two progress steps of totalbeginSync; the second is added only
		// after the server accepts the group upload.
		sync_progress+=totalbeginSync;
		Log.i("---", "***开始上传!sync_progress:" + sync_progress);
		beginSyncGroup(uploadData);
	}

	private void beginSyncGroup(UOLOADGROUP uploadData) {
		ContactsPresenter.requestsyncfirstPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public boolean onPreRun() {
				return true;
			}
			@Override
			public void onPostRun(Object... parms) {
				// Any reply that is not a NODATA_RES counts as a failure; a NODATA_RES with status
				// other than 1 or with null noDataInfo leaves the sync stalled with no error and
				// the dialog still showing.
				if (parms[0] instanceof NODATA_RES) {
					mNODATA_RES = (NODATA_RES) parms[0];
					if (mNODATA_RES != null && mNODATA_RES.status==1 && mNODATA_RES.noDataInfo!=null) {
						Log.e("fuck", "***requestsyncfirstPresenter:上传成功!");
						// Local group, tag and service change records are cleared only after a
						// successful reply, so a failed request leaves them to be sent again on
						// the next sync.
						clearDB_Groups();
						sync_progress+=totalbeginSync;
						Log.i("---", "***开始上传名片!sync_progress:" + sync_progress);
						boolean isNeedSync = sessionManager.getIS_NEED_SYNC();
						if (isNeedSync) {//需要上传名片
							Log.v("", "-------2.2end有修改,2.3开始上传名片:"+isNeedSync);
							beginUploadContacts();
						}else {//没有修改，直接请求下发
							Log.v("", "-------2.2end没有修改,2.5请求下发:"+isNeedSync);
							Log.d("fuck", "***没有需要上传的名片，直接请求下发!");
							// When no contact upload is needed, progress jumps straight to the
							// halfway mark of 50, the same value reached after the last contact is
							// uploaded.
							sync_progress = 50;
							Log.i("tag", "new***sync_progress:" + sync_progress);
							// Only slow sync asks the server for downloaded data; quick sync goes
							// straight to fetching the timestamp.
							if (isSlowSync) {//1.慢同步
								querySYNC_DOWN();
							}else {//2.快同步
								Log.d("fuck", "*快同步，不请求下发!直接请求时间戳，完成");
								down_timestamp();
							}
						}
						
					}
					
				}else {
					dissWaittingDialog();
					isSyncError=true;
					// Message 0x110 is posted one second after the error is flagged, and the toast
					// text comes from the server error code when one was stored.
					mHandler.sendEmptyMessageDelayed(0x110, 1000);
					if (BaseService.errorRes!=null) {
						Toast.makeText(MainActivity.this, ServiceBackTools.getBackCode(MainActivity.this,BaseService.errorRes.registerMsg.r+""), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(MainActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
					}
					// errorRes is shared and static, so it is cleared here to keep the next
					// request from showing this error again.
					BaseService.errorRes=null;
				}
			}
			@Override
			public void onFailUI(Object... parms) {

			}
		}, this, "requestsyncfirst",uploadData.syn_type,uploadData.uploadData,user_id,uploadData.needInit,timeStamp);
	}
	
	//取出所有的SYNCADD表中的需要查找的UUID集合
	//在contacts中查找匹配的联系人,封装为ContactsData
	//开始依次上传联系人
	private void beginUploadContacts() {
		Dao<Contacts, Integer> d_contacts;
		syncLists=new ArrayList<UPLOAD_CONTACTS_INFO>();
		try {
			d_contacts = getHelper().getContactsDao();
			// Pending adds are read for every user, and each one can match several contact rows by
			// uuid; each match becomes its own upload entry.
			List<SYNCADD> listsynADD = getHelper().getSYNCADDDao().queryBuilder().query();
			Log.e("fuck", "***添加上传名片!**********begin");
			for (int i = 0; i < listsynADD.size(); i++) {
				List<Contacts> listContacts = d_contacts.queryBuilder().where()
						.eq("uuid", listsynADD.get(i).getSA_uuid()).query();
				for (Contacts contacts : listContacts) {
					ContactsData mContactsData = MyPresenter.innitContactsData(d_contacts, contacts, this);
					UPLOAD_CONTACTS_INFO mUPLOAD_CONTACTS_INFO=new UPLOAD_CONTACTS_INFO();
					mUPLOAD_CONTACTS_INFO.process_type="add";
					mUPLOAD_CONTACTS_INFO.mContactLists=mContactsData;
					Log.d("--------", "add*******uuid:" + mContactsData.uuid);
					syncLists.add(mUPLOAD_CONTACTS_INFO);
				}
			}
			
			// A delete entry holds only the uuid and timestamp, with no other contact data.
			List<SYNCDEL> listsynvDel = getHelper().getsynvDelDao().queryBuilder().where().eq("SD_userid", user_id).query();
			for (SYNCDEL syncdel : listsynvDel) {
				ContactsData mContactsData=new ContactsData();
				mContactsData.uuid=syncdel.getSD_uuid();
				mContactsData.timestamp=syncdel.getTimestamp();
				UPLOAD_CONTACTS_INFO mUPLOAD_CONTACTS_INFO=new UPLOAD_CONTACTS_INFO();
				mUPLOAD_CONTACTS_INFO.process_type="del";
				mUPLOAD_CONTACTS_INFO.mContactLists=mContactsData;
				Log.d("--------", "del*******uuid:" + mContactsData.uuid);
				Log.d("--------", "del*******timestamp:" + mContactsData.timestamp);
				syncLists.add(mUPLOAD_CONTACTS_INFO);
			}
			
			
			
			Log.e("fuck", "***添加上传名片!**********end");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Uploads run one contact at a time starting from index 0; each reply is expected to move
		// nowContactsIndex forward and call uploadContactsIndex again.
		if (syncLists!=null && syncLists.size()>0) {//如果有需要上传的名片，就开始依次上传
			nowContactsIndex=0;
			Log.d("fuck", "***开始上传名片!");
			uploadContactsIndex();
		}else {//如果没有需要上传的名片，就直接请求下发
			Log.d("fuck", "***没有需要上传的名片，直接请求下发!");
			sync_progress = 50;
			Log.i("tag", "new***sync_progress:" + sync_progress);
			if (isSlowSync) {//1.慢同步
				querySYNC_DOWN();
			}else {//2.快同步
				Log.d("fuck", "*快同步，不请求下发!直接请求时间戳，完成");
				down_timestamp();
			}
			
		}
	}

	private void uploadContactsIndex() {
		nowUploadContact=syncLists.get(nowContactsIndex).mContactLists;
		//是否为最后一张名片
		if (nowContactsIndex == syncLists.size()-1) {
			isLastOne=true;
		}
		// The image index goes back to 0 for every contact, so the images of each contact are sent
		// from the start of its own lists.
		nowContactsImgIndex=0;
		if (!isLastOne) {//小于最后一次上传，正常增进度
			// setScale(n) only changes the number of decimal places, so the value stays 1.0
			// whatever the list size; with 4 contacts each non-final step still adds exactly 1 to
			// sync_progress.
			double d=new BigDecimal(1).setScale(syncLists.size(), BigDecimal.ROUND_HALF_UP).doubleValue();
			Log.i("------", "isLastOne false***上发每次进度:" + d);
			sync_progress+=d;
		}else {//isLastOne=true;
			Log.i("------", "isLastOne true***nowProgress:" + 50);
			// The final contact pins progress to 50 rather than adding a step, so the upload half
			// always ends at the same mark however many contacts were queued.
			sync_progress=50;
		}
		Log.d("fuck", "开始上传第"+(nowContactsIndex+1)+"张名片");
		beginSyncUploading(nowUploadContact, isLastOne);
	}  
	private void uploadContactsImagesIndex() {
		String i="0";
		// The flag sent with each image is "1" only for the last index in imgsLists, for example
		// index 2 of 3 images; imgsTypes, imgsLists and imgsCRCs must be the same length and in
		// matching order.
		if (nowContactsImgIndex==imgsLists.size()-1) {//本次上传的最后一张图片
			i="1";
		}else {//本次不是上传的最后一张图片
			i="0";
		}
		Log.d("fuck", "图片类型:" + imgsTypes.get(nowContactsImgIndex)+"/n图片名:"+imgsLists.get(nowContactsImgIndex));
		postImageBegin(nowUploadContact.uuid,imgsTypes.get(nowContactsImgIndex),i,imgsLists.get(nowContactsImgIndex),imgsCRCs.get(nowContactsImgIndex));
	}

}
