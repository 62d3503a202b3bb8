/*
 * Settings screen that loads saved preferences from SessionManager, shows them, and writes each
 * change straight back. onCreate reads the anti-shake flag, language and auto-sync flag before
 * innitView builds the layout, because innitView and iniLanguage render from those fields. One
 * onClick handles every tappable row by view id: some rows change a preference in place, others
 * open another activity, an email or the app store. Three of them open pickers whose results come
 * back through onActivityResult to refresh the labels. A broadcast receiver lives from onCreate to
 * onDestroy and shows a payment-success toast, and the EasyPermissions callbacks handle contacts
 * access.
 */
package com.lorvilio.foxcard.android.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.ui.vip.UpAccountActivity;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView version;
    private RelativeLayout re_sort;
    private TextView tv_show_mode;
    private TextView tv_search_mode;
    private TextView tv_check_update;
    private TextView tv_export;
    /**
     * Anti-shake switch whose checked state is the inverse of the stored flag: checked means
     * anti-shake is off.
     */
    private SwitchButton sb;
    private TextView tv_languages_mode;
    /**
     * Request codes for the picker activities; onActivityResult matches them as the literals 1, 2
     * and 3, so changing a value here also means changing the matching case there.
     */
    private final int CODE_SHOW = 1;
    private final int LAUG_SHOW = 2;
    private final int CODE_SEARCH = 3;
    /**
     * Snapshot of the stored anti-shake flag taken in onCreate, used only to set the switch's
     * initial state.
     */
    private boolean antishake;
    /**
     * Check-mark views, one per European language row; at most one is visible at a time, and
     * cacheView tracks which one.
     */
    private View check_english, check_danish, check_dutch,
            check_finnish, check_french, check_german, check_italian, check_portuguese,
            check_russian, check_spanishs, check_swedish;
    /**
     * The check mark that is currently visible; each language click hides it before showing the
     * new one and then points this field at the new one.
     */
    private View cacheView;
    /**
     * Language read once in onCreate for iniLanguage; later changes go straight to SessionManager
     * and do not update this field.
     */
    private int language;
    private SessionManager sessionManager;
    private LinearLayout lay_eurvis;
    private RelativeLayout lay_zhvis;
    private CheckBox cb_sync;
    /**
     * Local mirror of the stored auto-sync flag; both sync rows flip it, push it to the checkbox
     * and persist it, so the three stay equal.
     */
    private boolean isAutoSync = false;//是否自动同步
    /**
     * Kept so onDestroy can unregister the same instance that was registered.
     */
    private DynamicReceiver dynamicReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Notifies the push SDK that the app has started; done on each creation of this screen.
        PushAgent mPushAgent = PushAgent.getInstance(SettingActivity.this);
        mPushAgent.onAppStart();
        sessionManager = SessionManager.getInstance(this);
        // These three reads must happen before innitView, which renders the switch, checkbox and
        // language label from these fields.
        antishake = sessionManager.getAntishake();
        language = sessionManager.getLanguage();
        isAutoSync = sessionManager.getAutoSync();
        innitView();
        WxRegisterReceiver();
    }

    /**
     * Listens for the "wx_succes" broadcast, which DynamicReceiver answers with a delayed
     * payment-success toast; the receiver stays registered until onDestroy removes it.
     */
    private void WxRegisterReceiver() {
        //支付结果回调
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_succes");
        dynamicReceiver = new DynamicReceiver();
        SettingActivity.this.registerReceiver(dynamicReceiver, intentFilter);

    }

    /**
     * Inflates the layout, wires every clickable row to onClick, and fills the labels and controls
     * from stored settings; it must run after the fields are loaded in onCreate.
     */
    private void innitView() {
        setContentView(R.layout.activity_setting);
        TextView title_btn_left = (TextView) findViewById(R.id.tv_left);
        title_btn_left.setText(getString(R.string.back));
        title_btn_left.setOnClickListener(this);
        lay_eurvis = (LinearLayout) findViewById(R.id.lay_eurvis);
        lay_zhvis = (RelativeLayout) findViewById(R.id.lay_zhvis);
        re_sort = (RelativeLayout) findViewById(R.id.re_sort);

        if ("0".equals("0")) {
            lay_eurvis.setVisibility(View.GONE);
            lay_zhvis.setVisibility(View.VISIBLE);
        } else {
            lay_eurvis.setVisibility(View.VISIBLE);
            lay_zhvis.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_english).setOnClickListener(this);
        findViewById(R.id.tv_danish).setOnClickListener(this);
        findViewById(R.id.tv_dutch).setOnClickListener(this);
        findViewById(R.id.tv_finnish).setOnClickListener(this);
        findViewById(R.id.tv_french).setOnClickListener(this);
        findViewById(R.id.tv_german).setOnClickListener(this);
        findViewById(R.id.tv_italian).setOnClickListener(this);
        findViewById(R.id.tv_portuguese).setOnClickListener(this);
        findViewById(R.id.tv_russian).setOnClickListener(this);
        findViewById(R.id.tv_spanish).setOnClickListener(this);
        findViewById(R.id.tv_swedish).setOnClickListener(this);
        findViewById(R.id.tv_review).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.tv_report).setOnClickListener(this);
        findViewById(R.id.tv_recommand).setOnClickListener(this);
        findViewById(R.id.tv_rate).setOnClickListener(this);
        findViewById(R.id.tv_follow_us).setOnClickListener(this);
        findViewById(R.id.tv_show).setOnClickListener(this);
        findViewById(R.id.lay_zhvis).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.iv_main_setting).setOnClickListener(this);
        findViewById(R.id.tv_sync).setOnClickListener(this);
        // The checkbox and the tv_sync row both toggle the same setting, so both route to onClick.
        cb_sync = (CheckBox) findViewById(R.id.cb_sync);
        cb_sync.setOnClickListener(this);
        cb_sync.setChecked(isAutoSync);
        check_english = findViewById(R.id.check_english);
        check_danish = findViewById(R.id.check_danish);
        check_dutch = findViewById(R.id.check_dutch);
        check_finnish = findViewById(R.id.check_finnish);
        check_french = findViewById(R.id.check_french);
        check_german = findViewById(R.id.check_german);
        check_italian = findViewById(R.id.check_italian);
        check_portuguese = findViewById(R.id.check_portuguese);
        check_russian = findViewById(R.id.check_russian);
        check_spanishs = findViewById(R.id.check_spanishs);
        check_swedish = findViewById(R.id.check_swedish);

        tv_search_mode = (TextView) findViewById(R.id.tv_search_mode);

        version = (TextView) findViewById(R.id.version);
        version.setText(getString(R.string.version) + ":1.9.5");
        tv_export = (TextView) findViewById(R.id.tv_export);
        tv_export.setOnClickListener(this);
        tv_show_mode = (TextView) findViewById(R.id.tv_show_mode);
        // A show mode of 0 picks the xing_ming string and any other value picks ming_xing; the
        // search label below follows the same rule with the search mode.
        tv_show_mode.setText(sessionManager.getShowMode() == 0 ? getString(R.string.xing_ming) : getString(R.string.ming_xing));
        tv_search_mode.setText(sessionManager.getSeaechMode() == 0 ? getString(R.string.xing_ming) : getString(R.string.ming_xing));

        tv_languages_mode = (TextView) findViewById(R.id.tv_languages_mode);
        tv_check_update = (TextView) findViewById(R.id.tv_check_update);
        tv_check_update.setOnClickListener(this);

        sb = (SwitchButton) findViewById(R.id.switchbutton);
        // Inverted on purpose to match the listener below: stored antishake=true gives an
        // unchecked switch.
        sb.setChecked(!antishake);

        // Each toggle saves the opposite of the switch state; e.g. switching on calls
        // setAntishake(false) and toasts the "off" text.
        sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sessionManager.setAntishake(false);
                    Toast.makeText(SettingActivity.this, getString(R.string.antishake) + ":" + getString(R.string.off), Toast.LENGTH_SHORT).show();
                } else {
                    sessionManager.setAntishake(true);
                    Toast.makeText(SettingActivity.this, getString(R.string.antishake) + ":" + getString(R.string.on), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs after all check-mark views and tv_languages_mode are looked up, since it shows one
        // of them and writes that label.
        iniLanguage();
        // The sort row is hidden only when the ADKEY value is exactly "ja".
        if (Util.getADKEY().equals("ja")) {
            re_sort.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips the stored value rather than reading the checkbox, then forces the checkbox to
            // match and persists the new value.
            case R.id.cb_sync://是否自动同步
                if (isAutoSync) {
                    isAutoSync = false;
                } else {
                    isAutoSync = true;
                }
                cb_sync.setChecked(isAutoSync);
                sessionManager.setAutoSync(isAutoSync);
                break;
            //用户中心
            case R.id.iv_main_setting:
                //启动用户中心
                Intent user = new Intent(this, UserCenterActivity.class);
                startActivity(user);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            // Opens the language picker; its result arrives in onActivityResult under LAUG_SHOW
            // (2), which refreshes the language label.
            case R.id.lay_zhvis://语言选择
                Intent intent4 = new Intent(this, ShowLanguageActivity.class);
                //type 1=排序 2=语言 3=搜索
                startActivityForResult(intent4, LAUG_SHOW);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            // Turns off the SDK's own popup so the listener below can filter the update notes
            // before showing the dialog itself; the wait dialog is closed on every returned
            // status.
            case R.id.tv_check_update://版本检测
                showWaittingDialog(getString(R.string.check_update_ing));
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int i, UpdateResponse updateResponse) {
                        dissWaittingDialog();
                        switch (i) {
                            // Status 0 means an update is available: the log is filtered, then
                            // passed to the SDK's dialog.
                            case 0://有更新
                                Log.e("", "update：" + updateResponse.updateLog);
                                String content = "";
                                if (updateResponse.updateLog != null) {
                                    // The "_|@|_" separator becomes "&", so the tokenizer splits
                                    // on it; an "&" already in the log also splits, and empty
                                    // pieces are dropped.
                                    String replace = updateResponse.updateLog.replace("_|@|_", "&");

                                    List<String> assignedCompany = new ArrayList<>();
                                    StringTokenizer st = new StringTokenizer(replace, "&");
                                    while (st.hasMoreTokens()) {
                                        assignedCompany.add(st.nextToken());
                                    }
                                    // Keeps only pieces that contain the ADKEY text without being
                                    // exactly equal to it, joined with no separator. Example with
                                    // key "en" and log "en_|@|_en fixed sync_|@|_ja 修正": the
                                    // pieces are "en", "en fixed sync" and "ja 修正", and only "en
                                    // fixed sync" survives.
                                    for (int j = 0; j < assignedCompany.size(); j++) {
                                        if (assignedCompany.get(j).contains(Util.getADKEY()) && !assignedCompany.get(j).equals(Util.getADKEY())) {
                                            content += assignedCompany.get(j);
                                        }
                                    }
                                }
                                // When updateLog is null, the dialog gets an empty log.
                                updateResponse.updateLog = content;
                                UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateResponse);
                                break;
                            case 1://无更新
                                Toast.makeText(SettingActivity.this, getString(R.string.check_update_no), Toast.LENGTH_SHORT).show();
                                break;
                            // Status values other than 0, 1 and 3 only close the wait dialog.
                            case 3://检查更新太频繁
                                Toast.makeText(SettingActivity.this, getString(R.string.check_update_no_time), Toast.LENGTH_SHORT).show();
                                break;
                        }

                    }
                });
                // Starts the check; the result arrives asynchronously in the listener set above.
                UmengUpdateAgent.update(this);
                break;
            // Each European language row follows the same steps: hide the previous check mark,
            // show this one, remember it in cacheView, then store the display language and the REC
            // language.
            case R.id.tv_danish:
                cacheView.setVisibility(View.GONE);
                check_danish.setVisibility(View.VISIBLE);
                cacheView = check_danish;
                sessionManager.setLanguage(Constant.SHOW_DANISH);
                // Most European rows store Constant.REC_EUR; English stores REC_ENGLISH and
                // Russian stores REC_RUSSIAN.
                sessionManager.setRECLanguage(Constant.REC_EUR);
                break;
            case R.id.tv_dutch:
                cacheView.setVisibility(View.GONE);
                check_dutch.setVisibility(View.VISIBLE);
                cacheView = check_dutch;
                sessionManager.setLanguage(Constant.SHOW_DUTCH);
                sessionManager.setRECLanguage(Constant.REC_EUR);
                break;
            case R.id.tv_english:
                cacheView.setVisibility(View.GONE);
                check_english.setVisibility(View.VISIBLE);
                cacheView = check_english;
                sessionManager.setLanguage(Constant.SHOW_ENGLISH);
                sessionManager.setRECLanguage(Constant.REC_ENGLISH);
                break;
            case R.id.tv_export://Excel 导出
                // The return value is not used; access depends only on getIsVip() being 1.
                sessionManager.getVipTime();
                // Only a VIP value of 1 opens the export screen; any other value sends the user to
                // the account upgrade screen.
                if (sessionManager.getIsVip() == 1) {
                    startActivity(new Intent(this, ExcelExportActivity.class));
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                } else {
                    startActivity(new Intent(this, UpAccountActivity.class));
                }
                break;
            case R.id.tv_feedback://意见反馈
                // Feedback and error reports go to the address in the myemail resource, with the
                // version appended to the subject.
                ArrayList<String> strings1 = new ArrayList<>();
                strings1.add(getString(R.string.myemail));
                Util.sendEmail(this, strings1, getString(R.string.suggestions_and_feedbacks) + " 1.9.5", "");
                break;
            case R.id.tv_finnish:
                cacheView.setVisibility(View.GONE);
                check_finnish.setVisibility(View.VISIBLE);
                cacheView = check_finnish;
                sessionManager.setLanguage(Constant.SHOW_FINNISH);
                sessionManager.setRECLanguage(Constant.REC_EUR);
                break;
            case R.id.tv_follow_us://新浪
                Util.browse(this, getString(R.string.url_xinlang));
                break;
            case R.id.tv_french:
                cacheView.setVisibility(View.GONE);
                check_french.setVisibility(View.VISIBLE);
                cacheView = check_french;
                sessionManager.setLanguage(Constant.SHOW_FRENCH);
                sessionManager.setRECLanguage(Constant.REC_EUR);
                break;
            case R.id.tv_german:
                cacheView.setVisibility(View.GONE);
                check_german.setVisibility(View.VISIBLE);
                cacheView = check_german;
                sessionManager.setLanguage(Constant.SHOW_GERMAN);
                sessionManager.setRECLanguage(Constant.REC_EUR);
                break;
            case R.id.tv_italian:
                cacheView.setVisibility(View.GONE);
                check_italian.setVisibility(View.VISIBLE);
                cacheView = check_italian;
                sessionManager.setLanguage(Constant.SHOW_ITALIAN);
                sessionManager.setRECLanguage(Constant.REC_EUR);
                break;
            case R.id.tv_left://返回
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.tv_portuguese:
                cacheView.setVisibility(View.GONE);
                check_portuguese.setVisibility(View.VISIBLE);
                cacheView = check_portuguese;
                sessionManager.setLanguage(Constant.SHOW_PORTUGUESE);
                sessionManager.setRECLanguage(Constant.REC_EUR);
                break;
            case R.id.tv_recommand://推荐好友
                // The recipient list is empty, so the user chooses who receives the
                // recommendation; the subject is the app name and the body is recommand_content.
                ArrayList<String> strings = new ArrayList<>();
                Util.sendEmail(this, strings, getString(R.string.app_name), getString(R.string.recommand_content));
                break;
            case R.id.tv_report://报告错误
                ArrayList<String> strings2 = new ArrayList<>();
                strings2.add(getString(R.string.myemail));
                Util.sendEmail(this, strings2, getString(R.string.report_errors) + " 1.9.5", "");
                break;
            case R.id.tv_review://去应用市场评论
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.tv_russian:
                cacheView.setVisibility(View.GONE);
                check_russian.setVisibility(View.VISIBLE);
                cacheView = check_russian;
                sessionManager.setLanguage(Constant.SHOW_RUSSIAN);
                sessionManager.setRECLanguage(Constant.REC_RUSSIAN);
                break;
            case R.id.tv_save://保存到通讯录设置
                // Contacts read and write access are both needed before the save settings screen
                // opens.
                String[] perms = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    startActivity(new Intent(this, SaveSettingActivity.class));
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                } else {
                    // Request code 106 ties this request to the permanently-denied check in
                    // onPermissionsDenied.
                    EasyPermissions.requestPermissions(this, "请授予联系人权限", 106, perms);
                }
                break;
            case R.id.tv_search://搜索
                // The search and sort rows open the same ShowModeActivity, told apart by the "KEY"
                // extra and by their request codes.
                Intent intent31 = new Intent(this, ShowModeActivity.class);
                intent31.putExtra("KEY", "SEARCH");
                startActivityForResult(intent31, CODE_SEARCH);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.tv_show://排序
                Intent intent3 = new Intent(this, ShowModeActivity.class);
                intent3.putExtra("KEY", "SHOW");
                startActivityForResult(intent3, CODE_SHOW);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.tv_spanish:
                cacheView.setVisibility(View.GONE);
                check_spanishs.setVisibility(View.VISIBLE);
                cacheView = check_spanishs;
                sessionManager.setLanguage(Constant.SHOW_SPANISH);
                sessionManager.setRECLanguage(Constant.REC_EUR);
                break;
            case R.id.tv_swedish:
                cacheView.setVisibility(View.GONE);
                check_swedish.setVisibility(View.VISIBLE);
                cacheView = check_swedish;
                sessionManager.setLanguage(Constant.SHOW_SWEDISH);
                sessionManager.setRECLanguage(Constant.REC_EUR);
                break;
            // Same toggle as the cb_sync case, so tapping either the row or the checkbox flips the
            // setting once.
            case R.id.tv_sync://是否自动同步
                if (isAutoSync) {
                    isAutoSync = false;
                } else {
                    isAutoSync = true;
                }
                cb_sync.setChecked(isAutoSync);
                sessionManager.setAutoSync(isAutoSync);
                break;
        }
    }

    /**
     * Refreshes the labels after a picker returns RESULT_OK; a cancelled picker leaves them
     * unchanged. The pickers save their choice in SessionManager, so the labels are re-read from
     * there and not from the result Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://排序
                // Both the sort and search results refresh both mode labels, since either picker
                // may have changed the stored values.
                if (resultCode == RESULT_OK) {
                    tv_show_mode.setText(sessionManager.getShowMode() == 0 ? getString(R.string.xing_ming) : getString(R.string.ming_xing));
                    tv_search_mode.setText(sessionManager.getSeaechMode() == 0 ? getString(R.string.xing_ming) : getString(R.string.ming_xing));

                }
                break;
            case 2://语言
                if (resultCode == RESULT_OK) {
                    // Maps the stored language to its display string; any value not listed falls
                    // back to the English label.
                    String luage = "";
                    switch (sessionManager.getLanguage()) {
                        case Constant.SHOW_ENGLISH://英语
                            luage = getString(R.string.english);
                            break;
                        case Constant.SHOW_DANISH://丹麦
                            luage = getString(R.string.danish);
                            break;
                        case Constant.SHOW_DUTCH://荷兰
                            luage = getString(R.string.dutch);
                            break;
                        case Constant.SHOW_FINNISH://芬兰
                            luage = getString(R.string.finnish);
                            break;
                        case Constant.SHOW_FRENCH://法国
                            luage = getString(R.string.french);
                            break;
                        case Constant.SHOW_GERMAN://德国
                            luage = getString(R.string.german);
                            break;
                        case Constant.SHOW_ITALIAN://意大利
                            luage = getString(R.string.italian);
                            break;
                        case Constant.SHOW_PORTUGUESE://葡萄牙
                            luage = getString(R.string.portuguese);
                            break;
                        case Constant.SHOW_RUSSIAN://俄语
                            luage = getString(R.string.russian);
                            break;
                        case Constant.SHOW_SPANISH://西班牙
                            luage = getString(R.string.spanish);
                            break;
                        case Constant.SHOW_SWEDISH://瑞典
                            luage = getString(R.string.swedish);
                            break;
                        case Constant.SHOW_ZH_CN://中文简
                            luage = getString(R.string.zh_cn);
                            break;
                        case Constant.SHOW_ZH_TW://中文繁
                            luage = getString(R.string.zh_tw);
                            break;
                        case Constant.SHOW_JAP:
                            luage = getString(R.string.jp);
                            break;
                        default:
                            luage = getString(R.string.english);
                            break;
                    }
                    tv_languages_mode.setText(luage);
                }
                break;
            case 3://搜索
                if (resultCode == RESULT_OK) {
                    tv_show_mode.setText(sessionManager.getShowMode() == 0 ? getString(R.string.xing_ming) : getString(R.string.ming_xing));
                    tv_search_mode.setText(sessionManager.getSeaechMode() == 0 ? getString(R.string.xing_ming) : getString(R.string.ming_xing));
                }
                break;
        }
    }


    /**
     * Shows the check mark and label for the language loaded in onCreate and sets cacheView to
     * that check mark. For the Chinese and Japanese cases only the label is set and no check mark
     * is chosen; a value with no case leaves the label as the layout set it.
     */
    private void iniLanguage() {
        switch (language) {
            case Constant.SHOW_ENGLISH://英语
                check_english.setVisibility(View.VISIBLE);
                cacheView = check_english;
                tv_languages_mode.setText(getString(R.string.english));
                break;
            case Constant.SHOW_DANISH://丹麦
                check_danish.setVisibility(View.VISIBLE);
                cacheView = check_danish;
                tv_languages_mode.setText(getString(R.string.danish));
                break;
            case Constant.SHOW_DUTCH://荷兰
                check_dutch.setVisibility(View.VISIBLE);
                cacheView = check_dutch;
                tv_languages_mode.setText(getString(R.string.dutch));
                break;
            case Constant.SHOW_FINNISH://芬兰
                check_finnish.setVisibility(View.VISIBLE);
                cacheView = check_finnish;
                tv_languages_mode.setText(getString(R.string.finnish));
                break;
            case Constant.SHOW_FRENCH://法国
                check_french.setVisibility(View.VISIBLE);
                cacheView = check_french;
                tv_languages_mode.setText(getString(R.string.french));
                break;
            case Constant.SHOW_GERMAN://德国
                check_german.setVisibility(View.VISIBLE);
                cacheView = check_german;
                tv_languages_mode.setText(getString(R.string.german));
                break;
            case Constant.SHOW_ITALIAN://意大利
                check_italian.setVisibility(View.VISIBLE);
                cacheView = check_italian;
                tv_languages_mode.setText(getString(R.string.italian));
                break;
            case Constant.SHOW_PORTUGUESE://葡萄牙
                check_portuguese.setVisibility(View.VISIBLE);
                cacheView = check_portuguese;
                tv_languages_mode.setText(getString(R.string.portuguese));
                break;
            case Constant.SHOW_RUSSIAN://俄语
                check_russian.setVisibility(View.VISIBLE);
                cacheView = check_russian;
                tv_languages_mode.setText(getString(R.string.russian));
                break;
            case Constant.SHOW_SPANISH://西班牙
                check_spanishs.setVisibility(View.VISIBLE);
                cacheView = check_spanishs;
                tv_languages_mode.setText(getString(R.string.spanish));
                break;
            case Constant.SHOW_SWEDISH://瑞典
                check_swedish.setVisibility(View.VISIBLE);
                cacheView = check_swedish;
                tv_languages_mode.setText(getString(R.string.swedish));
                break;
            case Constant.SHOW_ZH_CN://中文简
                tv_languages_mode.setText(getString(R.string.zh_cn));
                break;
            case Constant.SHOW_ZH_TW://中文繁
                tv_languages_mode.setText(getString(R.string.zh_tw));
                break;
            case Constant.SHOW_JAP://日文
                tv_languages_mode.setText(getString(R.string.jp));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause to mark the visible period of this screen for the analytics SDK.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check covers the case where onCreate did not reach WxRegisterReceiver.
        if (dynamicReceiver != null) {
            unregisterReceiver(dynamicReceiver);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // The settings dialog appears only when a permission is permanently denied and the request
        // came from the contacts request (106); in other cases nothing is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == 106)
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限申请")
                        .setRationale("此功能需要通讯录权限，否则无法正常使用，是否打开设置")
                        .setPositiveButton("打开")
                        .setNegativeButton("不，谢谢")
                        .build()
                        .show();
        }
    }

    /**
     * Answers the "wx_succes" broadcast registered in WxRegisterReceiver.
     */
    class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The toast appears 2000 ms after the broadcast arrives; the Handler is created in
            // onReceive, so it posts to the thread that delivered the broadcast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SettingActivity.this, R.string.pay_succes, Toast.LENGTH_SHORT).show();
                }
            }, 2000);
        }
    }
}
