package com.lorvilio.foxcard.android.swiftp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lorvilio.foxcard.android.constant.Constant;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.filesystem.nativefs.NativeFileSystemFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * WIFI共享FTP服务: runs an FTP server on every network interface, on the port of
 * Constant.WIFI_URL, with one account (Constant.WIFI_USERNAME / Constant.WIFI_PASSWORD) whose
 * home is Constant.WIFI_SHARE_PATH and which may read and write there. Stopping the service stops
 * the server and closes its port.
 */
public class FTPServerService extends Service {
	private static final String TAG = "FTPServerService";
	/**
	 * Used only if Constant.WIFI_URL carries no port.
	 */
	private static final int DEFAULT_PORT = 2121;
	private static final int MAX_LOGINS = 10;

	private static FtpServer server = null;

	/**
	 * True only while a server started by this service is accepting connections.
	 */
	public static boolean isRunning() {
		synchronized (FTPServerService.class) {
			return server != null && !server.isStopped() && !server.isSuspended();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Globals.setContext(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		synchronized (FTPServerService.class) {
			if (server == null || server.isStopped()) {
				try {
					File home = new File(Constant.WIFI_SHARE_PATH);
					if (!home.exists()) {
						home.mkdirs();
					}
					FtpServer ftpServer = createServer(home.getAbsolutePath());
					ftpServer.start();
					server = ftpServer;
					Log.i(TAG, "FTP server started on port " + getPort() + ", home " + home.getAbsolutePath());
				} catch (Exception e) {
					Log.e(TAG, "FTP server could not be started", e);
					server = null;
				}
			}
		}
		UiUpdater.updateClients();
		if (!isRunning()) {
			// Nothing is served, so the service does not stay around.
			stopSelf(startId);
		}
		// Not restarted by the system on its own: sharing runs only while the screen asks for it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		synchronized (FTPServerService.class) {
			if (server != null) {
				server.stop();
				server = null;
				Log.i(TAG, "FTP server stopped");
			}
		}
		UiUpdater.updateClients();
		super.onDestroy();
	}

	/**
	 * The port of Constant.WIFI_URL (ftp://host:port).
	 */
	private static int getPort() {
		try {
			int port = new URI(Constant.WIFI_URL).getPort();
			if (port > 0) {
				return port;
			}
		} catch (Exception e) {
			Log.e(TAG, "bad WIFI_URL " + Constant.WIFI_URL, e);
		}
		return DEFAULT_PORT;
	}

	/**
	 * Builds, without starting it, a server that listens on all interfaces and knows only the
	 * sharing account, kept in memory with its password in clear text.
	 */
	private static FtpServer createServer(String homePath) throws FtpException {
		FtpServerFactory serverFactory = new FtpServerFactory();

		ListenerFactory listenerFactory = new ListenerFactory();
		// No server address: the listener binds to every interface.
		listenerFactory.setPort(getPort());
		serverFactory.addListener("default", listenerFactory.createListener());

		ConnectionConfigFactory connectionConfigFactory = new ConnectionConfigFactory();
		connectionConfigFactory.setAnonymousLoginEnabled(false);
		connectionConfigFactory.setMaxLogins(MAX_LOGINS);
		serverFactory.setConnectionConfig(connectionConfigFactory.createConnectionConfig());

		NativeFileSystemFactory fileSystemFactory = new NativeFileSystemFactory();
		fileSystemFactory.setCreateHome(true);
		serverFactory.setFileSystem(fileSystemFactory);

		PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
		// No file or URL: the account lives only in memory.
		userManagerFactory.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = userManagerFactory.createUserManager();

		BaseUser user = new BaseUser();
		user.setName(Constant.WIFI_USERNAME);
		user.setPassword(Constant.WIFI_PASSWORD);
		user.setHomeDirectory(homePath);
		user.setEnabled(true);
		List<Authority> authorities = new ArrayList<Authority>();
		authorities.add(new WritePermission());
		authorities.add(new ConcurrentLoginPermission(MAX_LOGINS, MAX_LOGINS));
		authorities.add(new TransferRatePermission(0, 0));
		user.setAuthorities(authorities);
		userManager.save(user);
		serverFactory.setUserManager(userManager);

		return serverFactory.createServer();
	}
}
