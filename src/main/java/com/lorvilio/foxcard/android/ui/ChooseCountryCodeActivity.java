/*
 * Shows a scrollable list of countries and their codes, and returns the one the user taps to the
 * activity that started it. Two parallel arrays of string resource ids supply the names and codes.
 * getData turns each pair into a map in the shared data list that CountryCodeAdapter renders, then
 * scrolls to the entry whose code equals the value passed in under "CHOOSE_COUNTRY_NAME". The list
 * has a header and a footer, so every list position is one more than its data index. Tapping a row
 * returns that row's code, while the back key returns the incoming value; both use result code
 * 1114113 and the same extra key.
 */
package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.CountryCodeAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择国家代码
 */
public class ChooseCountryCodeActivity extends BaseActivity {
    /**
     * List view for the rows, with a header at position 0 and a footer after the last row.
     */
    private ListView lv_country;
    /**
     * Value read from the intent extra. Despite its name, getData compares it with the code
     * strings, not the names, and the back key hands it back unchanged. It is null when the caller
     * sent nothing, and then no row is matched.
     */
    private String country_name;
    /**
     * Holds one map per country, with keys "country" and "code", in array order. The adapter is
     * given this same list object, so the list is filled in place after the adapter already
     * exists.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private CountryCodeAdapter adapter;
    /**
     * Data index of the row whose code matched country_name. It stays 0 when nothing matches, so
     * the list then opens at the first country.
     */
    private int scrool_index = 0;
    /**
     * Resource ids of the country names. Entry i here and entry i in str_code belong to the same
     * country, so both arrays must keep the same length and order. getData loops over this array's
     * length and reads str_code at the same index, so a shorter str_code would throw
     * ArrayIndexOutOfBoundsException and a longer one would have its extra codes ignored.
     */
    private int[] str_name = {
            R.string.Afghanistan, R.string.Albania, R.string.Algeria, R.string.American_Samoa, R.string.Andorra, R.string.Angola,
            R.string.Anguilla, R.string.Antigua_and_Barbuda, R.string.Argentina, R.string.Armenia, R.string.Aruba, R.string.Australia,
            R.string.Austria, R.string.Azerbaijan, R.string.Bahamas, R.string.Bahrain, R.string.Bangladesh, R.string.Barbados,
            R.string.Belarus, R.string.Belgium, R.string.Belize, R.string.Benin, R.string.Bermuda, R.string.Bhutan, R.string.Bolivia,
            R.string.Bosnia_and_Herzegovina, R.string.Botswana, R.string.Brazil, R.string.British_Indian_Ocean_Territory,
            R.string.British_Virgin_Islands, R.string.Brunei, R.string.Bulgaria, R.string.Burkina_Faso, R.string.Burundi, R.string.Cambodia,
            R.string.Cameroon, R.string.Canada, R.string.Cape_Verde, R.string.Cayman_Islands, R.string.Central_African_Republic, R.string.Chad,
            R.string.Chile, R.string.China, R.string.Colombia, R.string.Comoros, R.string.Congo_Brazzaville, R.string.Congo_Kinshasa,
            R.string.Cook_Islands, R.string.Costa_Rica, R.string.Cote_d_lvoire, R.string.Croatia, R.string.Cuba, R.string.Cyprus,
            R.string.Czech_Republic, R.string.Denmark, R.string.Djibouti, R.string.Dominica, R.string.Dominica_Republic, R.string.Ecuador,
            R.string.Egypt, R.string.EL_Salvador, R.string.Equatorial_Guinea, R.string.Eritrea, R.string.Estonia, R.string.Ethiopia,
            R.string.Falkland_Islands, R.string.Faroe_IsLands, R.string.Fiji, R.string.Finland, R.string.France, R.string.French_Guiana,
            R.string.French_Polynesia, R.string.Gabon, R.string.Gambia, R.string.Georgia, R.string.Germany, R.string.Ghana,
            R.string.Gibraltar, R.string.Greece, R.string.Greenland, R.string.Grenada, R.string.Guadeloupe, R.string.Guam,
            R.string.Guatemala, R.string.Guinea, R.string.Guinea_Bissau, R.string.Guyana, R.string.Haiti, R.string.Honduras,
            R.string.Hong_Kong_SAR_China, R.string.Hungary, R.string.Iceland, R.string.India, R.string.Indonesia, R.string.Iran, R.string.Iraq,
            R.string.Ireland, R.string.Israel, R.string.Italy, R.string.Jamaica, R.string.Japan, R.string.Jordan, R.string.Kazakhstan,
            R.string.Kenya, R.string.Kiribati, R.string.Kuwait, R.string.Kyrgyzstan, R.string.Laos, R.string.Latvia, R.string.Lebanon,
            R.string.Lesotho, R.string.Liberia, R.string.Libya, R.string.Liechtenstein, R.string.Lithuania, R.string.Luxembourg,
            R.string.Macau_SAR_China, R.string.Macedonia, R.string.Madagascar, R.string.Malawi, R.string.Malaysia, R.string.Maldives,
            R.string.Mali, R.string.Malta, R.string.Marshall_Islands, R.string.Martinique, R.string.Mauritania, R.string.Mauritius,
            R.string.Mexico, R.string.Micronesia, R.string.Moldova, R.string.Monaco, R.string.Mongolia, R.string.Montenegro,
            R.string.Montserrat, R.string.Morocco, R.string.Mozambique, R.string.Myanmar_Burma, R.string.Namibia, R.string.Nauru,
            R.string.Nepal, R.string.netherlands, R.string.New_Caledonia, R.string.New_Zealand, R.string.Nicaragua, R.string.Niger,
            R.string.Nigeria, R.string.Niue, R.string.Norfolk_Island, R.string.North_Korea, R.string.Northern_Mariana_Islands,
            R.string.Norway, R.string.Oman, R.string.Pakistan, R.string.Palau, R.string.Palestinian_Territories, R.string.Panama,
            R.string.Papua_New_Guinea, R.string.Paraguay, R.string.Peru, R.string.Philippines, R.string.Poland, R.string.Portugal,
            R.string.Puerto_Rico, R.string.Qatar, R.string.Reunion, R.string.Romania, R.string.Russia, R.string.Rwanda,
            R.string.Saint_Barthelemy, R.string.Saint_Helena, R.string.Saint_Kitts_and_Nevis, R.string.Saint_Lucia,
            R.string.Saint_Pierre_and_Miquelon, R.string.Saint_Vincent_and_the_Grenadines, R.string.Samoa, R.string.San_Marino,
            R.string.Sao_Tome_and_Principe, R.string.Saudi_Arabia, R.string.Senegal, R.string.Serbia, R.string.Seychelles,
            R.string.Sierra_Leone, R.string.Singapore, R.string.Slovakia, R.string.Slovenia, R.string.Solomon_Islands, R.string.Somalia,
            R.string.South_Africa, R.string.South_Korea, R.string.Spain, R.string.Sri_Lanka, R.string.Sudan, R.string.Suriname,
            R.string.Swaziland, R.string.Sweden, R.string.Switzerland, R.string.Syria, R.string.Taiwan, R.string.Tajikistan,
            R.string.Tanzania, R.string.Thailand, R.string.Timor_Leste, R.string.Togo, R.string.Tokelau, R.string.Tonga,
            R.string.Trinidad_and_Tobago, R.string.Turkey, R.string.Turkmenistan, R.string.Turks_and_Caicos_Islands, R.string.Tuvalu,
            R.string.US_Virgin_Islands, R.string.Uganda, R.string.Ukraine, R.string.United_Arab_Emirates, R.string.United_Kingdom,
            R.string.United_States, R.string.Uruguay, R.string.Uzbekistan, R.string.Vanuatu, R.string.Vatican_City, R.string.Venezuela,
            R.string.Vietnam, R.string.Wallis_and_Futuna, R.string.Yemen, R.string.Zambia, R.string.Zimbabwe};

