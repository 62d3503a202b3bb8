/*
 * Shows the account screen: with a user ID in the session it shows the signed-in panel with name
 * and VIP status, otherwise a registration panel where a phone number or email plus a password is
 * entered to request a verification code. Phone requests are throttled through a count and
 * timestamp kept in SessionManager, then the presenter call hands its result to a callback that
 * opens SecurityCodeActivity with the entered values. Logout empties the session fields; the
 * clear-data path first deletes local database rows and files under the session's folder. The
 * panel is rebuilt in onCreate and again in every onResume.
 */
package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.UsersPresenter;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.model.GETCODEINFO_RES;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.lorvilio.foxcard.android.utils.CommonUtil;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.TimeUtil;
import com.lorvilio.foxcard.android.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.sql.SQLException;

@SuppressLint({"ShowToast","InflateParams"})
public class UserCenterActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView iv_user_back;
	private LinearLayout tv_changed_pass;
	private Button btn_logout;
	private TextView tv_regest,tv_status,tv_time,tv_tip,tv_tip2,tv_email,tv_county_code,tv_login,tv_user,tv_user_name;
	private EditText te_p,te_passw;
	// Selects the registration mode; tv_email toggles it, and the tv_regest handler branches on it
	// for validation, throttling and the send type.
	private boolean isPhoneRegest=true;//默认启动手机注册还是邮箱
	private String userid="";//Session中获取的用户ID
	private String username=""; //Session中获取的用户名
	private SessionManager sessionManager;
	private LinearLayout login_user_layout,nomarl_user_layout;
	// Holds the last reply that arrived as a GETCODEINFO_RES; it is set only in the presenter
	// callback.
	private GETCODEINFO_RES mGETCODEINFO_RES;

	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//统计应用启动数据
        PushAgent mPushAgent = PushAgent.getInstance(UserCenterActivity.this);
        mPushAgent.onAppStart();
		// Must be set before innitView, since initUserLogin at the end of view setup reads from
		// it.
		sessionManager=SessionManager.getInstance(this);
		
		innitView();
	}

	private void innitView()
	{
		setContentView(R.layout.activity_user_center);
		
		login_user_layout=(LinearLayout)findViewById(R.id.login_user_layout);
		nomarl_user_layout=(LinearLayout)findViewById(R.id.nomarl_user_layout);
		tv_user=(TextView)findViewById(R.id.tv_user);
		tv_status=(TextView)findViewById(R.id.tv_status);
		tv_time=(TextView)findViewById(R.id.tv_time);
		tv_tip=(TextView)findViewById(R.id.tv_tip);
		tv_tip2=(TextView)findViewById(R.id.tv_tip2);
		tv_login=(TextView)findViewById(R.id.tv_login);
		tv_email=(TextView)findViewById(R.id.tv_email);
		tv_county_code=(TextView)findViewById(R.id.tv_county_code);
		tv_county_code.setOnClickListener(this);
		// Phone mode is the default, so the country code starts filled in; the chooser result can
		// replace it.
		tv_county_code.setText("+86");
		
		
		
		tv_changed_pass=(LinearLayout)findViewById(R.id.tv_changed_pass);
		tv_changed_pass.setOnClickListener(this);
		
		btn_logout=(Button)findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(this);
		
		tv_regest=(TextView)findViewById(R.id.tv_regest);
		tv_regest.setOnClickListener(this);
		iv_user_back=(ImageView)findViewById(R.id.iv_user_back);
		iv_user_back.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_email.setOnClickListener(this);
		
		te_p=(EditText)findViewById(R.id.te_p);
		te_passw=(EditText)findViewById(R.id.te_passw);
		tv_user_name=(TextView)findViewById(R.id.tv_user_name);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.user_center_tip));
		// Colours the first four characters of the tip; setSpan needs the localized string to be
		// at least four characters long.
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_bg)), 0, 4,   
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_tip.setText(ssb);
		Log.e("", "tv_tip:"+tv_tip.getText().length());
		// setFlags replaces all paint flags with the underline flag, clearing antialiasing, which
		// is why the next line turns it back on.
		tv_tip2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		tv_tip2.getPaint().setAntiAlias(true);//抗锯齿  
		
		// Chooses which of the two panels is visible from the current session.
		initUserLogin();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_user_back:
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
			
		case R.id.tv_changed_pass:
			startActivity(new Intent(UserCenterActivity.this,UesrChangedPassActivity.class));
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.btn_logout:
			showLogoutWindow();
			break;
			
		case R.id.tv_county_code:
			Intent intent2 = new Intent(UserCenterActivity.this,ChooseCountryCodeActivity.class);
			intent2.putExtra("CHOOSE_COUNTRY_NAME", tv_county_code.getText().toString());
			// The current code is passed to the chooser; its reply comes back through
			// onActivityResult under the same request code.
			startActivityForResult(intent2, 1114113);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.tv_email:
			// Switching mode swaps hint, keyboard type and button text, and hides the country code
			// in email mode because only phone sends use it.
			if (isPhoneRegest) 
			{
				isPhoneRegest=false;
				tv_email.setText(getString(R.string.user_center_regest_to_phone));
				te_p.setHint(getString(R.string.user_center_regest_email_url));
				te_p.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				tv_regest.setText(getString(R.string.user_center_regest_send_code));
				tv_county_code.setVisibility(View.GONE);
			}
			else 
			{
				isPhoneRegest=true;
				tv_email.setText(getString(R.string.user_center_regest_to_email));
				te_p.setHint(getString(R.string.user_center_regest_to_phone));
				te_p.setInputType(InputType.TYPE_CLASS_PHONE);
				tv_regest.setText(getString(R.string.user_center_regest));
				tv_county_code.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_login:
			startActivity(new Intent(UserCenterActivity.this,UserLoginActivity.class));
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			break;
		case R.id.tv_regest:
			// Empty or whitespace-only input stops here with a message for the current mode; break
			// leaves the switch, so nothing is sent.
			if (TextUtils.isEmpty(te_p.getText().toString().trim()))
			{
				if (isPhoneRegest) 
				{
					Toast.makeText(UserCenterActivity.this, getString(R.string.user_center_regest_phone_null), Toast.LENGTH_SHORT).show();
				}
				else 
				{
					Toast.makeText(UserCenterActivity.this, getString(R.string.user_center_regest_email_null), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
			if (TextUtils.isEmpty(te_passw.getText().toString().trim())) 
			{
				Toast.makeText(UserCenterActivity.this, getString(R.string.user_center_regest_pass_null), Toast.LENGTH_SHORT).show();
				break;
			}
			
			if (isPhoneRegest) 
			{
				boolean canSend=true;
				
				
				//-----------判断是否能发短信开始----------
				String registStr=sessionManager.getRegistCount();
				long nowTimer=DateTimer.getUnixTimeByCalendar();
				// Count "0" starts a window: it becomes "1" and the time is stored. Counts 1 and 2
				// are only incremented, so the third send leaves "3". After that, sends are
				// refused until at least 5 minutes have passed since the stored time, when the
				// count resets to "1" and the window restarts. Example: sends at minutes 0, 1 and
				// 2 pass, a try at minute 4 is refused, one at minute 6 passes.
				if (registStr!=null&&registStr.equals("0")) 
				{
					sessionManager.setRegistCount("1");
					Log.d("", "******第1次发送:"+nowTimer);
					
					sessionManager.setLastRegistTime(nowTimer);
				}
				else 
				{
					int rregistStr=Integer.parseInt(registStr);
					if (rregistStr>=3) 
					{
						long save_time=sessionManager.getLastRegistTime(nowTimer);
						
						Log.d("", "number >= 3******nowtimer:"+nowTimer);
						Log.d("", "number >= 3******save_time:"+save_time);
						
						// The difference is in seconds (DateTimer gives Unix seconds); / 60 gives
						// the minutes elapsed since the stored time.
						long minute_=(nowTimer - save_time) / 60;
						Log.d("", "******时间minute_:"+minute_);
						
						// A negative difference, as when the clock was set back, leaves canSend
						// true and does not change the count or stored time.
						if (minute_>=0)
						{
							if (minute_>=5)//时间超过5分钟则重置时间戳和次数限制
							{
								sessionManager.setRegistCount("1");
								Log.d("", "重置时间戳和次数限制******第1次发送:"+nowTimer);
								sessionManager.setLastRegistTime(nowTimer);
							}
							else 
							{
								canSend=false;
							}
						}
					}
					else 
					{
						int temp=rregistStr+1;
						Log.d("", "******第"+temp+"次发送:"+nowTimer);
						sessionManager.setRegistCount(""+temp);
					}
				}
				//-----------判断是否能发短信结束----------
				
				if (canSend) 
				{
					// The count was already raised above, so a request that fails still uses up an
					// attempt.
					sendSecurityCode("phone", te_p.getText().toString());
				}
				else 
				{
					Toast.makeText(UserCenterActivity.this, getString(R.string.regist_sec_more_tip), Toast.LENGTH_SHORT).show();
				}
			}
			else 
			{
				// Email mode has no throttling; only the format check gates the send.
				if (Util.isEmail(te_p.getText().toString())) 
				{
					sendSecurityCode("email", te_p.getText().toString());
				}
				else 
				{
					Toast.makeText(UserCenterActivity.this, getString(R.string.user_center_regest_email_error), Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 发送验证码
	 */
	private void sendSecurityCode(final String sendType,String sendContent) 
	{
		//-----------初始化参数开始----------
				String mCountryCode="";//国家代码，仅手机发送时使用
				// Phone sends carry the displayed country code; email sends leave it empty.
				String codeType="0"; //验证码业务类型，注册为0
				String sendType_;
				
				/* 0.发送方式  0-发送短信、 1－发送Email》 */
				if (sendType!=null&&sendType.equals("phone")) 
				{
					sendType_="0";
					mCountryCode=tv_county_code.getText().toString();
				}
				else 
				{
					sendType_="1";
				}
				
				//-----------初始化参数结束----------
				
				showWaittingDialog(getString(R.string.loading_value));
				// After the context, the arguments are the action name, the target, the send type
				// ("0" phone, "1" email), the code type, the language code and the country code;
				// the reply arrives in onPostRun.
				UsersPresenter.getSecurity_codePresenter(new BasePresenter.ILoadDataUIRunnadle()
				{
					@Override
					public boolean onPreRun()
					{
						return true;
					}

					@Override
					public void onFailUI(Object... params)
					{
						
					}

					@Override
					public void onPostRun(Object... params)
					{
						// The wait dialog opened before the request is closed first, whatever the
						// outcome.
						dissWaittingDialog();
						// A GETCODEINFO_RES means a parsed reply; only status 1 moves on, and
						// other statuses show no message. Any other object goes to the error
						// branch, which reads BaseService.errorRes.
						if ((params[0] instanceof GETCODEINFO_RES)) 
						{
							mGETCODEINFO_RES=(GETCODEINFO_RES)params[0];
							if (mGETCODEINFO_RES!=null&&mGETCODEINFO_RES.status==1) 
							{
								String pass=te_passw.getText().toString().trim();
								String mSend_content=te_p.getText().toString().trim();
								// The next screen gets the send type as "phone" or "email" rather
								// than the numeric code, code type "0", and the trimmed password
								// and target; both fields are then emptied so they don't stay on
								// this screen.
								Intent intent = new Intent(UserCenterActivity.this,SecurityCodeActivity.class);
								intent.putExtra("SEND_TYPE", sendType);
								intent.putExtra("CODE_TYPE", "0");
								intent.putExtra("COUNTRY_CODE", tv_county_code.getText().toString());
								intent.putExtra("SEND_USER_PASS", pass);
								intent.putExtra("SEND_CONTENT", mSend_content);
								
								startActivity(intent);
								overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
								//-----------清除该页面密码和内容开始----------
								te_passw.setText("");
								te_p.setText("");
								//-----------清除该页面密码和内容结束----------
							}
						}
						else 
						{
							if (BaseService.errorRes!=null) 
							{
								// The error's numeric r value is turned into a display message by
								// ServiceBackTools.
								String b=ServiceBackTools.getBackCode(UserCenterActivity.this,""+BaseService.errorRes.registerMsg.r);
								Toast.makeText(UserCenterActivity.this, b, Toast.LENGTH_SHORT).show();
							}
							else 
							{
								Toast.makeText(UserCenterActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
							}
							// errorRes is static and shared, so it is reset here to keep an old
							// error from showing for a later request.
							BaseService.errorRes=null;
						}
					}
				}, UserCenterActivity.this,"sendsecuritycode",sendContent,sendType_,codeType,Util.getLanguageSendCode(),mCountryCode);
	}
	
	/**
	 * 判断session 中是否有登录
	 */
	private void initUserLogin()
	{
		
		// A non-empty user ID selects the signed-in panel; a null or empty one shows the
		// registration panel.
		userid=sessionManager.getUserID();
		String str =sessionManager.getVipTime();
		if (userid!=null&&!userid.equals("")) 
		{
			login_user_layout.setVisibility(View.VISIBLE);
			nomarl_user_layout.setVisibility(View.GONE);
			username=sessionManager.getUserName();
			tv_user_name.setText(username);
			tv_user.setText(username);
			if (sessionManager.getIsVip()==1) 
			{
				tv_status.setText("VIP账户");
				// The VIP expiry is kept in the session as a string and is parsed to a long before
				// TimeUtil formats it.
				tv_time.setText(TimeUtil.Time2Date2(Long.valueOf(str).longValue(), ""));
			}
			else 
			{
				tv_status.setText("普通账户");
				tv_time.setText("");
			}
		}
		else 
		{
			nomarl_user_layout.setVisibility(View.VISIBLE);
			login_user_layout.setVisibility(View.GONE);
			
		}
	}
			private void showLogoutWindow(){
		    	
		        // Three choices: cancel only closes, btn_save logs out and keeps local data,
		        // btn_clear asks for confirmation before also deleting data.
		        final Dialog dialog=new Dialog(this,R.style.Theme_dialog);
		        View view=getLayoutInflater().inflate(R.layout.popupwindow_logout_tip,null);
		        dialog.setContentView(view);
		        dialog.setCanceledOnTouchOutside(true);
		        dialog.getWindow().setGravity(Gravity.CENTER);
		        // The dialog window fills the screen, with the inflated layout centred in it.
		        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		        view.findViewById(R.id.btn_btn_cancel).setOnClickListener(new View.OnClickListener()
		        {
					
					@Override
					public void onClick(View arg0)
					{
						dialog.dismiss();
					}
				});
		        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener()
		        {
					
					@Override
					public void onClick(View arg0)
					{
						dialog.dismiss();
						initLogoutView();
					}
				});
		        view.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener()
		        {
					
					@Override
					public void onClick(View arg0)
					{
						dialog.dismiss();
						//注销用户 弹出确认窗口
						showConfitDialog();
					}
				});
		        dialog.show();
		    }
			@Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data)
			{
				super.onActivityResult(requestCode, resultCode, data);
				// Only the country-code request updates the field, and a null Intent leaves the
				// current code unchanged.
				if (requestCode==1114113 && data != null) 
				{
					String country_code = (String) data.getSerializableExtra("CHOOSE_COUNTRY_NAME");  
					Log.d("", "****** country_code："+country_code);
					tv_county_code.setText(""+country_code);
				}
			}
			
			
		//显示确定清除窗
			private void showConfitDialog()
			{
				// Nothing is deleted unless the user confirms; the REFRESH broadcast is sent
				// before the data is removed.
				CommonUtil.commonConfirmDialog(this,R.string.user_center_logout_tip_clear,new CommonUtil.ConfirmListener()
				{
					@Override
					public void onClick(View v)
					{
						sendBroadcast(new Intent("REFRESH"));
						clearDB();
						initLogoutView();
					}
				});
			}
			private void initLogoutView()
			{
				// The outgoing ID is kept as the last user ID before the session fields are
				// emptied, and the VIP flag is set to 0, so initUserLogin shows the registration
				// panel on the next resume.
				String lastUserID=sessionManager.getUserID();//记录上个用户ID
				sessionManager.setLastUserID(lastUserID);
			    sessionManager.setUserID("");//用户id
			    sessionManager.setVipTime("");
			    sessionManager.setUserName("");
			    sessionManager.setIsVip(0);
			    nomarl_user_layout.setVisibility(View.VISIBLE);
			    login_user_layout.setVisibility(View.GONE);
			    // The cached fields are reset too, so this screen matches the emptied session.
			    userid="";
			    username="";
			}
			
			
			private void clearDB()
			{
				
				// This reads the user ID again at this point, so it depends on the session still
				// holding it: showConfitDialog calls this before initLogoutView clears it.
				String userid=sessionManager.getUserID();//从session里面获取userid
				try
				{
					// The four delete-log tables lose only this user's rows, while the add-log,
					// contact and group tables below are emptied completely.
					getHelper().getsynvDelDao().updateRaw("delete from SyncDel where SD_userid = ?", userid);
					getHelper().getsyncServerDelDao().updateRaw("delete from SyncServerDel where SSD_userid = ?", userid);
					getHelper().getsyncTagDelDao().updateRaw("delete from SyncTagDel where STD_userid = ?", userid);
					getHelper().getsyncGroupDelDao().updateRaw("delete from SyncGroupDel where SGD_userid = ?", userid);
					getHelper().getSYNCADDDao().updateRaw("delete from SyncAdd");
					getHelper().getsyncGroupAddDao().updateRaw("delete from SyncGroupAdd");
					getHelper().getsyncTagAddDao().updateRaw("delete from SyncTagAdd");
					getHelper().getsyncServerAddDao().updateRaw("delete from SyncServerAdd");
					getHelper().getPhoneDao().updateRaw("delete from phone");
					getHelper().getEmailDao().updateRaw("delete from email");
					getHelper().getCompanyDao().updateRaw("delete from TotalCompany");
					getHelper().getURLDao().updateRaw("delete from url");
					getHelper().getAddressDao().updateRaw("delete from Address");
					getHelper().getDateDao().updateRaw("delete from date");
					getHelper().getMessageDao().updateRaw("delete from Message");
					getHelper().getSNSDao().updateRaw("delete from SNS");
					getHelper().getGroupLinkContactsDao().updateRaw("delete from GroupLinkContacts");
					getHelper().getContactsDao().updateRaw("delete from Contact");
					getHelper().getCustomServiceDao().updateRaw("delete from customService");
					getHelper().getCustomTagDao().updateRaw("delete from customTag");
					getHelper().getGroupsDao().updateRaw("delete from Groups");
					// The folder is Constant.ROOT plus the session's folder name; if it is missing
					// it is created empty, otherwise its contents are removed.
					String root = sessionManager.getFile();
					File sdcard_cup = new File(Constant.ROOT + root + "/");
					if (!sdcard_cup.exists())
						sdcard_cup.mkdir();
					else
					{
						deleteAllFiles(sdcard_cup);
					}
				
				} catch (SQLException e)
				{
					// A SQLException skips the remaining deletes and the file cleanup, and is only
					// printed.
					e.printStackTrace();
				}
			}

			// Recursively deletes everything below root but keeps root itself. Directories are
			// emptied before being deleted, and any file named SYNC_DEF_IMG.jpg at any depth is
			// kept; File.delete fails on a non-empty directory, so the folders holding it stay
			// too.
			private void deleteAllFiles(File root)
			{
				File files[] = root.listFiles();
				// listFiles returns null when root is not a directory or can't be read, so such a
				// call deletes nothing.
				if (files != null)
					for (File f : files)
					{
						if (f.isDirectory())
						{ // 判断是否为文件夹
							deleteAllFiles(f);
							try
							{
								f.delete();
							} catch (Exception e)
							{
							}
						} else
						{
							if (f.exists())
							{ // 判断是否存在
								// 保留默认同步头像
								if (f.getName().equals("SYNC_DEF_IMG.jpg"))
									continue;
								// For a plain file listFiles returns null, so this call returns at
								// once and the delete below does the work.
								deleteAllFiles(f);
								try
								{
									f.delete();
								} catch (Exception e)
								{
								}
							}
						}
					}
			}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this); 
        // Re-reading the session here updates the panel after returning from login, password
        // change or other screens.
        initUserLogin();
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
}
