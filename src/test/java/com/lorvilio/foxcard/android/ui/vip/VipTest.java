package com.lorvilio.foxcard.android.ui.vip;

import static com.lorvilio.foxcard.android.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.ui.ExcelExportActivity;
import com.lorvilio.foxcard.android.ui.UserLoginActivity;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import stubserver.VendorServer;

/** The VIP screens as the user reaches them, against the billing stand-in (every order stays unpaid). */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
	/**
	 * Key for the server's security code and VIP record of the registered user.
	 */
	private static final String PHONE = "13900139000";
	private VendorServer server;

	@Before
	public void startServer() throws Exception {
		AppHost.install();
		server = VendorServer.start();
		// The order count asserted below counts from this reset.
		server.reset();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static String shown(Activity a) {
		return AppHost.visibleText(a.getWindow().getDecorView());
	}

	/** Clicks the view and starts what the activity then asks for. */
	private static Activity click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// The start may be asked for only after a network answer, hence the wait.
		// getNextStartedActivity then takes it off the queue.
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return AppHost.start(shadowOf(a).getNextStartedActivity());
	}

	/** The card list after the first start's consent. */
	private static Activity launch() throws Exception {
		Activity main = AppHost.follow(AppHost.start(AppHost.launcherIntent()));
		AppHost.dialog().findViewById(R.id.sa_btn2).performClick();
		return AppHost.follow(main);
	}

	/** Settings, where the phone number is registered on the user centre with the server's code. */
	private Activity registeredInSettings(Activity main) throws Exception {
		Activity setting = click(main, R.id.iv_main_setting);
		// The settings screen's own iv_main_setting opens the user centre. The id is shared with
		// the card list's settings button.
		Activity center = click(setting, R.id.iv_main_setting);
		((TextView) center.findViewById(R.id.te_p)).setText(PHONE);
		((TextView) center.findViewById(R.id.te_passw)).setText("secret1");
		Activity code = click(center, R.id.tv_regest);
		((TextView) code.findViewById(R.id.te_security_code)).setText(server.securityCode(PHONE));
		code.findViewById(R.id.btn_com).performClick();
		// Registration is complete once the code screen finishes.
		until(code::isFinishing);
		return setting;
	}

	/**
	 * Pulls the list down by hand until it refreshes. Robolectric runs the spinner's animation but,
	 * drawing no frames, does not tell the spinner view that it ended, as Android's last frame does.
	 */
	private static void pullDown(ViewGroup v) throws Exception {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// A long pull from y=10 to y=900, with the up event at the last point.
		int[] ys = { 10, 60, 200, 500, 900 };
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
		for (int y : ys) {
			// Each move is 20 ms after the one before. t += 20 is evaluated after the first
			// argument reads t.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
		AppHost.run(Duration.ofSeconds(1));
		// View.onAnimationEnd is protected, hence reflection. It is invoked on every ImageView
		// child, which includes the spinner.
		Method ended = View.class.getDeclaredMethod("onAnimationEnd");
		ended.setAccessible(true);
		for (int i = 0; i < v.getChildCount(); i++) {
			if (v.getChildAt(i) instanceof ImageView) {
				ended.invoke(v.getChildAt(i));
			}
		}
	}

	@Test
	public void buyingAYearMakesAnUnpaidOrderAndNoVip() throws Exception {
		Activity setting = registeredInSettings(launch());
		Activity up = click(setting, R.id.tv_export);
		assertEquals(UpAccountActivity.class, up.getClass());
		// Prices come from the server. The page is ready once both the yearly price and the footer
		// text show.
		until(() -> shown(up).contains("98元/年") && shown(up).contains("为您提供更优质的服务"));
		assertTrue(shown(up), shown(up).contains("12元/月") && shown(up).contains("168元/两年"));
		Activity buy = click(up, R.id.ll_vip_nianfei);
		// Yearly plan: type 2 at "98". The two-year renewal below is type 3 at "168".
		assertEquals(2, buy.getIntent().getIntExtra("type", 0));
		assertEquals("98", buy.getIntent().getStringExtra("price"));

		buy.findViewById(R.id.btn_alipay).performClick();
		// Built from the screen's own string resources, so the check holds in any locale.
		String unpaid = buy.getString(R.string.buy_vip_state, buy.getString(R.string.buy_vip_state_unpaid));
		until(() -> shown(buy).contains(unpaid));
		// One click makes exactly one order, and it stays unpaid, so VIP stays 0.
		assertEquals(1, server.orderCount());
		assertTrue(shown(buy), shown(buy).contains("Order number: "));
		assertEquals(0, SessionManager.getInstance(buy).getIsVip());
		// Without VIP, the export entry leads to the upgrade screen. With VIP it opens
		// ExcelExportActivity.
		setting.findViewById(R.id.tv_export).performClick();
		assertEquals(UpAccountActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void vipMadeByTheTestSeesItsEndDateAndRenews() throws Exception {
		Activity main = launch();
		Activity setting = registeredInSettings(main);
		// 400 days in seconds: 400 × 86400 = 34,560,000 added to the current Unix time.
		long validtime = DateTimer.getUnixTimeByCalendar() + 400 * 86400L;
		server.makeVip(PHONE, String.valueOf(validtime));
		Activity up = click(main, R.id.iv_main_vip);
		// ll_pay_xu becoming visible marks that the VIP answer has arrived. The buying block
		// ll_pay is then hidden.
		until(() -> up.findViewById(R.id.ll_pay_xu).getVisibility() == View.VISIBLE);
		// Formatted with the same TimeUtil call the screen uses, so the text matches exactly.
		String end = TimeUtil.Time2Date2(validtime, "");
		assertEquals("您的会员将于 " + end + " 到期", ((TextView) up.findViewById(R.id.vip_time)).getText().toString());
		assertEquals(View.GONE, up.findViewById(R.id.ll_pay).getVisibility());

		up.findViewById(R.id.vip_xufei).performClick();
		String offer = AppHost.visibleText(AppHost.dialog().getWindow().getDecorView());
		assertTrue(offer, offer.contains("¥12") && offer.contains("¥98") && offer.contains("¥168"));
		AppHost.dialog().findViewById(R.id.tv_renew_two_year).performClick();
		// Picking a plan closes the dialog before the purchase screen starts.
		assertNull(AppHost.dialog());
		Intent buy = shadowOf(up).getNextStartedActivity();
		assertEquals(3, buy.getIntExtra("type", 0));
		assertEquals("168", buy.getStringExtra("price"));

		setting.findViewById(R.id.tv_export).performClick();
		assertEquals(ExcelExportActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

		// Without the server the screen falls back to the state it stored.
		server.stop();
		Activity offline = click(main, R.id.iv_main_vip);
		until(() -> shown(offline).contains(end));
		assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_pay_xu).getVisibility());
	}

	/** No prices yet (server down): a plan only says so; a pull-down once it is up loads them; no login opens the login screen. */
	@Test
	public void noPricesUntilPulledDownAndNoBuyingBeforeLogin() throws Exception {
		Activity main = launch();
		server.stop();
		Activity up = click(main, R.id.iv_main_vip);
		up.findViewById(R.id.ll_vip_nianfei).performClick();
		// Without prices a plan only shows the network-error toast and starts nothing.
		assertEquals("网络错误，请刷新页面后重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(up).getNextStartedActivity());

		server.start();
		pullDown((ViewGroup) up.findViewById(R.id.refreshLayout));
		until(() -> shown(up).contains("98元/年"));
		up.findViewById(R.id.ll_vip_nianfei).performClick();
		// Not logged in, because the test never registered: a plan opens the login screen instead
		// of buying.
		assertEquals(UserLoginActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
	}
}
