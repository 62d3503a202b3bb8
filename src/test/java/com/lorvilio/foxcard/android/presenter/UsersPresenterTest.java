/*
 * Runs UsersPresenter's login and app-list calls under Robolectric against a VendorServer that is
 * started before each test and stopped after it. Each call's reply is caught by replyTo into a
 * caller-owned array and waited for with AppHost.await. The tests then check the reply's type, or
 * that it is null.
 */
package com.lorvilio.foxcard.android.presenter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.service.model.ApplinktypeRes;
import com.lorvilio.foxcard.android.service.model.ERROR_RES;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class UsersPresenterTest {
	private VendorServer server;

	@Before
	public void startServer() {
		server = VendorServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Keeps the reply in result[0] as a one-element array, so a null reply is seen too. */
	private static BasePresenter.LoadDataUIRunnadle replyTo(final Object[] result) {
		return new BasePresenter.LoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... obj) {
				// Only obj[0] is kept; any further values passed to onPostRun are dropped.
				result[0] = new Object[] { obj[0] };
			}
		};
	}

	private Object login(String user, String password) throws Exception {
		final Object[] result = new Object[1];
		UsersPresenter.loginPresenter(replyTo(result), RuntimeEnvironment.getApplication(), "login", user, password);
		AppHost.await(result);
		// Unwraps the one-element array; null here means the presenter handed back a null reply.
		return ((Object[]) result[0])[0];
	}

	@Test
	public void loginWithServerUnreachableGetsNoReply() throws Exception {
		// Stopping the server before the call leaves the login request nothing to connect to, so
		// the reply must come back null.
		server.stop();
		assertNull(login("nobody@example.org", "secret1"));
	}

	@Test
	public void overlappingLoginAndAppListEachReplyToTheirOwnCaller() throws Exception {
		Object[] login = new Object[1];
		Object[] apps = new Object[1];
		// Both requests are started before either is awaited, so they run at the same time. Each
		// has its own result array.
		UsersPresenter.loginPresenter(replyTo(login), RuntimeEnvironment.getApplication(), "login", "nobody@example.org", "secret1");
		UsersPresenter.getApplinktypePresenter(replyTo(apps), RuntimeEnvironment.getApplication(), "getApps", "device", "token");
		AppHost.await(login);
		AppHost.await(apps);
		// Login must get an ERROR_RES and the app list an ApplinktypeRes, so a reply delivered to
		// the wrong callback fails one of the type checks.
		assertTrue(((Object[]) login[0])[0] instanceof ERROR_RES);
		assertTrue(((Object[]) apps[0])[0] instanceof ApplinktypeRes);
	}
}
