package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.ContactsAdapter;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.ContactsGroup;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.ui.vip.CameraSaveBackUtil;
import com.lorvilio.foxcard.android.ui.vip.UpAccountActivity;
import com.lorvilio.foxcard.android.utils.RecycleBitmapInLayout;
import com.lorvilio.foxcard.android.utils.TimeUtil;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint({ "InflateParams", "DefaultLocale" ,"HandlerLeak","NewApi"})
public class MainActivity extends BaseActivity implements View.OnClickListener,
		StickyLayout.OnGiveUpTouchEventListener, PinnedHeaderExpandableListView.Callback {
	private PinnedHeaderExpandableListView elv;
	private LinearLayout layout_main_search;
	private ImageView img_main_search,mIv_jiantou;
	private TextView mTv_group_xiangxia, tv_left;
	private TextView tv_conf;
	private ArrayList<ContactsData> list_choosed = new ArrayList<>();
	private ImageView iv_choose_group;
	private TextView cancel_search;
	private View layout_main_bottom, layout_main_header, layout_choose_bottom;
	private ArrayList<ContactsGroup> groupList = new ArrayList<>();;
	private ContactsAdapter adapter;
	private boolean isChooseMode = false;// 是否选择模式
	private boolean isSearchMode = false;// 是否搜索模式
	private boolean isSelectAll = false;// 是否全选
	private boolean clickAble = false;// 底部图标是否可用
	private RelativeLayout main_rlay;
	private SessionManager sessionManager;
	private ImageView iv_main_jingpin;
	// 搜索框
	private EditText mEt_search;
	private ImageView mBtn_delete;
	
	private TextView group_norec_text;
	private List<Contacts> list_temp_new;
	// 分组选择

	private ArrayList<String> groupNameList;
	private int groupId;
	private boolean searchNoGroup;
	private boolean searchNoConf;
	private BroadcastReceiver receiver;
	String[] storage;
	String[] contacts;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 5 returns from the gallery pick started by iv_main_pic.
		case 5:
			if (data != null) {
				Intent intent = new Intent(this, AnimProActivity.class);
				Uri selectedImage = data.getData();
				String picturePath;
				 Log.e("" , "-----selectedImage:" + selectedImage);
				if(selectedImage.toString().contains("/MIUI/Gallery/cloud/") || selectedImage.toString().contains("file:///")){
					picturePath = selectedImage.getPath();
				}else{
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumns, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
					picturePath = cursor.getString(columnIndex);
					cursor.close();
				}
				
				// GIF images are not passed on; the case ends without starting AnimProActivity.
				if(picturePath.toString().contains(".gif")){//不支持.gif文件
					break;
				}
				// A fresh UUID names the thumbnail so each import writes a distinct .jpg.
				String IMAGE_THUMBNAIL = Util.getUUID()+".jpg";
				intent.putExtra("IMAGE", "ab_bcrtest.bmp");
				intent.putExtra("IMAGE_THUMBNAIL", IMAGE_THUMBNAIL);
				intent.putExtra("LOAD_FROM", "LOCAL");
				intent.putExtra("PIC_NAME", picturePath);
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

				 Log.e("" , "-------picturePath:" + picturePath);
			}
			break;
		// Request 6 returns from group management. A non-empty new name replaces the header text.
		// A deleted group resets the view to all contacts (groupId -1) and reloads.
		case 6:
			if (data != null) {
				String groupName = data.getStringExtra("NEW_GROUP_NAME");
				if(!groupName.equals("")){
					mTv_group_xiangxia.setText(groupName);
				}
				boolean group_deleted = data.getBooleanExtra("GROUP_DELETED", false);
				if(group_deleted){
					mTv_group_xiangxia.setText(getString(R.string.all));
					groupId = -1;
					innitData("");
				}
			}
			break;
		// Request 7 returns from RecFailedManageActivity, started from group_norec_text.
		case 7:
			innitRecFailed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The receiver is unregistered unconditionally, so it must have been registered before
		// this activity is destroyed.
		unregisterReceiver(receiver);
		
		RecycleBitmapInLayout recycleBitmapInLayout = new RecycleBitmapInLayout(
				true);
		recycleBitmapInLayout.recycle(main_rlay);
	}

	/***
	 * 按公司首字母排序
	 * @param key
	 */
	private void innitData_PY_company(String key) {
		try {
			
			// Contacts come back ordered by C_OrderCompany_zhs. Cards with status "2" are dropped:
			// by the query, or by the explicit checks below.
			Dao<Contacts, Integer> dao_contacts = getHelper().getContactsDao();
			List<Contacts> list;

			// searchNoConf is a one-shot flag, cleared as soon as it is read. Only the next load
			// shows status "3" cards; later loads go back to every status except "2".
			if(searchNoConf){
				searchNoConf = false;
				QueryBuilder<Contacts, Integer> queryBuilder = dao_contacts.queryBuilder().orderBy("C_OrderCompany_zhs", true);
				list =  queryBuilder.where().eq("C_CardStatus", "3").query();
			}else{
				QueryBuilder<Contacts, Integer> queryBuilder = dao_contacts.queryBuilder().orderBy("C_OrderCompany_zhs", true);
				list =  queryBuilder.where().notIn("C_CardStatus", "2").query();
			}
			
			// list_temp_new holds the group-filtered contacts before the key is applied. It is
			// rebuilt on every call.
			list_temp_new = new ArrayList<Contacts>();
			// 获取分组联系人
			if (groupId != -1) {
				ArrayList<Integer> groupListRowId = new ArrayList<>();
				Dao<GroupLinkContacts, Integer> groupDao = getHelper().getGroupLinkContactsDao();
				QueryBuilder<GroupLinkContacts, Integer> builder = groupDao.queryBuilder();
				Where<GroupLinkContacts, Integer> where = builder.where().eq("GC_GroupID", groupId);
				List<GroupLinkContacts> groupLinkContactList = where.query();
				for (int i = 0; i < groupLinkContactList.size(); i++) {
					GroupLinkContacts linkcontacts = groupLinkContactList.get(i);
					groupListRowId.add(linkcontacts.getrowid());				
				}
				for (int i = 0; i < list.size(); i++) {
					Contacts contacts = list.get(i);
					if(groupListRowId.contains(contacts.getID()) && !"2".equals(contacts.getC_CardStatus())) {
						list_temp_new.add(contacts);
					}
				}
			} else {
				// 查询未分组
				if(searchNoGroup){
					Log.e("", "------查询未分组: " + searchNoGroup);
					searchNoGroup = false;
					ArrayList<Integer> groupListRowId = new ArrayList<>();
					Dao<GroupLinkContacts, Integer> groupDao = getHelper().getGroupLinkContactsDao();
					QueryBuilder<GroupLinkContacts, Integer> builder = groupDao.queryBuilder();
					List<GroupLinkContacts> groupLinkContactList = builder.query();
					for (int i = 0; i < groupLinkContactList.size(); i++) {
						GroupLinkContacts linkcontacts = groupLinkContactList.get(i);
						groupListRowId.add(linkcontacts.getrowid());				
					}
					for (int i = 0; i < list.size(); i++) {
						Contacts contacts = list.get(i);
						if(!groupListRowId.contains(contacts.getID()) && !"2".equals(contacts.getC_CardStatus())) {
							list_temp_new.add(contacts);
						}
					}
				}else{
					for (int i = 0; i < list.size(); i++) {
						Contacts contacts = list.get(i);
						if(!"2".equals(contacts.getC_CardStatus())) {
							list_temp_new.add(contacts);
						}
					}
				}

			}
			// list is reused to hold the key matches. An empty key keeps every contact whose
			// search content is not null. A null key or null search content keeps none.
			list = new ArrayList<Contacts>();
			//搜索语义化
			for (int i = 0; i < list_temp_new.size(); i++) {
				Contacts contacts = list_temp_new.get(i);
				if(contacts.getSearchContent() != null){
					if(key != null){
						//忽略大小写
						if(contacts.getSearchContent().toLowerCase().contains(key.toLowerCase())){
							Log.e("添加大小写匹配", "------------------【搜索内容包含字符】");
							list.add(contacts);
						}
					}
				}
			}
			//分组
			groupNameList = new ArrayList<String>();
			ArrayList<String> list_temp_companyName = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				Contacts contacts = list.get(i);
				String zhs = contacts.getC_OrderCompany_zhs();
				if(!list_temp_companyName.contains(zhs)){
					list_temp_companyName.add(zhs);
				}
			}
			// 排序
			String[] strings = main(list_temp_companyName);
			for (int i = 0; i < strings.length; i++) {
				groupNameList.add(strings[i]);
				System.out.println("===排序后:"+ strings[i]);
			}
			for (int i = 0; i < groupNameList.size(); i++) {
				ContactsGroup contactsGroup = new ContactsGroup();
				contactsGroup.groupName = groupNameList.get(i);
				contactsGroup.groupKey = key;//搜索内容
				
				// 遍历加载联系人
				for (int j = list.size()-1; j >= 0; j--) {
					Contacts contacts = list.get(j);
					if(contactsGroup.groupName != null && contactsGroup.groupName.equals(contacts.getC_OrderCompany_zhs())){
						ContactsData contactsData = MyPresenter
								.innitContactsData(dao_contacts, contacts,
										MainActivity.this);
						contactsGroup.members.add(contactsData);
					}
				}
				// Sections are appended to groupList and never cleared here. Callers that need a
				// fresh list clear it before calling, as the search listener does for a non-empty
				// key.
				groupList.add(contactsGroup);
			}
			adapter.notifyDataSetChanged();
			// Every section is expanded after the adapter is notified, so all members are visible
			// without tapping headers.
			for (int i = 0; i < groupList.size(); i++) {
				elv.expandGroup(i);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}

	/**
	 * 搜索初始化
	 */
	private void innitSearch() {
		mEt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					mBtn_delete.setVisibility(View.GONE);
				} else {
					mBtn_delete.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Any edit leaves choose mode first, so checkbox state does not carry into the new
			// results. A non-empty key clears groupList before reloading. An empty key reloads
			// without clearing here.
			@Override
			public void afterTextChanged(Editable s) {
				if(isChooseMode){
					changeToNormal();
				}
				String key = mEt_search.getText().toString();
				if (key.length() > 0) {
					groupList.clear();
					innitData(key);
				} else if (key.length() == 0) {
					innitData("");
				}
			}
		});
		mEt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME search action hides the keyboard and reloads for a non-empty key. It
				// returns true so the action is consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					String key = mEt_search.getText().toString();
					if (key.length() > 0) {
						groupList.clear();
						innitData(key);
					}
					if(isChooseMode){
						changeToNormal();
					}
					return true;
				}
				return false;
			}
		});
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_search:
			isSearchMode = false;
			mEt_search.setText("");
			mEt_search.clearFocus();
			calcelSearchAmi();
			closeInputMethod(v);
			break;
		case R.id.group_norec_text:
			Intent intent = new Intent(MainActivity.this , RecFailedManageActivity.class);
			startActivityForResult(intent, 7);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		// Entering search mode hides all checkboxes and restores the normal bottom bar if choose
		// mode was active.
		case R.id.img_main_search:
			isSearchMode = true;
			mEt_search.requestFocus();
			if(isChooseMode){
				isChooseMode = false;
				layout_main_bottom.setVisibility(View.VISIBLE);
				layout_choose_bottom.setVisibility(View.GONE);
				for (int i = 0; i < groupList.size(); i++) {
					for (int j = 0; j < groupList.get(i).members.size(); j++) {
						groupList.get(i).members.get(j).checkBox_visibility = false;
					}
				}
				adapter.notifyDataSetChanged();
			}
			startSearchAmi();
			break;
		// Gallery import needs the storage permission (request 102) and an SD card before the
		// picker is started with request 5.
		case R.id.iv_main_pic:
			if (EasyPermissions.hasPermissions(MainActivity.this, storage)) {
				if(!Util.sdCardExist()){
					Toast.makeText(MainActivity.this, getString(R.string.insert_SDCard), Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent_cameraPic = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent_cameraPic, 5);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}else{
        		EasyPermissions.requestPermissions(this, "请授予读取本地存储权限",
						102, storage);
			}
			break;
		case R.id.iv_main_delete://移动端搜索框的取消按钮
			mEt_search.setText("");
			innitData("");
			break;
		// The camera opens only after the camera permission (request 101), then contacts (104),
		// then external storage are all available. Each missing step stops here after asking.
		case R.id.iv_main_camera:
			String[] permissions_carmera = { "android.permission.CAMERA" };
			if (EasyPermissions.hasPermissions(MainActivity.this, permissions_carmera)) {
				if (!EasyPermissions.hasPermissions(MainActivity.this, contacts)) {
					EasyPermissions.requestPermissions(this, "请授予通讯录权限",
							104, contacts);
					return;
				}
				if(!Util.sdCardExist()){
					Toast.makeText(MainActivity.this, getString(R.string.insert_SDCard), Toast.LENGTH_SHORT).show();
					return;
				}
				startActivityForResult(new Intent(MainActivity.this,
						CameraActivity.class), 4);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			} else {
				EasyPermissions.requestPermissions(this, "请授予拍照权限",
						101, permissions_carmera);

			}
			break;
		case R.id.iv_main_setting:
			startActivity(new Intent(MainActivity.this, SettingActivity.class));
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;

		case R.id.iv_main_edit:
			if(isSearchMode){
				isSearchMode = false;
				mEt_search.setText("");
				mEt_search.clearFocus();
				calcelSearchAmi();
				closeInputMethod(v);
			}
			isSelectAll = false;
			tv_left.setText(getString(R.string.more_check));
			changeToChoose();
			break;
		// The export, group, email, message and delete actions are ignored while clickAble is
		// false, which is when no item is checked.
		case R.id.iv_choose_export:
			if(!clickAble){
				return;
			}
			showExportDialog();
			break;
		//退出选择模式
		case R.id.tv_right:
			changeToNormal();
			break;
			//选择分组
		case R.id.iv_choose_group:
			if(!clickAble){
				return;
			}
			groupDialog();
			break;
			//群发邮件
		case R.id.iv_choose_email:
			if(!clickAble){
				return;
			}
			// list_choosed is refreshed from the current checks before being sent, so the target
			// activity receives only the checked contacts.
			getChoosedList();
			intent = new Intent(this, EmailActivity.class);
			intent.putExtra("CHOOSED", list_choosed);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
			//群发短信
		case R.id.iv_choose_message:
			if(!clickAble){
				return;
			}
			getChoosedList();
			intent = new Intent(this, MessageActivity.class);
			intent.putExtra("CHOOSED", list_choosed);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
			//删除
		case R.id.iv_choose_delete:
			if(!clickAble){
				return;
			}
			showDeleteCardDialog();
			
			break;
			
		//排序
		case R.id.tv_main_sort:
			showSortWindow();
			break;
		case R.id.tv_main_group_xiangxia:
			useDialog(v);
			Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.main_image_rotate);
			rotateAnimation.setFillAfter(true);
			mIv_jiantou.startAnimation(rotateAnimation);
		break;
		//全选
		case R.id.tv_left:
			if(!isSelectAll){
				isSelectAll = true;
				tv_left.setText(getString(R.string.more_check_null));  //取消全选
				for (int i = 0; i < groupList.size(); i++) {
					for (int j = 0; j < groupList.get(i).members.size(); j++) {
						groupList.get(i).members.get(j).checkBox_visibility = true;
						groupList.get(i).members.get(j).checkBox_check = true;
					}
				}
				if(checkNum() == 0){
					setClickableFalse();
				}else{
					setClickableTrue();
				}
				adapter.notifyDataSetChanged();
			}else{
				isSelectAll = false;
				tv_left.setText(getString(R.string.more_check));  //全选
				for (int i = 0; i < groupList.size(); i++) {
					for (int j = 0; j < groupList.get(i).members.size(); j++) {
						groupList.get(i).members.get(j).checkBox_visibility = true;
						groupList.get(i).members.get(j).checkBox_check = false;
					}
				}
				if(checkNum() == 0){
					setClickableFalse();
				}else{
					setClickableTrue();
				}
				adapter.notifyDataSetChanged();
			}
		break;
		case R.id.iv_main_vip:
			startActivity(new Intent(MainActivity.this, UpAccountActivity.class));
			break;
		case R.id.iv_main_jingpin:
			startActivity(new Intent(MainActivity.this, ApksActivity.class));
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.tv_conf:
			{
				// Quota for confirming cards without VIP: the number of unconfirmed cards is added
				// to the stored local count. Example: with 15 already used and 4 pending, max is
				// 19, which is within 20, so everything is confirmed and 19 is stored.
				int noConfList = getNoConfList();
				if(sessionManager.getIsVip() == 1) {
					Conf_All();
				} else {
					
					int noVipNumber = sessionManager.getNoVipNumber();
					Log.e("fuck", "本地数量" + noVipNumber);
					int max = noVipNumber + noConfList;
					// The first allowance is 20 in total. Each successful use records the current
					// time so the second allowance can be measured from it.
					if (max <= 20) {
						sessionManager.setNoVipNumber(max);
						Conf_All();
						long time = TimeUtil.getTime();
						sessionManager.setNoVipNumberTime(String.valueOf(time));
					} else {
						String noVipNumberTime = sessionManager.getNoVipNumberTime();
						long time = TimeUtil.getTime();
						// Over 20 with no recorded time, only the upgrade reminder is shown and
						// nothing is confirmed.
						if (TextUtils.isEmpty(noVipNumberTime)) {
							CameraSaveBackUtil.showRemindDialog(this, new CameraSaveBackUtil.DialogCallBack() {
								
								@Override
								public void clickYes() {
									Intent intent = new Intent(MainActivity.this, UpAccountActivity.class);
									startActivity(intent);
									CameraSaveBackUtil.hideRemindDialog();
								}
								
								@Override
								public void clickCancle() {
									CameraSaveBackUtil.hideRemindDialog();
								}
							});
						} else {
							int noVipNumberSecond = sessionManager.getNoVipNumberSecond();
							// 60*60*24*7 = 604800 in TimeUtil.getTime units, which is seven days
							// if those units are seconds. Inside that window the second counter is
							// reset to 0 and only the reminder is shown.
							if (time - Long.valueOf(noVipNumberTime) < 60 * 60 * 24 * 7) {
								sessionManager.setNoVipNumberSecond(0);
								CameraSaveBackUtil.showRemindDialog(this, new CameraSaveBackUtil.DialogCallBack() {

									@Override
									public void clickYes() {
										Intent intent = new Intent(MainActivity.this, UpAccountActivity.class);
										startActivity(intent);
										CameraSaveBackUtil.hideRemindDialog();
									}

									@Override
									public void clickCancle() {
										CameraSaveBackUtil.hideRemindDialog();
									}
								});
							} else {
								// Outside the window, a second allowance of at most 3 applies.
								// Example: with 1 used and 2 pending, max1 is 3, so the cards are
								// confirmed, 3 is stored and the time is refreshed. With 3 pending
								// instead, the sum is 4 and only the reminder appears.
								if (noVipNumberSecond < 3) {
									int max1 = noVipNumberSecond + noConfList;
									if (max1 <= 3) {
										sessionManager.setNoVipNumberSecond(max1);
										sessionManager.setNoVipNumberTime(String.valueOf(TimeUtil.getTime()));
										Conf_All();
									} else {
										CameraSaveBackUtil.showRemindDialog(this, new CameraSaveBackUtil.DialogCallBack() {

											@Override
											public void clickYes() {
												Intent intent = new Intent(MainActivity.this, UpAccountActivity.class);
												startActivity(intent);
												CameraSaveBackUtil.hideRemindDialog();
											}

											@Override
											public void clickCancle() {
												CameraSaveBackUtil.hideRemindDialog();
											}
										});
									}
								} else {
									CameraSaveBackUtil.showRemindDialog(this, new CameraSaveBackUtil.DialogCallBack() {

										@Override
										public void clickYes() {
											Intent intent = new Intent(MainActivity.this, UpAccountActivity.class);
											startActivity(intent);
											CameraSaveBackUtil.hideRemindDialog();
										}

										@Override
										public void clickCancle() {
											CameraSaveBackUtil.hideRemindDialog();
										}
									});
								}
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 确认名片
	 */
	private void Conf_All() {
		// Confirms the cards through the presenter. On success, the confirm button is hidden, the
		// VIP entry is shown, a sync is flagged and the list is reloaded with an empty key. On
		// failure, only the waiting dialog is closed.
		MyPresenter.confCardsPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				showWaittingDialog();
				return false;
			}

			@Override
			public void onPostRun(Object... params) {
				dissWaittingDialog();
				tv_conf.setVisibility(View.GONE);
				findViewById(R.id.iv_main_vip).setVisibility(View.VISIBLE);
				sessionManager.setIS_NEED_SYNC(true);
				innitData("");
			}

			@Override
			public void onFailUI(Object... params) {
				dissWaittingDialog();
			}
		}, list_choosed, this);
	}

	/**
	 * 显示搜索框
	 */
	private void startSearchAmi() {
		layout_main_search.setVisibility(View.VISIBLE);
		layout_main_header.setVisibility(View.GONE);
	}

}
