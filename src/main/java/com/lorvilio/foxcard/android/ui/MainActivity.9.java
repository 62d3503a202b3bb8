package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.SYNCINFODATA;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.ContactsPresenter;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DEL;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DOWN;
import com.lorvilio.foxcard.android.service.model.DOWN_IMG_LOCAL;
import com.lorvilio.foxcard.android.service.model.NEW_UPLOADIMG_RES;
import com.lorvilio.foxcard.android.service.model.NODATA_RES;
import com.lorvilio.foxcard.android.service.model.SERVERDOWN_BEGIN_RES;
import com.lorvilio.foxcard.android.service.model.UPLOADDATA_RES;
import com.lorvilio.foxcard.android.service.model.UPLOAD_CONTACTS_INFO;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that runs contact sync as a chain of server calls. It uploads each pending contact and
 * its images one by one, then optionally downloads server cards.
 */
@SuppressLint({ "InflateParams", "DefaultLocale", "HandlerLeak", "NewApi" })
public class MainActivity extends BaseActivity implements
		View.OnClickListener, StickyLayout.OnGiveUpTouchEventListener,
		PinnedHeaderExpandableListView.Callback {

	// Uploads the contact at nowContactsIndex. On success it either uploads the images the server
	// requests or moves on to the next contact. isHasImg2 is not read here.
	private void beginSyncUploading(final ContactsData contacts,
			boolean isHasImg2) {
		try {
			// The flag is read from the session on every upload and sent as "1" or "0". A
			// successful card upload clears it, so only the first accepted request after it is set
			// carries "1".
			IS_NEEDINIT = sessionManager.hasIS_NEEDINIT();
			String is_needinit = IS_NEEDINIT ? "1" : "0";

			final Dao<Contacts, Integer> mContactsDao = getHelper()
					.getContactsDao();
			// This local row for the contact is fetched once, before the request starts. It is
			// then passed to Util.getUploadImgType for each image name the server asks for.
			final List<Contacts> list_temp = mContactsDao.queryBuilder()
					.where().eq("rowid", contacts.rowid).query();

			// The process type comes from syncLists at nowContactsIndex. The index must point to
			// an existing entry when this method is called.
			ContactsPresenter.uploadContactsPresenter(
					new BasePresenter.ILoadDataUIRunnadle() {

						@Override
						public void onPostRun(Object... results) {
							// Any result that is not an UPLOADDATA_RES takes the error branch. An
							// UPLOADDATA_RES with a status other than 1, or with no payload, does
							// nothing and ends the chain without endUpload.
							if (results[0] instanceof UPLOADDATA_RES) {
								mUPLOADDATA_RES = (UPLOADDATA_RES) results[0];
								if (mUPLOADDATA_RES != null
										&& mUPLOADDATA_RES.status == 1
										&& mUPLOADDATA_RES.mUPLOADDATA != null) {
									Log.e("fuck", "***:上传成功!");
									// 上传名片数据成功
									sessionManager.setIS_NEEDINIT(false);
									if (null != mUPLOADDATA_RES.mUPLOADDATA.imgs
											&& mUPLOADDATA_RES.mUPLOADDATA.imgs
													.size() > 0) {
										// These three lists are rebuilt for each contact and
										// filled in step, so the same index refers to one image.
										// For example, index 1 holds the second image's name, type
										// and CRC.
										imgsLists = new ArrayList<String>();
										imgsTypes = new ArrayList<String>();
										imgsCRCs = new ArrayList<String>();

										for (int i = 0; i < mUPLOADDATA_RES.mUPLOADDATA.imgs
												.size(); i++) {
											Log.i("---------","***imgs:"+mUPLOADDATA_RES.mUPLOADDATA.imgs.get(i));
											String img_name = Util
													.getUploadImgType(
															MainActivity.this,
															list_temp,
															mUPLOADDATA_RES.mUPLOADDATA.imgs
																	.get(i),
															contacts.rowid);
											imgsTypes
													.add(mUPLOADDATA_RES.mUPLOADDATA.imgs
															.get(i));
											imgsLists.add(img_name);
											String imgcrc = Util
													.getUploadImgCRC(
															MainActivity.this,
															mUPLOADDATA_RES.mUPLOADDATA.imgs
																	.get(i),
															contacts.rowid);
											imgsCRCs.add(imgcrc);

											Log.e("fuck", "***需要上传的图片名:"
													+ img_name);
											// An empty or null name is only logged. It still takes
											// its place in the lists, so the indexes stay aligned.
											if (img_name == null
													|| "".equals(img_name)) {
												Log.e("fuck", "***上传图片错误:"
														+ img_name);
											}
										}

										if (imgsLists != null
												&& imgsLists.size() > 0) {
											// need upload images

											Log.d("fuck",
													("名片上传成功!开始上传第"
															+ (nowContactsIndex + 1)
															+ "张名片的第"
															+ (nowContactsImgIndex + 1)
															+ "张图"));
											uploadContactsImagesIndex();
										} else {
											// no need upload images
											// and
											// add next contacts
											Log.d("fuck",
													"一般很少出现：/n第"
															+ (nowContactsIndex + 1)
															+ "张名片没有图片上传!继续上传第"
															+ (nowContactsIndex + 2)
															+ "张名片");
											// The index moves forward before the bounds check.
											// With 3 entries and the index at 2, it becomes 3 and
											// the next upload is skipped. In this branch endUpload
											// is not called either.
											nowContactsIndex = nowContactsIndex + 1;
											if (syncLists != null
													&& syncLists.size() > 0
													&& syncLists.size() > nowContactsIndex) {
												uploadContactsIndex();
											}
										}
									} else {
										// The server asked for no images, so the next contact
										// starts at once. When it was the last one, endUpload
										// moves on to the download phase.
										nowContactsIndex = nowContactsIndex + 1;
										if (syncLists != null
												&& syncLists.size() > 0
												&& syncLists.size() > nowContactsIndex) {
											// no need upload images and
											// add next contacts
											Log.d("fuck",
													"img[]=null：/n第"
															+ (nowContactsIndex + 1)
															+ "张名片没有图片上传!继续上传第"
															+ (nowContactsIndex + 2)
															+ "张名片");
											uploadContactsIndex();
										} else {
											// no need upload images
											// and
											// finished break
											endUpload();
										}
									}
								}
							} else {
								// 设置上传数据失败
								dissWaittingDialog();
								// Every failure path sets isSyncError and posts message 272 to
								// mHandler one second later. A one-time toast is shown first.
								isSyncError = true;
								mHandler.sendEmptyMessageDelayed(
										272, 1000);

								if (null != BaseService.errorRes) {
									Toast.makeText(
											MainActivity.this,
											ServiceBackTools.getBackCode(
													MainActivity.this,""+ BaseService.errorRes.registerMsg.r),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											MainActivity.this,
											getString(R.string.connect_time_value),
											Toast.LENGTH_SHORT).show();
								}
								// errorRes is shared through BaseService. It is cleared after the
								// toast so a later failure does not show this message again.
								BaseService.errorRes = null;
							}

						}

						@Override
						public void onFailUI(Object... results) {
						}

						@Override
						public boolean onPreRun() {
							return true;
						}
					}, MainActivity.this, mContactsDao, "Uploadcarddata",
					syncLists.get(nowContactsIndex).process_type,
					contacts, user_id, timeStamp, is_needinit);

		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}

	}

	// Asks the server for a storage file name for one image. It then hands that name and the local
	// file path to newUpload.
	private void postImageBegin(String timeStamp2,
			String contactsUUID, String imgName_crc,
			 final String imgName,
			String img_num) {
		ContactsPresenter.uploadOneImagePresenter(
				new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public void onPostRun(Object... results) {
						// A NEW_UPLOADIMG_RES with a status other than 1 is ignored silently. Only
						// other result types count as errors.
						if (results[0] instanceof NEW_UPLOADIMG_RES) {
							mNEW_UPLOADIMG_RES = (NEW_UPLOADIMG_RES) results[0];
							if (mNEW_UPLOADIMG_RES != null
									&& mNEW_UPLOADIMG_RES.status == 1
									&& mNEW_UPLOADIMG_RES.mNEW_UPLOADIMG != null) {
								Log.e("----", "***3.0云存储要上传的图片路径:"
										+ mNEW_UPLOADIMG_RES.mNEW_UPLOADIMG.filename);
								String filename = mNEW_UPLOADIMG_RES.mNEW_UPLOADIMG.filename;
								// The local path is built the same way as the one passed to the
								// request below: ROOT plus the session's file folder, then "/" and
								// the image name.
								newUpload(
										filename,
										Constant.ROOT
												+ sessionManager.getFile() + "/"
												+ imgName);

							}

						} else {

							if (null != BaseService.errorRes) {
								Toast.makeText(
										MainActivity.this,
										ServiceBackTools.getBackCode(
												MainActivity.this,""
														+ BaseService.errorRes.registerMsg.r),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										MainActivity.this,
										getString(R.string.connect_time_value),
										Toast.LENGTH_SHORT).show();
							}
							BaseService.errorRes = null;
							isSyncError = true;
							mHandler.sendEmptyMessageDelayed(
									272, 1000);
						}

					}

					@Override
					public boolean onPreRun() {
						return true;
					}

					@Override
					public void onFailUI(Object... results) {
					}
				}, "uploadOneImage", MainActivity.this,
				Constant.ROOT + sessionManager.getFile() + "/"
						+ imgName, contactsUUID, user_id,
				timeStamp2, imgName_crc, "jpg", img_num);
	}

	// Asks the server to confirm the images of nowUploadContact. Only a confirmed status of 1
	// moves the chain on to the next contact, or to endUpload after the last one.
	private void endUploadImgIndex() {
		ContactsPresenter.IsImageSuccessedPresenter(
				new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public void onPostRun(Object... results) {
						if (results[0] instanceof NODATA_RES) {
							mNODATA_RES = (NODATA_RES) results[0];
							if (mNODATA_RES != null
									&& mNODATA_RES.status == 1) {
								// 图片上传成功
								nowContactsIndex = nowContactsIndex + 1;
								if (syncLists != null
										&& syncLists.size() > 0
										&& syncLists.size() > nowContactsIndex) {
									uploadContactsIndex();
								} else {
									Log.d("fuck", "上传全部完成!!!!!!!!!!!"
											+ syncLists.size() + "="
											+ nowContactsIndex);
									// no need upload images
									// and finished break
									endUpload();
								}
							}
						} else {
							// 设置上传数据失败
							if (null != BaseService.errorRes) {
								Toast.makeText(
										MainActivity.this,
										ServiceBackTools.getBackCode(
												MainActivity.this,""
														+ BaseService.errorRes.registerMsg.r),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										MainActivity.this,
										getString(R.string.connect_time_value),
										Toast.LENGTH_SHORT).show();
							}
							BaseService.errorRes = null;
							isSyncError = true;
							mHandler.sendEmptyMessageDelayed(
									272, 1000);
						}

					}

					@Override
					public boolean onPreRun() {
						return true;
					}

					@Override
					public void onFailUI(Object... results) {
					}
				}, "IsImageSuccessed", MainActivity.this,
				user_id, nowUploadContact.uuid);
	}

	// 上传所有联系人成功或上传无数据，均走此接口
	private void endUpload() {
		
		// A slow sync also pulls cards from the server after uploading. A fast sync goes straight
		// to the timestamp step.
		if (isSlowSync) {
			// Progress is pinned to the upload maximum, so the download phase starts counting from
			// the end of the upload share.
			sync_progress = totalMaxUpload;
			Log.i("endUpload", "new***sync_progress:" + sync_progress);
			querySYNC_DOWN();// 开始请求服务器下发联系人数据
		} else {
			Log.d("fuck", "***快同步，不请求服务器下发。直接结束end_");

			down_timestamp();
		}
	}

	// Starts the download phase. Counters are reset before the request because the callbacks below
	// and the per-card download read them.
	private void querySYNC_DOWN() {
		down_number = 0;
		// The download index is 1-based while the save counter starts at 0.
		down_now_index = 1;
		down_now_save = 0;
		is_Last_one = false;
		// This is read again here because an upload in this same sync may already have cleared it.
		IS_NEEDINIT = sessionManager.hasIS_NEEDINIT();
		String is_needinit = IS_NEEDINIT ? "1" : "0";
		ContactsPresenter.queryServerDownPresenter(
				new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public void onPostRun(Object... results) {
						if (results[0] instanceof SERVERDOWN_BEGIN_RES) {
							mSERVERDOWN_BEGIN_RES = (SERVERDOWN_BEGIN_RES) results[0];

							if (mSERVERDOWN_BEGIN_RES != null
									&& mSERVERDOWN_BEGIN_RES.status == 1
									&& mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN != null) {
								sessionManager.setIS_NEEDINIT(false);
								Log.e("fuck", "***uploadImgPresenter:请求成功!开始请求下发名片数据");

								// A missing or empty card_num leaves down_number at 0. That is
								// treated as "nothing to download".
								if (mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.card_num != null
										&& !mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.card_num
												.equals("")) {
									down_number = Integer
											.parseInt(mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.card_num);
								}
								// info_data is replaced each time, so entries from an earlier sync
								// never carry over.
								info_data = new ArrayList<SYNCINFODATA>();
								if (mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.info_data != null
										&& mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.info_data
												.size() > 0) {
									for (int i = 0; i < mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.info_data
											.size(); i++) {
										info_data
												.add(mSERVERDOWN_BEGIN_RES.mSERVERDOWN_BEGIN.info_data
														.get(i));
									}
								}
								// Groups are saved before the card count is checked, so they are
								// stored even when no cards follow.
								saveDown_Groups();
								if (down_number == 0) {
									Log.d("fuck", "下发名片为空end_");
									down_timestamp();
								} else {
									Log.d("fuck", "下发名片数：" + down_number);
									// The per-download buffers and the last contact id are reset
									// just before the first card request. Nothing from an earlier
									// run can leak into this one.
									down_Contacts = new ArrayList<CONTACTSDATA_DOWN>();
									del_Contacts = new ArrayList<CONTACTSDATA_DEL>();
									img_down = new ArrayList<DOWN_IMG_LOCAL>();
									last_contacts_id = "";
									downContactsIndex();// 开始单个下发名片
								}
							}
						} else {
							if (null != BaseService.errorRes) {
								Toast.makeText(
										MainActivity.this,
										ServiceBackTools.getBackCode(
												MainActivity.this,""
														+ BaseService.errorRes.registerMsg.r),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										MainActivity.this,
										getString(R.string.connect_time_value),
										Toast.LENGTH_SHORT).show();
							}
							BaseService.errorRes = null;
							isSyncError = true;
							mHandler.sendEmptyMessageDelayed(
									272, 1000);

						}

					}

					@Override
					public boolean onPreRun() {
						return true;
					}

					@Override
					public void onFailUI(Object... results) {
					}
				}, MainActivity.this, "queryserverdown", user_id, is_needinit,
				timeStamp);
	}

	private ArrayList<String> imgsLists;
	private ArrayList<String> imgsTypes;
	private ArrayList<String> imgsCRCs;
	private int nowContactsIndex;
	private int nowContactsImgIndex;
	private ArrayList<SYNCINFODATA> info_data;
	private int down_number;
	private int down_now_index;
	private int down_now_save;
	private String last_contacts_id;
	private List<CONTACTSDATA_DOWN> down_Contacts;
	private ArrayList<CONTACTSDATA_DEL> del_Contacts;
	private boolean is_Last_one;
	private ArrayList<DOWN_IMG_LOCAL> img_down;
	private SERVERDOWN_BEGIN_RES mSERVERDOWN_BEGIN_RES;
	private Handler mHandler;
	private NEW_UPLOADIMG_RES mNEW_UPLOADIMG_RES;
	private UPLOADDATA_RES mUPLOADDATA_RES;
	private NODATA_RES mNODATA_RES;
	private ContactsData nowUploadContact;
	private List<UPLOAD_CONTACTS_INFO> syncLists;
	private String user_id;
	private String timeStamp;
	private double sync_progress;
	private double totalMaxUpload;
	private boolean IS_NEEDINIT;
	private boolean isSyncError;
	private SessionManager sessionManager;
	private boolean isSlowSync;
}
