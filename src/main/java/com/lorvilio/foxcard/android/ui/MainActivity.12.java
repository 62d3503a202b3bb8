package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.ContactsPresenter;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DOWN;
import com.lorvilio.foxcard.android.service.model.TIMEINFO_RES;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"InflateParams", "DefaultLocale", "HandlerLeak", "NewApi"})
public class MainActivity extends BaseActivity implements View.OnClickListener,StickyLayout.OnGiveUpTouchEventListener,PinnedHeaderExpandableListView.Callback{
	private int sort = 0;
	private boolean is_net_connect;
	
	private String user_id;
	
	private double sync_progress = 0;

	private SessionManager sessionManager;

	private double now_progress;
	private TIMEINFO_RES mTIMEINFO_RES;
	private boolean isSyncError;
	private boolean is_sync_ing;
	private Handler mHandler;

	private PinnedHeaderExpandableListView elv;

	// Builds a Contacts holding the sort keys only: name, first-name and company keys for every
	// supported locale. Each key comes from a single leading character, looked up in the
	// Strokes.sqlite stroke table.
	public Contacts saveContacts(CONTACTSDATA_DOWN cdd) {
		Contacts contacts = new Contacts();
		//姓名排序：取 lastName+firstName 的第一个字
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/data"
				+ Environment.getDataDirectory().getAbsolutePath() + "/com.lorvilio.foxcard.android/databases/Strokes.sqlite", null);
		String sqlString ;
		// The order key reads the surname first: lastName followed by firstName, trimmed, and only
		// its first character is used. An empty result after trimming sends every locale key to
		// "#" in the else branch.
		char[] fieldname_char = (cdd.lastName+cdd.firstName).trim().toCharArray();
		if(fieldname_char.length>0){
			sqlString = "select * from ZH_CHARACTER where CHAR_ZH like ?";
			Log.i("", "array.length:"+fieldname_char.length);
			Log.e("", "array[0]:"+fieldname_char[0]);
			List<String> arrayList = new ArrayList<String>();
			// LIKE with "%c%" matches any row whose CHAR_ZH contains the character. Only the
			// CHAR_NUM of the first matching row is kept, so row order in ZH_CHARACTER decides the
			// stroke value when several rows match.
			Cursor cursor = db.rawQuery(sqlString, new String[]{"%" + fieldname_char[0] + "%"});
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				String stroke_num = cursor
						.getString(cursor.getColumnIndex("CHAR_NUM"));
				String Char_name = cursor
						.getString(cursor.getColumnIndex("CHAR_ZH"));
				String str = "stroke:"+ stroke_num+" ;name:"+ Char_name;
				Log.e("msg", "string:"+str);
				arrayList.add(stroke_num);
				cursor.moveToNext();
			}
			// The cursor is closed before the next lookup reuses the same database, so only one
			// cursor from this handle is open at a time.
			if (cursor != null) {
				cursor.close();
			}
			String language = Util.getLanguageEnv();
			if(language!=null&&language.equals("zh-tw")){
				// The zht key takes the stroke count from the table when a row matched, and falls
				// back to the pinyin of the same first character otherwise. Both kinds of value
				// can therefore end up in the same column.
				if (arrayList.size() > 0) {
					contacts.setC_OrderName_zht(arrayList.get(0));
				}else{
					contacts.setC_OrderName_zht(Util.getCharacterPinYin(fieldname_char[0] + ""));
				}
				// Every locale other than zht is keyed by the pinyin of the first character.
				contacts.setC_OrderName_en(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_zhsPY(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_de(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_es(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_fr(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_it(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_ja(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_pt(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_ru(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_sv(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_fl(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_dm(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_hl(Util.getCharacterPinYin(fieldname_char[0] + ""));
				
			}else{
				if (arrayList.size() > 0) {
					contacts.setC_OrderName_zht(arrayList.get(0));					
				}else{
					contacts.setC_OrderName_zht(Util.getCharacterPinYin(fieldname_char[0] + ""));
				}
				contacts.setC_OrderName_en(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_zhsPY(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_de(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_es(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_fr(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_it(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_ja(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_pt(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_ru(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_sv(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_fl(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_dm(Util.getCharacterPinYin(fieldname_char[0] + ""));
				contacts.setC_OrderName_hl(Util.getCharacterPinYin(fieldname_char[0] + ""));
				
			}
		}else{
			contacts.setC_OrderName_zht( "#");
			contacts.setC_OrderName_en( "#");
			contacts.setC_OrderName_zhsPY( "#");
			contacts.setC_OrderName_de( "#");
			contacts.setC_OrderName_es( "#");
			contacts.setC_OrderName_fr( "#");
			contacts.setC_OrderName_it( "#");
			contacts.setC_OrderName_ja( "#");
			contacts.setC_OrderName_pt( "#");
			contacts.setC_OrderName_ru( "#");
			contacts.setC_OrderName_sv( "#");
			contacts.setC_OrderName_fl( "#");
			contacts.setC_OrderName_dm( "#");
			contacts.setC_OrderName_hl( "#");
		}
		
    	//姓名-firstName（个人排序，按照第一个字排序）
		char[] firstname_char = (cdd.firstName+cdd.lastName).trim().toCharArray();
		if(firstname_char.length>0){
			Log.i("", "array:"+firstname_char.length);
			sqlString = "select * from ZH_CHARACTER where CHAR_ZH like ?";
			List<String> arrayList = new ArrayList<String>();
			Cursor cursor = db.rawQuery(sqlString, new String[]{"%" + firstname_char[0] + "%"});
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				String stroke_num = cursor
						.getString(cursor.getColumnIndex("CHAR_NUM"));
				Log.i("", "stroke:"+stroke_num);
				arrayList.add(stroke_num);
				cursor.moveToNext();
			}
			if (cursor != null) {
				cursor.close();
			}
			String language = Util.getLanguageEnv();
			if(language!=null&&language.equals("zh-tw")){
				if (arrayList.size() > 0) {
					contacts.setC_OrderNameFirst_zht(arrayList.get(0));
				}else{
					contacts.setC_OrderNameFirst_zht(Util.getCharacterPinYin(firstname_char[0] + ""));
				}
				contacts.setC_OrderNameFirst_en(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_zhs(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_de(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_es(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_fr(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_it(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_ja(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_pt(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_ru(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_sv(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_fl(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_dm(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_hl(Util.getCharacterPinYin(firstname_char[0] + ""));
				
			}else{
				if (arrayList.size() > 0) {
					contacts.setC_OrderNameFirst_zht(arrayList.get(0));					
				}else{
					contacts.setC_OrderNameFirst_zht(Util.getCharacterPinYin(firstname_char[0] + ""));
				}
				contacts.setC_OrderNameFirst_en(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_zhs(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_de(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_es(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_fr(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_it(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_ja(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_pt(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_ru(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_sv(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_fl(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_dm(Util.getCharacterPinYin(firstname_char[0] + ""));
				contacts.setC_OrderNameFirst_hl(Util.getCharacterPinYin(firstname_char[0] + ""));
				
			}
		}else{
			contacts.setC_OrderNameFirst_zht("#");
			contacts.setC_OrderNameFirst_en( "#");
			contacts.setC_OrderNameFirst_zhs("#");
			contacts.setC_OrderNameFirst_de( "#");
			contacts.setC_OrderNameFirst_es( "#");
			contacts.setC_OrderNameFirst_fr( "#");
			contacts.setC_OrderNameFirst_it( "#");
			contacts.setC_OrderNameFirst_ja( "#");
			contacts.setC_OrderNameFirst_pt("#");
			contacts.setC_OrderNameFirst_ru("#");
			contacts.setC_OrderNameFirst_sv( "#");
			contacts.setC_OrderNameFirst_fl( "#");
			contacts.setC_OrderNameFirst_dm( "#");
			contacts.setC_OrderNameFirst_hl( "#");
		}
		
    	//根据第0个（即默认第一个）公司名称获取公司排序
		if(cdd.companyList.size()>0&&cdd.companyList.get(0).company!=null)
		{
			// This writes back into the downloaded record: companyPY holds the pinyin of the whole
			// company name. The keys below use only its first character.
			cdd.companyPY = Util.getCharacterPinYin(cdd.companyList.get(0).company);
			char[] comPY_char = cdd.companyList.get(0).company.trim().toCharArray();
			if(comPY_char.length>0){
				sqlString = "select * from ZH_CHARACTER where CHAR_ZH like ?";
				List<String> arrayList = new ArrayList<String>();
				Cursor cursor = db.rawQuery(sqlString, new String[]{"%" + comPY_char[0] + "%"});
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					String stroke_num = cursor
							.getString(cursor.getColumnIndex("CHAR_NUM"));
					Log.i("", "stroke:"+stroke_num);
					arrayList.add(stroke_num);
					cursor.moveToNext();
				}
				if (cursor != null) {
					cursor.close();
				}
				String language = Util.getLanguageEnv();
				if(language!=null&&language.equals("zh-tw")){
					if (arrayList.size() > 0) {
						contacts.setC_OrderCompany_zht(arrayList.get(0));
					}else{
						contacts.setC_OrderCompany_zht(Util.getCharacterPinYin(comPY_char[0] + ""));
					}
					contacts.setC_OrderCompany_en(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_zhs(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_de(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_es(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_fr(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_it(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_ja(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_pt(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_ru(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_sv(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_fl(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_dm(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_hl(Util.getCharacterPinYin(comPY_char[0] + ""));
				}else{
					if (arrayList.size() > 0) {
						contacts.setC_OrderCompany_zht(arrayList.get(0));					
					}else{
						contacts.setC_OrderCompany_zht(Util.getCharacterPinYin(comPY_char[0] + ""));
					}
					contacts.setC_OrderCompany_en(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_zhs(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_de(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_es(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_fr(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_it(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_ja(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_pt(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_ru(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_sv(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_fl(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_dm(Util.getCharacterPinYin(comPY_char[0] + ""));
					contacts.setC_OrderCompany_hl(Util.getCharacterPinYin(comPY_char[0] + ""));
				}
			}else{
				contacts.setC_OrderCompany_zht( "#");
				contacts.setC_OrderCompany_en("#");
				contacts.setC_OrderCompany_zhs("#");
				contacts.setC_OrderCompany_de("#");
				contacts.setC_OrderCompany_es( "#");
				contacts.setC_OrderCompany_fr("#");
				contacts.setC_OrderCompany_it( "#");
				contacts.setC_OrderCompany_ja( "#");
				contacts.setC_OrderCompany_pt( "#");
				contacts.setC_OrderCompany_ru("#");
				contacts.setC_OrderCompany_sv("#");
				contacts.setC_OrderCompany_fl( "#");
				contacts.setC_OrderCompany_dm("#");
				contacts.setC_OrderCompany_hl("#");
			}
		}else{
			// companyPY is set to "#" whenever there is no usable first company, so callers always
			// find it assigned after this method returns.
			cdd.companyPY = "#";
			contacts.setC_OrderCompany_zht("#");
			contacts.setC_OrderCompany_en("#");
			contacts.setC_OrderCompany_zhs(  "#");
			contacts.setC_OrderCompany_de( "#");
			contacts.setC_OrderCompany_es( "#");
			contacts.setC_OrderCompany_fr( "#");
			contacts.setC_OrderCompany_it( "#");
			contacts.setC_OrderCompany_ja( "#");
			contacts.setC_OrderCompany_pt( "#");
			contacts.setC_OrderCompany_ru( "#");
			contacts.setC_OrderCompany_sv( "#");
			contacts.setC_OrderCompany_fl( "#");
			contacts.setC_OrderCompany_dm("#");
			contacts.setC_OrderCompany_hl("#");
		}
		// The database opened at the top stays open across all three lookups and is closed only
		// here, after the last cursor is done.
		if(db!=null){
			db.close();
		}
		return contacts;
	}

	// Requests the server timestamp that finishes a sync. The wait dialog is dismissed before the
	// result is checked, so it closes on every outcome.
	private void down_timestamp() {
		ContactsPresenter.requestTimePresenter(
				new BasePresenter.ILoadDataUIRunnadle() {
					@Override
					public void onPostRun(Object... t) {
						dissWaittingDialog();
						if (t[0] instanceof TIMEINFO_RES) {
							mTIMEINFO_RES = (TIMEINFO_RES) t[0];
							// The timestamp is saved only when status is 1 and mTIMEINFO is
							// present. A TIMEINFO_RES with any other status leaves progress
							// unchanged and sends no 272 message.
							if (mTIMEINFO_RES != null
									&& mTIMEINFO_RES.status == 1
									&& mTIMEINFO_RES.mTIMEINFO != null) {
								Log.e("fuck", "***uploadImgPresenter:请求成功!");
								String timestamp = mTIMEINFO_RES.mTIMEINFO.timestamp;
								sessionManager.setTimeStamp(timestamp);
								sync_progress = 100;
								Log.i("tag", "down_timestamp***sync_progress:"
										+ sync_progress);
								// The 1000 ms delay lets the progress reach 100 before message 272
								// is handled.
								mHandler.sendEmptyMessageDelayed(272,
										1000);
							}
						}
						else {
							if(BaseService.errorRes!=null){
								Toast.makeText(MainActivity.this, ServiceBackTools.getBackCode(MainActivity.this, BaseService.errorRes.registerMsg.r+""), Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(MainActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
								}
								// The shared error is cleared after being shown, so a later
								// failure does not show this message again.
								BaseService.errorRes=null;
							isSyncError = true;

							// A failure still sends 272 and sets progress to 100, the same as
							// success. isSyncError is what lets the handler tell the two apart.
							mHandler.sendEmptyMessageDelayed(272, 1000);
							sync_progress = 100;
							Log.i("tag", "异常处理，最后时间戳没有保存成功!***sync_progress:"
									+ sync_progress);
						}
					}

					@Override
					public void onFailUI(Object... t) {
					}

					@Override
					public boolean onPreRun() {
						return true;
					}

				}, MainActivity.this, "requesttime", user_id);
	}

	// Final step of a sync. It clears the local change tables, resets progress, reloads the list,
	// and releases the is_sync_ing guard. IS_NEED_SYNC is cleared so no new sync is requested.
	private void end_() {
		clearDB_Contacts();
		clearDB_Dels();
		dissWaittingDialog();
		sync_progress = 0;
		clearDB_Dels();
		innitRecFailed();
		innitData("");
		
		changeToNormal();
		is_sync_ing = false;
		sessionManager.setIS_NEED_SYNC(false);
	}

	// A sync needs a non-empty user id, and only one runs at a time. Without a user id, the error
	// dialog is shown and the list's login state is finished.
	private void startSync() {
		user_id = sessionManager.getUserID();
		
		if(user_id!=null&&!user_id.equals("")){
			if(!is_sync_ing){

				// The list is scrolled back to the top so progress is shown from the first row.
				if(elv.getFirstVisiblePosition()!=0){
					elv.smoothScrollToPositionFromTop(0, 0);
				}
				// Both progress counters start at 0 before any request is made.
				sync_progress = 0;
				now_progress = 0;
				is_net_connect = BaseService.isConnected(MainActivity.this);
				if (is_net_connect) {
					querySYNC();
				} else {
					Log.v("", "-------startSync没有网络，不同步:"
							+ is_net_connect);
					// Without a network connection, message 272 with arg1 200 is sent at once
					// instead of querying. The handler therefore runs its usual end-of-sync path.
					Message msg = new Message();
					msg.arg1 = 200;
					msg.what = 272;
					mHandler.sendMessage(msg);
					Toast.makeText(MainActivity.this, getString(R.string.connect_faile), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(MainActivity.this, getString(R.string.is_syning), Toast.LENGTH_SHORT).show();
			}
		}else{
			showErrorDialog(MainActivity.this);
			elv.loginFinished();
		}
	}
	
	// Reloads the list in the current sort mode. 0 sorts by creation time, 1 by company and 2 by
	// name. Any other value leaves the list unchanged.
	private void refresh_list(){
		switch (sort) {
		case 0:
			innitData_createTime_down("");
			break;

		case 1:
			// zh-Hant sorts by stroke count, and other languages sort by pinyin. Japanese and
			// Russian are not reloaded in this mode.
			if("zh-Hant".equals(Util.getLanguage())){
				innitData_stroke_company("");
			}else if("ja".equals(Util.getLanguage())||("ru".equals(Util.getLanguage()))){
				//日语和俄语不刷新
			}else{
				innitData_PY_company("");
			}
			break;

		case 2:
			if("zh-Hant".equals(Util.getLanguage())){
				innitData_stroke_name("");
			}else if("ja".equals(Util.getLanguage())||("ru".equals(Util.getLanguage()))){
				//日语和俄语不刷新
			}else{
				innitData_PY_name("");
			}
			break;

		}
	}
}
