/*
 * Lists linked apps fetched from the server and opens the link of whichever one is tapped in a
 * browser. onCreate builds the list over an empty backing list and starts the fetch, then may send
 * the user elsewhere straight away, depending on the APPWALL extra. The fetch callback appends the
 * returned entries to the same list the adapter holds and refreshes the view. If no entries come
 * back, it shows a toast for a server error or for no response.
 */
package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.AppsAdapter;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.UsersPresenter;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.model.ApplinktypeData;
import com.lorvilio.foxcard.android.service.model.ApplinktypeRes;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.lorvilio.foxcard.android.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class ApksActivity extends BaseActivity implements View.OnClickListener{
	private AppsAdapter adapter;
	private ListView lv_apps;
	/**
	 * Shared by reference with AppsAdapter, so items appended here appear after
	 * notifyDataSetChanged without a new adapter being needed.
	 */
	private ArrayList<ApplinktypeData> linktype=new ArrayList<ApplinktypeData>() ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
	    mPushAgent.onAppStart();
		// The list and the fetch are set up before the APPWALL redirect, so this screen is already
		// loading underneath whatever the redirect opens.
		innitView(savedInstanceState);
		String apkWall = getIntent().getStringExtra("APPWALL");
		if (apkWall != null) {
			if (apkWall.equals("APPSTORE")) {
				String appStore = getIntent().getStringExtra("APPSTORE");
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + appStore));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (apkWall.equals("URL")) {
				String appURL = getIntent().getStringExtra("URL");
				if (appURL != null && appURL.contains("www.")) {
					Util.browse(ApksActivity.this, appURL);
				}

			}
		}
	}

	private void innitView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_apks_new);
		// 设置界面显示
		findViewById(R.id.tv_right).setVisibility(View.GONE);

		TextView tv_back = (TextView) findViewById(R.id.tv_left);
		tv_back.setText(getString(R.string.back));
		tv_back.setOnClickListener(this);
		lv_apps = (ListView) findViewById(R.id.lv_apps);
		adapter=new AppsAdapter(this, linktype);
		lv_apps.setAdapter(adapter);
		lv_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against a position beyond the entries loaded so far.
				if(linktype!=null&&position<linktype.size()){
					 String strurl=linktype.get(position).appLinkGo;
					 Util.browse(ApksActivity.this, strurl);
				}
			}
		});
		getApklinktype();

	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_left) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}

	}
	
	
	private void getApklinktype(){
		UsersPresenter.getApplinktypePresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public boolean onPreRun() {
				showWaittingDialog(getString(R.string.loading_value));
				return true;
			}

			@Override
			public void onPostRun(Object... paras) {
				dissWaittingDialog();
				if (paras[0] instanceof ApplinktypeRes) {
					ApplinktypeRes appres = (ApplinktypeRes) paras[0];
					// Entries are appended rather than replaced, so the list grows by
					// appListData.size() each time this callback runs with data. A null or empty
					// list adds nothing, but the adapter is still refreshed.
					if (null != appres.appListData && appres.appListData.size() > 0) {
						for (int j = 0; j < appres.appListData.size(); j++) {
							ApplinktypeData data = appres.appListData.get(j);
						    linktype.add(data);
						}
					}
					adapter.notifyDataSetChanged();
					Log.d("", "*****getApklinktype："+linktype.size());
				} else if (BaseService.errorRes != null) {
					Toast.makeText(ApksActivity.this, ServiceBackTools.getBackCode(ApksActivity.this,BaseService.errorRes.registerMsg.r+""),Toast.LENGTH_SHORT).show();
					BaseService.errorRes = null;
				} else {
					Toast.makeText(ApksActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT)
							.show();
				}
			}
			@Override
			public void onFailUI(Object... paras) {

			}
		}, this, "getApps", "YOUR_DEVICE_ID", "YOUR_TOKEN");
		
	}
		//友盟统计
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
