package com.lorvilio.foxcard.android.ui.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.UsersPresenter;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.TimeUtil;
import com.lorvilio.foxcard.android.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys one VIP plan. Extras: "type" (int: 1 one month, 2 one year, 3 two years) and "price" (the
 * price string from the server). Each pay button makes an order on the pay server (Alipay or
 * WeChat Pay), then asks the server for that order's state and shows it (paid / unpaid).
 * <p>
 * This screen never sets the VIP state itself: when an order is paid it asks getUserInfoByName and
 * stores what the server says, as UpAccountActivity does.
 * <p>
 * The pay replies are raw bodies (UsersPresenter what 2): the order number is read from
 * "out_trade_no" in "data", the state from "trade_state" there (see isPaid). A top-level "status"
 * other than 1 is a failure whose "msg.r" code is shown through ServiceBackTools.
 */
public class BuyVipActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tag of the error log written when a pay reply is not JSON.
	 */
	private static final String TAG = "BuyVipActivity";

	/**
	 * Picks the presenter pair used both to make an order and to query it later.
	 */
	private static final int PAY_ALI = 1;
	private static final int PAY_WX = 2;

	private SessionManager sessionManager;
	private TextView tv_plan, tv_price, tv_order, tv_state, tv_vip;
	private Button btn_alipay, btn_wxpay, btn_query;

	private int type;
	private String price;

	/**
	 * The last order made on this screen and the way it is paid; empty until an order exists.
	 */
	private String out_trade_no = "";
	/**
	 * Set only together with out_trade_no, after an order reply, so no query ever runs while it is
	 * still 0.
	 */
	private int payWay = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_vip);
		sessionManager = SessionManager.getInstance(this);
		// A missing extra gives 0, which shows no plan name and makes makeOrder refuse to order.
		type = getIntent().getIntExtra("type", 0);
		price = getIntent().getStringExtra("price");
		innitView();
	}

	private void innitView() {
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText(getString(R.string.back));
		tv_left.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_middle)).setText(getString(R.string.buy_vip_title));

		tv_plan = (TextView) findViewById(R.id.tv_plan);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_vip = (TextView) findViewById(R.id.tv_vip);
		btn_alipay = (Button) findViewById(R.id.btn_alipay);
		btn_wxpay = (Button) findViewById(R.id.btn_wxpay);
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_alipay.setOnClickListener(this);
		btn_wxpay.setOnClickListener(this);
		btn_query.setOnClickListener(this);

		tv_plan.setText(getPlanName(type));
		tv_price.setText(getString(R.string.buy_vip_price, TextUtils.isEmpty(price) ? "-" : price));
		tv_order.setVisibility(View.GONE);
		tv_vip.setVisibility(View.GONE);
		tv_state.setText(getString(R.string.buy_vip_state, getString(R.string.buy_vip_state_none)));
		// Stays off until an order number has come back, since there is nothing to query before
		// that.
		btn_query.setEnabled(false);
	}

	private String getPlanName(int type) {
		switch (type) {
		case 1:
			return getString(R.string.buy_vip_plan_month);
		case 2:
			return getString(R.string.buy_vip_plan_year);
		case 3:
			return getString(R.string.buy_vip_plan_two_year);
		default:
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.btn_alipay:
			makeOrder(PAY_ALI);
			break;
		case R.id.btn_wxpay:
			makeOrder(PAY_WX);
			break;
		case R.id.btn_query:
			queryOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * Makes an order for the plan's price. The service takes money, bundleid, language, username,
	 * in that order.
	 */
	private void makeOrder(final int way) {
		// Only plans 1 to 3 with a price can be ordered; the price string goes to the server
		// exactly as received.
		if (type < 1 || type > 3 || TextUtils.isEmpty(price)) {
			Toast.makeText(this, getString(R.string.buy_vip_no_price), Toast.LENGTH_SHORT).show();
			return;
		}
		String userName = sessionManager.getUserName();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(this, getString(R.string.buy_vip_login_first), Toast.LENGTH_SHORT).show();
			return;
		}
		showWaittingDialog();
		BasePresenter.ILoadDataUIRunnadle listener = new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... data) {
				// The reply may come after the screen was closed; its views are then left alone.
				if (isFinishing()) {
					return;
				}
				dissWaittingDialog();
				JSONObject root = readReply(data, R.string.buy_vip_order_failed);
				if (root == null) {
					return;
				}
				JSONObject payload = root.optJSONObject("data");
				// A reply with status 1 but no "data" or no order number still counts as a failed
				// order.
				String tradeNo = payload != null ? payload.optString("out_trade_no", "") : "";
				if (TextUtils.isEmpty(tradeNo)) {
					Toast.makeText(BuyVipActivity.this, getString(R.string.buy_vip_order_failed), Toast.LENGTH_SHORT).show();
					return;
				}
				// A new order replaces any earlier one; later queries use its number and its pay
				// way.
				out_trade_no = tradeNo;
				payWay = way;
				tv_order.setText(getString(R.string.buy_vip_order, out_trade_no));
				tv_order.setVisibility(View.VISIBLE);
				btn_query.setEnabled(true);
				// Asked at once so that an order paid already shows as paid without a tap on
				// query.
				queryOrder();
			}

			@Override
			public void onFailUI(Object... data) {
				dissWaittingDialog();
			}

			@Override
			public boolean onPreRun() {
				return true;
			}
		};
		String bundleid = getPackageName();
		String language = Util.getLanguageEnv();
		if (way == PAY_ALI) {
			UsersPresenter.makeAliPayPresenter(listener, this, price, bundleid, language, userName);
		} else {
			UsersPresenter.makeWxPayPresenter(listener, this, price, bundleid, language, userName);
		}
	}

	/**
	 * Asks the pay server for the state of the last order and shows it.
	 */
	private void queryOrder() {
		// Nothing to ask before an order exists.
		if (TextUtils.isEmpty(out_trade_no)) {
			return;
		}
		showWaittingDialog();
		BasePresenter.ILoadDataUIRunnadle listener = new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... data) {
				if (isFinishing()) {
					return;
				}
				dissWaittingDialog();
				JSONObject root = readReply(data, R.string.buy_vip_query_failed);
				if (root == null) {
					return;
				}
				JSONObject payload = root.optJSONObject("data");
				// A reply without "data" shows as unpaid.
				boolean paid = payload != null && isPaid(payload);
				tv_state.setText(getString(R.string.buy_vip_state,
						getString(paid ? R.string.buy_vip_state_paid : R.string.buy_vip_state_unpaid)));
				if (paid) {
					// Only a paid order reloads the user info; the pay reply itself never sets the
					// VIP state.
					refreshVipState();
				}
			}

			@Override
			public void onFailUI(Object... data) {
				dissWaittingDialog();
			}

			@Override
			public boolean onPreRun() {
				return true;
			}
		};
		if (payWay == PAY_ALI) {
			UsersPresenter.getInfoAliPayPresenter(listener, this, out_trade_no);
		} else {
			UsersPresenter.getInfoWxPayPresenter(listener, this, out_trade_no);
		}
	}

	/**
	 * After a paid order, the VIP state and end time are taken from the server's user info.
	 */
	private void refreshVipState() {
		String userName = sessionManager.getUserName();
		if (TextUtils.isEmpty(userName)) {
			return;
		}
		UsersPresenter.getUserInfoByNamePresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... data) {
				// No reply leaves the stored VIP state as it is, with no message.
				if (isFinishing() || data == null || data.length == 0 || data[0] == null) {
					return;
				}
				try {
					// getJSONObject and getInt throw when "data" or "isVip" is missing; the catch
					// then leaves the session untouched.
					JSONObject object = new JSONObject(String.valueOf(data[0])).getJSONObject("data");
					int isVip = object.getInt("isVip");
					String time = object.optString("validtime", "");
					sessionManager.setIsVip(isVip);
					// An empty validtime keeps the end time stored before.
					if (!TextUtils.isEmpty(time)) {
						sessionManager.setVipTime(time);
					}
					if (isVip == 1 && !TextUtils.isEmpty(time)) {
						// validtime has to be a number here; a non-numeric one is caught below,
						// after the session was updated, and the line stays hidden.
						tv_vip.setText(getString(R.string.buy_vip_valid_until,
								TimeUtil.Time2Date2(Long.valueOf(time), "")));
						tv_vip.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailUI(Object... data) {
			}

			@Override
			public boolean onPreRun() {
				return true;
			}
		}, this, userName);
	}

	/**
	 * Parses a raw pay reply. Shows a message and returns null when there is no reply (no
	 * network), the body is not JSON, or its "status" says the request failed.
	 */
	private JSONObject readReply(Object[] data, int failText) {
		if (data == null || data.length == 0 || data[0] == null) {
			Toast.makeText(this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
			return null;
		}
		try {
			JSONObject root = new JSONObject(String.valueOf(data[0]));
			// A reply without "status" is taken as success; only a status that is present and not
			// 1 fails.
			if (root.has("status") && root.optInt("status", 0) != 1) {
				JSONObject msg = root.optJSONObject("msg");
				// The numeric "msg.r" code becomes text through ServiceBackTools; without it the
				// caller's failure text is shown.
				String text = msg != null && msg.has("r")
						? ServiceBackTools.getBackCode(this, "" + msg.optInt("r"))
						: getString(failText);
				Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
				return null;
			}
			return root;
		} catch (JSONException e) {
			Log.e(TAG, "------pay reply is not JSON: " + data[0]);
			Toast.makeText(this, getString(failText), Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	/**
	 * Paid when "trade_state" is SUCCESS (WeChat Pay) or TRADE_SUCCESS / TRADE_FINISHED (Alipay).
	 * Anything else, or no state, is unpaid (e.g. NOTPAY, WAIT_BUYER_PAY).
	 */
	private static boolean isPaid(JSONObject payload) {
		String state = payload.optString("trade_state", "");
		// Compared without regard to case.
		return "SUCCESS".equalsIgnoreCase(state) || "TRADE_SUCCESS".equalsIgnoreCase(state)
				|| "TRADE_FINISHED".equalsIgnoreCase(state);
	}
}
