package com.lorvilio.foxcard.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.swiftp.FTPServerService;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class WIFIShareActivityTest {

	@Test
	public void openScreenShowsItsWifiAddressAndServesCardFolderOverFtpUntilDestroyed() throws Exception {
		AppHost.install();
		String folder = SessionManager.getInstance(RuntimeEnvironment.getApplication()).getFile();
		File image = new File(Constant.ROOT + folder + "/card_1.jpg");
		image.getParentFile().mkdirs();
		byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
		FileOutputStream out = new FileOutputStream(image);
		out.write(bytes);
		out.close();

		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[] { 10, 0, 0, 7 }));
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		Activity shown = AppHost.start(new Intent().setClassName(AppHost.PACKAGE, WIFIShareActivity.class.getName()));
		try {
			assertEquals("ftp://10.0.0.7:2121", ((TextView) shown.findViewById(R.id.tv_tips)).getText().toString());
			assertTrue(FTPServerService.isRunning());
			FTPClient ftp = new FTPClient();
			ftp.connect("127.0.0.1", 2121);
			assertFalse("wrong password refused", ftp.login(Constant.WIFI_USERNAME, Constant.WIFI_PASSWORD + "x"));
			assertTrue(ftp.login(Constant.WIFI_USERNAME, Constant.WIFI_PASSWORD));
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			FTPFile[] files = ftp.listFiles("/" + folder);
			assertEquals(1, files.length);
			assertEquals("card_1.jpg", files[0].getName());
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			assertTrue(ftp.retrieveFile("/" + folder + "/card_1.jpg", got));
			assertArrayEquals(bytes, got.toByteArray());
			ftp.logout();
			ftp.disconnect();
		} finally {
			shown.findViewById(R.id.btn_com).performClick();
			AppHost.close(shown);
		}
		assertFalse(FTPServerService.isRunning());
		try {
			new Socket("127.0.0.1", 2121).close();
			fail("port 2121 still listening");
		} catch (ConnectException expected) {
		}
	}

	@Test
	public void portTakenMeansNotRunningAndNextOpeningServes() throws Exception {
		AppHost.install();
		Intent intent = new Intent().setClassName(AppHost.PACKAGE, WIFIShareActivity.class.getName());
		ServerSocket taken = new ServerSocket(2121);
		Activity shown = AppHost.start(intent);
		taken.close();
		assertFalse(FTPServerService.isRunning());
		shown.finish();
		AppHost.close(shown);

		shown = AppHost.start(intent);
		assertTrue(FTPServerService.isRunning());
		shown.finish();
		AppHost.close(shown);
		assertFalse(FTPServerService.isRunning());
	}
}
