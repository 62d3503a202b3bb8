/*
 * Part of the stand-in for the vendor's servers (replacement used by the tests and the start
 * command). It replaces the OSS object storage the app puts card images into and the STS token
 * service named by querysync's sts_server.
 *
 * The app's OSSClient (oss-android-sdk 2.9.21) is given end_point http://oss.vendor.example:7003.
 * That host is not an aliyuncs.com one, so the SDK sends PUT /<object key> (the host taken as the
 * bucket's own domain) where it finds the host is no IP address, as on a device, and
 * PUT /<bucket>/<object key> (path style) where it takes it for one, as under Robolectric
 * (android.net.InetAddresses.isNumericAddress says true there). Both are accepted, and so is the
 * host <bucket>.oss.vendor.example. The request carries "Authorization: OSS <AccessKeyId>:<sig>"
 * and the STS token in x-oss-security-token. The SDK's PutObject parser takes any 2xx as success
 * and reads the ETag, x-oss-request-id and x-oss-hash-crc64ecma headers from a map that finds a
 * name only as written or all in lower case; errors come back as OSS XML. The JDK HttpServer
 * would send those names as "Etag", "X-oss-request-id", so this store answers on its own small
 * HTTP/1.1 listener (one request per connection), writing them as OSS does.
 * Stored objects are served by GET/HEAD at http://oss.vendor.example:7003/<object key>, the
 * img_url handed out in requestdowndata.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

class ObjectStore {
	private static final long CRC64_POLY = 0xC96C5795D7870F42L;

	private static class StoredObject {
		byte[] data;
		String contentType;
		String etag;
		String md5Base64;
		String crc64;
		long modified;
	}

	private static class Response {
		int code;
		String reason;
		final Map<String, String> headers = new LinkedHashMap<String, String>();
		byte[] body = new byte[0];
	}

	private final Map<String, StoredObject> objects = new HashMap<String, StoredObject>();
	/** SecurityToken -> AccessKeyId of every STS token handed out. */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** Object keys uploadOneImage handed out; only these may be put. */
	private final Set<String> writable = new HashSet<String>();
	private final SecureRandom random = new SecureRandom();
	private ServerSocket listener;

	/** The sts_server reply, OSS_TOKEN: {AccessKeyId, AccessKeySecret, SecurityToken} at top level. */
	synchronized JsonObject issueToken() {
		String keyId = "STS." + hex(12);
		String token = Base64.getEncoder().encodeToString(bytes(48));
		tokens.put(token, keyId);
		JsonObject o = new JsonObject();
		o.addProperty("AccessKeyId", keyId);
		o.addProperty("AccessKeySecret", Base64.getEncoder().encodeToString(bytes(24)));
		o.addProperty("SecurityToken", token);
		return o;
	}

	synchronized void allow(String key) {
		writable.add(key);
	}

	synchronized boolean has(String key) {
		return objects.containsKey(key);
	}

	synchronized void remove(String key) {
		objects.remove(key);
		writable.remove(key);
	}

	synchronized void removePrefix(String prefix) {
		for (Iterator<String> it = objects.keySet().iterator(); it.hasNext();) {
			if (it.next().startsWith(prefix)) {
				it.remove();
			}
		}
		for (Iterator<String> it = writable.iterator(); it.hasNext();) {
			if (it.next().startsWith(prefix)) {
				it.remove();
			}
		}
	}

	synchronized int size() {
		return objects.size();
	}

	synchronized void clear() {
		objects.clear();
		tokens.clear();
		writable.clear();
	}

	static String endPoint() {
		return "http://" + VendorServer.OSS_HOST + ":" + VendorServer.OSS_PORT;
	}

	static String url(String key) {
		return endPoint() + "/" + key;
	}

	/** Listens on 127.0.0.1:port; each connection is served on the pool. */
	void listen(int port, ExecutorService pool) throws IOException {
		ServerSocket s = new ServerSocket();
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), port));
		synchronized (this) {
			listener = s;
		}
		pool.execute(() -> {
			while (!s.isClosed()) {
				try {
					Socket c = s.accept();
					pool.execute(() -> serve(c));
				} catch (IOException | RuntimeException e) {
					// closed by stop(), or the pool is shut down
					return;
				}
			}
		});
	}

	void close() {
		ServerSocket s;
		synchronized (this) {
			s = listener;
			listener = null;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException ignored) {
				// already closed
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket c = socket) {
			c.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream out = new BufferedOutputStream(c.getOutputStream());
			String requestLine = readLine(in);
			if (requestLine == null || requestLine.isEmpty()) {
				return;
			}
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
				}
			}
			String[] parts = requestLine.split(" ");
			String method = parts[0].toUpperCase();
			if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			byte[] body = readBody(in, headers);
			Response r;
			if (parts.length < 3) {
				r = error(400, "Bad Request", "InvalidArgument", "Malformed request line.", hex(12).toUpperCase());
			} else {
				r = handle(method, parts[1], headers, body);
			}
			write(out, r, "HEAD".equals(method));
		} catch (IOException | RuntimeException e) {
			// the client went away
		}
	}

	/** PUT, GET and HEAD of /<key> or /<bucket>/<key>. */
	private Response handle(String method, String target, Map<String, String> headers, byte[] body) {
		String requestId = hex(12).toUpperCase();
		String key;
		try {
			key = new URI(target).getPath();
		} catch (URISyntaxException e) {
			return error(400, "Bad Request", "InvalidObjectName", "The object key is not a valid URI path.", requestId);
		}
		while (key != null && key.startsWith("/")) {
			key = key.substring(1);
		}
		if (key != null && key.startsWith(VendorServer.BUCKET + "/")) {
			key = key.substring(VendorServer.BUCKET.length() + 1);
		}
		Response r;
		if (key == null || key.isEmpty()) {
			r = error(400, "Bad Request", "InvalidObjectName", "No object key given.", requestId);
		} else if ("PUT".equals(method)) {
			r = put(key, headers, body, requestId);
		} else if ("GET".equals(method) || "HEAD".equals(method)) {
			// A Range header is ignored here and the whole object is always sent with 200, unlike
			// OSS, which answers a Range GET with 206 and just the requested bytes.
			r = get(key, requestId);
		} else {
			// DELETE also ends here with 405 in this stub, unlike OSS, which deletes the object.
			r = error(405, "Method Not Allowed", "MethodNotAllowed", "The specified method is not allowed against this resource.", requestId);
		}
		r.headers.put("x-oss-request-id", requestId);
		r.headers.put("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
		return r;
	}

	private synchronized Response put(String key, Map<String, String> headers, byte[] body, String requestId) {
		String token = headers.get("x-oss-security-token");
		String auth = headers.get("Authorization");
		String keyId = token == null ? null : tokens.get(token);
		// Only checks that Authorization contains the key id of a token issued here, so any
		// signature passes in this stub, unlike OSS, which checks the signature and refuses a
		// wrong one with 403 SignatureDoesNotMatch.
		if (keyId == null || auth == null || !auth.contains(keyId)) {
			return error(403, "Forbidden", "InvalidAccessKeyId", "The STS token was not issued by this server.", requestId);
		}
		if (!writable.contains(key)) {
			return error(403, "Forbidden", "AccessDenied", "The object key was not handed out by uploadOneImage.", requestId);
		}
		StoredObject o = new StoredObject();
		o.data = body;
		String type = headers.get("Content-Type");
		o.contentType = type == null || type.isEmpty() ? "application/octet-stream" : type;
		byte[] md5 = md5(body);
		o.etag = "\"" + toHex(md5).toUpperCase() + "\"";
		o.md5Base64 = Base64.getEncoder().encodeToString(md5);
		o.crc64 = Long.toUnsignedString(crc64(body));
		o.modified = System.currentTimeMillis();
		objects.put(key, o);

		Response r = new Response();
		r.code = 200;
		r.reason = "OK";
		r.headers.put("ETag", o.etag);
		r.headers.put("Content-MD5", o.md5Base64);
		r.headers.put("x-oss-hash-crc64ecma", o.crc64);
		return r;
	}

	private synchronized Response get(String key, String requestId) {
		StoredObject o = objects.get(key);
		if (o == null) {
			return error(404, "Not Found", "NoSuchKey", "The specified key does not exist.", requestId);
		}
		Response r = new Response();
		r.code = 200;
		r.reason = "OK";
		r.headers.put("Content-Type", o.contentType);
		r.headers.put("ETag", o.etag);
		r.headers.put("Content-MD5", o.md5Base64);
		r.headers.put("x-oss-hash-crc64ecma", o.crc64);
		r.headers.put("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(
				ZonedDateTime.ofInstant(Instant.ofEpochMilli(o.modified), ZoneOffset.UTC)));
		r.body = o.data;
		return r;
	}

	private static Response error(int httpCode, String reason, String code, String message, String requestId) {
		Response r = new Response();
		r.code = httpCode;
		r.reason = reason;
		r.headers.put("Content-Type", "application/xml");
		r.body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
				+ message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>"
				+ VendorServer.OSS_HOST + "</HostId>\n</Error>\n").getBytes(StandardCharsets.UTF_8);
		return r;
	}

	private static void write(OutputStream out, Response r, boolean headOnly) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("HTTP/1.1 ").append(r.code).append(' ').append(r.reason).append("\r\n");
		for (Map.Entry<String, String> h : r.headers.entrySet()) {
			sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
		}
		sb.append("Content-Length: ").append(r.body.length).append("\r\n");
		sb.append("Connection: close\r\n\r\n");
		out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
		if (!headOnly) {
			out.write(r.body);
		}
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		if (c == -1 && b.size() == 0) {
			return null;
		}
		return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			while (true) {
				String sizeLine = readLine(in);
				if (sizeLine == null) {
					throw new IOException("chunked body ended early");
				}
				int semi = sizeLine.indexOf(';');
				int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
				if (size == 0) {
					for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
						// trailers are not used
					}
					return body.toByteArray();
				}
				body.write(in.readNBytes(size));
				readLine(in);
			}
		}
		String length = headers.get("Content-Length");
		if (length == null) {
			return new byte[0];
		}
		int n = Integer.parseInt(length.trim());
		byte[] b = in.readNBytes(n);
		if (b.length != n) {
			throw new IOException("body ended early");
		}
		return b;
	}

	/** CRC-64/ECMA-182 as OSS reports it (reflected, all ones in and out). */
	static long crc64(byte[] data) {
		long crc = ~0L;
		for (byte b : data) {
			crc ^= b & 0xFF;
			for (int i = 0; i < 8; i++) {
				crc = (crc >>> 1) ^ (CRC64_POLY & -(crc & 1L));
			}
		}
		return ~crc;
	}

	private static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xFF));
		}
		return sb.toString();
	}

	private synchronized byte[] bytes(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}

	private String hex(int n) {
		return toHex(bytes(n));
	}
}
