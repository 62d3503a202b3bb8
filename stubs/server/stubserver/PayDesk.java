/*
 * Part of the stand-in for the vendor's servers (replacement used by the tests and the start
 * command). The pay server as a billing stand-in: it gives the VIP prices and takes orders, and
 * every order stays unpaid (no payment provider stands behind it). It never makes anyone VIP;
 * only a test's own VendorServer.makeVip call does.
 */
package stubserver;

import com.google.gson.JsonObject;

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
	}

	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private int sequence;

	/** getInfoFee: data {month, year, two_year} */
	JsonObject fees() {
		JsonObject d = new JsonObject();
		d.addProperty("month", PRICE_MONTH);
		d.addProperty("year", PRICE_YEAR);
		d.addProperty("two_year", PRICE_TWO_YEAR);
		return d;
	}

	/** makeAliPay / makeWeixinPay with {money, bundleid, language, username}: records the order; data as in query. */
	synchronized JsonObject makeOrder(String channel, JsonObject req) throws Failure {
		Order o = new Order();
		o.money = Json.required(req, "money");
		o.channel = channel;
		sequence = (sequence + 1) % 1000000;
		o.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", sequence);
		orders.put(o.outTradeNo, o);
		return state(o);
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

	/** {out_trade_no, money, channel, trade_state}: alipay WAIT_BUYER_PAY, weixin NOTPAY. */
	private static JsonObject state(Order o) {
		JsonObject d = new JsonObject();
		d.addProperty("out_trade_no", o.outTradeNo);
		d.addProperty("money", o.money);
		d.addProperty("channel", o.channel);
		d.addProperty("trade_state", ALIPAY.equals(o.channel) ? "WAIT_BUYER_PAY" : "NOTPAY");
		return d;
	}
}
