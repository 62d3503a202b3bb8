/*
 * Drives a first launch from the launcher intent under Robolectric. The splash screen comes up
 * with the consent dialog. Tapping the dialog's sa_btn2 closes it, and following on from the
 * splash then ends on MainActivity, whose card list already has an adapter.
 */
package com.lorvilio.foxcard.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherLeadsThroughConsentToCardList() throws Exception {
		AppHost.install();
		Activity shown = AppHost.follow(AppHost.start(AppHost.launcherIntent()));
		assertEquals(SplashActivity.class, shown.getClass());
		assertNotNull("consent dialog", AppHost.dialog());

		AppHost.dialog().findViewById(R.id.sa_btn2).performClick();
		// The consent tap, not the first start, leads on to the main screen, so the splash screen
		// is followed again here.
		shown = AppHost.follow(shown);
		assertEquals(MainActivity.class, shown.getClass());
		assertNull(AppHost.dialog());
		PinnedHeaderExpandableListView list = (PinnedHeaderExpandableListView) shown.findViewById(R.id.elv_main_content);
		assertNotNull(list.getExpandableListAdapter());
	}
}
