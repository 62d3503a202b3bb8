package com.lorvilio.foxcard.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void pushWithAppWallOpensTheAppList() throws Exception {
		AppHost.install();
		VendorServer server = VendorServer.start();
		try {
			// a tapped push starts the launcher activity with the push's extras
			Activity shown = AppHost.follow(AppHost.start(AppHost.launcherIntent().putExtra("APPWALL", "1")));
			AppHost.dialog().findViewById(R.id.sa_btn2).performClick();
			shown = AppHost.follow(shown);
			assertEquals(ApksActivity.class, shown.getClass());
			ListView apps = (ListView) shown.findViewById(R.id.lv_apps);
			// The apps arrive from the server off the main thread. The test alternates real sleep
			// with looper time, at most 50 rounds of 100 ms each, before requiring four rows.
			for (int i = 0; i < 50 && apps.getAdapter().getCount() == 0; i++) {
				Thread.sleep(100);
				AppHost.run(Duration.ofMillis(100));
			}
			assertEquals(4, apps.getAdapter().getCount());
			View row = apps.getAdapter().getView(0, null, apps);
			assertEquals("Meeting Notes", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

			// Position 1 is the second app. Tapping it opens that app's page as an ACTION_VIEW,
			// not inside the app.
			apps.performItemClick(apps, 1, 1);
			Intent page = shadowOf(shown).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals("http://apps.vendor.example:7001/apps/2", page.getDataString());
		} finally {
			server.stop();
		}
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void firstStartTakesTheDevicesLanguage() throws Exception {
		AppHost.install();
		Activity splash = AppHost.follow(AppHost.start(AppHost.launcherIntent()));
		// Under a zh-rCN device locale the first start stores language 11 and recognition language
		// 2, and shows the consent in Chinese.
		assertEquals(11, SessionManager.getInstance(splash).getLanguage());
		assertEquals(2, SessionManager.getInstance(splash).getRECLanguage());
		assertEquals("同意", ((TextView) AppHost.dialog().findViewById(R.id.sa_btn2)).getText().toString());
	}

	@Test
	public void consentLinkOpensTheTermsAndAnSslErrorIsAsked() throws Exception {
		AppHost.install();
		Activity splash = AppHost.follow(AppHost.start(AppHost.launcherIntent()));
		TextView message = (TextView) AppHost.dialog().findViewById(R.id.sa_mes);
		ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
		// The consent message's first link opens the terms page.
		links[0].onClick(message);
		Activity terms = AppHost.follow(splash);
		assertEquals(UserProtocolActivity.class, terms.getClass());
		WebView web = (WebView) terms.findViewById(R.id.web);
		assertEquals("https://docs.example/web/service.html", shadowOf(web).getLastLoadedUrl());

		final boolean[] proceeded = new boolean[1];
		// proceed() may be reached only after the dialog's positive button, never straight from
		// the error. The error argument is null, so the client must not read it before asking.
		shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
			@Override
			public void proceed() {
				proceeded[0] = true;
			}
		}, null);
		((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.run(Duration.ofMillis(100));
		assertTrue(proceeded[0]);
	}
}