    /**
     * Resource ids of the codes, index-aligned with str_name. A code string from here is what is
     * sent back to the caller when a row is tapped, and what country_name is matched against.
     */
    private int[] str_code = {
            R.string.Afghanistan_code, R.string.Albania_code, R.string.Algeria_code, R.string.American_Samoa_code, R.string.Andorra_code,
            R.string.Angola_code, R.string.Anguilla_code, R.string.Antigua_and_Barbuda_code, R.string.Argentina_code, R.string.Armenia_code,
            R.string.Aruba_code, R.string.Australia_code, R.string.Austria_code, R.string.Azerbaijan_code, R.string.Bahamas_code,
            R.string.Bahrain_code, R.string.Bangladesh_code, R.string.Barbados_code, R.string.Belarus_code, R.string.Belgium_code,
            R.string.Belize_code, R.string.Benin_code, R.string.Bermuda_code, R.string.Bhutan_code, R.string.Bolivia_code,
            R.string.Bosnia_and_Herzegovina_code, R.string.Botswana_code, R.string.Brazil_code, R.string.British_Indian_Ocean_Territory_code,
            R.string.British_Virgin_Islands_code, R.string.Brunei_code, R.string.Bulgaria_code, R.string.Burkina_Faso_code,
            R.string.Burundi_code, R.string.Cambodia_code, R.string.Cameroon_code, R.string.Canada_code, R.string.Cape_Verde_code,
            R.string.Cayman_Islands_code, R.string.Central_African_Republic_code, R.string.Chad_code, R.string.Chile_code, R.string.China_code,
            R.string.Colombia_code, R.string.Comoros_code, R.string.Congo_Brazzaville_code, R.string.Congo_Kinshasa_code, R.string.Cook_Islands_code,
            R.string.Costa_Rica_code, R.string.Cote_d_lvoire_code, R.string.Croatia_code, R.string.Cuba_code, R.string.Cyprus_code,
            R.string.Czech_Republic_code, R.string.Denmark_code, R.string.Djibouti_code, R.string.Dominica_code, R.string.Dominica_Republic_code,
            R.string.Ecuador_code, R.string.Egypt_code, R.string.EL_Salvador_code, R.string.Equatorial_Guinea_code, R.string.Eritrea_code,
            R.string.Estonia_code, R.string.Ethiopia_code, R.string.Falkland_Islands_code, R.string.Faroe_IsLands_code, R.string.Fiji_code,
            R.string.Finland_code, R.string.France_code, R.string.French_Guiana_code, R.string.French_Polynesia_code, R.string.Gabon_code,
            R.string.Gambia_code, R.string.Georgia_code, R.string.Germany_code, R.string.Ghana_code, R.string.Gibraltar_code, R.string.Greece_code,
            R.string.Greenland_code, R.string.Grenada_code, R.string.Guadeloupe_code, R.string.Guam_code, R.string.Guatemala_code, R.string.Guinea_code,
            R.string.Guinea_Bissau_code, R.string.Guyana_code, R.string.Haiti_code, R.string.Honduras_code, R.string.Hong_Kong_SAR_China_code,
            R.string.Hungary_code, R.string.Iceland_code, R.string.India_code, R.string.Indonesia_code, R.string.Iran_code, R.string.Iraq_code,
            R.string.Ireland_code, R.string.Israel_code, R.string.Italy_code, R.string.Jamaica_code, R.string.Japan_code, R.string.Jordan_code,
            R.string.Kazakhstan_code, R.string.Kenya_code, R.string.Kiribati_code, R.string.Kuwait_code, R.string.Kyrgyzstan_code, R.string.Laos_code,
            R.string.Latvia_code, R.string.Lebanon_code, R.string.Lesotho_code, R.string.Liberia_code, R.string.Libya_code,
            R.string.Liechtenstein_code, R.string.Lithuania_code, R.string.Luxembourg_code, R.string.Macau_SAR_China_code, R.string.Macedonia_code,
            R.string.Madagascar_code, R.string.Malawi_code, R.string.Malaysia_code, R.string.Maldives_code, R.string.Mali_code, R.string.Malta_code,
            R.string.Marshall_Islands_code, R.string.Martinique_code, R.string.Mauritania_code, R.string.Mauritius_code, R.string.Mexico_code,
            R.string.Micronesia_code, R.string.Moldova_code, R.string.Monaco_code, R.string.Mongolia_code, R.string.Montenegro_code,
            R.string.Montserrat_code, R.string.Morocco_code, R.string.Mozambique_code, R.string.Myanmar_Burma_code, R.string.Namibia_code,
            R.string.Nauru_code, R.string.Nepal_code, R.string.netherlands_code, R.string.New_Caledonia_code, R.string.New_Zealand_code,
            R.string.Nicaragua_code, R.string.Niger_code, R.string.Nigeria_code, R.string.Niue_code, R.string.Norfolk_Island_code,
            R.string.North_Korea_code, R.string.Northern_Mariana_Islands_code, R.string.Norway_code, R.string.Oman_code, R.string.Pakistan_code,
            R.string.Palau_code, R.string.Palestinian_Territories_code, R.string.Panama_code, R.string.Papua_New_Guinea_code,
            R.string.Paraguay_code, R.string.Peru_code, R.string.Philippines_code, R.string.Poland_code, R.string.Portugal_code,
            R.string.Puerto_Rico_code, R.string.Qatar_code, R.string.Reunion_code, R.string.Romania_code, R.string.Russia_code,
            R.string.Rwanda_code, R.string.Saint_Barthelemy_code, R.string.Saint_Helena_code, R.string.Saint_Kitts_and_Nevis_code,
            R.string.Saint_Lucia_code, R.string.Saint_Pierre_and_Miquelon_code, R.string.Saint_Vincent_and_the_Grenadines_code,
            R.string.Samoa_code, R.string.San_Marino_code, R.string.Sao_Tome_and_Principe_code, R.string.Saudi_Arabia_code, R.string.Senegal_code,
            R.string.Serbia_code, R.string.Seychelles_code, R.string.Sierra_Leone_code, R.string.Singapore_code, R.string.Slovakia_code,
            R.string.Slovenia_code, R.string.Solomon_Islands_code, R.string.Somalia_code, R.string.South_Africa_code, R.string.South_Korea_code,
            R.string.Spain_code, R.string.Sri_Lanka_code, R.string.Sudan_code, R.string.Suriname_code, R.string.Swaziland_code, R.string.Sweden_code,
            R.string.Switzerland_code, R.string.Syria_code, R.string.Taiwan_code, R.string.Tajikistan_code, R.string.Tanzania_code,
            R.string.Thailand_code, R.string.Timor_Leste_code, R.string.Togo_code, R.string.Tokelau_code, R.string.Tonga_code,
            R.string.Trinidad_and_Tobago_code, R.string.Turkey_code, R.string.Turkmenistan_code, R.string.Turks_and_Caicos_Islands_code,
            R.string.Tuvalu_code, R.string.US_Virgin_Islands_code, R.string.Uganda_code, R.string.Ukraine_code,
            R.string.United_Arab_Emirates_code, R.string.United_Kingdom_code, R.string.United_States_code, R.string.Uruguay_code,
            R.string.Uzbekistan_code, R.string.Vanuatu_code, R.string.Vatican_City_code, R.string.Venezuela_code, R.string.Vietnam_code,
            R.string.Wallis_and_Futuna_code, R.string.Yemen_code, R.string.Zambia_code, R.string.Zimbabwe_code};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country_code);
        // Registers this start with the Umeng push agent.
        PushAgent.getInstance(this).onAppStart();
        // The left title text acts as a back button. It finishes without calling setResult, so the
        // caller receives RESULT_CANCELED with no extra, unlike the back-key path, which returns
        // the incoming value.
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setText(getString(R.string.back));
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero means no enter animation for the screen underneath, and this screen slides
                // out to the right. The call follows finish() so it applies to this closing
                // transition.
                ChooseCountryCodeActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        });
        // This screen has no right-side action, so that title slot is hidden.
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        
        lv_country = (ListView) findViewById(R.id.lv_country);
        View headerview = getLayoutInflater().inflate(R.layout.layout_headerview, null);
        // The header and footer are added before setAdapter, as older ListView versions require.
        // From here on, list position p maps to data index p - 1.
        lv_country.addHeaderView(headerview);
        View footerview = getLayoutInflater().inflate(R.layout.layout_footerview, null);
        lv_country.addFooterView(footerview);

        // The extra is read as a Serializable and cast, so a non-String value would throw
        // ClassCastException, and a missing extra gives null.
        country_name = (String) (getIntent().getSerializableExtra("CHOOSE_COUNTRY_NAME"));
        // The adapter receives the still-empty data list and the incoming value. Rows appear once
        // getData fills the list and notifies the adapter.
        adapter = new CountryCodeAdapter(ChooseCountryCodeActivity.this, data, country_name);
        lv_country.setAdapter(adapter);

        lv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Position 0 is the header and data.size() + 1 is the footer, and taps on them do
                // nothing. For example, with 3 countries, positions 1 to 3 are rows and 4 is the
                // footer.
                if (position == 0 || position == data.size() + 1) {
                } else {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // Shifts past the header, so tapping position 1 reads data index 0, the first
                    // country.
                    map = data.get(position - 1);
                    Log.d("", "****** item：" + map.get("code") + " ; " + map.get("country"));
                    Intent i = new Intent();
                    // The code, not the country name, goes back under "CHOOSE_COUNTRY_NAME".
                    // Concatenating with "" turns a null code into the text "null" rather than
                    // null.
                    i.putExtra("CHOOSE_COUNTRY_NAME", "" + map.get("code"));
                    // This is the same result code the back key uses; the two paths differ only in
                    // the extra's value.
                    setResult(1114113, i);
                    finish();
                    ChooseCountryCodeActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
                }
            }
        });

        // Runs last, after the adapter and listeners exist, because it notifies the adapter and
        // scrolls the list view.
        getData();
    }

    /**
     * 获取list界面数据
     */
    private void getData() {
        // Each map is added to data before the match check, so i is also that map's index in data.
        // Every call appends a full set and never clears data, so calling getData twice would list
        // every country twice.
        for (int i = 0; i < str_name.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("country", getString(str_name[i]));
            map.put("code", getString(str_code[i]));
            data.add(map);
            if (country_name != null) {
                // The loop does not stop at a match, so if several entries share the incoming
                // code, the last one wins.
                if (country_name.equals(getString(str_code[i]))) {
                    scrool_index = i;
                    Log.d("--------------------------", "***默认位置滚动scrool_index:" + scrool_index
                            + " ; 国家名：" + getString(str_name[i]) + " ; 国家代码：" + getString(str_code[i]));
                }
            }
        }
        // Needed because data was filled after the adapter was attached; without it the list would
        // stay empty.
        adapter.notifyDataSetChanged();
        // Adds 1 for the header row. For example, a match at data index 2 selects list position 3,
        // which brings that country to the top.
        lv_country.setSelection(scrool_index + 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key returns the incoming value unchanged with the result code, so the
            // caller's earlier choice survives leaving without a tap. Returning true marks the key
            // as handled here.
            case KeyEvent.KEYCODE_BACK:
                // back
                Intent intent = new Intent();
                intent.putExtra("CHOOSE_COUNTRY_NAME", country_name);
                setResult(1114113, intent);
                finish();
                ChooseCountryCodeActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
                return true;
            default:
                // Any other key returns false, reporting it as not handled by this method.
                return false;
        }
    }

    /**
     * 友盟统计页面
     */
    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics counts the time between this call and the matching onPause call as a
        // visit to this page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
