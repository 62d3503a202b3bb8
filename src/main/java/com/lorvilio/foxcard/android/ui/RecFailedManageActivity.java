/*
 * Lists every stored card whose C_CardStatus is "2", newest modification first, and lets the user
 * open one or delete them all. innitData refills the shared list from the contacts DAO and
 * RecFailedAdapter draws it; a row tap builds a ContactsData copy and opens
 * RecFailedDetailActivity for result, and any return reloads the list. Delete all, after a confirm
 * dialog, writes a SYNCDEL row per card, sets the need-sync flag and asks MyPresenter to delete;
 * on success it removes the image files and reloads.
 */
package com.lorvilio.foxcard.android.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.RecFailedAdapter;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.SYNCDEL;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.ImageUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RecFailedManageActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	public static final String ROWID = "ROWID", IMGPATH = "IMGPATH",
			MTIME = "MTIME";

	private ListView dslv;
	private TextView tv_right;
	private ArrayList<ContactsData> list_choosed = new ArrayList<ContactsData>();
	/**
	 * Backing list of the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<Contacts> list = new ArrayList<Contacts>();
	private ArrayList<String> delImageUrl = new ArrayList<String>();
	private BroadcastReceiver receiver;

	private RecFailedAdapter adapter;
	private SessionManager sessionManager;
	/**
	 * Matched in onActivityResult to reload after the detail screen closes.
	 */
	private final int REQUESTCODE_REC_DETIAL = 2;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		sessionManager = SessionManager.getInstance(this);
		innitView();
		innitData();
	}

	private void innitView() {
		setContentView(R.layout.activity_recfiled_manage);
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);

		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		dslv = (ListView) findViewById(R.id.dslv);
		adapter = new RecFailedAdapter(this, list,onClickListener);
		dslv.setAdapter(adapter);
	}

	private void innitData() {
		list.clear();
		try {
			// orderBy with false sorts C_ModifyTime descending; only rows whose C_CardStatus
			// equals "2" are loaded.
			List<Contacts> temp_list = getHelper().getContactsDao().queryBuilder()
					.orderBy("C_ModifyTime", false).where()
					.eq("C_CardStatus", "2").query();
			for (Contacts contact : temp_list) {
				list.add(contact);
			}
			// With no cards the delete-all text is greyed and made unclickable.
			if (list.size() == 0) {
				Resources resource = getBaseContext().getResources();
				ColorStateList csl = resource.getColorStateList(R.color.gray);
				if (csl != null)
					tv_right.setTextColor(csl);
				tv_right.setClickable(false);
			}
			adapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The row position is read from the view tag under rec_failed_rowid; a missing tag
			// throws on unboxing.
			int position = (Integer) view.getTag(R.id.rec_failed_rowid);
			ContactsData contactsData = new ContactsData();
			contactsData.rowid = list.get(position).getID();
			contactsData.uuid = list.get(position).getuuid();
			// modifyTime is filled from the creation time, which the detail screen shows as its
			// date.
			contactsData.modifyTime = list.get(position).getCreateTime();
			contactsData.AThumbImg = list.get(position).getAThumbImg();
			contactsData.ACardImage =list.get(position).getACardImage();
			contactsData.ARealImgSource =list.get(position).getARealImgSource();
			contactsData.ACardImageSource = list.get(position).getACardImageSource();
			contactsData.SmallAThumbImg = list.get(position).getSmallAThumbImg();
			Intent intent = new Intent(RecFailedManageActivity.this,
					RecFailedDetailActivity.class);
			intent.putExtra("CONTACT_DATA", contactsData);
			// Started for result so onActivityResult can refresh once the card may have been
			// deleted there.
			startActivityForResult(intent, REQUESTCODE_REC_DETIAL);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for any result code, because RecFailedDetailActivity finishes without setting
		// one.
		if (requestCode == REQUESTCODE_REC_DETIAL) {
			innitData();
		}
	}

	/**
	 * Same confirm layout as the detail screen; its btn_export button runs delAllcards.
	 */
	private void showDelAllDialog() {
		final Dialog dialog = new Dialog(RecFailedManageActivity.this,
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
				delAllcards();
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
	 * Copies only rowid and uuid of each listed card into list_choosed and appends five image
	 * names per card to delImageUrl, so 3 cards give 15 names.
	 */
	private void getChoosedList() {
		list_choosed.clear();
		for (int i = 0; i < list.size(); i++) {
			ContactsData cardData = new ContactsData();
			cardData.rowid = list.get(i).getID();
			cardData.uuid = list.get(i).getuuid();
			list_choosed.add(cardData);
			delImageUrl.add(list.get(i).getAThumbImg());
			delImageUrl.add(list.get(i).getACardImage());
			delImageUrl.add(list.get(i).getARealImgSource());
			delImageUrl.add(list.get(i).getACardImageSource());
			delImageUrl.add(list.get(i).getSmallAThumbImg());
		}
	}

	private void delAllcards() {
		getChoosedList();
		// A failed insert is printed and skipped; the remaining cards and the presenter call still
		// go ahead.
		for (int i = 0; i < list_choosed.size(); i++) {
			try {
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
		sessionManager.setIS_NEED_SYNC(true);
		MyPresenter.deleteCardsPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public boolean onPreRun() {
				showWaittingDialog(getString(R.string.delete));
				return false;
			}

			@Override
			public void onPostRun(Object... res) {
				// Image files are deleted only after the presenter reports success; the list is
				// then reloaded from the database.
				for (int i = 0; i < delImageUrl.size(); i++) {
					ImageUtil.deleteFile(new File(Constant.ROOT
							+ SessionManager.getInstance(RecFailedManageActivity.this).getFile() + "/" + delImageUrl.get(i)));
				}
				innitData();
				dissWaittingDialog();
				Toast.makeText(RecFailedManageActivity.this,
						getString(R.string.delete_OK), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFailUI(Object... res) {
				// On failure the list and files stay as they were, while the SYNCDEL rows and the
				// sync flag remain set.
				dissWaittingDialog();
				Toast.makeText(RecFailedManageActivity.this, getString(R.string.delete_fail),
						Toast.LENGTH_SHORT).show();
			}

		}, list_choosed, this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_right:
			showDelAllDialog();
			break;
		}
	}

	@Override
	public void finish() {
		// The result is set before super.finish so that it reaches the caller; this screen always
		// returns code 0.
		Intent intent = new Intent();
		setResult(0, intent);
		super.finish();
		// The receiver is unregistered once and then cleared, so a second finish call does not
		// unregister it again.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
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
