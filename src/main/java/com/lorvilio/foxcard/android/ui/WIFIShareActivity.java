package com.lorvilio.foxcard.android.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.swiftp.FTPServerService;
import com.lorvilio.foxcard.android.swiftp.Globals;
import com.lorvilio.foxcard.android.swiftp.ProxyConnector;
import com.lorvilio.foxcard.android.swiftp.UiUpdater;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 *  WIFI共享FTP服务
 */
public class WIFIShareActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_middle, tv_tips;
	private Button btn_com;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		innitView();
	}

	private void innitView() {
		setContentView(R.layout.activity_wifi_share);

		tv_middle = (TextView) findViewById(R.id.tv_middle);
		tv_middle.setText(getString(R.string.wifi_share_title));
		btn_com = (Button) findViewById(R.id.btn_com);
		btn_com.setOnClickListener(this);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		// The address is read once, when the screen is built, and is not refreshed afterwards.
		tv_tips.setText("ftp://" + getWifiIpText() + ":2121");
		// The handler is registered again in onStart, which also runs on first launch.
		UiUpdater.registerClient(handler);
		updateUi();

		Intent serverService = new Intent(this, FTPServerService.class);
		// The running check prevents a second start request while the server is already up.
		if (!FTPServerService.isRunning()) {
			Log.e("", "-----开启!!!!!!!!!!");
			startService(serverService);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break; 
		case R.id.btn_com:
			// Only this path unregisters the handler before finishing; the other exit paths leave
			// the registration to UiUpdater.
			UiUpdater.unregisterClient(handler);
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}


	/**
	 * For message 0, pending duplicates are removed before refreshing so a burst of updates leads
	 * to one refresh; message 1 only drops pending copies.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				removeMessages(0);
				updateUi();
				break;

			case 1:
				removeMessages(1);
				break;
			}
		}
	};

	private String getWifiIpText() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}

	public void updateUi() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		int wifiState = wifiManager.getWifiState();
		switch (wifiState) {
		case WifiManager.WIFI_STATE_DISABLED:
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			Log.e("", "-----查看WIFI状态: Wifi enabled");
			break;
		}

		ProxyConnector proxyConnector = Globals.getProxyConnector();
		if (proxyConnector != null) {
			proxyConnector.getProxyState();
			// Dividing by 1024 three times converts bytes to GB, so 2147483648 gives 2.0; the
			// value is computed but not shown.
			float MB = proxyConnector.getProxyUsage()/1024f/1024f/1024f;  //单位GB
			Math.abs(MB);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		UiUpdater.registerClient(handler);
		updateUi();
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent serverService = new Intent(this, FTPServerService.class);
		// Stopping the service only when it is running pairs with the start in innitView.
		if (FTPServerService.isRunning()) {
			Log.e("", "-----销毁!!!!!!!!!!");
			stopService(serverService);
		}
	}
}
