/*
 * Part of the stand-in for the vendor's servers (replacement used by the tests and the start
 * command). Sign-in: accounts kept in memory, security codes made and kept here (nothing is
 * mailed or texted; a test reads them through VendorServer.securityCode). A user is VIP only
 * after a test's own VendorServer.makeVip call.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class UserAccounts {
	/** code_type the app sends: "0" from registration (UserCenterActivity), "1" from reset (UserResetPassActivity). */
	static final String CODE_REGISTER = "0";
	static final String CODE_RESET = "1";
	/** How long a security code can be used. */
	static final long CODE_LIFE_MILLIS = 30L * 60L * 1000L;

	static class User {
		String name;
		String password;
		String userid;
		int isVip;
		String validtime = "";
	}

	private static class Code {
		String value;
		String type;
		long madeAt;
		boolean used;
	}

	private final Map<String, User> byName = new LinkedHashMap<String, User>();
	private final Map<String, User> byId = new HashMap<String, User>();
	private final Map<String, Code> codes = new HashMap<String, Code>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 100001;

	/** sendsecuritycode: a new 6-digit code replaces the user's earlier one. Returns the user id ("" for a new name). */
	synchronized String sendCode(String name, String codeType) throws Failure {
		User u = byName.get(name);
		if (CODE_REGISTER.equals(codeType)) {
			if (u != null) {
				throw new Failure(VendorServer.USER_EXISTS, name + " is already registered");
			}
		} else if (CODE_RESET.equals(codeType)) {
			if (u == null) {
				throw new Failure(VendorServer.NO_SUCH_USER, name + " is not registered");
			}
		} else {
			throw new Failure(VendorServer.BAD_REQUEST, "code_type " + codeType);
		}
		Code c = new Code();
		c.value = String.format("%06d", random.nextInt(1000000));
		c.type = codeType;
		c.madeAt = System.currentTimeMillis();
		codes.put(name, c);
		return u == null ? "" : u.userid;
	}

	synchronized String register(String name, String password, String code) throws Failure {
		if (byName.containsKey(name)) {
			throw new Failure(VendorServer.USER_EXISTS, name + " is already registered");
		}
		useCode(name, code, CODE_REGISTER);
		User u = new User();
		u.name = name;
		u.password = password;
		u.userid = String.valueOf(nextId++);
		byName.put(name, u);
		byId.put(u.userid, u);
		return u.userid;
	}

	/** login: data {userid, validtime, isVip} */
	synchronized JsonObject login(String name, String password) throws Failure {
		User u = byName.get(name);
		if (u == null) {
			throw new Failure(VendorServer.NO_SUCH_USER, name + " is not registered");
		}
		if (!u.password.equals(password)) {
			throw new Failure(VendorServer.WRONG_PASSWORD, "wrong password for " + name);
		}
		JsonObject d = new JsonObject();
		d.addProperty("userid", u.userid);
		d.addProperty("validtime", u.validtime);
		d.addProperty("isVip", vip(u));
		return d;
	}

	synchronized String resetPassword(String name, String code, String newPassword) throws Failure {
		User u = byName.get(name);
		if (u == null) {
			throw new Failure(VendorServer.NO_SUCH_USER, name + " is not registered");
		}
		useCode(name, code, CODE_RESET);
		u.password = newPassword;
		return u.userid;
	}

	/** changepassword: the app's user_name key may carry the name or the user id. */
	synchronized String changePassword(String nameOrId, String oldPassword, String newPassword) throws Failure {
		User u = byName.get(nameOrId);
		if (u == null) {
			u = byId.get(nameOrId);
		}
		if (u == null) {
			throw new Failure(VendorServer.NO_SUCH_USER, nameOrId + " is not registered");
		}
		if (!u.password.equals(oldPassword)) {
			throw new Failure(VendorServer.WRONG_PASSWORD, "wrong old password for " + u.name);
		}
		u.password = newPassword;
		return u.userid;
	}

	/** getUserInfoByName: data {validtime, isVip} */
	synchronized JsonObject info(String name) throws Failure {
		User u = byName.get(name);
		if (u == null) {
			throw new Failure(VendorServer.NO_SUCH_USER, name + " is not registered");
		}
		JsonObject d = new JsonObject();
		d.addProperty("validtime", u.validtime);
		d.addProperty("isVip", vip(u));
		return d;
	}

	synchronized void close(String userid) throws Failure {
		User u = byId.remove(userid);
		if (u == null) {
			throw new Failure(VendorServer.UNKNOWN_USERID, "no user id " + userid);
		}
		byName.remove(u.name);
		codes.remove(u.name);
	}

	synchronized boolean hasUserId(String userid) {
		return byId.containsKey(userid);
	}

	synchronized String userIdOf(String name) {
		User u = byName.get(name);
		return u == null ? null : u.userid;
	}

	synchronized String lastCode(String name) {
		Code c = codes.get(name);
		return c == null ? null : c.value;
	}

	synchronized void makeVip(String name, String validtime) {
		User u = byName.get(name);
		if (u == null) {
			throw new IllegalArgumentException(name + " is not registered");
		}
		u.isVip = 1;
		u.validtime = validtime == null ? "" : validtime;
	}

	synchronized void clear() {
		byName.clear();
		byId.clear();
		codes.clear();
	}

	/** 1 while the VIP time (seconds, as the app's TimeUtil reads it) has not run out. */
	private int vip(User u) {
		if (u.isVip != 1) {
			return 0;
		}
		if (u.validtime.isEmpty()) {
			return 1;
		}
		long until = Json.number(u.validtime);
		return until > System.currentTimeMillis() / 1000L ? 1 : 0;
	}

	private void useCode(String name, String code, String type) throws Failure {
		Code c = codes.get(name);
		if (c == null || c.used || !c.type.equals(type) || !c.value.equals(code.trim())
				|| System.currentTimeMillis() - c.madeAt > CODE_LIFE_MILLIS) {
			throw new Failure(VendorServer.WRONG_CODE, "wrong, used or expired security code for " + name);
		}
		c.used = true;
	}
}
