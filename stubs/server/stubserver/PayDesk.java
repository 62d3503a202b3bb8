/*
 * Part of the stand-in for the vendor's servers (replacement used by the tests and the start
 * command). The pay server as a billing stand-in: it gives the VIP prices and takes orders, and
 * every order stays unpaid (no payment provider stands behind it). It never makes anyone VIP;
 * only a test's own VendorServer.makeVip call does.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class PayDesk {
	static final String ALIPAY = "alipay";
	static final String WEIXIN = "weixin";
	/** Prices in yuan, as getInfoFee's {month, year, two_year}. */
	static final String PRICE_MONTH = "12";
	static final String PRICE_YEAR = "98";
	static final String PRICE_TWO_YEAR = "168";

	private static class Order {
		String outTradeNo;
		String channel;
		String money;
		String bundleId;
		String language;
		String userName;
		long created;
	}

	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final SecureRandom random = new SecureRandom();
	/** This merchant's WeChat-style ids and signing key, made once per server. */
	private final String appId = "wx" + hex(8);
	private final String partnerId = String.valueOf(1000000000L + (long) random.nextInt(900000000));
	private final String signKey = hex(16);
	private int sequence;

	/** getInfoFee: data {month, year, two_year} */
	JsonObject fees() {
		JsonObject d = new JsonObject();
		d.addProperty("month", PRICE_MONTH);
		d.addProperty("year", PRICE_YEAR);
		d.addProperty("two_year", PRICE_TWO_YEAR);
		return d;
	}

	/**
	 * makeAliPay / makeWeixinPay with {money, bundleid, language, username}: records the order.
	 * data {out_trade_no, money, channel, trade_state}; WeChat orders also carry the PayReq fields
	 * {appid, partnerid, prepayid, package, noncestr, timestamp, sign}.
	 */
	synchronized JsonObject makeOrder(String channel, JsonObject req) throws Failure {
		Order o = new Order();
		o.money = Json.required(req, "money");
		o.bundleId = Json.str(req, "bundleid");
		o.language = Json.str(req, "language");
		o.userName = Json.str(req, "username");
		o.channel = channel;
		o.created = System.currentTimeMillis();
		sequence = (sequence + 1) % 1000000;
		o.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.created)) + String.format("%06d", sequence);
		orders.put(o.outTradeNo, o);

		JsonObject d = state(o);
		if (WEIXIN.equals(channel)) {
			String prepayId = "wx" + new SimpleDateFormat("ddHHmmss").format(new Date(o.created)) + hex(10);
			String nonce = hex(16);
			String stamp = String.valueOf(o.created / 1000L);
			d.addProperty("appid", appId);
			d.addProperty("partnerid", partnerId);
			d.addProperty("prepayid", prepayId);
			d.addProperty("package", "Sign=WXPay");
			d.addProperty("noncestr", nonce);
			d.addProperty("timestamp", stamp);
			d.addProperty("sign", md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
					+ partnerId + "&prepayid=" + prepayId + "&timestamp=" + stamp + "&key=" + signKey).toUpperCase());
		}
		return d;
	}

	/** getInfoAliPay / getInfoWxPay with {out_trade_no}: the order, unpaid. */
	synchronized JsonObject query(String outTradeNo) throws Failure {
		Order o = orders.get(outTradeNo);
		if (o == null) {
			throw new Failure(VendorServer.NO_SUCH_ORDER, "no order " + outTradeNo);
		}
		return state(o);
	}

	synchronized int count() {
		return orders.size();
	}

	synchronized void clear() {
		orders.clear();
	}

	/** {out_trade_no, money, channel, trade_state, paid}: alipay WAIT_BUYER_PAY, weixin NOTPAY; paid 0. */
	private static JsonObject state(Order o) {
		JsonObject d = new JsonObject();
		d.addProperty("out_trade_no", o.outTradeNo);
		d.addProperty("money", o.money);
		d.addProperty("channel", o.channel);
		d.addProperty("trade_state", ALIPAY.equals(o.channel) ? "WAIT_BUYER_PAY" : "NOTPAY");
		d.addProperty("paid", 0);
		return d;
	}

	private String hex(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return ObjectStore.toHex(b);
	}

	private static String md5(String s) {
		try {
			return ObjectStore.toHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
