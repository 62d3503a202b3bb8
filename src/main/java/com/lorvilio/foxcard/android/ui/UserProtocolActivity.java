/*
 * Displays one of two hosted web pages in a WebView, chosen by the "type" int extra: the value 1,
 * which is also the default when the extra is missing, loads the first page and any other value
 * loads the second. The WebViewClient keeps every link inside the view, shows a toast when loading
 * fails and asks the user whether to continue after an SSL certificate error. The back icon just
 * finishes the activity.
 */
package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;

public class UserProtocolActivity extends BaseActivity implements View.OnClickListener{
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		webView = (WebView) findViewById(R.id.web);
		findViewById(R.id.iv_user_back).setOnClickListener(this);
		iniData();
	}

	@SuppressLint("JavascriptInterface")
	private void iniData() {
		// A missing "type" extra counts as 1.
		int register_tag = getIntent().getIntExtra("type", 1);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) { 
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				Toast.makeText(UserProtocolActivity.this,"加载失败,请检查网络设置", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// The handler must receive either proceed or cancel; the two buttons map to those
				// calls.
				AlertDialog.Builder builder = new AlertDialog.Builder(UserProtocolActivity.this);
				builder.setMessage("ssl证书验证失败");
				builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { 
						handler.proceed();
					} 
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				builder.show();
			}
		});

		WebSettings webSettings = webView.getSettings();
		// The mixed-content setting below exists only from Lollipop on, hence the version check.
		webSettings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// Any value other than 1 selects the second page.
		if (register_tag == 1) {
			webView.loadUrl("https://docs.example/web/service.html");
		}else {
			webView.loadUrl("https://docs.example/web/privacy.html");
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_back:
			finish();
			break;

		default:
			break;
		}

	}
}
