/*
 * Runs the card edit screen, used both to revise a saved contact card and to preview a freshly
 * captured card before its first save. onCreate reads the intent extras, innitView binds the
 * views, and innitData fills the form from the ContactsData passed as CONTACT_DATA. Most add*
 * methods inflate one row and insert it just before the section's trailing "add" view, which is
 * why every read loop stops one child short. A save runs from the tv_right quota check through
 * RightSave, then getData, which builds a fresh contactsData and writes image files and CRCs, then
 * save, which queues a sync record and hands the card to MyPresenter, optionally exporting it to
 * the system address book first. Focusing a field crops the matching region of the card bitmap
 * loaded by loadImage, and tv_cache records which label a chooser activity's result should be
 * written into.
 */
package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.CustomService;
import com.lorvilio.foxcard.android.db.entity.CustomTag;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.db.entity.SYNCADD;
import com.lorvilio.foxcard.android.db.entity.SYNCDEL;
import com.lorvilio.foxcard.android.model.AddressData;
import com.lorvilio.foxcard.android.model.CompanyData;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.DateData;
import com.lorvilio.foxcard.android.model.EmailData;
import com.lorvilio.foxcard.android.model.MessageData;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.model.SNSData;
import com.lorvilio.foxcard.android.model.URLData;
import com.lorvilio.foxcard.android.presenter.BasePresenter.ILoadDataUIRunnadle;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.ui.vip.CameraSaveBackUtil;
import com.lorvilio.foxcard.android.ui.vip.UpAccountActivity;
import com.lorvilio.foxcard.android.utils.CategoryUtil;
import com.lorvilio.foxcard.android.utils.CommonUtil;
import com.lorvilio.foxcard.android.utils.CommonUtil.ConfirmListener;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.ImageUtil;
import com.lorvilio.foxcard.android.utils.RecycleBitmapInLayout;
import com.lorvilio.foxcard.android.utils.TimeUtil;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.image.PhotoViewAttacher;
import com.lorvilio.foxcard.android.widget.time.JudgeDate;
import com.lorvilio.foxcard.android.widget.time.ScreenInfo;
import com.lorvilio.foxcard.android.widget.time.WheelMain;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 编辑 , 新名片预览界面
 * 
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat", "ShowToast" })
public class ContactsEditActivity extends BaseActivity implements
		OnClickListener, OnFocusChangeListener {
	
	// Same object as this; the anonymous listeners and the loader thread use it as the Context for
	// loader setup and for ImageUtil.getRecBitmap crops.
	private BaseActivity mActivity;
	// Clear buttons beside the name fields. The TextWatchers registered in innitData and the
	// shared onFocusChange show each button only while its field holds text, and tapping one
	// empties its field through onClick.
	private View delete_firstName, delete_preFixName, delete_middleName,
			delete_lastName, delete_sufFixName, delete_nickName,
			delete_lastNamePinyin, delete_firstNamePinyin;
	// True while a birthday row sits in layout_birthday. addBirthday sets it, the BIRTHDAY branch
	// of showDeleteDialog clears it, and getData reads the birthday only when it is true.
	private boolean hasBirthday = false;
	// Names of the front image files written for the card, set in getData: copied from data when
	// editing, fresh UUID names ending in .jpg when the card is new. pictureName also keys the
	// session entries getData stores.
	private String pictureName,pTransName,pTransThuName;
	// contact_id of the first system phone row whose display name matches the card's name, as
	// found by getrowid; it stays null when no row matches or the query fails.
	private String rowid;
	// isFromDetail marks an edit of an existing card and shows the delete section. For an edit,
	// ISFROMMAIN chooses whether leaving simply finishes or starts ContactsDetailActivity first.
	private boolean isFromDetail = false,ISFROMMAIN = false;
	private LinearLayout layout_company;
	private LinearLayout layout_birthday,layout_delete,edit_lay;

	// tv_cache holds the label last tapped to open a chooser, so onActivityResult knows which
	// TextView gets the chosen category or country. tv_right is the save button, which stays
	// disabled for the first second after innitView.
	private TextView tv_right, tv_cache, tv_saveTo,tv_left;
	// Section containers. Each keeps its own layout_add_* view as the last child, so the data rows
	// occupy indices 0 to getChildCount()-2 and the read and refresh loops stop at
	// getChildCount()-1.
	private LinearLayout layout_phone, layout_email, layout_URL, layout_address,
			layout_date, layout_message, layout_SNS;
	// Trailing "add" views. Each add* method removes one of these and appends it again after the
	// new row to keep it last. addBirthday removes layout_add_birthday without putting it back,
	// and only deleting the birthday row restores it.
	private LinearLayout layout_add_phone, layout_add_email, layout_add_URL,
			layout_add_address, layout_add_date, layout_add_message,
			layout_add_SNS, layout_add_birthday, layout_add_company;
	
	// Optional name rows. They stay hidden until innitData finds a stored value for them or
	// AddFieldActivity returns the label of that field.
	private View layout_preFixName,layout_firstNamePinyin,
			layout_lastNamePinyin, layout_middleName,
			layout_sufFixName;
	private EditText et_firstName, et_preFixName, et_middleName, et_lastName,
			et_sufFixName, et_nickName, et_localNote,
			et_firstNamePinyin, et_lastNamePinyin;
	
	
	// Request codes for startActivityForResult. REQUESTCODE is shared by the phone, email, URL,
	// address and date category choosers, because all of them return one label that is written
	// into tv_cache.
	private final int REQUESTCODE = 0,REQUESTCODE_MESSAGE = 1,REQUESTCODE_SNS = 2,REQUESTCODE_COUNTRY = 3;
	private final int REQUESTCODE_CAMERA = 4,REQUESTCODE_PIC = 5,REQUESTCODE_CUT = 6;
	// REQUESTCODE_GROUP is 7, the same literal that the layout_card click passes to
	// startActivityForResult, so SaveToActivity results land in the REQUESTCODE_GROUP branch of
	// onActivityResult.
	private final int REQUESTCODE_GROUP = 7,REQUESTCODE_DETAIL = 8,REQUESTCODE_CAMERA_BACK_IMAGE = 9,REQUESTCODE_PIC_BACK_IMAGE = 10;
	// File names inside the user's folder. photo_head is the camera output before cropping, and
	// file_head and file_head_thu are the saved header images. The back_image_* names are the back
	// photo plus the thumbnail and card copies derived from photo_back_image or from a gallery
	// pick.
	private String photo_head,file_head = "",file_head_thu = "",cardName = "", cardThumbnail = "",
			back_image_name = "",back_image_name_thu = "",back_image_name_card = "",
			photo_back_image; // 拍摄的背面照片名字

	// data is the card as loaded, or the empty ContactsData that getData creates, and it supplies
	// rectangles, CRCs and image names. contactsData is rebuilt by each getData call and is the
	// object save passes on.
	private ContactsData data, contactsData;
	
	// A non-empty systemid means the card is already linked to a system contact, which sends save
	// down the update path instead of exporting a new contact.
	private String systemid;
	private SessionManager sessionManager;
	private TextView tv_back_image;
	/* 旋转角度 */
	private int ARotateAngle = 0,BRotateAngle = 0;
	/*原图片size*/
	private String inSampleSize = "";
	// Bitmap the loader delivered for the processed card image; the crops shown in iv_show on
	// focus are cut from it.
	private Bitmap bm_show;
	// Integer ratio of the original width to the loaded width, used to scale rectangles for the
	// crop. With an original 1600 wide and a loaded bitmap 800 wide it is 1600/800 = 2; with a
	// loaded width of 1000 it is 1600/1000 = 1 after integer division.
	private int sampleSize = 1;
	private int sampleSizeW = 0,sampleSizeH = 0;
	// When this extra is "0", backing out or a successful save returns to MainActivity with
	// FLAG_ACTIVITY_CLEAR_TOP instead of taking the usual route.
	private String RE_TAKE;
	
	// Local group ids taken from GroupLinkContacts rows; SaveToActivity can replace the list, and
	// it is passed to savePresenter.
	private ArrayList<Integer> group_list = new ArrayList<Integer>();
	// System group ids as strings, filled from the session or from SaveToActivity and passed to
	// the export and update calls.
	private ArrayList<String> group_system_list = new ArrayList<String>();
	private StringBuffer buffer = new StringBuffer();
	// saveToSystem asks for a copy in the system address book. saveToSystemLater mirrors whether
	// systemid is non-empty and chooses updating over exporting.
	private boolean saveToSystem = false,saveToSystemLater = false;
	
	private ImageView mIv_head,iv_show;
	// Labels that AddFieldActivity still offers. Showing a field removes its label from these
	// lists, so each optional field is offered only until it appears on screen.
	private ArrayList<String> nameList = new ArrayList<String>(),dateList = new ArrayList<String>(),socialList = new ArrayList<String>();
	// Zoom attacher rebuilt on every crop. finish and the save and delete success callbacks call
	// cleanup on it.
	private PhotoViewAttacher mAttacher;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
    // Guards RightSave so that a second tap while a save is running does nothing; each onFailUI in
    // save clears it.
    private boolean isSaving = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setisProcess(false);

		mActivity = this;

		// Starts the push agent and sets up the shared ImageLoader with the default configuration
		// before any image is displayed.
		PushAgent.getInstance(this).onAppStart();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		sessionManager = SessionManager.getInstance(this);
		// ISFROMDETAIL, ISFROMMAIN and RE_TAKE steer navigation after back or save; onKeyDown,
		// onClick and the save callbacks read them.
		isFromDetail = getIntent().getBooleanExtra("ISFROMDETAIL", false);
		ISFROMMAIN = getIntent().getBooleanExtra("ISFROMMAIN", false);
		RE_TAKE = getIntent().getStringExtra("RE_TAKE");
		// nameList starts with every optional name label; innitData and onActivityResult remove
		// labels as their fields appear.
		nameList.add(getString(R.string.hint_preFixName));
		nameList.add(getString(R.string.hint_firstNamePinyin));
		nameList.add(getString(R.string.hint_lastNamePinyin));
		nameList.add(getString(R.string.hint_middleName));
		nameList.add(getString(R.string.hint_sufFixName));
		
		dateList.add(getString(R.string.birthday));
		dateList.add(getString(R.string.date));
		
		socialList.add(getString(R.string.message));
		socialList.add(getString(R.string.SNS));
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Views must be bound before innitData writes into them, and innitView also starts the
		// one-second delay on the save button.
		innitView();

		if (isFromDetail) {
			// The edit path needs CONTACT_DATA to be present, because its ARealImgSource builds
			// the session keys read below.
			data = (ContactsData) getIntent().getSerializableExtra("CONTACT_DATA");
			// getrowid looks for a system phone row whose display name matches the card; when it
			// finds one, getGroup adds that contact's group memberships to group_system_list.
			rowid = getrowid();
			if(rowid != null)
				getGroup(rowid);
			
			// These keys match the ones getData writes, because on an edit pictureName is
			// data.ARealImgSource.
			group_system_list = sessionManager.getSaveInSysGroup("SAVE_IN_SYSGROUP" + data.ARealImgSource);
			
			saveToSystem = sessionManager.getSaveInSystem("SAVE_IN_SYSTEM" + data.ARealImgSource);
			tv_saveTo.setText(saveToSystem ? getString(R.string.save_card_system) : getString(R.string.save_card));
			
			// 取出缓存显示存入通讯录分组
			Log.i("", "取出单个名片分组存入通讯录saveToSystem:" + saveToSystem);

			for (int j = 0; j < group_system_list.size(); j++) {
				Log.i("", "取出单个名片分组存入通讯录group_system_list:"+ group_system_list.get(j));
			}
			
			innitData();
		} else {
			// A new card takes its image names from the IMAGE extras and its save-to-system choice
			// and groups from the session defaults.
			cardName = getIntent().getStringExtra("IMAGE");
			cardThumbnail = getIntent().getStringExtra("IMAGE_THUMBNAIL");
			saveToSystem = sessionManager.getSaveToSystem();
			group_system_list = sessionManager.getSaveGroup();
			tv_saveTo.setText(saveToSystem ? getString(R.string.save_card_system) : getString(R.string.save_card));
			
			data = (ContactsData) getIntent().getSerializableExtra("CONTACT_DATA");
			// A new card without CONTACT_DATA shows an empty form. getData then supplies an
			// empty data before reading it.
			if (data != null) {
				innitData();
			}
		}

	}

	/**
	 * 获取数据
	 */
	private void innitData() {
		// 分组
		try {
			// Collects the local groups linked to this card's rowid. On SQLException the error is
			// printed and group_list keeps whatever was added before the failure.
			List<GroupLinkContacts> groupLinkContacts = getHelper().getGroupLinkContactsDao().queryBuilder().where().eq("GC_ContactID", data.rowid).query();
			for (GroupLinkContacts groupLinkContact : groupLinkContacts) {
				group_list.add(groupLinkContact.getGroupID());
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		Log.e("", "*****************是否失败data:"+data.C_CardStatus);

		// Image names and angles move into fields so the back image dialog, the crop result and
		// getData can change or reuse them.
		cardName = data.ARealImgSource;
		cardThumbnail = data.AThumbImg;

		file_head = data.headerImage;
		file_head_thu = data.headerThumbImg;
		back_image_name = data.BRealImgSource;
		back_image_name_thu = data.BThumbImg;
		back_image_name_card = data.BCardImage;
		ARotateAngle = data.ARotateAngle;
		BRotateAngle = data.BRotateAngle;
		// Shows the stored header from the user's folder through the loader; with no header name
		// the layout's default image stays.
		if(file_head != null && file_head.length() > 0){
			imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
	        imageLoader.displayImage("" + Uri.fromFile(new File(Constant.ROOT + sessionManager.getFile() + "/" +  file_head)), mIv_head);
		}
		Log.e("", "------data.firstName: "+data.firstName);
		
		// loadImage works on a background thread, so the name crop appears later through handler
		// rather than here.
		if(data.ACardImage != null && data.ACardImage.length() > 0){
			loadImage(Constant.ROOT + sessionManager.getFile() + "/" + data.ACardImage, R.id.iv_edit_show);//显示图片并截取nameRect
		}
		
		et_firstName.setText(data.firstName);
		et_lastName.setText(data.lastName);
		et_nickName.setText(data.nickName);
		// Each optional name row is shown only for a non-empty value, and its label leaves
		// nameList so AddFieldActivity no longer offers it.
		if(data.prefixName != null && data.prefixName.length() > 0){
			layout_preFixName.setVisibility(View.VISIBLE);
			et_preFixName.setText(data.prefixName);
			nameList.remove(getString(R.string.hint_preFixName));
		}
		if(data.firstNamePinyin != null && data.firstNamePinyin.length() > 0){
			layout_firstNamePinyin.setVisibility(View.VISIBLE);
			et_firstNamePinyin.setText(data.firstNamePinyin);
			nameList.remove(getString(R.string.hint_firstNamePinyin));
		}
		if(data.middleName != null && data.middleName.length() > 0){
			layout_middleName.setVisibility(View.VISIBLE);
			et_middleName.setText(data.middleName);
			nameList.remove(getString(R.string.hint_middleName));
		}
		if(data.lastNamePinyin != null && data.lastNamePinyin.length() > 0){
			layout_lastNamePinyin.setVisibility(View.VISIBLE);
			et_lastNamePinyin.setText(data.lastNamePinyin);
			nameList.remove(getString(R.string.hint_lastNamePinyin));
		}
		if(data.suffixName != null && data.suffixName.length() > 0){
			layout_sufFixName.setVisibility(View.VISIBLE);
			et_sufFixName.setText(data.suffixName);
			nameList.remove(getString(R.string.hint_sufFixName));
		}
		
		// The label text doubles as state: onActivityResult compares it with these same strings to
		// pick the toast after a back image is added.
		if(data.BRealImgSource != null && data.BRealImgSource.length() > 0){
			tv_back_image.setText(getString(R.string.modify_back_image));
		}else{
			tv_back_image.setText(getString(R.string.add_back_image));
		}
		
		et_localNote.setText(data.systemNote);

		tv_saveTo.setText(saveToSystem ? getString(R.string.save_card_system) : getString(R.string.save_card));

		// Rows are added in list order, so layout position i matches index i of data's lists,
		// which the get* helpers rely on when copying rectangles.
		for (int i = 0; i < data.phoneList.size(); i++) {
			addPhone(data.phoneList.get(i));
		}
		for (int i = 0; i < data.emailList.size(); i++) {
			addEmail(data.emailList.get(i));
		}
		for (int i = 0; i < data.companyList.size(); i++) {
			addCompany(data.companyList.get(i));
		}
		for (int i = 0; i < data.URLList.size(); i++) {
			addURL(data.URLList.get(i));
		}
		for (int i = 0; i < data.addressList.size(); i++) {
			addAddress(data.addressList.get(i));
		}
		// A stored birthday gets its row and leaves dateList; addBirthday also sets hasBirthday so
		// getData reads it back.
		if(data.birthday != null && data.birthday.length() > 0){
			layout_birthday.setVisibility(View.VISIBLE);
			dateList.remove(getString(R.string.birthday));
			addBirthday(data.birthday);
		}
		// Each non-empty list makes its section visible and removes its label from dateList or
		// socialList before its rows are added.
		if(data.dateList.size() > 0){
			layout_date.setVisibility(View.VISIBLE);
			dateList.remove(getString(R.string.date));
			for (int i = 0; i < data.dateList.size(); i++) {
				addDate(data.dateList.get(i));
			}
		}
		if(data.messageList.size() > 0){
			layout_message.setVisibility(View.VISIBLE);
			socialList.remove(getString(R.string.message));
			for (int i = 0; i < data.messageList.size(); i++) {
				addMessage(data.messageList.get(i));
			}
		}
		if(data.SNSList.size() > 0){
			layout_SNS.setVisibility(View.VISIBLE);
			socialList.remove(getString(R.string.SNS));
			for (int i = 0; i < data.SNSList.size(); i++) {
				addSNS(data.SNSList.get(i));
			}
		}
		// Watchers that keep each name field's clear button in step with its text. They are
		// registered only here, so a new card opened without CONTACT_DATA relies on onFocusChange
		// alone for these buttons.
		et_firstName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_firstName.setVisibility(View.GONE);
				else
					delete_firstName.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_firstNamePinyin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_firstNamePinyin.setVisibility(View.GONE);
				else
					delete_firstNamePinyin.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_lastName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_lastName.setVisibility(View.GONE);
				else
					delete_lastName.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_lastNamePinyin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_lastNamePinyin.setVisibility(View.GONE);
				else
					delete_lastNamePinyin.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_middleName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_middleName.setVisibility(View.GONE);
				else
					delete_middleName.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_nickName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_nickName.setVisibility(View.GONE);
				else
					delete_nickName.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_preFixName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_preFixName.setVisibility(View.GONE);
				else
					delete_preFixName.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_sufFixName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_sufFixName.setVisibility(View.GONE);
				else
					delete_sufFixName.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		Log.e("", "------判断是否为更新/新增系统通讯录："+data.systemContactsId);
		// systemContactsId decides whether a later save exports a new system contact or updates
		// the existing one.
		systemid = data.systemContactsId;
		if(systemid != null && !"".equals(systemid)){
			saveToSystemLater = true;
		}else{
			saveToSystemLater = false;
		}
		
		Log.d("", "------判断saveToSystemLater："+saveToSystemLater);
	}

	// Runs on the main thread after loadImage posts. It cuts the nameRect region from bm_show,
	// scaled by sampleSize, shows it in iv_show and attaches zoom, and does nothing until data,
	// nameRect and iv_show all exist.
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(data != null && data.nameRect != null && iv_show != null){
				List<Integer> list = Util.getIntegers(data.nameRect);
				
		        //优化内存图片截取
				iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
				mAttacher = new PhotoViewAttacher(iv_show);
			}
		}
	};
	
	/**
	 * 加载名片图片
	 */
	private void loadImage(final String url, final int id) {

		// Runs off the main thread. It reads the original size before asking the loader to decode
		// and display the file, so sampleSizeW is known when the bitmap arrives.
		new Thread() {
			public void run() {
				Log.e("", "------取出处理后图片name: "+url);
				//取出图片的宽和高
				inSampleSize = ImageUtil.getWHSize(url);
				List<Integer> ISSList = new ArrayList<Integer>(); 		
				// With tokens 1600 and 1200, sampleSizeW becomes 1600 and sampleSizeH becomes
				// 1200; a token that is not an integer throws from parseInt on this thread.
				StringTokenizer st = new StringTokenizer(inSampleSize, "&"); 
				while(st.hasMoreTokens()){
					ISSList.add(Integer.parseInt(st.nextToken()));
				}
				// Fewer than two tokens keep the previous sizes, which start at 0.
				if(ISSList.size()>1){
					sampleSizeW = ISSList.get(0);
					sampleSizeH = ISSList.get(1);
				}
				Log.e("", "------原图宽: "+sampleSizeW +";原图高: "+sampleSizeH);
				
				imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
				imageLoader.displayImage("file://" + url, iv_show, new ImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						bm_show = bitmap;
						Log.e("", "------优化内存取出图片显示宽: "+bm_show.getWidth()+";优化内存取出图片高: "+bm_show.getHeight());
						
						// Equal widths give 1, and a narrower loaded bitmap gives the integer
						// ratio; a wider bitmap, or an unknown original width of 0, leaves
						// sampleSize as it was.
						if(bm_show != null && bm_show.getWidth() == sampleSizeW){
							sampleSize = 1;
						}else if(bm_show != null && bm_show.getWidth() < sampleSizeW){
							sampleSize = sampleSizeW/bm_show.getWidth();
						}
						
						if(bm_show != null){
							// Waits one second before posting the bitmap to handler, which does
							// the crop on the main thread.
							SystemClock.sleep(1000);
							Message message = handler.obtainMessage();
							message.arg1 = id;
							message.obj = bm_show;
							handler.sendMessage(message);
						}else{
							Log.e("", "------图片流为空: "+ bm_show);
						}
					
					}
					@Override
					public void onLoadingStarted(String arg0, View arg1) {}
					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {}
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {}
				});
			}
		}.start();
	}
	
	/**
	 * UI
	 */
	private void innitView() {
		// Binds the layout once; later methods reach views only through these fields.
		setContentView(R.layout.activity_contacts_edit);
		edit_lay = (LinearLayout)findViewById(R.id.edit_lay);
		tv_saveTo = (TextView) findViewById(R.id.tv_edit_saveTo);

		et_firstName = (EditText) findViewById(R.id.et_edit_firstName);
		et_firstNamePinyin = (EditText) findViewById(R.id.et_edit_firstNamePinyin);
		et_lastName = (EditText) findViewById(R.id.et_edit_lastName);
		et_lastNamePinyin = (EditText) findViewById(R.id.et_edit_lastNamePinyin);
		et_middleName = (EditText) findViewById(R.id.et_edit_middleName);
		et_nickName = (EditText) findViewById(R.id.et_edit_nickName);
		et_preFixName = (EditText) findViewById(R.id.et_edit_preFixName);
		et_sufFixName = (EditText) findViewById(R.id.et_edit_sufFixName);
		et_localNote = (EditText) findViewById(R.id.et_note);
		tv_back_image = (TextView)findViewById(R.id.tv_back_image);
		mIv_head = (ImageView)findViewById(R.id.iv_edit_head);
		iv_show = (ImageView)findViewById(R.id.iv_edit_show);
		
		layout_preFixName = findViewById(R.id.layout_preFixName);
		layout_firstNamePinyin = findViewById(R.id.layout_firstNamePinyin);
		layout_middleName = findViewById(R.id.layout_middleName);
		layout_sufFixName = findViewById(R.id.layout_sufFixName);
		layout_lastNamePinyin = findViewById(R.id.layout_lastNamePinyin);
		
		layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
		layout_add_phone = (LinearLayout) findViewById(R.id.layout_add_phone);

		layout_email = (LinearLayout) findViewById(R.id.layout_email);
		layout_add_email = (LinearLayout) findViewById(R.id.layout_add_email);
		layout_company = (LinearLayout) findViewById(R.id.layout_company);
		layout_add_company = (LinearLayout) findViewById(R.id.layout_add_company);
		
		layout_URL = (LinearLayout) findViewById(R.id.layout_URL);
		layout_add_URL = (LinearLayout) findViewById(R.id.layout_add_URL);

		layout_address = (LinearLayout) findViewById(R.id.layout_address);
		layout_add_address = (LinearLayout) findViewById(R.id.layout_add_address);

		layout_birthday = (LinearLayout) findViewById(R.id.layout_birthday);
		layout_add_birthday = (LinearLayout) findViewById(R.id.layout_add_birthday);

		layout_date = (LinearLayout) findViewById(R.id.layout_date);
		layout_add_date = (LinearLayout) findViewById(R.id.layout_add_date);

		layout_message = (LinearLayout) findViewById(R.id.layout_message);
		layout_add_message = (LinearLayout) findViewById(R.id.layout_add_message);

		layout_SNS = (LinearLayout) findViewById(R.id.layout_SNS);
		layout_add_SNS = (LinearLayout) findViewById(R.id.layout_add_SNS);

		layout_delete = (LinearLayout) findViewById(R.id.layout_delete);

		delete_preFixName = findViewById(R.id.iv_preFixName_delete);
		delete_firstName = findViewById(R.id.iv_firstName_delete);
		delete_firstNamePinyin = findViewById(R.id.iv_firstNamePinyin_delete);
		delete_middleName = findViewById(R.id.iv_middleName_delete);
		delete_lastName = findViewById(R.id.iv_lastName_delete);
		delete_lastNamePinyin = findViewById(R.id.iv_lastNamePinyin_delete);
		delete_sufFixName = findViewById(R.id.iv_sufFixName_delete);
		delete_nickName = findViewById(R.id.iv_nickName_delete);

		delete_preFixName.setOnClickListener(this);
		delete_firstName.setOnClickListener(this);
		delete_firstNamePinyin.setOnClickListener(this);
		delete_middleName.setOnClickListener(this);
		delete_lastName.setOnClickListener(this);
		delete_lastNamePinyin.setOnClickListener(this);
		delete_sufFixName.setOnClickListener(this);
		delete_nickName.setOnClickListener(this);
		
		tv_back_image.setOnClickListener(this);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText(getString(R.string.back));
		tv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		// Save starts disabled and grey. mRunnable fires after 1000 ms and myHandler re-enables
		// it, so no save can begin during the first second.
		tv_right.setEnabled(false);
		tv_right.setTextColor(getResources().getColor(R.color.gray));
		mHandler.postDelayed(mRunnable,1000);
		
		// Each add icon and its matching text view share one case in onClick.
		findViewById(R.id.layout_card).setOnClickListener(this);
		findViewById(R.id.iv_add_phone).setOnClickListener(this);
		findViewById(R.id.tv_add_phone).setOnClickListener(this);
		findViewById(R.id.iv_add_email).setOnClickListener(this);
		findViewById(R.id.tv_add_email).setOnClickListener(this);
		findViewById(R.id.iv_add_company).setOnClickListener(this);
		findViewById(R.id.tv_add_company).setOnClickListener(this);
		findViewById(R.id.iv_add_URL).setOnClickListener(this);
		findViewById(R.id.tv_add_URL).setOnClickListener(this);
		findViewById(R.id.iv_add_address).setOnClickListener(this);
		findViewById(R.id.tv_add_address).setOnClickListener(this);
		
		findViewById(R.id.iv_add_birthday).setOnClickListener(this);
		findViewById(R.id.tv_add_birthday).setOnClickListener(this);
		findViewById(R.id.iv_add_date).setOnClickListener(this);
		findViewById(R.id.tv_add_date).setOnClickListener(this);
		findViewById(R.id.iv_add_detail).setOnClickListener(this);
		findViewById(R.id.tv_add_detail).setOnClickListener(this);
		findViewById(R.id.iv_add_message).setOnClickListener(this);
		findViewById(R.id.tv_add_message).setOnClickListener(this);
		findViewById(R.id.iv_add_SNS).setOnClickListener(this);
		findViewById(R.id.tv_add_SNS).setOnClickListener(this);
		findViewById(R.id.tv_delete_card).setOnClickListener(this);
		
		mIv_head.setOnClickListener(this);
		
		// The delete section appears only when an existing card is edited.
		if (isFromDetail) {
			layout_delete.setVisibility(View.VISIBLE);
		}
		
		// All name fields share the activity's onFocusChange, which toggles their clear buttons
		// and shows crops of the card.
		et_firstName.setOnFocusChangeListener(this);
		et_firstNamePinyin.setOnFocusChangeListener(this);
		et_lastName.setOnFocusChangeListener(this);
		et_lastNamePinyin.setOnFocusChangeListener(this);
		et_middleName.setOnFocusChangeListener(this);
		et_nickName.setOnFocusChangeListener(this);
		et_preFixName.setOnFocusChangeListener(this);
		et_sufFixName.setOnFocusChangeListener(this);
	}

	// Back key: RE_TAKE "0" returns to MainActivity; an edit either finishes, when opened from the
	// main list, or reopens ContactsDetailActivity with the unedited data. The default key
	// handling then runs in every case, and the method returns false.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(RE_TAKE != null && RE_TAKE.equals("0")){
				Intent i = new Intent(this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}else if(isFromDetail){
				if(bm_show != null){
					if (bm_show.isRecycled() == true){
						bm_show.recycle();
					}
				}
				if(ISFROMMAIN){
					finish();
					overridePendingTransition(R.anim.base_slide_left_in,R.anim.base_slide_right_out);
				}else{
					Intent intent = new Intent(this, ContactsDetailActivity.class);
					intent.putExtra("CONTACT_DATA", data);
					startActivity(intent);
					overridePendingTransition(R.anim.base_slide_left_in,R.anim.base_slide_right_out);
				}
			}
		}
		super.onKeyDown(keyCode, event);
		return false;
	}

	@Override
	public void onClick(View v) {

		// Single dispatcher for the views registered with this listener in innitView.
		switch (v.getId()) {
		// 返回
		case R.id.tv_left:
			// Back button. RE_TAKE "0" returns to MainActivity and stops here. An edit not opened
			// from the main list reopens the detail screen with the original data, and the screen
			// then finishes with the slide-out animation.
			if(RE_TAKE != null && RE_TAKE.equals("0")){
				Intent i = new Intent(this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				return;
			}
			if(isFromDetail){
				if(ISFROMMAIN){
					finish();
					overridePendingTransition(R.anim.base_slide_left_in,R.anim.base_slide_right_out);
				}else{
					Intent intent = new Intent(this, ContactsDetailActivity.class);
					intent.putExtra("CONTACT_DATA", data);
					startActivity(intent);
				}
			}
			finish();
			overridePendingTransition(R.anim.base_slide_left_in,R.anim.base_slide_right_out);
			break;
		case R.id.tv_right:
			// Save quota. A VIP (getIsVip() == 1) saves at once; other users go through the
			// counters stored in the session.
			int isVip = sessionManager.getIsVip();
			
			if (isVip == 1) {
				RightSave();
			}else{
				int num = sessionManager.getNoVipNumber();
				Log.e("fuck","本地数量"+num);
				// Below 20, the counter goes up by one, the save runs and the time stamp is
				// refreshed. Once num reaches 20 it is not changed again here, so later taps take
				// the time-window branch.
				if (num < 20) {
					sessionManager.setNoVipNumber(num+1);
					RightSave();
					long nowTime = TimeUtil.getTime();
					String time = String.valueOf(nowTime);
					sessionManager.setNoVipNumberTime(time);
					Log.e("fuck","本地数量小于20后"+sessionManager.getNoVipNumber());
				}else{
					// Past 20 saves, a tap less than 604800 after the stored stamp, in
					// TimeUtil.getTime units, only shows the upgrade dialog. Later taps allow 3
					// more saves counted by the second counter. Example: with num 20 and num2 at 3
					// outside the window, num2 becomes 0, the stamp becomes now, nothing is saved
					// and the dialog appears.
					String time = sessionManager.getNoVipNumberTime();
					long nowTime = TimeUtil.getTime();
					if (nowTime - Long.valueOf(time) < 604800) {
						//弹出弹窗提示升级
						CameraSaveBackUtil.showRemindDialog(ContactsEditActivity.this, new CameraSaveBackUtil.DialogCallBack() {
							
							@Override
							public void clickYes() {
								startActivity(new Intent(ContactsEditActivity.this, UpAccountActivity.class));
								CameraSaveBackUtil.hideRemindDialog();
							}
							
							@Override
							public void clickCancle() {
								CameraSaveBackUtil.hideRemindDialog();
							}
						});
					}else{
						int num2 = sessionManager.getNoVipNumberSecond();
						if (num2 < 3) {
							sessionManager.setNoVipNumberSecond(num2+1);
							RightSave();
						}else{
							sessionManager.setNoVipNumberSecond(0);
							String time1 = String.valueOf(nowTime);
							sessionManager.setNoVipNumberTime(time1);
							//弹出弹窗提示升级
							CameraSaveBackUtil.showRemindDialog(ContactsEditActivity.this, new CameraSaveBackUtil.DialogCallBack() {
								
								@Override
								public void clickYes() {
									startActivity(new Intent(ContactsEditActivity.this, UpAccountActivity.class));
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
			
			break;
		// 添加详细信息
		case R.id.tv_add_birthday:
		case R.id.iv_add_birthday:
			// A birthday row starts with the date text from Util.getTimeString.
			String time = Util.getTimeString();
			addBirthday(time);
			break;
		case R.id.tv_add_date:
		case R.id.iv_add_date:
			addDate(null);
			break;
		case R.id.tv_add_detail:
		case R.id.iv_add_detail:
			// AddFieldActivity lists only the labels still in the three lists; the chosen label
			// comes back under REQUESTCODE_DETAIL.
			Intent intent = new Intent(this,AddFieldActivity.class);
			intent.putStringArrayListExtra("NAMELIST", nameList);
			intent.putStringArrayListExtra("DATELIST", dateList);
			intent.putStringArrayListExtra("SOCIALLIST", socialList);
			startActivityForResult(intent, REQUESTCODE_DETAIL);
			overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
			break;
		case R.id.tv_add_message:
		case R.id.iv_add_message:
			addMessage(null);
			break;
		case R.id.tv_add_SNS:
		case R.id.iv_add_SNS:
			addSNS(null);
			break;
		// 添加联系方式
		case R.id.tv_add_phone:
		case R.id.iv_add_phone:
			addPhone(null);
			break;
		case R.id.tv_add_email:
		case R.id.iv_add_email:
			addEmail(null);
			break;
		case R.id.tv_add_URL:
		case R.id.iv_add_URL:
			addURL(null);
			break;
		case R.id.tv_add_company:
		case R.id.iv_add_company:
			addCompany(null);
			break;
		case R.id.tv_add_address:
		case R.id.iv_add_address:
			addAddress(null);
			break;
		case R.id.iv_edit_head:
			// The header dialog shows its delete button only when a header file name is set.
			if(file_head != null && file_head.length() > 0){
				showGetHeadWindow(true);
			}else{
				showGetHeadWindow(false);
			}
			break;
		case R.id.tv_back_image:
			// Same choice for the back image, keyed on back_image_name.
			if(back_image_name != null && back_image_name.length() > 0){
				showGetBackImageWindow(true);
			}else{
				showGetBackImageWindow(false);
			}
			break;
		case R.id.iv_firstName_delete:
			// Clear buttons empty their field; where a watcher is registered, it then hides the
			// button.
			et_firstName.setText("");
			break;
		case R.id.iv_firstNamePinyin_delete:
			et_firstNamePinyin.setText("");
			break;
		case R.id.iv_lastName_delete:
			et_lastName.setText("");
			break;
		case R.id.iv_lastNamePinyin_delete:
			et_lastNamePinyin.setText("");
			break;
		case R.id.iv_nickName_delete:
			et_nickName.setText("");
			break;
		case R.id.iv_middleName_delete:
			et_middleName.setText("");
			break;
		case R.id.iv_preFixName_delete:
			et_preFixName.setText("");
			break;
		case R.id.iv_sufFixName_delete:
			et_sufFixName.setText("");
			break;
		case R.id.tv_delete_card:// 删除名片
			// Deletion runs only when the confirm dialog's listener fires.
			CommonUtil.commonConfirmDialog(ContactsEditActivity.this,
					R.string.delete_confirm, new ConfirmListener() {
						@Override
						public void onClick(View v) {
							delete();
						}
					});
			break;
		case R.id.layout_card:
			// SaveToActivity edits the groups and the save-to-system flag; the literal 7 equals
			// REQUESTCODE_GROUP.
			Intent intent1 = new Intent(this, SaveToActivity.class);
			intent1.putExtra("DATA", group_list);
			intent1.putExtra("DATA_SYSTEM", group_system_list);
			intent1.putExtra("DATA_SAVE_TO_SYSTEM", saveToSystem);
			startActivityForResult(intent1, 7);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		default:
			break;
		}
	}

	// Posted once from innitView. It sends message 0 and then removes any pending copy of itself.
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			mHandler.removeCallbacks(mRunnable);
		}
	};
	
	private void RightSave(){
		// isSaving is set here and is cleared when a save fails, so a tap after the failure
		// toast can save again.
		if (!isSaving) {
			// Sets the session's IS_NEED_SYNC flag, builds contactsData with getData and only then
			// calls save, which reads contactsData.uuid and hands contactsData on, so these calls
			// cannot be reordered.
			isSaving = true;
			showWaittingDialog();
			sessionManager.setIS_NEED_SYNC(true);
			getData();
			save();
		}
	}

	private void save() {
		// When a user id is present, the card's uuid is first recorded in the SYNCADD table; then
		// one of three persist paths runs, each ending in savePresenter.
		String userID = sessionManager.getUserID();
		if(userID != null && !userID.equals("")){
			try {
				/*保存有修改/新增/删除过的名片*/
				Dao<SYNCADD, Integer> synvAddDao = getHelper().getSYNCADDDao();
				// Every pending SYNCADD row is scanned, and the card uuid is compared to each
				// row's uuid. On a match, that row is updated with the new timestamp
				// instead of a second row being created. If several rows match, the last one wins.
				List<SYNCADD> syncAddList = synvAddDao.queryBuilder().query();
				// Example: with a stored row of uuid U and rowid 5 and a card uuid of U, mAddFlag
				// becomes 0 and rowid 5, so the update below rewrites row 5 with the new
				// timestamp.
				int mAddFlag = 1;
				int rowid = 0;
				for(int i=0;i<syncAddList.size();i++){
					if(contactsData.uuid.equals(syncAddList.get(i).getSA_uuid())){
						mAddFlag = 0;
						rowid = syncAddList.get(i).getrowid();
					}
				}
				
				SYNCADD syncadd = new SYNCADD();
				long timestamp = DateTimer.getUnixTimeByCalendar();
		        syncadd.setSA_uuid(contactsData.uuid);
		        syncadd.setTimestamp(""+timestamp);
				if(mAddFlag == 0){
					syncadd.setrowid(rowid);
					synvAddDao.update(syncadd);
					Log.e("--------------------------", "***保存有修改/新增/删除过的名片!**********已有uudi更新:"+contactsData.uuid);
				}else{
					synvAddDao.create(syncadd);
					Log.e("--------------------------", "***保存有修改/新增/删除过的名片!**********新增:"+contactsData.uuid);
				}
				
			} catch (SQLException e) {
				// A database error is printed and the save continues without a sync record.
				e.printStackTrace();
			}
		}
		
		// The export and update calls take a list, here holding only this card.
		final ArrayList<ContactsData> importList = new ArrayList<ContactsData>();
		importList.add(contactsData);
		
		// Three paths: a new export when saveToSystem is set and systemid is empty, an update of
		// contact systemid when both are set, and a local save that keeps systemid when
		// saveToSystem is off.
		if (saveToSystem) {// 保存到系统通讯录
			if(!saveToSystemLater){
				MyPresenter.exportContacts(new ILoadDataUIRunnadle() {
						
						@Override
						public boolean onPreRun() {
							return false;
						}
						
						@Override
						public void onPostRun(Object... args) {
							// Export success passes the new system contact id as args[0]; it is
							// stored on contactsData before savePresenter writes the local copy.
							if(args[0] instanceof String){
								contactsData.systemContactsId = (String) args[0];
								Log.e("", "------保存系统通讯录完成："+contactsData.systemContactsId);
								MyPresenter.savePresenter(new ILoadDataUIRunnadle() {
									
									@Override
									public boolean onPreRun() {
										return false;
									}
									@Override
									public void onPostRun(Object... args) {
										// Success: dismiss the wait dialog and release the zoom,
										// then route. RE_TAKE "0" goes to MainActivity; an edit
										// not opened from the main list goes to the detail screen
										// with the new contactsData; then REFRESH is broadcast and
										// the screen finishes.
										dissWaittingDialog();
										if(mAttacher != null)
										mAttacher.cleanup();
										Toast.makeText(ContactsEditActivity.this, getString(R.string.save_OK), Toast.LENGTH_SHORT).show();
										if(RE_TAKE != null && RE_TAKE.equals("0")){
											Intent i = new Intent(ContactsEditActivity.this, MainActivity.class);
											i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
											finish();
											return;
										}
				    					if(isFromDetail && !ISFROMMAIN){
				    						Intent intent = new Intent(ContactsEditActivity.this, ContactsDetailActivity.class);
						    				intent.putExtra("CONTACT_DATA", contactsData);
						    				startActivity(intent);
				    					}
				    					sendBroadcast(new Intent("REFRESH"));
										finish();
										overridePendingTransition(R.anim.base_slide_left_in,R.anim.base_slide_right_out);
									}
									
									@Override
									public void onFailUI(Object... args) {
										// Clearing isSaving lets the next tap on save try again.
										dissWaittingDialog();
										isSaving = false;
										Toast.makeText(ContactsEditActivity.this, getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
									}
								}, contactsData,data, isFromDetail, group_list,ContactsEditActivity.this);
								
							}
						}
						
						@Override
						public void onFailUI(Object... args) {
							dissWaittingDialog();
							isSaving = false;
							Toast.makeText(ContactsEditActivity.this, getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
						}
						
					}, importList, this, group_system_list,systemid,saveToSystem);
				}else{
					Log.e("*********************", "------系统已有的rawContactId:"+systemid);
					// Update path: the existing system contact systemid is rewritten, and its id
					// comes back as args[0] before the local save.
					MyPresenter.exUpdateChangedContacts2(new ILoadDataUIRunnadle() {
	
							@Override
							public boolean onPreRun() {
								return false;
							}
							@Override
							public void onPostRun(Object... args) {
								if(args[0] instanceof String){
									contactsData.systemContactsId = (String) args[0];
									MyPresenter.savePresenter(new ILoadDataUIRunnadle() {
										
										@Override
		    							public boolean onPreRun() {
											return false;
		    							}
										@Override
										public void onPostRun(Object... args) {
											dissWaittingDialog();
											if(mAttacher != null)
											mAttacher.cleanup();
											Toast.makeText(ContactsEditActivity.this, getString(R.string.save_OK), Toast.LENGTH_SHORT).show();
											if(RE_TAKE != null && RE_TAKE.equals("0")){
												Intent i = new Intent(ContactsEditActivity.this, MainActivity.class);
												i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(i);
												finish();
												return;
											}
					    					if(isFromDetail && !ISFROMMAIN){
					    						Intent intent = new Intent(ContactsEditActivity.this, ContactsDetailActivity.class);
							    				intent.putExtra("CONTACT_DATA", contactsData);
							    				startActivity(intent);
					    					}
					    					sendBroadcast(new Intent("REFRESH"));
											finish();
											overridePendingTransition(R.anim.base_slide_left_in,R.anim.base_slide_right_out);
										}
										
										@Override
										public void onFailUI(Object... args) {
											dissWaittingDialog();
											isSaving = false;
											Toast.makeText(ContactsEditActivity.this, getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
										}
									}, contactsData,data, isFromDetail, group_list,ContactsEditActivity.this);
								}
							}
							
							@Override
							public void onFailUI(Object... args) {
								dissWaittingDialog();
								isSaving = false;
								Toast.makeText(ContactsEditActivity.this, getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
							}
						}, importList, this, group_system_list,systemid,saveToSystem);
				}

		} else {
			// A local-only save keeps the system id the card already had, which may be null or
			// empty.
			contactsData.systemContactsId = systemid;
			MyPresenter.savePresenter(new ILoadDataUIRunnadle() {
				
				@Override
				public boolean onPreRun() {
					return false;
				}
				@Override
				public void onPostRun(Object... args) {
					dissWaittingDialog();
					if(mAttacher != null)
					mAttacher.cleanup();
					Toast.makeText(ContactsEditActivity.this, getString(R.string.save_OK), Toast.LENGTH_SHORT).show();
					if(RE_TAKE != null && RE_TAKE.equals("0")){
						Intent i = new Intent(ContactsEditActivity.this, MainActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						return;
					}
					if(isFromDetail && !ISFROMMAIN){
						Intent intent = new Intent(ContactsEditActivity.this, ContactsDetailActivity.class);
	    				intent.putExtra("CONTACT_DATA", contactsData);
	    				startActivity(intent);
					}
					sendBroadcast(new Intent("REFRESH"));
					finish();
					overridePendingTransition(R.anim.base_slide_left_in,R.anim.base_slide_right_out);
				}
				
				@Override
				public void onFailUI(Object... args) {
					dissWaittingDialog();
					isSaving = false;
					Toast.makeText(ContactsEditActivity.this, getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
				}
			}, contactsData,data, isFromDetail, group_list,ContactsEditActivity.this);
		}
	}

	// Message 0 from mRunnable re-enables the save button and restores its color.
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				tv_right.setEnabled(true);
				tv_right.setTextColor(getResources().getColor(R.color.selector_color_white_grey));
			}
		}
	};
	
	// Used only to post mRunnable with its one-second delay.
	private Handler mHandler = new Handler();
		
	private void delete() {
		// When a user id is present, a SYNCDEL row with the card's uuid, the user id and a
		// timestamp is recorded; a database error is printed and the deletion still goes ahead.
		String userID = sessionManager.getUserID();
		if(userID != null && !userID.equals("")){
			try {
				/*保存删除过的名片*/
				Dao<SYNCDEL, Integer> synvDelDao = getHelper().getsynvDelDao();
				SYNCDEL syncdel = new SYNCDEL();
				long timestamp = DateTimer.getUnixTimeByCalendar();
		        syncdel.setTimestamp(""+timestamp);
		        syncdel.setSD_uuid(data.uuid);
		        syncdel.setSD_userid(userID);
				synvDelDao.create(syncdel);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		// deletePresenter removes data. onPreRun shows the wait dialog; success broadcasts
		// REFRESH, finishes, toasts and sets IS_NEED_SYNC; failure only toasts and keeps the
		// screen open.
		MyPresenter.deletePresenter(new ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				showWaittingDialog();
				return false;
			}

			@Override
			public void onPostRun(Object... args) {
				dissWaittingDialog();
				sendBroadcast(new Intent("REFRESH"));
				finish();
				if(mAttacher != null)
				mAttacher.cleanup();
				overridePendingTransition(0, R.anim.base_slide_right_out);
				Toast.makeText(ContactsEditActivity.this, getString(R.string.delete_OK), Toast.LENGTH_SHORT).show();
				sessionManager.setIS_NEED_SYNC(true);
			}

			@Override
			public void onFailUI(Object... args) {
				dissWaittingDialog();
				Toast.makeText(ContactsEditActivity.this, getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
			}
		}, data, this);

	}

	private void getData() {
		// Builds contactsData from the form. A null data is replaced by an empty ContactsData
		// first, because the rest of the method reads rectangles, CRCs and lists from it.
		if (data == null)
			data = new ContactsData();
		contactsData = new ContactsData();
		/* 姓名 */
		contactsData.firstName = et_firstName.getText().toString().trim();
		contactsData.firstNamePinyin = et_firstNamePinyin.getText().toString().trim();
		contactsData.nameRect = data.nameRect;
		contactsData.middleNameRect = data.middleNameRect;
		contactsData.nickNameRect = data.nickNameRect;
		contactsData.lastName = et_lastName.getText().toString().trim();
		contactsData.lastNamePinyin = et_lastNamePinyin.getText().toString().trim();
		contactsData.middleName = et_middleName.getText().toString().trim();
		contactsData.nickName = et_nickName.getText().toString().trim();
		contactsData.prefixName = et_preFixName.getText().toString().trim();
		contactsData.suffixName = et_sufFixName.getText().toString().trim();
		// namePY is built from the first name followed by the last name.
		contactsData.namePY = Util.getCharacterPinYin(contactsData.firstName + contactsData.lastName);
		
		// Parts are joined with single spaces and only the ends are trimmed. Example: prefix "",
		// first "Ann", middle "", last "Lee", suffix "" and nick "" give " Ann  Lee  ", trimmed to
		// "Ann  Lee" with two inner spaces.
		contactsData.name = (contactsData.prefixName + " " + contactsData.firstName
				+ " " + contactsData.middleName + " " + contactsData.lastName
				+ " " + contactsData.suffixName + " " + contactsData.nickName)
				.trim();
		
        // Every card saved from this screen gets status 4.
        contactsData.C_CardStatus = 4;
		// An edit keeps the existing file names; a new card gets five UUID names below.
		if(isFromDetail){
			cardName = data.ACardImage;
			cardThumbnail = data.AThumbImg;
			
			//如果是编辑，不做处理且使用原来的名字
			pictureName = data.ARealImgSource;
			pTransName = data.ACardImageSource;
			pTransThuName = data.SmallAThumbImg;
		}else{
			cardName = Util.getUUID() + ".jpg";
			cardThumbnail = Util.getUUID() + ".jpg";
			pictureName = Util.getUUID() + ".jpg";
			pTransName = Util.getUUID() + ".jpg";
			pTransThuName = Util.getUUID() + ".jpg";
			
			/*新增时*/
			ImageUtil.createLocalFile(this,Constant.ROOT + SessionManager.getInstance(this).getFile() + "/ab_bcrtest.bmp", cardName);
			ImageUtil.copyFileToSave(this,Constant.ROOT + SessionManager.getInstance(this).getFile() + "/ab_bcrtest_Cutted.jpg", pictureName);
        	ImageUtil.saveToTrans(this,Constant.ROOT + SessionManager.getInstance(this).getFile() + "/ab_bcrtest_Cutted.jpg",pTransName,cardThumbnail,pTransThuName,"","",data.ARotateAngle,data.BRotateAngle);
		}
		
		// An existing uuid is kept, so SYNCADD rows and later saves address the same card.
		if(data.uuid == null){
			String uuid = Util.getUUID();
			contactsData.uuid = uuid;
			Log.i("", "一般不会出现data.uuid == null:" + uuid);
		}else{
			contactsData.uuid = data.uuid;
		}
		long timestamp = DateTimer.getUnixTimeByCalendar();
        contactsData.timestamp = ""+timestamp;

        // These CRCs are copied over unchanged here; the header and back blocks below may replace
        // them.
        contactsData.C_BThumbImg_CRC = data.C_BThumbImg_CRC;
        contactsData.C_NameFieldImage_CRC = data.C_NameFieldImage_CRC;
        contactsData.C_NickNameImage_CRC = data.C_NickNameImage_CRC;
        contactsData.C_BCardImage_CRC = data.C_BCardImage_CRC;
        contactsData.C_HeaderThumImg_CRC = data.C_HeaderThumImg_CRC;
        
		contactsData.ARealImgSource = pictureName;/*原图名*/
		contactsData.ACardImageSource = pTransName;/*原图纠正后图片名*/
		contactsData.ACardImage = cardName;/*处理后图片名*/
		contactsData.AThumbImg = cardThumbnail;/*处理后图片缩略图名*/
		contactsData.SmallAThumbImg = pTransThuName;/*纠正后图片缩略图名*/

		Log.i("", "已经保存处理图片cardName:" + cardName);
		Log.i("", "已经保存处理图缩略图cardThumbnail:" + cardThumbnail);
		Log.i("", "已经保存原图ARealImgSource:" + pictureName);
		
		
		// Each front-image CRC is reused when data has one and otherwise computed from the file. A
		// new card's empty data has none, so all five are computed; a read failure is printed and
		// leaves that CRC null.
		if(data.C_ARealImgSource_CRC == null){
			File file = new File(Constant.ROOT  + SessionManager.getInstance(this).getFile() + "/" + pictureName);
			String crc;
			try {
				crc = ImageUtil.getCRC32(ImageUtil.getByte(file));
				contactsData.C_ARealImgSource_CRC = crc;
				Log.e("", "-------C_ARealImgSource_CRC第一次新增图片名:"+pictureName+" ; crc:" + crc);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			contactsData.C_ARealImgSource_CRC = data.C_ARealImgSource_CRC;
		}
		if(data.C_SmallAThumbImg_CRC == null){
			File SmallAThumbImg = new File(Constant.ROOT  + SessionManager.getInstance(this).getFile() + "/" + pTransThuName);
			String crc;
			try {
				crc = ImageUtil.getCRC32(ImageUtil.getByte(SmallAThumbImg));
				contactsData.C_SmallAThumbImg_CRC = crc;
				Log.e("", "-------C_SmallAThumbImg_CRC第一次新增图片名:"+pTransThuName+" ; crc:" + crc);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			contactsData.C_SmallAThumbImg_CRC = data.C_SmallAThumbImg_CRC;
		}
		if(data.C_ACardImage_CRC == null){
			File ACardImage = new File(Constant.ROOT  + SessionManager.getInstance(this).getFile() + "/" + cardName);
			String crc;
			try {
				crc = ImageUtil.getCRC32(ImageUtil.getByte(ACardImage));
				contactsData.C_ACardImage_CRC = crc;
				Log.e("", "-------C_ACardImage_CRC第一次新增图片名:"+cardName+" ; crc:" + crc);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			contactsData.C_ACardImage_CRC = data.C_ACardImage_CRC;
		}
		if(data.C_ACardImageSource_CRC == null){
			File ACardImageSource = new File(Constant.ROOT  + SessionManager.getInstance(this).getFile() + "/" + pTransName);
			String crc;
			try {
				crc = ImageUtil.getCRC32(ImageUtil.getByte(ACardImageSource));
				contactsData.C_ACardImageSource_CRC = crc;
				Log.e("", "-------C_ACardImageSource_CRC第一次新增图片名:"+pTransName+" ; crc:" + crc);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			contactsData.C_ACardImageSource_CRC = data.C_ACardImageSource_CRC;
		}
		if(data.C_AThumbImg_CRC == null){
			File AThumbImg = new File(Constant.ROOT  + SessionManager.getInstance(this).getFile() + "/" + cardThumbnail);
			String crc;
			try {
				crc = ImageUtil.getCRC32(ImageUtil.getByte(AThumbImg));
				contactsData.C_AThumbImg_CRC = crc;
				Log.e("", "-------C_AThumbImg_CRC第一次新增图片名:"+cardThumbnail+" ; crc:" + crc);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			contactsData.C_AThumbImg_CRC = data.C_AThumbImg_CRC;
		}
		
		/* 头像 */
		contactsData.headerImage = file_head;
		contactsData.headerThumbImg = file_head_thu;
		// Header CRCs are recomputed only when data.C_HeaderImage_CRC is null, which the crop
		// result sets after a new header. Both share one try, so a failure on the main image also
		// skips the thumbnail.
		if(file_head != null && data.C_HeaderImage_CRC == null){
			File headImg = new File(Constant.ROOT  + SessionManager.getInstance(this).getFile() + "/" + file_head);
			String crc;
			
			try {
				crc = ImageUtil.getCRC32(ImageUtil.getByte(headImg));
				contactsData.C_HeaderImage_CRC = crc;
				Log.e("", "-------C_HeaderImage_CRC第一次新增图片名:"+file_head+" ; crc:" + crc);
				
				File headThuImg = new File(Constant.ROOT  + SessionManager.getInstance(this).getFile() + "/" + file_head_thu);
				String crc_thu;
				
				crc_thu = ImageUtil.getCRC32(ImageUtil.getByte(headThuImg));
				contactsData.C_HeaderThumImg_CRC = crc_thu;
				Log.e("", "-------C_HeaderThumImg_CRC第一次新增图片名:"+file_head_thu+" ; crc:" + crc_thu);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			contactsData.C_HeaderImage_CRC = data.C_HeaderImage_CRC;
			contactsData.C_HeaderThumImg_CRC = data.C_HeaderThumImg_CRC;
		}
		
		/*正面翻转ARotateAngle*/
		contactsData.ARotateAngle = ARotateAngle;
		/*背面图片*/
		contactsData.BRealImgSource = back_image_name;
		contactsData.BThumbImg = back_image_name_thu;
		contactsData.BCardImage = back_image_name_card;
		// The back image follows the same rule; the back image results set C_BCardImageSource_CRC
		// to null to force this block. Deleting the back image sets the data CRCs to "" instead,
		// so the else branch copies the empty strings.
		if(back_image_name != null && data.C_BCardImageSource_CRC == null){
			File backImg = new File(Constant.ROOT  + SessionManager.getInstance(this).getFile() + "/" + back_image_name);
			File back_thuImg = new File(Constant.ROOT  + SessionManager.getInstance(this).getFile() + "/" + back_image_name_thu);
			File backImgCard = new File(Constant.ROOT  + SessionManager.getInstance(this).getFile() + "/" + back_image_name_card);
			String crc;
			String back_crcget;
			String back_crcget_card;
			try {
				crc = ImageUtil.getCRC32(ImageUtil.getByte(backImg));
				contactsData.C_BCardImageSource_CRC = crc;
				Log.e("", "-------C_BCardImageSource_CRC第一次新增图片名:"+back_image_name+" ; crc:" + crc);
				
				back_crcget = ImageUtil.getCRC32(ImageUtil.getByte(back_thuImg));
				contactsData.C_BThumbImg_CRC = back_crcget;
				Log.e("", "-------C_BThumbImg_CRC第一次新增图片名:"+back_image_name_thu+" ; crc:" + back_crcget);
				
				back_crcget_card = ImageUtil.getCRC32(ImageUtil.getByte(backImgCard));
				contactsData.C_BCardImage_CRC = back_crcget_card;
				Log.e("", "-------C_BCardImage_CRC第一次新增图片名:"+back_image_name_card+" ; crc:" + back_crcget_card);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			contactsData.C_BCardImageSource_CRC = data.C_BCardImageSource_CRC;
			contactsData.C_BThumbImg_CRC = data.C_BThumbImg_CRC;
			contactsData.C_BCardImage_CRC = data.C_BCardImage_CRC;
		}
		/*背面翻转BRotateAngle*/
		contactsData.BRotateAngle = BRotateAngle;
		// 拼快速搜索文本
		buffer.append(contactsData.prefixName + "\u2713").append(
				contactsData.firstName + "\u2713").append(
				contactsData.middleName + "\u2713").append(
				contactsData.lastName + "\u2713").append(
				contactsData.suffixName + "\u2713").append(
				contactsData.nickName + "\u2713");

		contactsData.modifyTime = Util.getLongTimeString();

		contactsData.systemNote = et_localNote.getText().toString().trim();

		buffer.append(contactsData.systemNote + "\u2713");

		/* 电话 */
		for (int i = 0; i < layout_phone.getChildCount() - 1; i++) {
			getPhone(i);
		}

		/* 邮箱 */
		for (int i = 0; i < layout_email.getChildCount() - 1; i++) {
			getEmail(i);
		}

		/* 职能 */
		for (int i = 0; i < layout_company.getChildCount() - 1; i++) {
			getCompany(i);
		}

		/* 链接 */
		for (int i = 0; i < layout_URL.getChildCount() - 1; i++) {
			getURL(i);
		}

		/* 地址 */
		for (int i = 0; i < layout_address.getChildCount() - 1; i++) {
			getAddress(i);
		}

		// The birthday is read only while its row exists.
		if (hasBirthday) {
			getBirthday();
		}
		for (int i = 0; i < layout_date.getChildCount() - 1; i++) {
			getDateTime(i);
		}

		/* 即时通讯 */
		for (int i = 0; i < layout_message.getChildCount() - 1; i++) {
			getMessage(i);
		}

		/* 社交网络 */
		for (int i = 0; i < layout_SNS.getChildCount() - 1; i++) {
			getSNS(i);
		}

		contactsData.searchContent = buffer.toString();
		
		// Stores the group and save-to-system choices under keys built from pictureName, the same
		// keys onCreate reads back when this card is edited later.
		sessionManager.setSaveInSysGroup("SAVE_IN_SYSGROUP" + pictureName, group_system_list);
		sessionManager.setSaveInContactGroup("SAVE_IN_CONTACTGROUP" + pictureName, group_list);
		sessionManager.setSaveInSystem("SAVE_IN_SYSTEM" + pictureName, saveToSystem);
		
	}

	private void getSNS(int index) {
		// Reads the SNS row at this index into contactsData; a blank content field adds nothing.
		View view = layout_SNS.getChildAt(index);
		String content = ((EditText) view.findViewById(R.id.et_content))
				.getText().toString().trim();
		if (content.length() == 0)
			return;
		String group = ((TextView) view.findViewById(R.id.tv_group)).getText()
				.toString().trim();
		SNSData snsData = new SNSData();
		// CategoryUtil maps the label to a category int. A positive value is treated as a
		// CustomService rowid whose uuid is saved, and with several matches the last one wins.
		int category = CategoryUtil.getSNSInt(this, group);
		
		//获取自定义服务uuid
		if(category > 0){
			 Log.d("", "getSNS-------自定义服务rowid:"+category);
			try {
				List<CustomService> services = getHelper().getCustomServiceDao().queryBuilder().where().eq("rowid", category).query();
				for (CustomService customService : services) {
					Log.d("", "getSNS-------保存自定义服务uuid:"+customService.getuuid());
					snsData.server_uuid = customService.getuuid();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		snsData.category = category;
		snsData.info = content;
		// The rectangle comes from the original card's entry at the same position, or "" when the
		// original had fewer entries.
		snsData.infoRect = this.data.SNSList.size() > index?this.data.SNSList.get(index).infoRect:"";

		contactsData.SNSList.add(snsData);

		buffer.append(content + "\u2713");
	}

	private void getMessage(int index) {
		// Same steps as getSNS for message rows, using getMessageInt and the CustomService table.
		View view = layout_message.getChildAt(index);
		String content = ((EditText) view.findViewById(R.id.et_content))
				.getText().toString().trim();
		if (content.length() == 0)
			return;
		String group = ((TextView) view.findViewById(R.id.tv_group)).getText()
				.toString().trim();
		MessageData messageData = new MessageData();
		int category = CategoryUtil.getMessageInt(this, group);
		
		if(category > 0){
			 Log.d("", "getMessage-------自定义服务rowid:"+category);
			try {
				List<CustomService> services = getHelper().getCustomServiceDao().queryBuilder().where().eq("rowid", category).query();
				for (CustomService customService : services) {
					Log.d("", "getMessage-------保存自定义服务uuid:"+customService.getuuid());
					messageData.server_uuid = customService.getuuid();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		messageData.category = category;
		messageData.info = content;
		messageData.infoRect = this.data.messageList.size() > index?this.data.messageList.get(index).infoRect:"";

		contactsData.messageList.add(messageData);

		buffer.append(content + "\u2713");
	}

	private void getDateTime(int index) {
		// Unlike the other rows, a date row is never skipped as blank; a positive category is
		// looked up as a CustomTag rowid.
		View view = layout_date.getChildAt(index);
		TextView tv_group = (TextView) view.findViewById(R.id.tv_group);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);

		String group = tv_group.getText().toString().trim();
		String content = tv_date.getText().toString().trim();

		DateData dateData = new DateData();
		int category = CategoryUtil.getDateInt(this, group);
		
		if(category > 0){
			 Log.d("", "getDateTime-------自定义标签rowid:"+category);
			try {
				List<CustomTag> tags = getHelper().getCustomTagDao().queryBuilder().where().eq("rowid", category).query();
				for (CustomTag customTag : tags) {
					Log.d("", "getDateTime-------保存自定义标签uuid:"+customTag.getuuid());
					dateData.tag_uuid = customTag.getuuid();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		dateData.category = category;
		dateData.info = content;

		contactsData.dateList.add(dateData);

		buffer.append(content + "\u2713");
	}

	private void getBirthday() {
		// Child 0 is the birthday row, since addBirthday removed the add view from
		// layout_birthday.
		String birthday = ((TextView) layout_birthday.getChildAt(0)
				.findViewById(R.id.tv_date)).getText().toString().trim();
		contactsData.birthday = birthday;

		buffer.append(birthday + "\u2713");
	}

	private void getAddress(int index) {
		View view = layout_address.getChildAt(index);
		EditText et_street1 = (EditText) view.findViewById(R.id.et_street1);
		EditText et_street2 = (EditText) view.findViewById(R.id.et_street2);
		EditText et_city = (EditText) view.findViewById(R.id.et_city);
		EditText et_province = (EditText) view.findViewById(R.id.et_province);
		EditText et_postcode = (EditText) view.findViewById(R.id.et_postcode);
		TextView tv_country = (TextView) view.findViewById(R.id.tv_country);

		String street1 = et_street1.getText().toString().trim();
		String street2 = et_street2.getText().toString().trim();
		String city = et_city.getText().toString().trim();
		String province = et_province.getText().toString().trim();
		String postCode = et_postcode.getText().toString().trim();
		String country = tv_country.getText().toString().trim();

		// An address row is skipped only when all five text fields are empty and the country still
		// shows the default R.string.country label.
		if (street1.length() == 0 && street2.length() == 0
				&& city.length() == 0 && province.length() == 0
				&& postCode.length() == 0
				&& country.equals(getString(R.string.country)))
			return;
		String group = ((TextView) view.findViewById(R.id.tv_group)).getText()
				.toString().trim();
		AddressData addressData = new AddressData();
		int category = CategoryUtil.getAddressInt(this, group);
		
		if(category > 0){
			 Log.d("", "getAddress-------自定义标签rowid:"+category);
			try {
				List<CustomTag> tags = getHelper().getCustomTagDao().queryBuilder().where().eq("rowid", category).query();
				for (CustomTag customTag : tags) {
					Log.d("", "getAddress-------保存自定义标签uuid:"+customTag.getuuid());
					addressData.tag_uuid = customTag.getuuid();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		addressData.category = category;
		addressData.street1 = street1;
		// The original rectangle at the same position is reused, or "" when the original card had
		// fewer addresses.
		addressData.addressRect = this.data.addressList.size() > index?this.data.addressList.get(index).addressRect:"";
		addressData.street2 = street2;
		addressData.city = city;
		addressData.province = province;
		addressData.postCode = postCode;
		addressData.country = country;

		contactsData.addressList.add(addressData);

		buffer.append(country + "\u2713").append(
				province + "\u2713").append(
				city + "\u2713").append(
				street2 + "\u2713").append(
				street1 + "\u2713").append(
				postCode + "\u2713");
	}

	private void getURL(int index) {
		// URL rows follow getPhone: blank skipped, positive category looked up as a CustomTag
		// rowid, rectangle from the same position.
		View view = layout_URL.getChildAt(index);
		String content = ((EditText) view.findViewById(R.id.et_content))
				.getText().toString().trim();
		if (content.length() == 0)
			return;
		String group = ((TextView) view.findViewById(R.id.tv_group)).getText()
				.toString().trim();
		URLData urlData = new URLData();
		int category = CategoryUtil.getURLInt(this, group);
		if(category > 0){
			 Log.d("", "getURL-------自定义标签rowid:"+category);
			try {
				List<CustomTag> tags = getHelper().getCustomTagDao().queryBuilder().where().eq("rowid", category).query();
				for (CustomTag customTag : tags) {
					Log.d("", "getURL-------保存自定义标签uuid:"+customTag.getuuid());
					urlData.tag_uuid = customTag.getuuid();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		urlData.category = category;
		urlData.info = content;
		urlData.infoRect = this.data.URLList.size() > index?this.data.URLList.get(index).infoRect:"";

		contactsData.URLList.add(urlData);

		buffer.append(content + "\u2713");
	}

	private void getCompany(int index) {
		View view = layout_company.getChildAt(index);
		EditText et_company = (EditText) view.findViewById(R.id.et_company);
		EditText et_job = (EditText) view.findViewById(R.id.et_job);
		EditText et_department = (EditText) view
				.findViewById(R.id.et_department);
		String company = et_company.getText().toString().trim();
		String job = et_job.getText().toString().trim();
		String department = et_department.getText().toString().trim();

		// Company rows have no category. A row with all three fields empty is skipped, and the
		// three rectangles are copied only when the original had an entry at this index.
		if (company.length() == 0 && job.length() == 0
				&& department.length() == 0)
			return;
		CompanyData companyData = new CompanyData();
		companyData.company = company;
		Log.e("", "---getCompany,company:"+company);
		
		if(this.data.companyList.size() > index){
			companyData.companyRect = this.data.companyList.get(index).companyRect;
			companyData.jobRect = this.data.companyList.get(index).jobRect;
			companyData.departmentRect = this.data.companyList.get(index).departmentRect;
		}
		companyData.job = job;
		companyData.department = department;

		contactsData.companyList.add(companyData);

		buffer.append(company + "\u2713").append(
				job + "\u2713").append(
				department + "\u2713");
	}

	private void getEmail(int index) {
		// Email rows follow the same pattern as phone rows, using getEmailInt.
		View view = layout_email.getChildAt(index);
		String content = ((EditText) view.findViewById(R.id.et_content))
				.getText().toString().trim();
		if (content.length() == 0)
			return;
		String group = ((TextView) view.findViewById(R.id.tv_group)).getText()
				.toString().trim();
		EmailData emailData = new EmailData();
		int category = CategoryUtil.getEmailInt(this, group);
		if(category > 0){
			 Log.d("", "getEmail-------自定义标签rowid:"+category);
			try {
				List<CustomTag> tags = getHelper().getCustomTagDao().queryBuilder().where().eq("rowid", category).query();
				for (CustomTag customTag : tags) {
					Log.d("", "getEmail-------保存自定义标签uuid:"+customTag.getuuid());
					emailData.tag_uuid = customTag.getuuid();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		emailData.category = category;
		emailData.info = content;
		emailData.infoRect = this.data.emailList.size() > index?this.data.emailList.get(index).infoRect:"";

		contactsData.emailList.add(emailData);

		buffer.append(content + "\u2713");
	}

	private void getPhone(int index) {
		// Reads a phone row; a positive category from getPhoneInt is a CustomTag rowid whose uuid
		// is stored, and the rectangle comes from the original at this position.
		View view = layout_phone.getChildAt(index);
		String content = ((EditText) view.findViewById(R.id.et_content))
				.getText().toString().trim();
		if (content.length() == 0)
			return;
		String group = ((TextView) view.findViewById(R.id.tv_group)).getText()
				.toString().trim();
		PhoneData phoneData = new PhoneData();
		int category = CategoryUtil.getPhoneInt(this, group);
		if(category > 0){
			 Log.d("", "getPhone-------自定义标签rowid:"+category);
			try {
				List<CustomTag> tags = getHelper().getCustomTagDao().queryBuilder().where().eq("rowid", category).query();
				for (CustomTag customTag : tags) {
					Log.d("", "getPhone-------保存自定义标签uuid:"+customTag.getuuid());
					phoneData.tag_uuid = customTag.getuuid();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		phoneData.category = category;
		phoneData.info = content;
		phoneData.infoRect = this.data.phoneList.size() > index?this.data.phoneList.get(index).infoRect:"";

		contactsData.phoneList.add(phoneData);

		buffer.append(content + "\u2713");
	}

	private void addSNS(SNSData snsData) {
		// Inflates a generic category row and inserts it before layout_add_SNS. Given data, it
		// shows the stored label and text; given null it shows the default SNS label, focuses the
		// text and opens the keyboard.
		View view = getLayoutInflater().inflate(
				R.layout.layout_add_category_content, null);
		view.findViewById(R.id.iv_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeleteDialog(view, "SNS");
					}
				});

		final TextView tv_category = (TextView) view
				.findViewById(R.id.tv_group);
		final EditText et_content = (EditText) view
				.findViewById(R.id.et_content);
		final View delete = view.findViewById(R.id.iv_delete_content);
		// Tapping the label records it in tv_cache, moves focus to the text and opens the chooser
		// with REQUESTCODE_SNS, which adds the ISFROMSNS flag.
		tv_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_cache = tv_category;
				et_content.setFocusable(true);
				et_content.setFocusableInTouchMode(true);
				et_content.requestFocus();
				et_content.findFocus();
				startActivity(CategoryUtil.getSNSList(ContactsEditActivity.this), tv_category.getText()
						.toString(), REQUESTCODE_SNS);
			}
		});
		layout_SNS.removeView(layout_add_SNS);
		layout_SNS.addView(view);
		layout_SNS.addView(layout_add_SNS);

		if (snsData != null) {
			tv_category.setText(CategoryUtil.getSNSString(ContactsEditActivity.this,
					snsData.category,snsData.server_uuid));
			et_content.setText(snsData.info);
		} else {
			tv_category.setText(getString(R.string.SNS_xinlang));
			et_content.requestFocus();
			showInputMethod2();
		}
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete.setVisibility(View.GONE);
				else
					delete.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The row's clear button shows only while the field is focused and holds text.
		et_content.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_content.getText().toString().trim().length() > 0) {
						delete.setVisibility(View.VISIBLE);
					}
				} else {
					delete.setVisibility(View.GONE);
				}
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_content.setText("");
			}
		});
	}

	private void addMessage(MessageData messageData) {
		// Same row structure as addSNS, with REQUESTCODE_MESSAGE and the default message label.
		View view = getLayoutInflater().inflate(
				R.layout.layout_add_category_content, null);
		view.findViewById(R.id.iv_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeleteDialog(view, "MESSAGE");
					}
				});

		final TextView tv_category = (TextView) view
				.findViewById(R.id.tv_group);
		final EditText et_content = (EditText) view
				.findViewById(R.id.et_content);
		final View delete = view.findViewById(R.id.iv_delete_content);
		tv_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_cache = tv_category;
				et_content.setFocusable(true);
				et_content.setFocusableInTouchMode(true);
				et_content.requestFocus();
				et_content.findFocus();
				startActivity(CategoryUtil.getMessageList(ContactsEditActivity.this),
						tv_category.getText().toString(), REQUESTCODE_MESSAGE);
			}
		});
		layout_message.removeView(layout_add_message);
		layout_message.addView(view);
		layout_message.addView(layout_add_message);

		if (messageData != null) {
			tv_category.setText(CategoryUtil.getMessageString(
					ContactsEditActivity.this, messageData.category,messageData.server_uuid));
			et_content.setText(messageData.info);
		} else {
			tv_category.setText(getString(R.string.message_QQ));
			et_content.requestFocus();
			showInputMethod2();
		}
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete.setVisibility(View.GONE);
				else
					delete.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_content.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_content.getText().toString().trim().length() > 0) {
						delete.setVisibility(View.VISIBLE);
					}
				} else {
					delete.setVisibility(View.GONE);
				}
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_content.setText("");
			}
		});
	}

	private void addDate(DateData dateData) {
		// Date rows use a picker dialog instead of a text field; a new row gets the R.string.year
		// label and the date text from Util.getTimeString.
		View view = getLayoutInflater().inflate(R.layout.layout_add_date, null);
		view.findViewById(R.id.iv_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeleteDialog(view, "DATE");
					}
				});

		final TextView tv_category = (TextView) view
				.findViewById(R.id.tv_group);
		final TextView tv_date = (TextView) view.findViewById(R.id.tv_date);

		tv_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_cache = tv_category;

				tv_date.setFocusable(true);
				tv_date.setFocusableInTouchMode(true);
				tv_date.requestFocus();
				tv_date.findFocus();

				startActivity(CategoryUtil.getDateList(ContactsEditActivity.this),
						tv_category.getText().toString(), REQUESTCODE);
			}
		});
		tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTimeDialog(ContactsEditActivity.this, tv_date.getText()
						.toString(), "yyyy-MM-dd", false,
						new SelectTimeListener() {
							@Override
							public void selectTime(String time) {
								// Keeps the first ten characters, the length of a yyyy-MM-dd
								// value.
								tv_date.setText(time.substring(0, 10));
							}
						});
			}
		});

		layout_date.removeView(layout_add_date);
		layout_date.addView(view);
		layout_date.addView(layout_add_date);

		if (dateData != null) {
			tv_category.setText(CategoryUtil.getDateString(
					ContactsEditActivity.this, dateData.category,dateData.tag_uuid));
			tv_date.setText(dateData.info);
		} else {
			tv_category.setText(getString(R.string.year));
			tv_date.setText(Util.getTimeString());
		}
	}

	private void addBirthday(String date) {
		// The birthday row replaces layout_add_birthday, which is not appended again, so at most
		// one birthday row exists at a time.
		View view = getLayoutInflater().inflate(R.layout.layout_add_date, null);
		view.findViewById(R.id.iv_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeleteDialog(view, "BIRTHDAY");
					}
				});

		final TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_date.setText(date);
		tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTimeDialog(ContactsEditActivity.this, tv_date.getText()
						.toString(), "yyyy-MM-dd", false,
						new SelectTimeListener() {
							@Override
							public void selectTime(String time) {
								tv_date.setText(time.substring(0, 10));
							}
						});
			}
		});
		layout_birthday.removeView(layout_add_birthday);
		layout_birthday.addView(view);
		hasBirthday = true;
	}

	private void addPhone(PhoneData phoneData) {
		View view = getLayoutInflater().inflate(
				R.layout.layout_add_category_content, null);
		view.findViewById(R.id.iv_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeleteDialog(view, "PHONE");
					}
				});

		final TextView tv_group = (TextView) view
				.findViewById(R.id.tv_group);
		final EditText et_content = (EditText) view
				.findViewById(R.id.et_content);
		// Phone rows take numeric input.
		et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The rectangle travels as a view tag under R.id.item_rect_value so the focus listener can
		// find it; rows added by hand carry none and show no crop.
		if(phoneData != null)
			et_content.setTag(R.id.item_rect_value, phoneData.infoRect);
		
		final View delete = view.findViewById(R.id.iv_delete_content);
		tv_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_cache = tv_group;
				et_content.setFocusable(true);
				et_content.setFocusableInTouchMode(true);
				et_content.requestFocus();
				et_content.findFocus();
				startActivity(CategoryUtil.getPhoneList(ContactsEditActivity.this),
						tv_group.getText().toString(), REQUESTCODE);
			}
		});
		layout_phone.removeView(layout_add_phone);
		layout_phone.addView(view);
		layout_phone.addView(layout_add_phone);

		if (phoneData != null) {
			String group = CategoryUtil.getPhoneString(ContactsEditActivity.this,
					phoneData.category,phoneData.tag_uuid);
			tv_group.setText(group);
			et_content.setText(phoneData.info);
		} else {
			et_content.requestFocus();
			showInputMethod2();
		}
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete.setVisibility(View.GONE);
				else
					delete.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// On focus with text, shows the clear button and crops this number's rectangle from
		// bm_show into iv_show.
		et_content.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_content.getText().toString().trim().length() > 0) {
						delete.setVisibility(View.VISIBLE);
						et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
						String phoneRect = (String) et_content.getTag(R.id.item_rect_value);
                        if (phoneRect != null && iv_show != null) {
                        	int category = phoneData.category;
							List<Integer> list = Util.getIntegers(phoneRect);
					        //优化内存图片截取
							iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
							mAttacher = new PhotoViewAttacher(iv_show);
                        }
					}
				} else {
					delete.setVisibility(View.GONE);
				}
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_content.setText("");
			}
		});
	}

	private void addEmail(EmailData emailData) {
		View view = getLayoutInflater().inflate(
				R.layout.layout_add_category_content, null);
		view.findViewById(R.id.iv_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeleteDialog(view, "EMAIL");
					}
				});

		final TextView tv_group = (TextView) view
				.findViewById(R.id.tv_group);
		final EditText et_content = (EditText) view
				.findViewById(R.id.et_content);
		// Like addPhone, but with email input and the rectangle read straight from emailData, so
		// only rows built from stored data show a crop.
		et_content.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		final View delete = view.findViewById(R.id.iv_delete_content);
		
		tv_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_cache = tv_group;
				et_content.setFocusable(true);
				et_content.setFocusableInTouchMode(true);
				et_content.requestFocus();
				et_content.findFocus();
				startActivity(CategoryUtil.getEmailList(ContactsEditActivity.this),
						tv_group.getText().toString(), REQUESTCODE);
			}
		});
		layout_email.removeView(layout_add_email);
		layout_email.addView(view);
		layout_email.addView(layout_add_email);

		if (emailData != null) {
			tv_group.setText(CategoryUtil.getEmailString(ContactsEditActivity.this, 
					emailData.category,emailData.tag_uuid));
			et_content.setText(emailData.info);
		} else {
			et_content.requestFocus();
			showInputMethod2();
		}
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete.setVisibility(View.GONE);
				else
					delete.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_content.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_content.getText().toString().trim().length() > 0) {
						delete.setVisibility(View.VISIBLE);
						et_content.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
						if (emailData != null && emailData.infoRect != null && iv_show != null) {
							int category = emailData.category;
							List<Integer> list = Util.getIntegers(emailData.infoRect);
					        //优化内存图片截取
							iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
							mAttacher = new PhotoViewAttacher(iv_show);
						}
					}
				} else {
					delete.setVisibility(View.GONE);
				}
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_content.setText("");
			}
		});
	}

	private void addCompany(CompanyData companyData) {
		// Company rows hold three fields, each with its own clear button; focusing a field with
		// text crops companyRect, jobRect or departmentRect respectively.
		View view = getLayoutInflater().inflate(R.layout.layout_add_company,
				null);

		final EditText et_company = (EditText) view
				.findViewById(R.id.et_company);
		final EditText et_job = (EditText) view.findViewById(R.id.et_job);
		final EditText et_department = (EditText) view
				.findViewById(R.id.et_department);

		final View delete_company = view.findViewById(R.id.iv_company_elete);
		final View delete_job = view.findViewById(R.id.iv_job_delete);
		final View delete_department = view
				.findViewById(R.id.iv_department_delete);
		
		view.findViewById(R.id.iv_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeleteDialog(view, "COMPANY");
					}
				});

		layout_company.removeView(layout_add_company);
		layout_company.addView(view);
		layout_company.addView(layout_add_company);

		if (companyData != null) {
			et_company.setText(companyData.company);
			et_job.setText(companyData.job);
			et_department.setText(companyData.department);
		} else {
			et_company.requestFocus();
			showInputMethod2();
		}

		et_company.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_company.setVisibility(View.GONE);
				else
					delete_company.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_company.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_company.getText().toString().trim().length() > 0) {
						delete_company.setVisibility(View.VISIBLE);
					
						if (companyData != null && companyData.companyRect != null && iv_show != null) {
							List<Integer> list = Util.getIntegers(companyData.companyRect);
					        //优化内存图片截取
							iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
							mAttacher = new PhotoViewAttacher(iv_show);
						}
					}
				} else {
					delete_company.setVisibility(View.GONE);
				}
			}
		});
		
		delete_company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_company.setText("");
			}
		});

		et_department.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_department.setVisibility(View.GONE);
				else
					delete_department.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_department.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_department.getText().toString().trim().length() > 0) {
						delete_department.setVisibility(View.VISIBLE);
					
						if (companyData != null && companyData.departmentRect != null && iv_show != null) {
							List<Integer> list = Util.getIntegers(companyData.departmentRect);
					        //优化内存图片截取
							iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
							mAttacher = new PhotoViewAttacher(iv_show);
						}
					}
				} else {
					delete_department.setVisibility(View.GONE);
				}
			}
		});

		delete_department.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_department.setText("");
			}
		});

		et_job.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_job.setVisibility(View.GONE);
				else
					delete_job.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_job.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_job.getText().toString().trim().length() > 0) {
						delete_job.setVisibility(View.VISIBLE);
						
						if (companyData != null && companyData.jobRect != null && iv_show != null) {
							List<Integer> list = Util.getIntegers(companyData.jobRect);
					        //优化内存图片截取
							iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
							mAttacher = new PhotoViewAttacher(iv_show);
						}
					}
				} else {
					delete_job.setVisibility(View.GONE);
				}
			}
		});

		delete_job.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_job.setText("");
			}
		});
	}

	private void addURL(URLData urlData) {
		View view = getLayoutInflater().inflate(
				R.layout.layout_add_category_content, null);
		// 默认
		((TextView) view.findViewById(R.id.tv_group))
				.setText(getString(R.string.URL_home));

		view.findViewById(R.id.iv_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeleteDialog(view, "URL");
					}
				});
		final TextView tv_group = (TextView) view.findViewById(R.id.tv_group);
		final EditText et_content = (EditText) view.findViewById(R.id.et_content);
		if(urlData != null)
			et_content.setTag(R.id.item_rect_value, urlData.infoRect);
		final View delete = view.findViewById(R.id.iv_delete_content);
		tv_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_cache = tv_group;
				et_content.setFocusable(true);
				et_content.setFocusableInTouchMode(true);
				et_content.requestFocus();
				et_content.findFocus();
				startActivity(CategoryUtil.getURLList(ContactsEditActivity.this),
						tv_group.getText().toString(), REQUESTCODE);
			}
		});
		layout_URL.removeView(layout_add_URL);
		layout_URL.addView(view);
		layout_URL.addView(layout_add_URL);

		if (urlData != null) {
			tv_group.setText(CategoryUtil.getURLString(ContactsEditActivity.this,
					urlData.category,urlData.tag_uuid));
			et_content.setText(urlData.info);
		} else {
			et_content.requestFocus();
			showInputMethod2();
		}
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete.setVisibility(View.GONE);
				else
					delete.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		et_content.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_content.getText().toString().trim().length() > 0) {
						delete.setVisibility(View.VISIBLE);
						// The local reads the rectangle tag, not the URLData parameter.
						String urlData = (String) et_content.getTag(R.id.item_rect_value);
						Log.i("------------", "------urlData："+urlData);
						if (urlData != null && iv_show != null) {
							
							List<Integer> list = Util.getIntegers(urlData);
					        //优化内存图片截取
							iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
							mAttacher = new PhotoViewAttacher(iv_show);
						}
					}
				} else {
					delete.setVisibility(View.GONE);
				}
			}
		});
		
		
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_content.setText("");
			}
		});
	}

	private void addAddress(AddressData addressData) {
		// All five text fields of an address row crop the same addressRect. The label opens the
		// category chooser under REQUESTCODE and the country opens ChooseCountryActivity under
		// REQUESTCODE_COUNTRY; both results go into tv_cache.
		View view = getLayoutInflater().inflate(R.layout.layout_add_address,
				null);
		view.findViewById(R.id.iv_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeleteDialog(view, "ADDRESS");
					}
				});

		final TextView tv_group = (TextView) view
				.findViewById(R.id.tv_group);
		final TextView tv_country = (TextView) view
				.findViewById(R.id.tv_country);

		final EditText et_city = (EditText) view.findViewById(R.id.et_city);
		final EditText et_province = (EditText) view
				.findViewById(R.id.et_province);
		final EditText et_postcode = (EditText) view
				.findViewById(R.id.et_postcode);
		final EditText et_street1 = (EditText) view
				.findViewById(R.id.et_street1);
		final EditText et_street2 = (EditText) view
				.findViewById(R.id.et_street2);

		final View delete_city = view.findViewById(R.id.iv_city_delete);
		final View delete_province = view.findViewById(R.id.iv_province_delete);
		final View delete_postcode = view.findViewById(R.id.iv_postcode_delete);
		final View delete_street1 = view.findViewById(R.id.iv_street1_elete);
		final View delete_street2 = view.findViewById(R.id.iv_street2_delete);

		tv_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_cache = tv_group;
				et_street1.setFocusable(true);
				et_street1.setFocusableInTouchMode(true);
				et_street1.requestFocus();
				et_street1.findFocus();
				startActivity(CategoryUtil.getAddressList(ContactsEditActivity.this),
						tv_group.getText().toString(), REQUESTCODE);
				overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
			}
		});

		tv_country.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_cache = tv_country;
				Intent intent = new Intent(ContactsEditActivity.this,
						ChooseCountryActivity.class);
				startActivityForResult(intent, REQUESTCODE_COUNTRY);
				overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
			}
		});

		layout_address.removeView(layout_add_address);
		layout_address.addView(view);
		layout_address.addView(layout_add_address);

		if (addressData != null) {
			tv_group.setText(CategoryUtil.getAddressString(
					ContactsEditActivity.this, addressData.category,addressData.tag_uuid));
			et_city.setText(addressData.city);
			et_province.setText(addressData.province);
			et_postcode.setText(addressData.postCode);
			et_street1.setText(addressData.street1);
			et_street2.setText(addressData.street2);
			tv_country.setText(addressData.country);
		} else {
			et_street1.requestFocus();
			showInputMethod2();
		}

		et_city.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_city.setVisibility(View.GONE);
				else
					delete_city.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_city.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_city.getText().toString().trim().length() > 0) {
						delete_city.setVisibility(View.VISIBLE);
						
						if (addressData != null && addressData.addressRect != null && iv_show != null) {
							List<Integer> list = Util.getIntegers(addressData.addressRect);
					        //优化内存图片截取
							iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
							mAttacher = new PhotoViewAttacher(iv_show);
						}
					}
				} else {
					delete_city.setVisibility(View.GONE);
				}
			}
		});
		
		delete_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_city.setText("");
			}
		});

		et_postcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_postcode.setVisibility(View.GONE);
				else
					delete_postcode.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_postcode.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_postcode.getText().toString().trim().length() > 0) {
						delete_postcode.setVisibility(View.VISIBLE);
						
						if (addressData != null && addressData.addressRect != null && iv_show != null) {
							List<Integer> list = Util.getIntegers(addressData.addressRect);
					        //优化内存图片截取
							iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
							mAttacher = new PhotoViewAttacher(iv_show);
						}
					}
				} else {
					delete_postcode.setVisibility(View.GONE);
				}
			}
		});
		
		delete_postcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_postcode.setText("");
			}
		});

		et_province.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_province.setVisibility(View.GONE);
				else
					delete_province.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_province.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_province.getText().toString().trim().length() > 0) {
						delete_province.setVisibility(View.VISIBLE);
						
						if (addressData != null && addressData.addressRect != null && iv_show != null) {
							List<Integer> list = Util.getIntegers(addressData.addressRect);
					        //优化内存图片截取
							iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
							mAttacher = new PhotoViewAttacher(iv_show);
						}
					}
				} else {
					delete_province.setVisibility(View.GONE);
				}
			}
		});
		
		delete_province.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_province.setText("");
			}
		});

		et_street1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_street1.setVisibility(View.GONE);
				else
					delete_street1.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_street1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_street1.getText().toString().trim().length() > 0) {
						delete_street1.setVisibility(View.VISIBLE);
						
						if (addressData != null && addressData.addressRect != null && iv_show != null) {
							List<Integer> list = Util.getIntegers(addressData.addressRect);
					        //优化内存图片截取
							iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
							mAttacher = new PhotoViewAttacher(iv_show);
						}
					}
				} else {
					delete_street1.setVisibility(View.GONE);
				}
			}
		});
		
		delete_street1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_street1.setText("");
			}
		});

		et_street2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					delete_street2.setVisibility(View.GONE);
				else
					delete_street2.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		et_street2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_street2.getText().toString().trim().length() > 0) {
						delete_street2.setVisibility(View.VISIBLE);
							
						if (addressData != null && addressData.addressRect != null && iv_show != null) {
							List<Integer> list = Util.getIntegers(addressData.addressRect);
					        //优化内存图片截取
							iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
							mAttacher = new PhotoViewAttacher(iv_show);
						}
					}
				} else {
					delete_street2.setVisibility(View.GONE);
				}
			}
		});
		
		delete_street2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_street2.setText("");
			}
		});
	}

	// Receives the picker's text when OK is pressed; the callers here keep its first ten
	// characters.
	public static interface SelectTimeListener {
		void selectTime(String time);
	}

	// Header source dialog. The camera writes to a photo_head path and returns under
	// REQUESTCODE_CAMERA, the gallery returns under REQUESTCODE_PIC, and both go on to
	// startPhotoCut.
	private void showGetHeadWindow(boolean isDelete) {
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		View rootView = getLayoutInflater().inflate(R.layout.popupwindow_head_ex, null);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// 设置mDialog显示位置
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if(isDelete){
			rootView.findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
		}
		rootView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	            }
	        });
		rootView.findViewById(R.id.btn_camera).setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	Util.checkSDCardAndDir(ContactsEditActivity.this);
	    			// A fresh UUID name per shot. onActivityResult rebuilds the same path from
	    			// photo_head, so the field must keep its value until the camera returns.
	    			photo_head = Util.getUUID() + ".jpg";
	    			// 激活系统相机
	    			Intent mIntent = new Intent(
	    					MediaStore.ACTION_IMAGE_CAPTURE);
	    			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constant.ROOT
	    					+ sessionManager.getFile() + "/"
	    					+ photo_head)));
	    			startActivityForResult(mIntent, REQUESTCODE_CAMERA);
	                dialog.dismiss();
	            }
	        });
		rootView.findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Empty names rather than null; getData stores them as the card's header
	            	// names.
	            	ContactsEditActivity.this.file_head = "";
	            	ContactsEditActivity.this.file_head_thu = "";
	            	mIv_head.setImageResource(R.drawable.touxiang);
	                dialog.dismiss();
	            }
	        });
		rootView.findViewById(R.id.btn_choose_pic).setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	Util.checkSDCardAndDir(ContactsEditActivity.this);
	    			// 激活系统图库，选择一张图片
	    			Intent mIntent = new Intent(Intent.ACTION_PICK,
	    					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    			startActivityForResult(mIntent, REQUESTCODE_PIC);
	                dialog.dismiss();
	            }
	        });
		dialog.show();
	}
	
	/*
	 * 显示弹窗让用户选择获取方式
	 */
	private void showGetBackImageWindow(boolean isDelete) {
		// Same dialog for the back image, with REQUESTCODE_CAMERA_BACK_IMAGE and
		// REQUESTCODE_PIC_BACK_IMAGE.
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		View rootView = getLayoutInflater().inflate(R.layout.popupwindow_head_ex, null);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// 设置mDialog显示位置
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if(isDelete){
			rootView.findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
		}
		rootView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	            }
	        });
		rootView.findViewById(R.id.btn_camera).setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	Util.checkSDCardAndDir(ContactsEditActivity.this);
	            	photo_back_image = Util.getUUID() + ".jpg";
	    			// 激活系统相机
	    			Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constant.ROOT
	    					+ sessionManager.getFile() + "/"
	    					+ photo_back_image)));
	    			startActivityForResult(mIntent, REQUESTCODE_CAMERA_BACK_IMAGE);
	                dialog.dismiss();
	            }
	        });
		rootView.findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Delete clears the three names, resets BRotateAngle, sets data's back CRCs to
	            	// "" so getData copies them rather than recomputing, and restores the add
	            	// label.
	            	ContactsEditActivity.this.back_image_name = "";
	            	ContactsEditActivity.this.back_image_name_thu = "";
	            	ContactsEditActivity.this.back_image_name_card = "";
	            	BRotateAngle = 0;
	            	
	            	data.C_BCardImageSource_CRC = "";
	            	data.C_BThumbImg_CRC = "";
	            	data.C_BCardImage_CRC = "";
					tv_back_image.setText(getString(R.string.add_back_image));
	                dialog.dismiss();
	            }
	        });
		rootView.findViewById(R.id.btn_choose_pic).setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	Util.checkSDCardAndDir(ContactsEditActivity.this);
	    			// 激活系统图库，选择一张图片
	    			Intent mIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    			startActivityForResult(mIntent, REQUESTCODE_PIC_BACK_IMAGE);
	                dialog.dismiss();
	            }
	        });
		dialog.show();
	}

	// Shows a wheel date picker in a dialog. It starts from currentTime when JudgeDate accepts it
	// under timeFormat and from the current time otherwise; isShowHour selects the five-field or
	// three-field setup.
	public static void selectTimeDialog(Activity activity,
			String currentTime, String timeFormat, boolean isShowHour,
			final SelectTimeListener timeListenter) {
		View timepickerview = LayoutInflater.from(activity).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(activity);
		final WheelMain wheelMain = new WheelMain(timepickerview, isShowHour);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar mCalendar = Calendar.getInstance();
		if (JudgeDate.isDate(currentTime, timeFormat)) {
			try {
				mCalendar.setTime(new SimpleDateFormat(timeFormat)
						.parse(currentTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if (isShowHour) {
			// Calendar.MONTH is zero-based and is passed on as it is.
			wheelMain.initDateTimePicker(mCalendar.get(Calendar.YEAR),
					mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DAY_OF_MONTH),
					mCalendar.get(Calendar.HOUR_OF_DAY),
					mCalendar.get(Calendar.MINUTE));
		} else {
			wheelMain.initDateTimePicker(mCalendar.get(Calendar.YEAR),
					mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DAY_OF_MONTH));
		}

		// OK passes wheelMain.getTime() to the listener and then closes; cancel only closes.
		final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		dialog.setContentView(timepickerview);
		dialog.findViewById(R.id.dialog_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						String time = wheelMain.getTime();
						timeListenter.selectTime(time);
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.dialog_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog sits at the bottom, centered, with its width set to the display width.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
		dialog.show();
	}

	// Overload separate from Activity.startActivity(Intent): opens ChooseCategoryActivity with the
	// options and the current label, adds the message or SNS flag, and returns under requestCode.
	private void startActivity(ArrayList<String> categoryList, String category,
			int requestCode) {
		Intent intent = new Intent(ContactsEditActivity.this,
				ChooseCategoryActivity.class);
		intent.putStringArrayListExtra("CATEGORY_LIST", categoryList);
		intent.putExtra("CATEGORY", category);
		switch (requestCode) {
		case REQUESTCODE_MESSAGE:
			intent.putExtra("ISFROMMESSAGE", true);
			break;
		case REQUESTCODE_SNS:
			intent.putExtra("ISFROMSNS", true);
			break;
		}
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}
	
	// 拍照和相册获取图片进行裁切
		public void startPhotoCut(Uri uri) {
			// 裁剪照片
			Intent intent = new Intent("com.android.camera.action.CROP");
			// Asks the platform crop activity for a square 150 by 150 crop; return-data makes the
			// result arrive as a bitmap under "data" in the extras, handled by REQUESTCODE_CUT.
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUESTCODE_CUT);
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The parameter data is the result Intent and hides the field; this.data is the card.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_COUNTRY:
			if (data == null)
				return;
			String country = data.getStringExtra("COUNTRY");
			tv_cache.setText(country);
			break;
		case REQUESTCODE_PIC:
			// 相册选取图片
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Uri currImageURI = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(currImageURI,
							proj, null, null, null);
					cursor.moveToFirst();
					int idx = cursor.getColumnIndex(proj[0]);
					String fileName = cursor.getString(idx);
					cursor.close();
					startPhotoCut(Uri.fromFile(new File(fileName)));
				}
			}
			break;
		case REQUESTCODE_CAMERA:
			// 拍照
			if (resultCode == Activity.RESULT_OK) {
				startPhotoCut(Uri.fromFile(new File(Constant.ROOT
						+ sessionManager.getFile() + "/"
						+ photo_head)));
			}
			break;
		case REQUESTCODE_CUT:
			if (data == null) {
				return;
			}
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Setting the header CRC to null makes getData recompute it. The bitmap is
					// written twice under new UUID names, at JPEG quality 80 and 60, and then
					// shown.
					this.data.C_HeaderImage_CRC = null;
					Bitmap bm = extras.getParcelable("data");
					file_head = Util.getUUID() + ".jpg";
					file_head_thu = Util.getUUID() + ".jpg";
					File file = new File(Constant.ROOT
							+ sessionManager.getFile() + "/" + file_head);
					File small = new File(Constant.ROOT
							+ sessionManager.getFile() + "/" + file_head_thu);

					try {
						FileOutputStream fosbig = new FileOutputStream(file);
						bm.compress(Bitmap.CompressFormat.JPEG, 80, fosbig);
						FileOutputStream fosSmall = new FileOutputStream(small);
						bm.compress(Bitmap.CompressFormat.JPEG, 60, fosSmall);

						bm.recycle();// 释放内存

						fosbig.flush();
						fosbig.close();
						fosSmall.flush();
						fosSmall.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.getMessage();
					}
					
					imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
			        imageLoader.displayImage("" + Uri.fromFile(file), mIv_head);
				}
			}
			break;
		case REQUESTCODE_CAMERA_BACK_IMAGE:
			// 拍照背面名片
			if (resultCode == Activity.RESULT_OK) {
					// The camera back photo becomes the back source image; its CRC is nulled so
					// getData recomputes all three back CRCs.
					back_image_name = photo_back_image;
					
				   this.data.C_BCardImageSource_CRC = null;
				   
					// The label tells whether this replaced or added a back image, and an added
					// image switches it to the modify label.
					if(tv_back_image.getText() != null && tv_back_image.getText().toString().equals(getString(R.string.modify_back_image))){
						Toast.makeText(this, getString(R.string.check_OK), Toast.LENGTH_SHORT).show();
					}else if(tv_back_image.getText() != null && tv_back_image.getText().toString().equals(getString(R.string.add_back_image))){
						tv_back_image.setText(getString(R.string.modify_back_image));
						Toast.makeText(this, getString(R.string.add_OK), Toast.LENGTH_SHORT).show();
					}
					
					/*新增图片BThumbImg,BCardImage*/
					back_image_name_thu = Util.getUUID() + ".jpg";
					back_image_name_card = Util.getUUID() + ".jpg";
	        	    // Derives the thumbnail and card copies from the camera file and sets the
	        	    // global IS_UPDATE_BACKIMG flag; the media scan broadcast registers the new
	        	    // photo.
	        	    ImageUtil.copyCameraFile(this, Constant.ROOT + sessionManager.getFile() + "/" + photo_back_image,back_image_name_thu,back_image_name_card);
	        	    Constant.IS_UPDATE_BACKIMG = true;
	        	    
	        	    Intent temp = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(new File(Constant.ROOT + sessionManager.getFile() + "/" + photo_back_image));
					temp.setData(uri);
					sendBroadcast(temp);
			}
			break;
		case REQUESTCODE_PIC_BACK_IMAGE:
			// 相册选取背面图片
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Uri currImageURI = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(currImageURI,
							proj, null, null, null);
					cursor.moveToFirst();
					int idx = cursor.getColumnIndex(proj[0]);
					String fileName = cursor.getString(idx);
					/*新增图片*/
					back_image_name = Util.getUUID() + ".jpg";
					back_image_name_thu = Util.getUUID() + ".jpg";
					back_image_name_card = Util.getUUID() + ".jpg";
					
					   this.data.C_BCardImageSource_CRC = null;
					/*新增图片存到文件夹*/
					ImageUtil.copyFile(this, fileName,back_image_name,back_image_name_thu,back_image_name_card);
					cursor.close();
					
					if(tv_back_image.getText() != null && tv_back_image.getText().toString().equals(getString(R.string.modify_back_image))){
						Toast.makeText(this, getString(R.string.check_OK), Toast.LENGTH_SHORT).show();
					}else if(tv_back_image.getText() != null && tv_back_image.getText().toString().equals(getString(R.string.add_back_image))){
						tv_back_image.setText(getString(R.string.modify_back_image));
						Toast.makeText(this, getString(R.string.add_OK), Toast.LENGTH_SHORT).show();
					}
					
					Constant.IS_UPDATE_BACKIMG = true;
				}
			}
			break;
		case REQUESTCODE_DETAIL:
			if (data == null)
				return;
			// The returned label is compared with each optional label; a match shows its field and
			// removes the label. Name fields get focus and the keyboard, while the others add a
			// row.
			String header = data.getStringExtra("ADDFIELD");
			if(getString(R.string.hint_preFixName).equals(header)){
				layout_preFixName.setVisibility(View.VISIBLE);
				nameList.remove(header);
				et_preFixName.requestFocus();
				showInputMethod();
			}
			if(getString(R.string.hint_middleName).equals(header)){
				layout_middleName.setVisibility(View.VISIBLE);
				nameList.remove(header);
				et_middleName.requestFocus();
				showInputMethod();
			}
			if(getString(R.string.hint_sufFixName).equals(header)){
				layout_sufFixName.setVisibility(View.VISIBLE);
				nameList.remove(header);
				et_sufFixName.requestFocus();
				showInputMethod();
			}
			if(getString(R.string.hint_firstNamePinyin).equals(header)){
				layout_firstNamePinyin.setVisibility(View.VISIBLE);
				nameList.remove(header);
				et_firstNamePinyin.requestFocus();
				showInputMethod();
			}
			if(getString(R.string.hint_lastNamePinyin).equals(header)){
				layout_lastNamePinyin.setVisibility(View.VISIBLE);
				nameList.remove(header);
				et_lastNamePinyin.requestFocus();
				showInputMethod();
			}
			if(getString(R.string.birthday).equals(header)){
				layout_birthday.setVisibility(View.VISIBLE);
				dateList.remove(header);
				addBirthday(Util.getTimeString());
			}
			if(getString(R.string.date).equals(header)){
				layout_date.setVisibility(View.VISIBLE);
				dateList.remove(header);
				addDate(null);
			}
			if(getString(R.string.message).equals(header)){
				layout_message.setVisibility(View.VISIBLE);
				socialList.remove(header);
				addMessage(null);
			}
			if(getString(R.string.SNS).equals(header)){
				layout_SNS.setVisibility(View.VISIBLE);
				socialList.remove(header);
				addSNS(null);
			}
			break;
		case REQUESTCODE_GROUP:
			if (data == null)
				return;
			// SaveToActivity returns the save-to-system flag and both group lists, which replace
			// the current ones.
			saveToSystem = data.getBooleanExtra("RESULT_SAVE_TO_SYSTEM", false);
			group_list = (ArrayList<Integer>) data
					.getSerializableExtra("RESULT");
			group_system_list = (ArrayList<String>) data
					.getSerializableExtra("RESULT_SYSTEM");
			tv_saveTo.setText(saveToSystem?getString(R.string.save_card_system):getString(R.string.save_card));
			break;
		case REQUESTCODE:
		case REQUESTCODE_MESSAGE:
		case REQUESTCODE_SNS:
			// Category choosers: the chosen label goes into tv_cache. CATEGORY_DELETE lists custom
			// labels removed in the chooser; when it is non-empty, rows still showing them are
			// reset by the refresh methods.
			String category = data.getStringExtra("CATEGORY_RESULT");
			tv_cache.setText(category);
			ArrayList<String> deleteList = data.getStringArrayListExtra("CATEGORY_DELETE");
			if(deleteList.size() == 0){
				return;
			}
			switch (requestCode) {
			case REQUESTCODE:
				refreshLayout_customTag(deleteList);
				break;
			case REQUESTCODE_MESSAGE:
				refreshLayout_customService(deleteList);
				break;
			case REQUESTCODE_SNS:
				refreshLayout_customService(deleteList);
				break;
			default:
				break;
			}
			break;
		}
	}
	
	// Resets message rows showing a deleted label to the default message label and SNS rows to the
	// default SNS label; both sections are checked whichever chooser returned.
	private void refreshLayout_customService(ArrayList<String> deleteList){

		/* 即时通讯 */
		for (int i = 0; i < layout_message.getChildCount() - 1; i++) {
			View view = layout_message.getChildAt(i);
			TextView tv_category = ((TextView) view.findViewById(R.id.tv_group));
			String category = tv_category.getText().toString();
			
			if(deleteList.contains(category)){
				tv_category.setText(getString(R.string.message_QQ));
			}
		}

		/* 社交网络 */
		for (int i = 0; i < layout_SNS.getChildCount() - 1; i++) {
			View view = layout_SNS.getChildAt(i);
			TextView tv_category = ((TextView) view.findViewById(R.id.tv_group));
			String category = tv_category.getText().toString();
			
			if(deleteList.contains(category)){
				tv_category.setText(getString(R.string.SNS_xinlang));
			}
		}
	
	}
	// Same reset for phone, email, URL, address and date rows, using R.string.other.
	private void refreshLayout_customTag(ArrayList<String> deleteList) {

		// 电话
		for (int i = 0; i < layout_phone.getChildCount() - 1; i++) {
			View view = layout_phone.getChildAt(i);
			TextView tv_category = ((TextView) view.findViewById(R.id.tv_group));
			String category = tv_category.getText().toString();

			if (deleteList.contains(category)) {
				tv_category.setText(getString(R.string.other));
			}
		}

		// 邮箱
		for (int i = 0; i < layout_email.getChildCount() - 1; i++) {
			View view = layout_email.getChildAt(i);
			TextView tv_category = ((TextView) view.findViewById(R.id.tv_group));
			String category = tv_category.getText().toString();

			if (deleteList.contains(category)) {
				tv_category.setText(getString(R.string.other));
			}
		}

		// 链接
		for (int i = 0; i < layout_URL.getChildCount() - 1; i++) {
			View view = layout_URL.getChildAt(i);
			TextView tv_category = ((TextView) view.findViewById(R.id.tv_group));
			String category = tv_category.getText().toString();

			if (deleteList.contains(category)) {
				tv_category.setText(getString(R.string.other));
			}
		}

		// 地址
		for (int i = 0; i < layout_address.getChildCount() - 1; i++) {
			View view = layout_address.getChildAt(i);
			TextView tv_category = ((TextView) view.findViewById(R.id.tv_group));
			String category = tv_category.getText().toString();

			if (deleteList.contains(category)) {
				tv_category.setText(getString(R.string.other));
			}
		}

		// 日期
		for (int i = 0; i < layout_date.getChildCount() - 1; i++) {
			View view = layout_date.getChildAt(i);
			TextView tv_category = ((TextView) view.findViewById(R.id.tv_group));
			String category = tv_category.getText().toString();

			if (deleteList.contains(category)) {
				tv_category.setText(getString(R.string.other));
			}
		}
	
	}

	// Scans the system phone rows and returns the contact_id of the first whose display name
	// equals "first last" or "last first", trimmed. Example: first "Ann" and last "Lee" match "Ann
	// Lee" or "Lee Ann". Any exception ends the scan and returns null, and the cursor is closed in
	// finally.
	private String getrowid() {
		Cursor cursor = null;
		String mId = null;
		try {
			cursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { "contact_id", "display_name" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
			    	if((data.firstName + " " +data.lastName).trim().equals(cursor.getString(1)) || (data.lastName + " " + data.firstName).trim().equals(cursor.getString(1))){
					   mId = cursor.getString(0);
					return mId;
			   }
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return mId;
	}
	
	// Prints the id and display name of each system contact to standard output.
	public void fetchAllContacts() {
		Cursor cursor = this.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		cursor.getCount();

		while (cursor.moveToNext()) {
			System.out.println(cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID)));

			System.out.println(cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
		}
		cursor.close();
	}
	
	// True when some system contact's _ID equals systemID as text; the scan goes through the whole
	// cursor before returning.
	public boolean isSaveContacts(String mobile,String email,String systemID){
		boolean flag = false;
		
		Cursor cursor = this.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		cursor.getCount();

		while (cursor.moveToNext()) {
			
			String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			System.out.println(id);
			
			if( id != null && id.equals(""+systemID)){
					Log.e("", "------系统通讯录已存在Id:"+id);
					flag = true;
			}
		}
		cursor.close();
		
		return flag;
	}
	
	// Queries the contact's data rows of the group membership MIME type and appends each data1
	// value, the group id, to group_system_list. Exceptions are dropped and the cursor is closed
	// in finally.
	private void getGroup(String contactid){
		Cursor cursor = null;
		try {
		cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
	            								 new String[]{"data1"},
			                                      "contact_id" + " = " + contactid + " AND " + ContactsContract.Data.MIMETYPE + " = \"vnd.android.cursor.item/group_membership\"", 
	                                             null, null);
	    while (cursor.moveToNext()) {  
	    	
	    	//取出联系人所在的分组id
	         String groupId = cursor.getString(0);  
	         group_system_list.add(groupId);
	     } 
		} catch (Exception e) {
	   }finally{
		   if (cursor != null) {
				cursor.close();
				cursor = null;
		   }
		}
	 }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Shared focus handler for the name fields: gaining focus shows the clear button when the
		// field has text, and losing focus hides it.
		switch (v.getId()) {
		case R.id.et_edit_firstName:
			// The first name crops nameRect on focus even when the field is empty.
			if (hasFocus) {
				if (et_firstName.getText().toString().trim().length() > 0) {
					delete_firstName.setVisibility(View.VISIBLE);
				}
				
				if (data != null && data.nameRect != null && iv_show != null) {
					List<Integer> list = Util.getIntegers(data.nameRect);
			        //优化内存图片截取
					iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
					mAttacher = new PhotoViewAttacher(iv_show);
				}

			} else {
				delete_firstName.setVisibility(View.GONE);
			}
			break;
		case R.id.et_edit_firstNamePinyin:
			if (hasFocus) {
				if (et_firstNamePinyin.getText().toString().trim().length() > 0) {
					delete_firstNamePinyin.setVisibility(View.VISIBLE);
				}
			} else {
				delete_firstNamePinyin.setVisibility(View.GONE);
			}
			break;
		case R.id.et_edit_lastName:
			if (hasFocus) {
				if (et_lastName.getText().toString().trim().length() > 0) {
					delete_lastName.setVisibility(View.VISIBLE);
				}
				
				if (data != null && data.middleNameRect != null && iv_show != null) {
					List<Integer> list = Util.getIntegers(data.middleNameRect);
			        //优化内存图片截取
					iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
					mAttacher = new PhotoViewAttacher(iv_show);
				}
			} else {
				delete_lastName.setVisibility(View.GONE);
			}
			break;
		case R.id.et_edit_lastNamePinyin:
			if (hasFocus) {
				if (et_lastNamePinyin.getText().toString().trim().length() > 0) {
					delete_lastNamePinyin.setVisibility(View.VISIBLE);
				}
			} else {
				delete_lastNamePinyin.setVisibility(View.GONE);
			}
			break;
		case R.id.et_edit_middleName:
			// Middle and nick names crop their rectangles only when the field has text.
			if (hasFocus) {
				if (et_middleName.getText().toString().trim().length() > 0) {
					delete_middleName.setVisibility(View.VISIBLE);
					
					if (data != null && data.middleNameRect != null && iv_show != null) {
						delete_middleName.setVisibility(View.VISIBLE);
						List<Integer> list = Util.getIntegers(data.middleNameRect);
				        //优化内存图片截取
						iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
						mAttacher = new PhotoViewAttacher(iv_show);
					}
				}
			} else {
				delete_middleName.setVisibility(View.GONE);
			}
			break;
		case R.id.et_edit_nickName:
			if (hasFocus) {
				if (et_nickName.getText().toString().trim().length() > 0) {
					delete_nickName.setVisibility(View.VISIBLE);
					
					if (data != null && data.nickNameRect != null && iv_show != null) {
						delete_nickName.setVisibility(View.VISIBLE);
						List<Integer> list = Util.getIntegers(data.nickNameRect);
				        //优化内存图片截取
						iv_show.setImageBitmap(ImageUtil.getRecBitmap(mActivity,bm_show, list, sampleSize));
						mAttacher = new PhotoViewAttacher(iv_show);
					}
				}
			} else {
				delete_nickName.setVisibility(View.GONE);
			}
			break;
		case R.id.et_edit_preFixName:
			if (hasFocus) {
				if (et_preFixName.getText().toString().trim().length() > 0) {
					delete_preFixName.setVisibility(View.VISIBLE);
				}
			} else {
				delete_preFixName.setVisibility(View.GONE);
			}
			break;
		case R.id.et_edit_sufFixName:
			if (hasFocus) {
				if (et_sufFixName.getText().toString().trim().length() > 0) {
					delete_sufFixName.setVisibility(View.VISIBLE);
				}
			} else {
				delete_sufFixName.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	// On confirm, removes the row from the section named by indexString; BIRTHDAY also appends
	// layout_add_birthday again and clears hasBirthday so getData skips the birthday.
	private void showDeleteDialog(final View view,final String indexString){
		Dialog mDialog =  new Dialog(this, R.style.Theme_dialog);
		View rootView = getLayoutInflater().inflate(R.layout.popupwindow_delete_group_ex, null);
		mDialog.setContentView(rootView);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		// 设置mDialog显示位置
        mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootView.findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	mDialog.dismiss();
            	if (indexString != null && indexString.equals("SNS")) {
					layout_SNS.removeView(view);
				}
            	if (indexString != null && indexString.equals("MESSAGE")) {
					layout_message.removeView(view);
				}
            	if (indexString != null && indexString.equals("DATE")) {
					layout_date.removeView(view);
				}
            	if (indexString != null && indexString.equals("BIRTHDAY")) {
					layout_birthday.removeView(view);
					layout_birthday.addView(layout_add_birthday);
					hasBirthday = false;
				}
            	if (indexString != null && indexString.equals("PHONE")) {
					layout_phone.removeView(view);
				}
            	if (indexString != null && indexString.equals("EMAIL")) {
					layout_email.removeView(view);
				}
            	if (indexString != null && indexString.equals("COMPANY")) {
					layout_company.removeView(view);
				}
            	if (indexString != null && indexString.equals("URL")) {
					layout_URL.removeView(view);
				}
            	if (indexString != null && indexString.equals("ADDRESS")) {
					layout_address.removeView(view);
				}
            }
        });
		rootView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	mDialog.dismiss();
            }
        });
		mDialog.show();
	}

	@Override
	public void finish() {
		super.finish();
		if(mAttacher != null)
		mAttacher.cleanup();
	}
	
	public void onResume() {
		// Reports the screen's resume to the analytics agent.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		// Reports the pause to the analytics agent.
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIv_head = null;
		bm_show = null;
		tv_back_image = null;
		iv_show = null;
		imageLoader.destroy();
		imageLoader = null;
		if(layout_company != null){
			layout_company.removeAllViews();
			layout_company = null;
		}
		tv_saveTo = null;
		layout_phone = null;
		layout_add_phone = null;
		layout_email = null;
		layout_add_email = null;
		layout_add_company= null;
		layout_URL = null;
		layout_add_URL = null;
		layout_address = null;
		layout_add_address = null;
		layout_birthday = null;
		layout_add_birthday = null;
		layout_date = null;
		layout_add_date = null;
		layout_message = null;
		layout_add_message = null;
		layout_SNS = null;
		layout_add_SNS = null;
		layout_delete = null;
		
		et_firstName = null;
		et_firstNamePinyin = null;
		et_lastName = null;
		et_lastNamePinyin = null;
		et_middleName = null;
		et_nickName = null;
		et_preFixName = null;
		et_sufFixName = null;
		et_localNote = null;
		
		layout_preFixName = null;
		layout_firstNamePinyin = null;
		layout_middleName = null;
		layout_sufFixName = null;
		layout_lastNamePinyin = null;
		
		delete_preFixName = null;
		delete_firstName = null;
		delete_firstNamePinyin = null;
		delete_middleName = null;
		delete_lastName = null;
		delete_lastNamePinyin = null;
		delete_sufFixName = null;
		delete_nickName = null;
	
		edit_lay = null;
		new RecycleBitmapInLayout(true).recycleLay(edit_lay);
		System.gc();
	}
}
