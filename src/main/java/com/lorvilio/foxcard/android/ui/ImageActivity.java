/*
 * Shows a contact card's front photo, or its back photo when started with "ISFACADE_BACK" equal to
 * "0". The user can rotate the visible side in 90-degree steps, flip between sides with a 3D turn,
 * and save the current bitmap. onCreate reads the ContactsData extra and its stored angles.
 * innitView decodes the front bitmap and starts a worker thread for the back, and onClick drives
 * rotating, flipping and saving. On Back, if either angle changed, onKeyDown has
 * ImageUtil.saveToTrans regenerate the images, updates the Contacts row and SYNCADD, and returns
 * the new names and angles as the result.
 */
package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.SYNCADD;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.ImageUtil;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.image.PhotoViewAttacher;
import com.lorvilio.foxcard.android.widget.image.Rotate3DAnimation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;

/**
 * 修改图片视图
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * rotateAngle and bRotateAngle are the live front and back angles changed by the rotate
	 * button. orm_rotateAngle and brm_rotateAngle keep the angles loaded from the card, so
	 * onKeyDown can tell whether anything changed. Each press subtracts 90 and takes % 360, which
	 * keeps the sign: from 0 the values run -90, -180, -270, then -360 % 360 = 0.
	 */
	private int rotateAngle, bRotateAngle,orm_rotateAngle,brm_rotateAngle;

	/**
	 * bm is the front bitmap, already turned by rotateAngle. bm_b is the back bitmap, filled by
	 * the loader thread or, if still null at flip time, by DisplayNextView.
	 */
	private Bitmap bm, bm_b;
	private ImageView image;
	private Animation anim;
	private ContactsData contactsData;
	private SessionManager sessionManager;
	private PhotoViewAttacher mAttacher;
	private View view_back_image;
	private ViewGroup mContainer;
	/**
	 * which is true while a flip has left the back on screen, and DisplayNextView reads it to
	 * choose the other side. isBackImage tells the rotate and save buttons which bitmap and angle
	 * to act on.
	 */
	private boolean which = false;
	private boolean isBackImage = false;
    private String indexBack="";  //"ISFACADE_BACK"参数，为"0"时打开后显示背面图
    private boolean viewOrm = true;//是否显示正面图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		sessionManager = SessionManager.getInstance(this);
		// The extra is read field by field right below, so the activity needs it to be present.
		contactsData = (ContactsData) getIntent().getSerializableExtra(
				"CONTACT_DATA");
		indexBack = getIntent().getStringExtra("ISFACADE_BACK");
		rotateAngle = contactsData.ARotateAngle;
		orm_rotateAngle = contactsData.ARotateAngle;
		brm_rotateAngle = contactsData.BRotateAngle;
		bRotateAngle = contactsData.BRotateAngle;
        Log.e("", "正面图初始角度orm_rotateAngle:"+orm_rotateAngle);
        Log.e("", "背面图初始角度brm_rotateAngle:"+brm_rotateAngle);
		
		Log.e("", "***C_AThumbImg_CRC,crc:"+contactsData.C_AThumbImg_CRC);
		Log.e("", "***C_ACardImageSource_CRC,crc:"+contactsData.C_ACardImageSource_CRC);
		Log.e("", "***C_SmallAThumbImg_CRC,crc:"+contactsData.C_SmallAThumbImg_CRC);
		Log.e("", "***C_SmallBThumbImg_CRC,crc:"+contactsData.C_SmallBThumbImg_CRC);
		
		innitView();
	}

	private void innitView() {
		setContentView(R.layout.activity_image);
		image = (ImageView) findViewById(R.id.iv_image);
		mContainer = (ViewGroup) findViewById(R.id.fl);
		view_back_image = findViewById(R.id.view_back_image);
      // Every image path in this class is built as Constant.ROOT + the session's file folder + "/"
      // + a stored file name.
      Log.d("--------------------------", "bm："+Constant.ROOT + sessionManager.getFile() + "/" + contactsData.ARealImgSource);
		bm = ImageUtil.getScaledImage(Constant.ROOT + sessionManager.getFile()
				+ "/" + contactsData.ARealImgSource);
		// Turning the decoded bitmap by the stored angle makes the screen show the card as it was
		// last saved.
		bm = ImageUtil.postRotateBitamp(bm, rotateAngle);

		image.setOnClickListener(imgClick);

		mAttacher = new PhotoViewAttacher(image);
		mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
		findViewById(R.id.view_save).setOnClickListener(this);
		findViewById(R.id.view_rotate).setOnClickListener(this);
		view_back_image.setOnClickListener(this);

        Log.i("", "----indexBack:" + indexBack);
        // When opening on the back, the front is still decoded so a later flip can show it. The
        // back bitmap is set later by handler2 once the worker thread has loaded it.
        if (indexBack != null && indexBack.equals("0")) {
            viewOrm = false;
        } else {
            viewOrm = true;
            image.setImageBitmap(bm);
        }

		// The back button is shown only when the card has a back image, so flipping is reachable
		// only then.
		if (contactsData.BRealImgSource != null
				&& contactsData.BRealImgSource.length() > 0) {
			view_back_image.setVisibility(View.VISIBLE);
			loadImage(Constant.ROOT + sessionManager.getFile() + "/"
					+ contactsData.BRealImgSource, R.id.iv_image);
		}

		mAttacher = new PhotoViewAttacher(image);
	}

	/**
	 * Decoding runs off the main thread, and views may only be touched on the main thread. For
	 * that reason the bitmap is handed to the screen through a message to handler2, and only when
	 * the activity opened on the back.
	 */
	private void loadImage(final String url, final int index) {
		new Thread() {
			@Override
			public void run() {
				bm_b = ImageUtil.getScaledImage(Constant.ROOT
						+ sessionManager.getFile() + "/"
						+ contactsData.BCardImage);
                if (!viewOrm) {
                    Message message = handler2.obtainMessage();
                    handler2.sendMessage(message);
                }
			}
		}.start();
	}

	/**
	 * Built without a Looper argument, the handler is bound to the thread creating the activity,
	 * so handleMessage runs on the main thread. It shows the back and sets both flags so later
	 * flips and buttons treat the back as current.
	 */
	final Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			image.setImageBitmap(bm_b);
			mAttacher = new PhotoViewAttacher(image);
			which = true;
			isBackImage = true;
		}
	};

	@Override
	public void finish() {
		super.finish();
		// The attacher is released along with the activity.
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.view_back_image:// 点击背面照片按钮
			// The side is toggled before animating. The first half turns to -90 when going to the
			// back and to +90 when returning to the front.
			isBackImage = isBackImage ? false : true;
			if (isBackImage) {
				applyRotation(0, 0, -90);
			} else {
				applyRotation(0, 0, 90);
			}
			break;

		case R.id.view_rotate://旋转角度
			// The bitmap and angle change when the animation starts, and the new bitmap is put on
			// screen when it ends. A new PhotoViewAttacher follows each bitmap change so zooming
			// applies to the new image.
			anim = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
			image.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if (!isBackImage) {
						bm = ImageUtil.postRotateBitamp(bm, -90);
						rotateAngle = rotateAngle - 90;
						rotateAngle = rotateAngle % 360;
					} else {
						bm_b = ImageUtil.postRotateBitamp(bm_b, -90);
						bRotateAngle = bRotateAngle - 90;
						bRotateAngle = bRotateAngle % 360;
					}
				}
				@Override
				public void onAnimationRepeat(Animation animation) { }
				@Override
				public void onAnimationEnd(Animation animation) {
					if (!isBackImage) {
						image.setImageBitmap(bm);
						mAttacher = new PhotoViewAttacher(image);
					} else {
						image.setImageBitmap(bm_b);
						mAttacher = new PhotoViewAttacher(image);
					}
				}
			});
			break;

		case R.id.view_save:// 点击保存图片

			// A new thread prepares its own Looper, calls showWaittingDialog there, and keeps
			// looping.
			new Thread() {
				public void run() {
					Looper.prepare();
					showWaittingDialog();
					Looper.loop();
				}
			}.start();

			// The current side's bitmap is written to Constant.SAVE_LOCAL_IMG, then recycled, and
			// the activity finishes. If that bitmap is null nothing happens and the screen stays
			// open. Saving here does not touch the stored angles.
			if (isBackImage) {
				if (bm_b != null) {
					ImageUtil.saveBitmap(this, Constant.SAVE_LOCAL_IMG, bm_b);
					if (bm_b != null) {
						// The view is emptied before the back bitmap is recycled so it no longer
						// draws it.
						image.setImageDrawable(null);
						bm_b.recycle();
					}
					finish();
					Toast.makeText(this, getString(R.string.save_OK), 0).show();
				}
			} else {
				if (bm != null) {
					ImageUtil.saveBitmap(this, Constant.SAVE_LOCAL_IMG, bm);
					if (bm != null) {
						bm.recycle();
					}
					finish();
					Toast.makeText(this, getString(R.string.save_OK), 0).show();
				}
			}

			break;

		}
	}

	/**
	 * This is the first half of a flip: the container turns from start to end about its centre
	 * with depth 310, over 300 ms, speeding up. DisplayNextView swaps the image at the edge-on
	 * point, and SwapViews turns it back to 0.
	 */
	private void applyRotation(int position, float start, float end) {
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;
		final Rotate3DAnimation rotation = new Rotate3DAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(300);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());

		mContainer.startAnimation(rotation);
	}

	/**
	 * A tap shows a toast with the save_OK text followed by "onSingleTapConfirmed".
	 */
	View.OnClickListener imgClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Toast.makeText(ImageActivity.this,
					getString(R.string.save_OK) + "onSingleTapConfirmed", 0)
					.show();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// 处理旋转图片返回
			if (orm_rotateAngle!=rotateAngle || brm_rotateAngle!=bRotateAngle) {
				new Thread() {
					public void run() {
						Looper.prepare();
						showWaittingDialog();
						Looper.loop();
					}
				}.start();
				// An empty string means "this side did not change". saveToTrans then gets "" for
				// the front source path or empty back names.
				String oldACardImage = "", oldAThumb = "", oldSmallAThumb = "", oldImage = "";
				String newACardImage = "", newAThumb = "", newSmallAThumb = "";
				String longTime = "";
				String newBCardImg = "",newBCardImageSource="";
				// Three fresh UUID names are made even if only the back changed. They are written
				// to the row only when the front changed, but newAThumb is always placed in the
				// result intent.
				newACardImage = Util.getUUID() + ".jpg";// 名片浏览图
				newAThumb = Util.getUUID() + ".jpg";// 名片详情缩略图
				newSmallAThumb = Util.getUUID() + ".jpg";// 列表缩略图
				try {
					Dao<Contacts, Integer> contactsDao = getHelper().getContactsDao();
					Contacts contacts = contactsDao.queryForId(contactsData.rowid);

					Log.e("", "正面图保存角度rotateAngle:"+rotateAngle);
					Log.e("", "背面图保存角度bRotateAngle:"+bRotateAngle);

					// The back keeps its existing file names; only its angle and CRCs are updated
					// below.
					if (brm_rotateAngle != bRotateAngle) {
						newBCardImg = contactsData.BRealImgSource;
						newBCardImageSource = contactsData.BCardImage;
						Log.i("", "bRotateAngle:"+bRotateAngle);
						Log.i("", "bRealImgName:" + newBCardImg);
						Log.i("", "显示用bCardImage:" + newBCardImageSource);
					}
					if (orm_rotateAngle!= rotateAngle) {
						oldACardImage = contacts.getACardImageSource();//浏览图
						oldAThumb = contacts.getAThumbImg();//详情图
						oldSmallAThumb = contacts.getSmallAThumbImg();//列表图
						oldImage = contacts.getARealImgSource();//原图
						Log.i("", "rotateAngle:" + rotateAngle);
						Log.i("", "原图C_ARealImgSource:" + oldImage);
						Log.i("", "浏览图C_ACardImageSource:" + oldACardImage);
						Log.i("", "详情图C_AThumbImg:" + oldAThumb);
						Log.i("", "列表图C_SmallAThumbImg:" + oldSmallAThumb);
					}

					// Everything inside this block runs only when saveToTrans returns true.
					// Otherwise the row is left unchanged, but the toast, broadcast and result
					// below are still sent.
					if (ImageUtil.saveToTrans(ImageActivity.this, 
							((oldImage != null) && (!oldImage.equals(""))) ? Constant.ROOT + SessionManager.getInstance(this).getFile() + "/"	+ oldImage : "",
							newACardImage, newAThumb, newSmallAThumb,
							newBCardImg, newBCardImageSource,
							rotateAngle, bRotateAngle)) {//旋转生效

						// Each back file's CRC32 is recomputed from its bytes. A failure on one
						// file is logged and leaves that CRC field as it was.
						if (brm_rotateAngle != bRotateAngle) {//重新生成背面图
							contacts.setBRotateAngle(bRotateAngle);
							//保存背面旋转图
							if ((newBCardImg != null) && !newBCardImg.equals("")) {
								File file_BRealImgName = new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/"+ newBCardImg);
								try {
									String crc = ImageUtil.getCRC32(ImageUtil.getByte(file_BRealImgName));
									contacts.setC_BThumbImg_CRC(crc);
									Log.e("", "-------C_BThumbImg_CRC修改图片名:"+newBCardImg+" ; crc:"+crc);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							//保存背面图源
							if (contactsData.BCardImageSource != null && !contactsData.BCardImageSource.equals("")) {
								File file = new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/" + contactsData.BCardImageSource);
								try {
									String crc = ImageUtil.getCRC32(ImageUtil.getByte(file));
									contacts.setC_BCardImageSource_CRC(crc);
									Log.e("", "-------contactsData.BCardImageSource修改图片名:"+contactsData.BCardImageSource+" ; crc:"+crc);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							//保存新浏览图片
							if ((newBCardImageSource != null) && !newBCardImageSource.equals("")) {
								File file_BThumbImg = new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/" + newBCardImageSource);
								try {
									String crc = ImageUtil.getCRC32(ImageUtil.getByte(file_BThumbImg));
									contacts.setC_BCardImage_CRC(crc);
									Log.e("", "-------C_BCardImage_CRC修改图片名:" + newBCardImageSource + " ; crc:" + crc);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						// The front gets the three new file names, its angle, and a CRC for each
						// new file.
						if (orm_rotateAngle != rotateAngle) {//重新生成正面图
							contacts.setAThumbImg(newAThumb);
							contacts.setACardImageSource(newACardImage);
							contacts.setSmallAThumbImg(newSmallAThumb);
							contacts.setARotateAngle(rotateAngle);
							
							//保存新详情缩略图片
							File file_AThumbImg = new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/" + newAThumb);
							try {
								String crc = ImageUtil.getCRC32(ImageUtil.getByte(file_AThumbImg));
								contacts.setC_AThumbImg_CRC(crc);
								Log.e("", "-------C_AThumbImg_CRC修改图片名:"+newAThumb+" ; crc:"+crc);
							} catch (Exception e) {
								e.printStackTrace();
							}
							//保存新浏览图
							File file_acardImg = new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/" + newACardImage);
							try {
								String crcACardImage = ImageUtil.getCRC32(ImageUtil.getByte(file_acardImg));
								contacts.setC_ACardImageSource_CRC(crcACardImage);
								Log.e("", "-------C_ACardImageSource_CRC修改图片名:"+newACardImage+" ; crc:"+crcACardImage);
							} catch (Exception e) {
								e.printStackTrace();
							}
							//保存新列表缩略图
							File file_Smallthumb = new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/" + newSmallAThumb);
							try {
								String crc = ImageUtil.getCRC32(ImageUtil.getByte(file_Smallthumb));
								contacts.setC_SmallAThumbImg_CRC(crc);
								Log.e("", "-------C_SmallAThumbImg_CRC修改图片名:"+newSmallAThumb+" ; crc:"+crc);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} 

						longTime = Util.getLongTimeString();
						// If getLongTimeUnix throws, neither Timestamp nor CreateTime is set,
						// because both setters come after it in the try.
						try {
							String aa = Util.getLongTimeUnix(longTime);
							Log.d("", "-------longTime修改时间:"+aa);
							contacts.setTimestamp(""+DateTimer.getUnixTimeByCalendar());
							contacts.setCreateTime(aa);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// The row is updated before the old files are deleted. Only the three
						// derived front images are deleted; the front source image is not.
						contactsDao.update(contacts);

						// 删除原有的属于该名片的图片
						File file = new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/" + oldACardImage);
						if (file.exists()) {
							file.delete();
						}
						file = new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/" + oldAThumb);
						if (file.exists()) {
							file.delete();
						}
						file = new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/" + oldSmallAThumb);
						if (file.exists()) {
							file.delete();
						}

						Toast.makeText(ImageActivity.this, getString(R.string.save_OK), 0).show();
						
						//添加SYNCADD数据库数据
						String userID = sessionManager.getUserID();
						if ((userID != null) && !userID.equals("")) {
							try {
								boolean canCreate = true;
								int rowid = 0;
								Dao<SYNCADD, Integer> syncaddDao = getHelper().getSYNCADDDao();
								// This scans every SYNCADD row and compares the card's uuid with
								// each row's uuid. A match updates that row's timestamp;
								// no match creates a new row.
								List<SYNCADD> listsyncadds = syncaddDao.queryBuilder().query();
								// The loop does not stop at a match, so when several rows share
								// the uuid the last one's rowid is used.
								for (int j = 0; j < listsyncadds.size(); j++) {
									if (contactsData.uuid.equals(listsyncadds.get(j).getSA_uuid())) {
										rowid = listsyncadds.get(j).getrowid();
										canCreate = false;
									}
								}
								// A new object with rowid set makes update() overwrite that row by
								// id with the uuid and the current timestamp.
								SYNCADD syncadd = new SYNCADD();
								long currentTimestamp = DateTimer.getUnixTimeByCalendar();
								syncadd.setSA_uuid(contactsData.uuid);
								syncadd.setTimestamp(""+currentTimestamp);
								if (!canCreate) {
									syncadd.setrowid(rowid);
									syncaddDao.update(syncadd);
									Log.e("--------------------------","修改图片***保存有修改/新增/删除过的名片!**********已有uudi更新:" + contactsData.uuid);
								} else {
									syncaddDao.create(syncadd);
									Log.e("--------------------------","修改图片***保存有修改/新增/删除过的名片!**********新增:" + contactsData.uuid);
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						
					}

				} catch (SQLException e) {
					e.printStackTrace();
				}
				// This toast and the REFRESH broadcast run whether or not saveToTrans succeeded.
				Toast.makeText(ImageActivity.this, getString(R.string.save_OK),0).show();
				sendBroadcast(new Intent("REFRESH"));

				// The result code is always 0. IMAGE_NEW_THUMBNAIL_B is empty when the back did
				// not change.
				Intent intent = new Intent();
				intent.putExtra("IMAGE_NEW_THUMBNAIL", newAThumb);
				intent.putExtra("IMAGE_NEW_THUMBNAIL_B", newBCardImageSource);
				intent.putExtra("IMAGE_ROTATE_ANGLE", rotateAngle);
				intent.putExtra("IMAGE_ROTATE_ANGLE_B", bRotateAngle);
				setResult(0, intent);
			}
			// Back always finishes with a slide-out and returns true. Any other key returns false,
			// so it is reported as not handled.
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			return true;
		}
		return false;
	}

	/**
	 * Runs when the first half of a flip ends. The image is swapped while the container is
	 * edge-on, so the change is not seen.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}
		public void onAnimationEnd(Animation animation) {
			if (!which) {
				if (bm_b != null) {
					image.setImageBitmap(bm_b);
				} else {//背面图尚未加载
					// A back not yet loaded by the worker thread is decoded here on the main
					// thread, from BRealImgSource, and turned by bRotateAngle.
					bm_b = ImageUtil.getScaledImage(Constant.ROOT
							+ sessionManager.getFile() + "/"
							+ contactsData.BRealImgSource);
					bm_b = ImageUtil.postRotateBitamp(bm_b, bRotateAngle);
					image.setImageBitmap(bm_b);
				}
				mAttacher = new PhotoViewAttacher(image);
				// Posting lets the second half start after this animation callback returns.
				mContainer.post(new SwapViews(0));
			} else {
				if (bm != null) {
					image.setImageBitmap(bm);
				} else {
					bm = ImageUtil.getScaledImage(Constant.ROOT
							+ sessionManager.getFile() + "/"
							+ contactsData.ARealImgSource);
					bm = ImageUtil.postRotateBitamp(bm, rotateAngle);
					image.setImageBitmap(bm);
				}
				mAttacher = new PhotoViewAttacher(image);
				mContainer.post(new SwapViews(1));
			}
		}
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This is the second half of a flip. Direction 0, after the back was put on screen, turns from
	 * 90 to 0 and sets which to true. Direction 1 turns from -90 to 0 and sets which to false,
	 * slowing down over 300 ms.
	 */
	private final class SwapViews implements Runnable {
		private final int mdirection;
		public SwapViews(int direction) {
			mdirection = direction;
		}
		@Override
		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			Rotate3DAnimation rotation;
			if (mdirection == 0) {
				rotation = new Rotate3DAnimation(90, 0, centerX, centerY,
						310.0f, false);
				which = true;
			} else {
				rotation = new Rotate3DAnimation(-90, 0, centerX, centerY,
						310.0f, false);
				which = false;
			}
			rotation.setDuration(300);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			mContainer.startAnimation(rotation);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng analytics session follows the activity's resume and pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
