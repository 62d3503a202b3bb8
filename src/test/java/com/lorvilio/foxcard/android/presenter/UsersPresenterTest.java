package com.lorvilio.foxcard.android.presenter;

import static org.junit.Assert.assertNull;

import com.lorvilio.foxcard.android.AppHost;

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

	private Object login(String user, String password) throws Exception {
		final Object[] result = new Object[1];
		UsersPresenter.loginPresenter(new BasePresenter.LoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... obj) {
				// Wrapped in an array so that a null reply still sets result[0] and ends the wait.
				result[0] = new Object[] { obj[0] };
			}
		}, RuntimeEnvironment.getApplication(), "login", user, password);
		AppHost.await(result);
		return ((Object[]) result[0])[0];
	}

	@Test
	public void loginWithServerUnreachableGetsNoReply() throws Exception {
		// Stopped before the login, so the request cannot connect and the first reply value is
		// expected to be null.
		server.stop();
		assertNull(login("nobody@example.org", "secret1"));
	}
}
