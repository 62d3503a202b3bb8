/*
 * Shows one card whose recognition failed, passed in as the "CONTACT_DATA" extra, with its
 * thumbnail and modify time, and offers retake or delete. Retake opens CameraActivity with the
 * same card data. Delete, after a confirm dialog, records a SYNCDEL row for the card, marks the
 * session as needing sync and asks MyPresenter to delete it; only when that succeeds are the
 * card's image files removed and the screen finished.
 */
package com.lorvilio.foxcard.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.SYNCDEL;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.ImageUtil;
import com.lorvilio.foxcard.android.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

public class RecFailedDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	public static final String ROWID = "ROWID", IMGPATH = "IMGPATH",
			MTIME = "MTIME";

	private Button btn_retake, btn_del;
	private TextView tv_time;
	private ImageView iv_card;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SessionManager sessionManager;
	private ArrayList<ContactsData> list_choosed = new ArrayList<ContactsData>();
	/**
	 * File names relative to the user's folder under Constant.ROOT; they are deleted only after
	 * the presenter reports success.
	 */
	private ArrayList<String> delImageUrl = new ArrayList<String>();
	private ContactsData contactsData;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		sessionManager = SessionManager.getInstance(this);
		// Read before innitView, which needs modifyTime and AThumbImg; without the extra
		// contactsData stays null and innitView fails.
		contactsData = (ContactsData) getIntent().getSerializableExtra(
				"CONTACT_DATA");
		innitView();
		innitData();
	}

	private void innitView() {
		setContentView(R.layout.activity_recfailed_detail);
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText(getString(R.string.back));
		tv_left.setOnClickListener(this);
		iv_card = (ImageView) findViewById(R.id.iv_card);
		tv_time = (TextView) findViewById(R.id.tv_time);
		btn_retake = (Button) findViewById(R.id.btn_retake);
		btn_del = (Button) findViewById(R.id.btn_del);

		btn_retake.setOnClickListener(this);
		btn_del.setOnClickListener(this);

		tv_time.setText(Util.getStrTime(contactsData.modifyTime));
		// The shared loader must be initialised before displayImage is called.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(RecFailedDetailActivity.this));
		// The path is Constant.ROOT, then the user's folder from SessionManager, "/" and the
		// thumbnail name, passed on as a file URI string.
		imageLoader.displayImage("" + Uri.fromFile(new File(
				Constant.ROOT
						+ SessionManager.getInstance(this).getFile()
						+ "/"
						+ contactsData.AThumbImg)), iv_card);
	}

	private void innitData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			overridePendingTransition(0,
					R.anim.base_slide_right_out);
			break;
		case R.id.btn_retake:
			Intent intentfailed = new Intent(RecFailedDetailActivity.this,
					CameraActivity.class);
			// The whole card object goes along so the camera screen works on this same card.
			intentfailed.putExtra("CONTACT_DATA", contactsData);

			// 0:识别失败的卡片；1：递交失败的卡片
			intentfailed.putExtra("RE_TAKE", "0");
			startActivity(intentfailed);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		case R.id.btn_del:
			showDelAllDialog();
			break;
		}
	}

	/**
	 * The confirm button (btn_export) dismisses the dialog and runs delCards; cancel or a touch
	 * outside only closes it.
	 */
	private void showDelAllDialog() {
		final Dialog dialog = new Dialog(RecFailedDetailActivity.this,
				R.style.Theme_dialog);
		View view = getLayoutInflater().inflate(
				R.layout.popupwindow_delete_all, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View btn_export = view.findViewById(R.id.btn_export);
		View btn_cancel = view.findViewById(R.id.btn_cancel);
		btn_export.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				delCards();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Puts the single card in list_choosed and appends its five image names (thumbnail, card
	 * image, two source images, small thumbnail) to delImageUrl for removal after a successful
	 * delete.
	 */
	private void getChoosedList() {
		list_choosed.clear();
		list_choosed.add(contactsData);
		delImageUrl.add(contactsData.AThumbImg);
		delImageUrl.add(contactsData.ACardImage);
		delImageUrl.add(contactsData.ARealImgSource);
		delImageUrl.add(contactsData.ACardImageSource);
		delImageUrl.add(contactsData.SmallAThumbImg);
	}

	private void delCards() {
		getChoosedList();
		// The sync flag is set whatever the outcome of the delete below.
		sessionManager.setIS_NEED_SYNC(true);
		for (int i = 0; i < list_choosed.size(); i++) {
			try {
				// Each card gets a SYNCDEL row with its uuid, the current Unix time as text and
				// the user id; an SQLException is printed and the loop moves on, so the presenter
				// call still happens.
				Dao<SYNCDEL, Integer> groupNameDao = getHelper().getsynvDelDao();
				SYNCDEL syncdel = new SYNCDEL();
				syncdel.setSD_uuid(list_choosed.get(i).uuid);
				syncdel.setTimestamp(""+(DateTimer.getUnixTimeByCalendar()));
				syncdel.setSD_userid(sessionManager.getUserID());
				groupNameDao.create(syncdel);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		MyPresenter.deleteCardsPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public boolean onPreRun() {
				showWaittingDialog();
				return false;
			}

			@Override
			public void onPostRun(Object... res) {
				// Files are removed only on success, so a failed delete keeps the images the card
				// still refers to.
				for (int i = 0; i < delImageUrl.size(); i++) {
					ImageUtil.deleteFile(new File(Constant.ROOT
							+ SessionManager.getInstance(RecFailedDetailActivity.this).getFile() + "/" + delImageUrl.get(i)));
				}
				// Finishing returns to RecFailedManageActivity, which reloads its list in
				// onActivityResult.
				finish();
				dissWaittingDialog();
				Toast.makeText(RecFailedDetailActivity.this,
						getString(R.string.delete_OK), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFailUI(Object... res) {
				// On failure the screen stays open and no local file is touched, while the SYNCDEL
				// rows already written remain.
				dissWaittingDialog();
				Toast.makeText(RecFailedDetailActivity.this, getString(R.string.delete_fail),
						Toast.LENGTH_SHORT).show();
			}

		}, list_choosed, this);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
