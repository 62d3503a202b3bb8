/*
 * Exports the stored contact cards to an .xls spreadsheet while a looping slide animation and a
 * progress bar run on screen. onCreate makes the output folders, builds the view and starts a
 * background thread that waits four seconds and then runs exportData. exportData reads the
 * contacts whose C_CardStatus is not "2" and finds the largest number of phones, companies, emails
 * and other entries that any one contact has. It widens the header row to fit those counts and
 * hands one name-to-value map per contact, with mHandler, to JXLUtil. mHandler updates the
 * progress text and, on MSG_FINISH, opens ExportCompleteActivity with the exported count and the
 * file name.
 */
package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Address;
import com.lorvilio.foxcard.android.db.entity.Company;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.Date;
import com.lorvilio.foxcard.android.db.entity.Email;
import com.lorvilio.foxcard.android.db.entity.Phone;
import com.lorvilio.foxcard.android.db.entity.SNS;
import com.lorvilio.foxcard.android.db.entity.URL;
import com.lorvilio.foxcard.android.model.AddressData;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.DateData;
import com.lorvilio.foxcard.android.model.EmailData;
import com.lorvilio.foxcard.android.model.MessageData;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.model.SNSData;
import com.lorvilio.foxcard.android.model.URLData;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.CategoryUtil;
import com.lorvilio.foxcard.android.utils.JXLUtil;
import com.lorvilio.foxcard.android.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fields here are shared between the main thread and the export thread: exportData fills
 * exportContacts, EXPORT_EXCEL_NAME and the header arrays, and mHandler reads EXPORT_EXCEL_NAME
 * back on the main thread.
 */
