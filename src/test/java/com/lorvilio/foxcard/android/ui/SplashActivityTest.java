package com.lorvilio.foxcard.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
			for (int i = 0; i < 50 && apps.getAdapter().getCount() == 0; i++) {
				Thread.sleep(100);
				AppHost.run(Duration.ofMillis(100));
			}
			assertEquals(4, apps.getAdapter().getCount());
			View row = apps.getAdapter().getView(0, null, apps);
			assertEquals("Meeting Notes", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

			apps.performItemClick(apps, 1, 1);
			Intent page = shadowOf(shown).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals("http://apps.vendor.example:7001/apps/2", page.getDataString());
		} finally {
			server.stop();
		}
	}
}
