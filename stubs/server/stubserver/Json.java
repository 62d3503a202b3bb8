/*
 * Part of the stand-in for the vendor's servers (replacement used by the tests and the start
 * command). Reading the JSON the app posts and building the replies it parses.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Json {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private Json() {
	}

	/** The posted body as an object; an empty body (getInfoFee, ststoken) reads as {}. */
	static JsonObject parse(String body) throws Failure {
		if (body == null || body.trim().isEmpty()) {
			return new JsonObject();
		}
		JsonElement e;
		try {
			e = JsonParser.parseString(body);
		} catch (RuntimeException ex) {
			throw new Failure(VendorServer.BAD_REQUEST, "body is not JSON");
		}
		if (!e.isJsonObject()) {
			throw new Failure(VendorServer.BAD_REQUEST, "body is not a JSON object");
		}
		return e.getAsJsonObject();
	}

	/** A field as text: "" when missing or null; numbers and booleans as their text. */
	static String str(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return "";
		}
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String required(JsonObject o, String key) throws Failure {
		String s = str(o, key).trim();
		if (s.isEmpty()) {
			throw new Failure(VendorServer.BAD_REQUEST, "missing " + key);
		}
		return s;
	}

	static JsonObject object(JsonObject o, String key) throws Failure {
		if (o == null || !o.has(key) || !o.get(key).isJsonObject()) {
			throw new Failure(VendorServer.BAD_REQUEST, "missing object " + key);
		}
		return o.getAsJsonObject(key);
	}

	static JsonArray array(JsonObject o, String key) {
		if (o == null || !o.has(key) || !o.get(key).isJsonArray()) {
			return new JsonArray();
		}
		return o.getAsJsonArray(key);
	}

	static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** {"status":1,"data":data} */
	static JsonObject ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.add("data", data);
		return o;
	}

	/** {"status":1,"msg":{"r":0},"data":data}, for the replies whose model has a msg. */
	static JsonObject okWithMsg(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.add("msg", msg(0));
		o.add("data", data);
		return o;
	}

	/** {"status":0,"msg":{"r":code},"data":{}}, as service.model.ERROR_RES parses it. */
	static JsonObject fail(int code) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.add("msg", msg(code));
		o.add("data", new JsonObject());
		return o;
	}

	/** {"userid":userid}, the data of NODATA_RES / GETCODEINFO_RES / REGININFO_RES. */
	static JsonObject userId(String userid) {
		JsonObject d = new JsonObject();
		d.addProperty("userid", userid);
		return d;
	}

	private static JsonObject msg(int r) {
		JsonObject m = new JsonObject();
		m.addProperty("r", r);
		return m;
	}
}
