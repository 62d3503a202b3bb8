/*
 * Shows the membership prices and the signed-in user's VIP state, and sends purchase or renewal
 * taps on to the buy screen. Each onResume fetches prices through ContactsPresenter and the user
 * record through UsersPresenter; pull-to-refresh fetches prices only. The price callback fills
 * month, year and two_year and sets PriceSync, which each buy and renew tap checks before starting
 * BuyVipActivity with a type of 1, 2 or 3 and the matching price. The user callback writes the VIP
 * flag, and the end time when present, into SessionManager, and iniVIPStatus reads them back from
 * there to choose between the pay and renew panels.
 */
package com.lorvilio.foxcard.android.ui.vip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.ContactsPresenter;
import com.lorvilio.foxcard.android.presenter.UsersPresenter;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.ui.UserLoginActivity;
import com.lorvilio.foxcard.android.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpAccountActivity extends BaseActivity implements View.OnClickListener {

    private SessionManager sessionManager;

    private SwipeRefreshLayout refreshLayout;
    private TextView tv_yuefei, tv_nianfei, tv_two_nianfei;
    private TextView vip_time;

    /**
     * Set only after a price response parses and never cleared, so a later failed refresh keeps
     * the last prices and still lets purchases through.
     */
    private boolean PriceSync = false;

    /**
     * Prices are kept as the strings the server sent and passed on unchanged as the price extra;
     * they stay null until the first price response.
     */
    private String month, year, two_year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_account);
        sessionManager = SessionManager.getInstance(this);
        iniUI();
    }

    private void iniUI() {
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setText(getString(R.string.back));
        tv_left.setOnClickListener(this);
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_middle)).setText("查看VIP");

        TextView tv_heng_1 = (TextView) findViewById(R.id.tv_heng_1);
        TextView tv_heng_2 = (TextView) findViewById(R.id.tv_heng_2);

        // setFlags replaces the paint's whole flag set instead of adding to it, so strike-through
        // is the only flag left on these two labels.
        tv_heng_1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_heng_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        tv_yuefei = (TextView) findViewById(R.id.vip_yuefei);
        tv_nianfei = (TextView) findViewById(R.id.vip_nianfei);
        tv_two_nianfei = (TextView) findViewById(R.id.vip_two_nianfei);


        // The monthly option listens on its price label itself, while the two yearly options
        // listen on their enclosing layouts; onClick matches on these same ids.
        findViewById(R.id.vip_yuefei).setOnClickListener(this);
        findViewById(R.id.ll_vip_nianfei).setOnClickListener(this);
        findViewById(R.id.ll_vip_two_nianfei).setOnClickListener(this);


        vip_time = (TextView) findViewById(R.id.vip_time);
        findViewById(R.id.vip_xufei).setOnClickListener(this);


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // A pull-down re-queries prices only; the membership view is refreshed just in onResume.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                QueryPrice();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Both queries run on every resume, so coming back from BuyVipActivity or the login screen
        // redraws prices and membership.
        QueryPrice();
        iniUserInfo();
    }

    private void QueryPrice() {
        ContactsPresenter.getInfoFeePresenter(new BasePresenter.ILoadDataUIRunnadle() {
            @Override
            public void onPostRun(Object... data) {
                try {
                    // String.valueOf turns a null response into the text "null", which is not a
                    // JSON object, so it throws and ends in the catch below.
                    JSONObject resp = new JSONObject(String.valueOf(data[0]));
                    JSONObject object = resp.getJSONObject("data");
                    if (object != null) {
                        month = object.getString("month");
                        year = object.getString("year");
                        two_year = object.getString("two_year");
                        // Reached only after all three keys were read, since getString throws on a
                        // missing key.
                        PriceSync = true;
                        tv_yuefei.setText(month + "元/月");
                        tv_nianfei.setText(year + "元/年");
                        tv_two_nianfei.setText(two_year + "元/两年");
                        // The spinner is stopped here, in the catch and in onFailUI, so each
                        // finished request ends the pull-to-refresh.
                        refreshLayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailUI(Object... data) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public boolean onPreRun() {
                return true;
            }
        }, this);
    }

    private void iniUserInfo() {
        // Without a stored user name no request is made and the cached VIP state is drawn
        // directly.
        String userName = sessionManager.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            UsersPresenter.getUserInfoByNamePresenter(new BasePresenter.ILoadDataUIRunnadle() {
                @Override
                public void onPostRun(Object... data) {
                    JSONObject resp = null;
                    try {
                        resp = new JSONObject(String.valueOf(data[0]));
                        JSONObject object = resp.getJSONObject("data");
                        if (object != null) {
                            String time = object.getString("validtime");
                            // A missing validtime or isVip makes getString or getInt throw, which
                            // sends this response to the cached-status path in the catch.
                            int isVip = object.getInt("isVip");
                            // The VIP flag is stored even when validtime is empty, but a member's
                            // view is then only redrawn on a later call (it parses the end time).
                            sessionManager.setIsVip(isVip);
                            if (!TextUtils.isEmpty(time)) {
                                sessionManager.setVipTime(time);
                                iniVIPStatus();
                            } else if (isVip != 1) {
                                iniVIPStatus();
                            }
                        }

                    } catch (JSONException e) {
                        // No connection (data[0] is null) or a refused request: the cache.
                        e.printStackTrace();
                        iniVIPStatus();
                    }

                }

                @Override
                public void onFailUI(Object... data) {
                    iniVIPStatus();
                }

                @Override
                public boolean onPreRun() {
                    return true;
                }
            }, this, userName);
        } else {
            iniVIPStatus();
        }
    }

    /**
     * Draws only from SessionManager, so a fresh response and a failure path produce the same view
     * for the same stored values; members see their end date and the renew panel, everyone else
     * the slogan and the pay panel.
     */
    private void iniVIPStatus() {
        String time = sessionManager.getVipTime();
        int isVip = sessionManager.getIsVip();
        if (isVip == 1) {
            // validtime is stored as a string and parsed to a long here before TimeUtil formats
            // it.
            String endTime = TimeUtil.Time2Date2(Long.valueOf(time), "");
            SpannableString styledText =
                    new SpannableString("您的会员将于 " + endTime + " 到期");
            // The prefix is 7 characters long including its trailing space, so the red span covers
            // characters 7 to 17, the first 10 characters of endTime.
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),
                    "您的会员将于 ".length(), "您的会员将于 ".length() + 10,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vip_time.setText(styledText);
            // ll_pay and ll_pay_xu are always set opposite to each other, so exactly one of the
            // two panels is visible.
            findViewById(R.id.ll_pay).setVisibility(View.GONE);
            findViewById(R.id.ll_pay_xu).setVisibility(View.VISIBLE);
        } else {
            vip_time.setText("为您提供更优质的服务");
            findViewById(R.id.ll_pay).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_pay_xu).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.vip_yuefei:
                // Buying is blocked until a price has loaded, since the price extra would
                // otherwise be null.
                if (!PriceSync) {
                    Toast.makeText(UpAccountActivity.this, "网络错误，请刷新页面后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The user ID, not the user name used for the info query, decides whether to open
                // the purchase or the login screen.
                if (!TextUtils.isEmpty(sessionManager.getUserID())) {
                    // Types 1, 2 and 3 pair with month, year and two_year in every purchase path,
                    // the renew dialog included.
                    startActivity(new Intent(this, BuyVipActivity.class).putExtra("type", 1).putExtra("price", month));
                } else {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_vip_nianfei:
                if (!PriceSync) {
                    Toast.makeText(UpAccountActivity.this, "网络错误，请刷新页面后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(sessionManager.getUserID())) {
                    startActivity(new Intent(this, BuyVipActivity.class).putExtra("type", 2).putExtra("price", year));
                } else {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_vip_two_nianfei:
                if (!PriceSync) {
                    Toast.makeText(UpAccountActivity.this, "网络错误，请刷新页面后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(sessionManager.getUserID())) {
                    startActivity(new Intent(this, BuyVipActivity.class).putExtra("type", 3).putExtra("price", two_year));
                } else {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.vip_xufei:
                if (!PriceSync) {
                    Toast.makeText(UpAccountActivity.this, "网络错误，请刷新页面后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The renew dialog gets the same three prices; unlike the three buy options, this
                // path does no user-ID check before opening BuyVipActivity.
                RenewVipDialogUtil.showRemindDialog(month,year,two_year,UpAccountActivity.this, new RenewVipDialogUtil.DialogCallBack() {
                    @Override
                    public void clickMonth() {
                        startActivity(new Intent(UpAccountActivity.this, BuyVipActivity.class).putExtra("type", 1).putExtra("price", month));
                        // Each callback starts the purchase first and then closes the dialog
                        // through the static hideRemindDialog.
                        RenewVipDialogUtil.hideRemindDialog();
                    }

                    @Override
                    public void clickYear() {
                        startActivity(new Intent(UpAccountActivity.this, BuyVipActivity.class).putExtra("type", 2).putExtra("price", year));
                        RenewVipDialogUtil.hideRemindDialog();
                    }

                    @Override
                    public void clickTwoYear() {
                        startActivity(new Intent(UpAccountActivity.this, BuyVipActivity.class).putExtra("type", 3).putExtra("price", two_year));
                        RenewVipDialogUtil.hideRemindDialog();
                    }
                });
                break;

        }
    }


}