@SuppressLint("NewApi")
public class ExcelExportActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rv_anis;
	private ImageView iv_anis;
	private ProgressBar pb_anis;
	private TextView tv_tips,tv_total_tips;
	private Button btn_start;
	/**
	 * Set to the number of exported contacts and used as the progress bar's maximum, so progress
	 * values count contacts; for example, 120 contacts give a range of 0 to 120.
	 */
	private int MaxProgess = 0;
	/**
	 * Becomes true only when the animation is started in the first layout pass; onClick checks it
	 * so that animation is never used before it exists.
	 */
	private boolean isExport = false;
	private String EXPORT_EXCEL_NAME = "";

	/**
	 * strArr_FIELD_ARR is the header row given to JXLUtil.initExcel, and strArr_FIELD_ARR_INIT is
	 * the column list given to writeObjListToExcel; exportData rebuilds both on each export.
	 */
	public static String[] strArr_FIELD_ARR;
	public static String[] strArr_FIELD_ARR_INIT;
	/**
	 * Passed to JXLUtil.initExcel unchanged; it has three entries no matter how many columns the
	 * header ends up with.
	 */
	public static final int[] COLWIDTH_ARR = { 5, 15, 30 };
	/**
	 * FIELD_ARR and FIELD_ARR_INIT always receive the same names in the same order; being static,
	 * they are shared by every instance, and exportData clears them before refilling.
	 */
	public static ArrayList<String> FIELD_ARR = new ArrayList<String>();
	public static ArrayList<String> FIELD_ARR_INIT = new ArrayList<String>();
	/**
	 * Holds one ContactsData per exported card, in query order; its size sets the progress maximum
	 * and the number of rows.
	 */
	private ArrayList<ContactsData> exportContacts = new ArrayList<ContactsData>();
	/**
	 * Stays null until the first global layout callback creates it.
	 */
	private Animation animation;
	
	/**
	 * Created as a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views even though the messages come from the export
	 * thread.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// msg.obj must be an Integer or the cast throws; the same value drives both the
				// bar and the text, counted against MaxProgess.
				case JXLUtil.MSG_PROGRESS:
					tv_tips.setText(ExcelExportActivity.this.getString(R.string.export_excel_begin_ing));
					pb_anis.setProgress((Integer) msg.obj);
					tv_total_tips.setText(ExcelExportActivity.this.getString(R.string.export_excel_begin_ing_now) + ": " + msg.obj);
					Log.e("", "-----导出...:"+ msg.obj);
					break;

				// For MSG_FINISH, msg.obj is the exported count; because finish() comes before
				// startActivity, pressing Back on the completion screen does not return here.
				case JXLUtil.MSG_FINISH:
					Log.e("", "-----导出成功:"+ msg.obj);
					animation.cancel();
					finish();
					Intent intent = new Intent(ExcelExportActivity.this,
							ExportCompleteActivity.class);
					// The count is passed as a string by concatenation, so an obj of 0 becomes
					// "0".
					intent.putExtra("EXPORT_NUMBER", ""
							+ msg.obj);
					// EXPORT_EXCEL_NAME is assigned on the export thread before writing starts, so
					// it already holds the final file name here; with no contacts it stays empty.
					intent.putExtra("EXPORT_EXCEL_NAME", EXPORT_EXCEL_NAME);
					startActivity(intent);
					// Android applies this transition only when it is called right after
					// startActivity or finish, so it has to stay next to those calls.
					overridePendingTransition(R.anim.base_slide_right_in,
							R.anim.base_slide_remain);
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟统计
		PushAgent.getInstance(this).onAppStart();
		// The folders are made before innitView, which starts the export thread that writes into
		// them.
		desFile();
		innitView();
	}

	private void desFile() {
		// 判断是否是第一次启动应用,如果第一次启动则在SD卡生产文件夹供显示导出Excel文件
		File folder = null;
		// 创建保存导出的Excel文件
		folder = new File(Constant.SAVE_LOCAL_FOXCARD);
		// mkdirs also creates any missing parent folders; its boolean result is ignored.
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The exported .xls is written under this path, which exportData uses as a prefix.
		folder = new File(Constant.SAVE_LOCAL_EXCEL);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	private void innitView() {
		setContentView(R.layout.activity_excel_export);
		rv_anis = (RelativeLayout) findViewById(R.id.rv_anis);
		iv_anis = (ImageView) findViewById(R.id.iv_anis);
		pb_anis = (ProgressBar) findViewById(R.id.pb_anis);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_total_tips = (TextView) findViewById(R.id.tv_total_tips);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setOnClickListener(this);
		// rv_anis has zero width until it is measured, so the animation is built in the first
		// layout callback to get the real end point.
		rv_anis.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The listener removes itself first so that later layout passes do not
						// rebuild and restart the animation.
						rv_anis.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// Slides iv_anis horizontally from its own position across the full width
						// of rv_anis.
						animation = new TranslateAnimation(0.0f,
								rv_anis.getWidth(), 0, 0);
						// A repeat count of 100 means 101 runs of 1500 ms, about 151.5 seconds,
						// after which the animation stops by itself.
						animation.setRepeatCount(100);
						animation.setRepeatMode(Animation.RESTART);
						animation.setDuration(1500);
						iv_anis.setAnimation(animation);
						animation.start();
						// Cancel is armed only from this point, so presses before the first layout
						// do nothing.
						isExport = true;
						btn_start.setText(getString(R.string.cancel));
						tv_tips.setText(getString(R.string.export_excel_begin_after));
					}
				});
		// Export work runs off the main thread because it issues database queries and writes a
		// file; it starts at least four seconds after onCreate.
		Thread run = new Thread(new Runnable() {
			@Override
			public void run() {
				// 模拟异步延时任务
				try {
					Thread.sleep(4000);
					exportData();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		});
		run.start();
	}

	/**
	 * 导出
	 */
	private void exportData() {
		// Works in two passes: the first queries each related table per contact only to learn the
		// widest count of each kind, and the second builds the rows from the ContactsData lists.
		try {
			// 初始化Excel布局字段
			FIELD_ARR.clear();
			FIELD_ARR_INIT.clear();
			// Eleven fixed columns come first, the same in both lists; numbered groups are
			// appended after the contacts have been counted.
			FIELD_ARR.add("ID");
			FIELD_ARR.add("Prefix");
			FIELD_ARR.add("FirstName");
			FIELD_ARR.add("MiddleName");
			FIELD_ARR.add("LastName");
			FIELD_ARR.add("Suffix");
			FIELD_ARR.add("Nickname");
			FIELD_ARR.add("Birthday");
			FIELD_ARR.add("Note");
			FIELD_ARR.add("FirstNamePhonetic");
			FIELD_ARR.add("LastNamePhonetic");
			
			FIELD_ARR_INIT.add("ID");
			FIELD_ARR_INIT.add("Prefix");
			FIELD_ARR_INIT.add("FirstName");
			FIELD_ARR_INIT.add("MiddleName");
			FIELD_ARR_INIT.add("LastName");
			FIELD_ARR_INIT.add("Suffix");
			FIELD_ARR_INIT.add("Nickname");
			FIELD_ARR_INIT.add("Birthday");
			FIELD_ARR_INIT.add("Note");
			FIELD_ARR_INIT.add("FirstNamePhonetic");
			FIELD_ARR_INIT.add("LastNamePhonetic");
			
			Dao<Contacts, Integer> ContactsDao = null;
			Dao<Phone, Integer> PhoneDao = null;
			Dao<Company, Integer> TCompanyDao = null;
			Dao<Email, Integer> EmailDao = null;
			Dao<URL, Integer> URLDao = null;
			Dao<Address, Integer> AddressDao = null;
			Dao<Date, Integer> DateDao = null;
			Dao<com.lorvilio.foxcard.android.db.entity.Message, Integer> MessageDao = null;
			Dao<SNS, Integer> SNSDao = null;

			ContactsDao = super.getHelper().getContactsDao();
			PhoneDao = super.getHelper().getPhoneDao();
			TCompanyDao = super.getHelper().getCompanyDao();
			EmailDao = super.getHelper().getEmailDao();
			URLDao = super.getHelper().getURLDao();
			AddressDao = super.getHelper().getAddressDao();
			DateDao = super.getHelper().getDateDao();
			MessageDao = super.getHelper().getMessageDao();
			SNSDao = super.getHelper().getSNSDao();

			QueryBuilder<Contacts, Integer> contactsQB = ContactsDao
					.queryBuilder();
			// 判断数据不需要导出的状态
			Where<Contacts, Integer> where_contacts = contactsQB
					.orderBy("C_ModifyTime", false).where()
					.notIn("C_CardStatus", "2");
			// query() loads every matching row into a list before iterating.
			Iterator<Contacts> contactsIt = where_contacts.query().iterator();
			// Each maximum starts at 0, so a kind that no contact has adds no columns at all.
			int phone_max_size = 0;
			int company_max_size = 0;
			int Email_max_size = 0;
			int URL_max_size = 0;
			int Address_max_size = 0;
			int Date_max_size = 0;
			int Message_max_size = 0;
			int SNS_max_size = 0;
			while (contactsIt.hasNext()) {
				Contacts contacts = contactsIt.next();
				// The lists inside this ContactsData supply the cell values later, while the
				// maximum counts below come from separate queries on the related tables.
				ContactsData contactData = MyPresenter.innitContactsData(
						ContactsDao, contacts, ExcelExportActivity.this);
				exportContacts.add(contactData);

				// phone
				List<Phone> list_phone = PhoneDao.queryBuilder().where().eq("P_ContactID", contacts.getID()).query();
				if(phone_max_size < list_phone.size())
					phone_max_size = list_phone.size();
				// company
				List<Company> list_company = TCompanyDao.queryBuilder().where().eq("TC_ContactID", contacts.getID()).query();
				if(company_max_size < list_company.size())
					company_max_size = list_company.size();
				// Email
				List<Email> list_Email = EmailDao.queryBuilder().where().eq("E_ContactID", contacts.getID()).query();
				if(Email_max_size < list_Email.size())
					Email_max_size = list_Email.size();
				// URL
				List<URL> list_URL = URLDao.queryBuilder().where().eq("U_ContactID", contacts.getID()).query();
				if(URL_max_size < list_URL.size())
					URL_max_size = list_URL.size();
				// Address
				List<Address> list_Address = AddressDao.queryBuilder().where().eq("A_ContactID", contacts.getID()).query();
				if(Address_max_size < list_Address.size())
					Address_max_size = list_Address.size();
				// Date
				List<Date> list_Date = DateDao.queryBuilder().where().eq("D_ContactID", contacts.getID()).query();
				if(Date_max_size < list_Date.size())
					Date_max_size = list_Date.size();
				// Message
				List<com.lorvilio.foxcard.android.db.entity.Message> list_Message = MessageDao.queryBuilder().where().eq("M_ContactID", contacts.getID()).query();
				if(Message_max_size < list_Message.size())
					Message_max_size = list_Message.size();
				// SNS
				List<SNS> list_SNS = SNSDao.queryBuilder().where().eq("S_ContactID", contacts.getID()).query();
				if(SNS_max_size < list_SNS.size())
					SNS_max_size = list_SNS.size();

			}
			// 非空判断
			if (!(exportContacts.size() == 0)) {
				MaxProgess = exportContacts.size();
				pb_anis.setMax(MaxProgess);
				// 动态添加所有属性
				Log.e("***********添加Phone字段", "------phone_max_size:" + phone_max_size);
				// Each phone slot adds a label and a value column; phone_max_size 2 gives
				// PhoneLabel1, PhoneValue1, PhoneLabel2 and PhoneValue2.
				for (int i = 0; i < phone_max_size; i++) {
					FIELD_ARR.add("PhoneLabel" + (i + 1));
					FIELD_ARR.add("PhoneValue" + (i + 1));
					
					FIELD_ARR_INIT.add("PhoneLabel" + (i + 1));
					FIELD_ARR_INIT.add("PhoneValue" + (i + 1));
				}
				Log.e("***********添加Company字段", "------company_max_size:"
								+ company_max_size);
				// Three columns per company slot; with two phone slots and one company slot, the
				// header has 11 + 4 + 3 = 18 columns so far.
				for (int i = 0; i < company_max_size; i++) {
					
					FIELD_ARR.add("Organization" + (i + 1));
					FIELD_ARR.add("JobTitle" + (i + 1));
					FIELD_ARR.add("Department" + (i + 1));
					
					FIELD_ARR_INIT.add("Organization" + (i + 1));
					FIELD_ARR_INIT.add("JobTitle" + (i + 1));
					FIELD_ARR_INIT.add("Department" + (i + 1));
					
				}
				Log.e("***********添加Email字段", "------Email_max_size:"
								+ Email_max_size);
				for (int i = 0; i < Email_max_size; i++) {
					FIELD_ARR.add("EmailLabel" + (i + 1));
					FIELD_ARR.add("EmailValue" + (i + 1));
					
					FIELD_ARR_INIT.add("EmailLabel" + (i + 1));
					FIELD_ARR_INIT.add("EmailValue" + (i + 1));
				}
				Log.e("***********添加URL字段", "------URL_max_size:" + URL_max_size);
				for (int i = 0; i < URL_max_size; i++) {
					FIELD_ARR.add("URLLabel" + (i + 1));
					FIELD_ARR.add("URLValue" + (i + 1));
					
					FIELD_ARR_INIT.add("URLLabel" + (i + 1));
					FIELD_ARR_INIT.add("URLValue" + (i + 1));
				}
				Log.e("***********添加Address字段", "------Address_max_size:"
								+ Address_max_size);
				// Each address slot adds seven columns.
				for (int i = 0; i < Address_max_size; i++) {
					FIELD_ARR.add("AddressLabel" + (i + 1));
					FIELD_ARR.add("AddressStreet" + (i + 1));
					FIELD_ARR.add("AddressCity" + (i + 1));
					FIELD_ARR.add("AddressState" + (i + 1));
					FIELD_ARR.add("AddressZIP" + (i + 1));
					FIELD_ARR.add("AddressCountry" + (i + 1));
					FIELD_ARR.add("AddressCountryCode" + (i + 1));
					
					FIELD_ARR_INIT.add("AddressLabel" + (i + 1));
					FIELD_ARR_INIT.add("AddressStreet" + (i + 1));
					FIELD_ARR_INIT.add("AddressCity" + (i + 1));
					FIELD_ARR_INIT.add("AddressState" + (i + 1));
					FIELD_ARR_INIT.add("AddressZIP" + (i + 1));
					FIELD_ARR_INIT.add("AddressCountry" + (i + 1));
					FIELD_ARR_INIT.add("AddressCountryCode" + (i + 1));
				}
				Log.e("***********添加Date字段", "------Date_max_size:"
								+ Date_max_size);
				for (int i = 0; i < Date_max_size; i++) {
					FIELD_ARR.add("DateLabel" + (i + 1));
					FIELD_ARR.add("DateValue" + (i + 1));
					
					FIELD_ARR_INIT.add("DateLabel" + (i + 1));
					FIELD_ARR_INIT.add("DateValue" + (i + 1));
				}
				Log.e("***********添加Message字段", "------Message_max_size:"
								+ Message_max_size);
				// Message entries get IM columns and SNS entries get SP columns; in the header the
				// IM group comes before the SP group.
				for (int i = 0; i < Message_max_size; i++) {
					FIELD_ARR.add("IMLabel" + (i + 1));
					FIELD_ARR.add("IMUsername" + (i + 1));
					
					FIELD_ARR_INIT.add("IMLabel" + (i + 1));
					FIELD_ARR_INIT.add("IMUsername" + (i + 1));
				}
				Log.e("***********添加SNS字段", "------SNS_max_size:" + SNS_max_size);
				for (int i = 0; i < SNS_max_size; i++) {
					FIELD_ARR.add("SPLabel" + (i + 1));
					FIELD_ARR.add("SPUsername" + (i + 1));
					
					FIELD_ARR_INIT.add("SPLabel" + (i + 1));
					FIELD_ARR_INIT.add("SPUsername" + (i + 1));
				}
				// 初始化Excel
				String  timeStramp = "";
				// If parsing fails, timeStramp stays empty and the file is named
				// Foxcard_Contacts_.xls.
				try {
					timeStramp = Util.getLongTimeUnix(Util.getLongTimeString());
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				EXPORT_EXCEL_NAME = "Foxcard_Contacts_"+timeStramp+".xls";
				// toArray fills the presized array, so strArr_FIELD_ARR matches FIELD_ARR exactly.
				strArr_FIELD_ARR = new String[FIELD_ARR.size()];
				FIELD_ARR.toArray(strArr_FIELD_ARR);
				// The full path is plain concatenation, so SAVE_LOCAL_EXCEL needs its trailing
				// separator.
				JXLUtil.initExcel(Constant.SAVE_LOCAL_EXCEL+EXPORT_EXCEL_NAME,
						strArr_FIELD_ARR, COLWIDTH_ARR);

				// One HashMap per contact, keyed by the header names; columns a contact has no
				// value for are simply missing from its map.
				ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < exportContacts.size(); i++) {
					// Declared as a Map but created as a HashMap, which is why the cast when it is
					// added to items holds.
					Map<String, String> dataMap = new HashMap<String, String>();
					// The first column, "ID", holds the card's own database ID.
					dataMap.put("ID", "" + exportContacts.get(i).rowid);
					dataMap.put("Prefix", exportContacts.get(i).prefixName);
					dataMap.put("FirstName", exportContacts.get(i).firstName);
					dataMap.put("MiddleName", exportContacts.get(i).middleName);
					dataMap.put("LastName", exportContacts.get(i).lastName);
					dataMap.put("Suffix", exportContacts.get(i).suffixName);
					dataMap.put("Nickname", exportContacts.get(i).nickName);
					dataMap.put("Birthday", exportContacts.get(i).birthday);
					dataMap.put("Note", exportContacts.get(i).systemNote);
					dataMap.put("FirstNamePhonetic",
							exportContacts.get(i).firstNamePinyin);
					dataMap.put("LastNamePhonetic",
							exportContacts.get(i).lastNamePinyin);

					if (exportContacts.get(i).companyList != null
							&& exportContacts.get(i).companyList.size() > 0) {
						// Entry k of a list fills the columns numbered k + 1, so a contact's first
						// company goes under Organization1.
						for (int k = 0; k < exportContacts.get(i).companyList
								.size(); k++) {
							dataMap.put("Organization" + (k + 1), exportContacts
									.get(i).companyList.get(k).company);
							dataMap.put("JobTitle" + (k + 1), exportContacts.get(i).companyList
									.get(k).job);
							dataMap.put("Department" + (k + 1), exportContacts
									.get(i).companyList.get(k).department);
						}
					}
					if (exportContacts.get(i).phoneList != null
							&& exportContacts.get(i).phoneList.size() > 0) {
						for (int k = 0; k < exportContacts.get(i).phoneList
								.size(); k++) {
							dataMap.put("PhoneValue" + (k + 1), exportContacts
									.get(i).phoneList.get(k).info);
							// 处理通讯信息分类
							if (exportContacts.get(i).phoneList.get(k).category > 0) {
								dataMap.put("PhoneLabel" + (k + 1), CategoryUtil
										.getPhoneString(
												ExcelExportActivity.this,
												exportContacts.get(i).phoneList
														.get(k).category,
												exportContacts.get(i).phoneList
														.get(k).tag_uuid));
							} else {
								dataMap.put(
										"PhoneLabel" + (k + 1),
										PhoneData
												.getInfoType(exportContacts
														.get(i).phoneList.get(k).category));
							}
						}
					}
					if (exportContacts.get(i).emailList != null
							&& exportContacts.get(i).emailList.size() > 0) {
						for (int k = 0; k < exportContacts.get(i).emailList
								.size(); k++) {
							dataMap.put("EmailValue" + (k + 1), exportContacts
									.get(i).emailList.get(k).info);
							// 处理Email信息分类
							if (exportContacts.get(i).emailList.get(k).category > 0) {
								dataMap.put("EmailLabel" + (k + 1), CategoryUtil
										.getEmailString(
												ExcelExportActivity.this,
												exportContacts.get(i).emailList
														.get(k).category,
												exportContacts.get(i).emailList
														.get(k).tag_uuid));
							} else {
								dataMap.put(
										"EmailLabel" + (k + 1),
										EmailData
												.getInfoType(exportContacts
														.get(i).emailList.get(k).category));
							}
						}
					}
					if (exportContacts.get(i).URLList != null
							&& exportContacts.get(i).URLList.size() > 0) {
						for (int k = 0; k < exportContacts.get(i).URLList
								.size(); k++) {
							dataMap.put("URLValue" + (k + 1), exportContacts
									.get(i).URLList.get(k).info);
							// 处理URL 信息分类
							if (exportContacts.get(i).URLList.get(k).category > 0) {
								dataMap.put("URLLabel" + (k + 1), CategoryUtil
										.getURLString(ExcelExportActivity.this,
												exportContacts.get(i).URLList
														.get(k).category,
												exportContacts.get(i).URLList
														.get(k).tag_uuid));
							} else {
								dataMap.put("URLLabel" + (k + 1), URLData
										.getInfoType(exportContacts.get(i).URLList
												.get(k).category));
							}
						}
					}
					if (exportContacts.get(i).dateList != null
							&& exportContacts.get(i).dateList.size() > 0) {
						for (int k = 0; k < exportContacts.get(i).dateList
								.size(); k++) {
							dataMap.put("DateValue" + (k + 1), exportContacts
									.get(i).dateList.get(k).info);
							// 处理Date 信息分类
							if (exportContacts.get(i).dateList.get(k).category > 0) {
								dataMap.put("DateLabel" + (k + 1), CategoryUtil
										.getDateString(ExcelExportActivity.this,
												exportContacts.get(i).dateList
														.get(k).category,
												exportContacts.get(i).dateList
														.get(k).tag_uuid));
							} else {
								dataMap.put("DateLabel" + (k + 1), DateData
										.getInfoType(exportContacts.get(i).dateList
												.get(k).category));
							}
						}
					}
					if (exportContacts.get(i).SNSList != null
							&& exportContacts.get(i).SNSList.size() > 0) {
						for (int k = 0; k < exportContacts.get(i).SNSList
								.size(); k++) {
							dataMap.put("SPUsername" + (k + 1), exportContacts
									.get(i).SNSList.get(k).info);
							// 处理SNS 信息分类
							if (exportContacts.get(i).SNSList.get(k).category > 0) {
								dataMap.put("SPLabel" + (k + 1), CategoryUtil
										.getSNSString(ExcelExportActivity.this,
												exportContacts.get(i).SNSList
														.get(k).category,
												exportContacts.get(i).SNSList
														.get(k).server_uuid));
							} else {
								dataMap.put("SPLabel" + (k + 1), SNSData
										.getInfoType(exportContacts.get(i).SNSList
												.get(k).category));
							}
						}
					}
					if (exportContacts.get(i).messageList != null
							&& exportContacts.get(i).messageList.size() > 0) {
						for (int k = 0; k < exportContacts.get(i).messageList
								.size(); k++) {
							dataMap.put("IMUsername" + (k + 1), exportContacts
									.get(i).messageList.get(k).info);
							// 处理Message 信息分类
							if (exportContacts.get(i).messageList.get(k).category > 0) {
								dataMap.put("IMLabel" + (k + 1), CategoryUtil
										.getMessageString(ExcelExportActivity.this,
												exportContacts.get(i).messageList
														.get(k).category,
												exportContacts.get(i).messageList
														.get(k).server_uuid));
							} else {
								dataMap.put("IMLabel" + (k + 1), MessageData
										.getInfoType(exportContacts.get(i).messageList
												.get(k).category));
							}
						}
					}
					if (exportContacts.get(i).addressList != null
							&& exportContacts.get(i).addressList.size() > 0) {
						for (int k = 0; k < exportContacts.get(i).addressList
								.size(); k++) {
							// 处理Address 信息分类
							if (exportContacts.get(i).addressList.get(k).category > 0) {
								dataMap.put(
										"AddressLabel" + (k + 1),
										CategoryUtil
												.getAddressString(
														ExcelExportActivity.this,
														exportContacts
																.get(i).addressList
																.get(k).category,
														exportContacts.get(i).addressList
																.get(k).tag_uuid));
							} else {
								dataMap.put(
										"AddressLabel" + (k + 1),
										AddressData
												.getInfoType(exportContacts
														.get(i).addressList.get(k).category));
							}

							// street1 and street2 are joined with no separator, so "Main St" and
							// "Apt 2" become "Main StApt 2".
							dataMap.put("AddressStreet" + (k + 1),
									exportContacts.get(i).addressList.get(k).street1
											+ exportContacts.get(i).addressList
													.get(k).street2);
							dataMap.put("AddressCity" + (k + 1),
									exportContacts.get(i).addressList.get(k).city);
							dataMap.put("AddressState" + (k + 1),
									exportContacts.get(i).addressList.get(k).province);
							dataMap.put("AddressZIP" + (k + 1),
									exportContacts.get(i).addressList.get(k).postCode);
							dataMap.put("AddressCountry" + (k + 1),
									exportContacts.get(i).addressList.get(k).country);
							// The country-code column is always written as an empty string.
							dataMap.put("AddressCountryCode" + (k + 1), "");
						}
					}
					dataMap.put("Image", "");
					items.add((HashMap<String, String>) dataMap);
				}
				// 写入Excel
				strArr_FIELD_ARR_INIT = new String[FIELD_ARR_INIT.size()];
				FIELD_ARR_INIT.toArray(strArr_FIELD_ARR_INIT);
				JXLUtil.writeObjListToExcel(items, Constant.SAVE_LOCAL_EXCEL+EXPORT_EXCEL_NAME,
						strArr_FIELD_ARR_INIT, ExcelExportActivity.this,mHandler);

			} else {
				// The Integer 0 becomes the EXPORT_NUMBER "0", and EXPORT_EXCEL_NAME is still
				// empty at this point.
				mHandler.obtainMessage(JXLUtil.MSG_FINISH, 0).sendToTarget();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			// This only cancels the animation; the export thread is not touched and isExport is
			// not reset.
			if (isExport) {
				animation.cancel();
			}
			break;

		default:
			break;

		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void onDestroy() {
		super.onDestroy();
		// The null check is needed because animation exists only after the first layout, and
		// hasStarted skips cancelling an animation that never began.
		if(null!=animation){
			if(animation.hasStarted())//检查动画是否已经启动 
				animation.cancel(); 
		}
    }
	
}
