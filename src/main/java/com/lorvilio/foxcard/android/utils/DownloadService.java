package com.lorvilio.foxcard.android.utils;

import android.os.Handler;
import android.util.Base64;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lorvilio.foxcard.android.service.model.DOWN_IMG_LOCAL;
import com.lorvilio.foxcard.android.ui.BaseActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Downloads the card images of a sync, one after the other on a worker thread: each image's
 * img_url is fetched with an HTTP GET (signed with the storage token's credentials, see sign) and
 * saved as dir + "/" + img_name. The listener is called on the UI thread: onFinish once every image
 * is saved, onFailed when one cannot be fetched or saved, onRejected when the server refuses one
 * (HTTP 403, or 423 when the object is locked). The run stops at the first failure or refusal.
 */
public class DownloadService {

	private static final String TAG = "DownloadService";
	/**
	 * In milliseconds: 15 s to connect, 30 s of silence between reads of one image.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	/**
	 * HTTP 423 Locked, for which HttpURLConnection has no constant; it is reported as a refusal
	 * with the lock flag set.
	 */
	private static final int HTTP_LOCKED = 423;

	private final String accessKeyId;
	private final String accessKeySecret;
	private final String securityToken;
	private final String dir;
	private final ArrayList<DOWN_IMG_LOCAL> imgs;
	private final Handler uiHandler;
	private final DownloadStateListener listener;

	/**
	 * @param handler a handler of the UI thread; the listener is called through it (or on the
	 *                activity's main looper when it is null). No messages are sent to it.
	 */
	public DownloadService(String accessKeyId, String accessKeySecret, String securityToken,
			BaseActivity activity, String dir, ArrayList<DOWN_IMG_LOCAL> imgs, Handler handler,
			DownloadStateListener listener) {
		this.accessKeyId = accessKeyId;
		this.accessKeySecret = accessKeySecret;
		this.securityToken = securityToken;
		this.dir = dir;
		// A copy, so the caller may reset its list while the download runs.
		this.imgs = imgs == null ? new ArrayList<DOWN_IMG_LOCAL>() : new ArrayList<DOWN_IMG_LOCAL>(imgs);
		// Every listener call goes through this handler, never from the worker thread.
		this.uiHandler = handler != null ? handler
				: new Handler(activity != null ? activity.getMainLooper() : Looper.getMainLooper());
		this.listener = listener;
	}

	/**
	 * Starts the worker thread and returns at once.
	 */
	public void startDownload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadAll();
			}
		}, TAG).start();
	}

	private void downloadAll() {
		File folder = new File(dir);
		// A folder that cannot be made fails the whole run before any request is sent.
		if (!folder.exists() && !folder.mkdirs()) {
			Log.e(TAG, "cannot create " + dir);
			postFailed();
			return;
		}
		for (int i = 0; i < imgs.size(); i++) {
			final DOWN_IMG_LOCAL img = imgs.get(i);
			// An image without a URL stops the run as a failure, unlike a missing name, which is
			// only skipped.
			if (img == null || TextUtils.isEmpty(img.img_url)) {
				Log.e(TAG, "image " + i + " has no url");
				postFailed();
				return;
			}
			if (TextUtils.isEmpty(img.img_name)) {
				// No field of the card names this image, so nothing would read the file.
				Log.w(TAG, "image " + img.img_url + " has no local name, skipped");
				continue;
			}
			int result = download(img, new File(folder, img.img_name));
			// 403 and 423 end the run without onFailed; the listener gets the refused image
			// instead.
			if (result == HttpURLConnection.HTTP_FORBIDDEN || result == HTTP_LOCKED) {
				postRejected(img, result == HTTP_LOCKED);
				return;
			}
			// Any other status, or -1 from a network or file error, ends the run; files saved
			// before it stay in place.
			if (result != HttpURLConnection.HTTP_OK) {
				postFailed();
				return;
			}
			Log.d(TAG, "saved " + img.img_name + " (" + (i + 1) + "/" + imgs.size() + ")");
		}
		// Reached only when no image failed; an empty list finishes at once.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFinish();
				}
			}
		});
	}

	/**
	 * Fetches one image into target, through a temporary file so that a broken transfer never
	 * leaves a partial image behind.
	 *
	 * @return the HTTP status, HTTP_OK once the file is saved, or -1 on a network or file error
	 */
	private int download(DOWN_IMG_LOCAL img, File target) {
		HttpURLConnection connection = null;
		// The .part file lies next to the target, so the rename stays inside one folder.
		File temp = new File(target.getPath() + ".part");
		try {
			connection = (HttpURLConnection) new URL(img.img_url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("GET");
			sign(connection);
			int code = connection.getResponseCode();
			// The body of a reply other than 200 is never read.
			if (code != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "GET " + img.img_url + ": HTTP " + code);
				return code;
			}
			InputStream in = new BufferedInputStream(connection.getInputStream());
			OutputStream out = new BufferedOutputStream(new FileOutputStream(temp));
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				// out is closed first so the temporary file is complete before the rename; in is
				// closed even when that close fails.
				try {
					out.close();
				} finally {
					in.close();
				}
			}
			// The old file is deleted first because renameTo may not replace an existing file.
			if (target.exists() && !target.delete()) {
				Log.e(TAG, "cannot replace " + target);
				temp.delete();
				return -1;
			}
			if (!temp.renameTo(target)) {
				Log.e(TAG, "cannot rename " + temp + " to " + target);
				temp.delete();
				return -1;
			}
			return HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			Log.e(TAG, "GET " + img.img_url + ": " + e);
			temp.delete();
			return -1;
		} catch (RuntimeException e) {
			// A malformed URL from the server ends here too (IllegalArgumentException and the like).
			Log.e(TAG, "GET " + img.img_url + ": " + e);
			temp.delete();
			return -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Adds the storage credentials: the date, the security token and an "OSS id:signature"
	 * authorization, the signature being the Base64 HMAC-SHA1, keyed with the secret, of
	 * "GET\n\n\n" + date + "\n" + "x-oss-security-token:" + token + "\n" + the URL path (path-style
	 * "/bucket/object"). The secret itself is never sent.
	 */
	private void sign(HttpURLConnection connection) {
		// Without an id and secret the request is sent unsigned.
		if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)) {
			return;
		}
		// English names in GMT, as HTTP dates are written; the same string is signed and sent as
		// Date, so the two must match.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		String date = format.format(new Date());
		StringBuilder toSign = new StringBuilder("GET\n\n\n").append(date).append('\n');
		// The token header is both signed and sent; without a token it is neither.
		if (!TextUtils.isEmpty(securityToken)) {
			toSign.append("x-oss-security-token:").append(securityToken).append('\n');
			connection.setRequestProperty("x-oss-security-token", securityToken);
		}
		// getPath leaves out the query, so query parameters are not part of the signed string; an
		// empty path is signed as "/".
		String path = connection.getURL().getPath();
		toSign.append(TextUtils.isEmpty(path) ? "/" : path);
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
			String signature = Base64.encodeToString(mac.doFinal(toSign.toString().getBytes("UTF-8")), Base64.NO_WRAP);
			connection.setRequestProperty("Date", date);
			connection.setRequestProperty("Authorization", "OSS " + accessKeyId + ":" + signature);
		} catch (GeneralSecurityException e) {
			Log.e(TAG, "sign: " + e);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "sign: " + e);
		}
	}

	private void postFailed() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailed();
				}
			}
		});
	}

	private void postRejected(final DOWN_IMG_LOCAL img, final boolean withLock) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRejected(img, withLock);
				}
			}
		});
	}

	public interface DownloadStateListener {
		void onFinish();

		void onFailed();

		void onRejected(DOWN_IMG_LOCAL imgs, boolean with_lock);
	}
}
