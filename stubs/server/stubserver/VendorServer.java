/*
 * Stand-in for the vendor's servers, which cannot be had: the replacement the tests and the start
 * command run in-process on 127.0.0.1. A hosts file given to the JVM (-Djdk.net.hosts.file) maps
 * the names the app calls to 127.0.0.1:
 *   sync.vendor.example, pay.vendor.example  -> port 80
 *   apps.vendor.example                      -> port 7001
 *   oss.vendor.example                       -> port 7003 (querysync's end_point)
 *
 * Port 80: POST /api/<method> with the JSON body the app's services build; the reply is JSON
 *   ({"status":1,...} on success, {"status":0,"msg":{"r":code},"data":{}} on failure).
 *   Sync (SyncStore): querysync, ststoken (the sts_server URL), requestsyncfirst, Uploadcarddata,
 *   uploadOneImage, IsImageSuccessed, queryserverdown, requestdowndata, requesttime.
 *   Sign-in (UserAccounts): login, register, sendsecuritycode, resetpassword, changepassword,
 *   getUserInfoByName, closeaccount.
 *   Pay (PayDesk): makeAliPay, makeWeixinPay, getInfoAliPay, getInfoWxPay, getInfoFee.
 * Port 7001: POST /api/getApps (AppCatalog), plus GET /icons/<id>.png and /apps/<id>.
 * Port 7003: the OSS object storage (ObjectStore): PUT/GET/HEAD /<object key>.
 *
 * stop() only closes the ports (the app then sees no server); start() opens them again with the
 * same users, cards and orders. reset() forgets everything.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class VendorServer {
	public static final String SYNC_HOST = "sync.vendor.example";
	public static final String APPS_HOST = "apps.vendor.example";
	/** Host of the OSS stand-in's end_point, http://oss.vendor.example:7003. */
	public static final String OSS_HOST = "oss.vendor.example";
	public static final String BUCKET = "foxcard";
	public static final int MAIN_PORT = 80;
	public static final int APPS_PORT = 7001;
	public static final int OSS_PORT = 7003;

	// Error codes sent as msg.r (the app turns them into text with ServiceBackTools.getBackCode).

	/** The body is not JSON, or a needed field is missing or has an unknown value. */
	public static final int BAD_REQUEST = 100;
	/** login / resetpassword / sendsecuritycode(reset) / getUserInfoByName / changepassword: no such user name. */
	public static final int NO_SUCH_USER = 101;
	/** login / changepassword: the password does not match. */
	public static final int WRONG_PASSWORD = 102;
	/** register / sendsecuritycode(register): the user name is already registered. */
	public static final int USER_EXISTS = 103;
	/** register / resetpassword: wrong, already used or expired security code. */
	public static final int WRONG_CODE = 104;
	/** sync calls and closeaccount: the userid is not a registered user. */
	public static final int UNKNOWN_USERID = 301;
	/** requestdowndata: no card after pre_cardid; uploadOneImage / IsImageSuccessed: no such card. */
	public static final int NO_SUCH_CARD = 303;
	/** uploadOneImage: the card names no image of that type; IsImageSuccessed: an image is missing. */
	public static final int NO_SUCH_IMAGE = 304;
	/** getInfoAliPay / getInfoWxPay: no such out_trade_no. */
	public static final int NO_SUCH_ORDER = 401;
	/** No such method. */
	public static final int NO_SUCH_METHOD = 404;

	private interface Api {
		JsonObject call(JsonObject req) throws Failure;
	}

	private static VendorServer instance;

	private final UserAccounts accounts = new UserAccounts();
	private final ObjectStore objects = new ObjectStore();
	private final SyncStore sync = new SyncStore(objects);
	private final PayDesk pay = new PayDesk();
	private final AppCatalog apps = new AppCatalog();
	private final Map<String, Api> mainApi = new HashMap<String, Api>();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private ExecutorService pool;

	private VendorServer() {
		mainApi.put("querysync", req -> Json.ok(sync.querySync(user(req), Json.str(req, "app_setup_id"))));
		mainApi.put("ststoken", req -> objects.issueToken());
		mainApi.put("requestsyncfirst", req -> {
			String userid = user(req);
			sync.applyInfo(userid, Json.array(req, "info_data"));
			return Json.ok(Json.userId(userid));
		});
		mainApi.put("Uploadcarddata", req -> {
			String userid = user(req);
			JsonObject d = new JsonObject();
			d.add("imgs", sync.uploadCard(userid, Json.str(req, "process_type"), Json.object(req, "data_upload")));
			return Json.ok(d);
		});
		mainApi.put("uploadOneImage", req -> {
			String userid = user(req);
			JsonObject d = new JsonObject();
			d.addProperty("filename", sync.imageKey(userid, Json.required(req, "uuid"), Json.required(req, "img_type"),
					Json.str(req, "img_suffix")));
			return Json.ok(d);
		});
		mainApi.put("IsImageSuccessed", req -> {
			String userid = user(req);
			sync.checkImages(userid, Json.required(req, "uuid"));
			return Json.ok(Json.userId(userid));
		});
		mainApi.put("queryserverdown", req -> Json.ok(sync.serverDown(user(req), "1".equals(Json.str(req, "needInit")),
				Json.str(req, "lasttimestamp"))));
		mainApi.put("requestdowndata", req -> Json.ok(sync.downData(user(req), Json.str(req, "pre_cardid"))));
		mainApi.put("requesttime", req -> {
			JsonObject d = new JsonObject();
			d.addProperty("timestamp", sync.finishSync(user(req)));
			return Json.ok(d);
		});

		mainApi.put("login", req -> Json.okWithMsg(accounts.login(Json.required(req, "user_name"), Json.str(req, "user_passwd"))));
		mainApi.put("register", req -> Json.okWithMsg(Json.userId(accounts.register(Json.required(req, "user_name"),
				Json.required(req, "user_passwd"), Json.str(req, "security_code")))));
		mainApi.put("sendsecuritycode", req -> Json.okWithMsg(Json.userId(accounts.sendCode(Json.required(req, "user_name"),
				Json.str(req, "code_type")))));
		mainApi.put("resetpassword", req -> Json.ok(Json.userId(accounts.resetPassword(Json.required(req, "user_name"),
				Json.str(req, "security_code"), Json.required(req, "new_passwd")))));
		mainApi.put("changepassword", req -> Json.ok(Json.userId(accounts.changePassword(Json.required(req, "user_name"),
				Json.str(req, "old_passwd"), Json.required(req, "new_passwd")))));
		mainApi.put("getUserInfoByName", req -> Json.ok(accounts.info(Json.required(req, "user_name"))));
		mainApi.put("closeaccount", req -> {
			String userid = Json.required(req, "userid");
			synchronized (VendorServer.this) {
				accounts.close(userid);
				sync.dropUser(userid);
			}
			return Json.ok(Json.userId(userid));
		});

		mainApi.put("getInfoFee", req -> Json.ok(pay.fees()));
		mainApi.put("makeAliPay", req -> Json.ok(pay.makeOrder(PayDesk.ALIPAY, req)));
		mainApi.put("makeWeixinPay", req -> Json.ok(pay.makeOrder(PayDesk.WEIXIN, req)));
		mainApi.put("getInfoAliPay", req -> Json.ok(pay.query(Json.required(req, "out_trade_no"))));
		mainApi.put("getInfoWxPay", req -> Json.ok(pay.query(Json.required(req, "out_trade_no"))));
	}

	/** Binds ports 80, 7001 and 7003 on 127.0.0.1 (once; later calls return the running server). */
	public static synchronized VendorServer start() {
		if (instance == null) {
			instance = new VendorServer();
		}
		instance.bind();
		return instance;
	}

	/** Closes the ports; the data stays for the next start(). */
	public synchronized void stop() {
		for (HttpServer s : servers) {
			s.stop(0);
		}
		servers.clear();
		objects.close();
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
	}

	/** Forgets all users, security codes, cards, images, tokens and orders. */
	public synchronized void reset() {
		accounts.clear();
		sync.clear();
		objects.clear();
		pay.clear();
	}

	/** The last security code sendsecuritycode made for this user name (null if none); each code works once. */
	public String securityCode(String userName) {
		return accounts.lastCode(userName);
	}

	/** Makes the user VIP until validtime (Unix seconds as text; "" for no end). */
	public void makeVip(String userName, String validtime) {
		accounts.makeVip(userName, validtime);
	}

	/** Orders taken by makeAliPay / makeWeixinPay. */
	public int orderCount() {
		return pay.count();
	}

	/** Cards (not deleted) the sync server holds for this user name. */
	public int cardCount(String userName) {
		String userid = accounts.userIdOf(userName);
		return userid == null ? 0 : sync.liveCards(userid);
	}

	/** Images stored in the OSS stand-in. */
	public int imageCount() {
		return objects.size();
	}

	private synchronized void bind() {
		if (!servers.isEmpty()) {
			return;
		}
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			private int n;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "vendor-server-" + (++n));
				t.setDaemon(true);
				return t;
			}
		});
		try {
			servers.add(open(MAIN_PORT, this::serveMain));
			servers.add(open(APPS_PORT, this::serveApps));
			objects.listen(OSS_PORT, pool);
		} catch (IOException e) {
			stop();
			throw new IllegalStateException("cannot bind the vendor server ports on 127.0.0.1", e);
		}
		for (HttpServer s : servers) {
			s.start();
		}
	}

	private HttpServer open(int port, HttpHandler handler) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), port), 0);
		s.createContext("/", ex -> {
			try {
				handler.handle(ex);
			} catch (RuntimeException e) {
				e.printStackTrace();
				try {
					reply(ex, 500, Json.fail(BAD_REQUEST));
				} catch (IOException | RuntimeException ignored) {
					// the reply had already begun
				}
			} finally {
				ex.close();
			}
		});
		s.setExecutor(pool);
		return s;
	}

	private void serveMain(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		callApi(ex, path.startsWith("/api/") ? mainApi.get(method(path)) : null);
	}

	private void serveApps(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/api/")) {
			callApi(ex, "getApps".equals(method(path))
					? req -> Json.okWithMsg(apps.list(Json.str(req, "language_id"))) : null);
		} else if (!apps.handle(ex)) {
			reply(ex, 404, Json.fail(NO_SUCH_METHOD));
		}
	}

	private static String method(String path) {
		String m = path.substring("/api/".length());
		while (m.endsWith("/")) {
			m = m.substring(0, m.length() - 1);
		}
		return m;
	}

	private void callApi(HttpExchange ex, Api api) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		if (api == null) {
			reply(ex, 404, Json.fail(NO_SUCH_METHOD));
			return;
		}
		JsonObject out;
		try {
			out = api.call(Json.parse(new String(body, StandardCharsets.UTF_8)));
		} catch (Failure f) {
			out = Json.fail(f.code);
		}
		reply(ex, 200, out);
	}

	/** sync calls: the posted userid must be a registered user. */
	private String user(JsonObject req) throws Failure {
		String userid = Json.str(req, "userid").trim();
		if (!accounts.hasUserId(userid)) {
			throw new Failure(UNKNOWN_USERID, "no user id " + userid);
		}
		return userid;
	}

	private static void reply(HttpExchange ex, int code, JsonElement json) throws IOException {
		byte[] b = Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}
}
