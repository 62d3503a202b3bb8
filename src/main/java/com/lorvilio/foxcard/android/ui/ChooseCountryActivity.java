/*
 * Shows a list of country names taken from string resources and hands the one the user taps back
 * to the calling screen. onCreate builds the title bar and a ListView in which a header and a
 * footer view surround the rows of a CountryAdapter fed with countryNameIds. A tap on a country
 * row puts the translated name under the "COUNTRY" extra, sets result code 0 and finishes with a
 * slide-out animation. The back button finishes without setting a result. onResume and onPause
 * pass the lifecycle on to the Umeng analytics agent.
 */
package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.CountryAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ChooseCountryActivity extends BaseActivity {

	private ListView lv_country;

	private CountryAdapter adapter;

	/**
	 * Order here is display order; the click handler indexes this array with position - 1, so it
	 * must match the adapter's rows one to one.
	 */
	private int[] countryNameIds = new int[] { R.string.Afghanistan,
			R.string.Aland_IsLands, R.string.Albania, R.string.Algeria,
			R.string.American_Samoa, R.string.Andorra, R.string.Angola,
			R.string.Anguilla, R.string.Antarctica,
			R.string.Antigua_and_Barbuda, R.string.Argentina,
			R.string.Armenia, R.string.Aruba, R.string.Australia,
			R.string.Austria, R.string.Azerbaijan, R.string.Bahamas,
			R.string.Bahrain, R.string.Bangladesh, R.string.Barbados,
			R.string.Belarus, R.string.Belgium, R.string.Belize,
			R.string.Benin, R.string.Bermuda, R.string.Bhutan,
			R.string.Bolivia, R.string.Bosnia_and_Herzegovina,
			R.string.Botswana, R.string.Bouvet_Island, R.string.Brazil,
			R.string.British_Indian_Ocean_Territory,
			R.string.British_Virgin_Islands, R.string.Brunei,
			R.string.Bulgaria, R.string.Burkina_Faso, R.string.Burundi,
			R.string.Cambodia, R.string.Cameroon, R.string.Canada,
			R.string.Cape_Verde, R.string.Cayman_Islands,
			R.string.Central_African_Republic, R.string.Chad, R.string.Chile,
			R.string.China, R.string.Christmas_Island,
			R.string.Cocos_Keeling_Islands, R.string.Colombia,
			R.string.Comoros, R.string.Congo_Brazzaville,
			R.string.Congo_Kinshasa, R.string.Cook_Islands,
			R.string.Costa_Rica, R.string.Cote_d_lvoire, R.string.Croatia,
			R.string.Cuba, R.string.Cyprus, R.string.Czech_Republic,
			R.string.Denmark, R.string.Djibouti, R.string.Dominica,
			R.string.Dominica_Republic, R.string.Ecuador, R.string.Egypt,
			R.string.EL_Salvador, R.string.Equatorial_Guinea,
			R.string.Eritrea, R.string.Estonia, R.string.Ethiopia,
			R.string.Falkland_Islands, R.string.Faroe_IsLands, R.string.Fiji,
			R.string.Finland, R.string.France, R.string.French_Guiana,
			R.string.French_Polynesia, R.string.French_Southern_Territories,
			R.string.Gabon, R.string.Gambia, R.string.Georgia,
			R.string.Germany, R.string.Ghana, R.string.Gibraltar,
			R.string.Greece, R.string.Greenland, R.string.Grenada,
			R.string.Guadeloupe, R.string.Guam, R.string.Guatemala,
			R.string.Guernsey, R.string.Guinea, R.string.Guinea_Bissau,
			R.string.Guyana, R.string.Haiti,
			R.string.Heard_Island_and_McDonald_Islands, R.string.Honduras,
			R.string.Hong_Kong_SAR_China, R.string.Hungary, R.string.Iceland,
			R.string.India, R.string.Indonesia, R.string.Iran, R.string.Iraq,
			R.string.Ireland, R.string.Isle_of_Man, R.string.Israel,
			R.string.Italy, R.string.Jamaica, R.string.Japan,
			R.string.Jersey, R.string.Jordan, R.string.Kazakhstan,
			R.string.Kenya, R.string.Kiribati, R.string.Kuwait,
			R.string.Kyrgyzstan, R.string.Laos, R.string.Latvia,
			R.string.Lebanon, R.string.Lesotho, R.string.Liberia,
			R.string.Libya, R.string.Liechtenstein, R.string.Lithuania,
			R.string.Luxembourg, R.string.Macau_SAR_China,
			R.string.Macedonia, R.string.Madagascar, R.string.Malawi,
			R.string.Malaysia, R.string.Maldives, R.string.Mali,
			R.string.Malta, R.string.Marshall_Islands, R.string.Martinique,
			R.string.Mauritania, R.string.Mauritius, R.string.Mayotte,
			R.string.Mexico, R.string.Micronesia, R.string.Moldova,
			R.string.Monaco, R.string.Mongolia, R.string.Montenegro,
			R.string.Montserrat, R.string.Morocco, R.string.Mozambique,
			R.string.Myanmar_Burma, R.string.Namibia, R.string.Nauru,
			R.string.Nepal, R.string.netherlands,
			R.string.Netherlands_Antilles, R.string.New_Caledonia,
			R.string.New_Zealand, R.string.Nicaragua, R.string.Niger,
			R.string.Nigeria, R.string.Niue, R.string.Norfolk_Island,
			R.string.North_Korea, R.string.Northern_Mariana_Islands,
			R.string.Norway, R.string.Oman, R.string.Pakistan, R.string.Palau,
			R.string.Palestinian_Territories, R.string.Panama,
			R.string.Papua_New_Guinea, R.string.Paraguay, R.string.Peru,
			R.string.Philippines, R.string.Pitcairn_Islands, R.string.Poland,
			R.string.Portugal, R.string.Puerto_Rico, R.string.Qatar,
			R.string.Reunion, R.string.Romania, R.string.Russia,
			R.string.Rwanda, R.string.Saint_Barthelemy, R.string.Saint_Helena,
			R.string.Saint_Kitts_and_Nevis, R.string.Saint_Lucia,
			R.string.Saint_Martin, R.string.Saint_Pierre_and_Miquelon,
			R.string.Saint_Vincent_and_the_Grenadines, R.string.Samoa,
			R.string.San_Marino, R.string.Sao_Tome_and_Principe,
			R.string.Saudi_Arabia, R.string.Senegal, R.string.Serbia,
			R.string.Seychelles, R.string.Sierra_Leone, R.string.Singapore,
			R.string.Slovakia, R.string.Slovenia, R.string.Solomon_Islands,
			R.string.Somalia, R.string.South_Africa,
			R.string.South_Georgia_and_the_South_Sandwinch_Islands,
			R.string.South_Korea, R.string.Spain, R.string.Sri_Lanka,
			R.string.Sudan, R.string.Suriname, R.string.Svalbard_and_Jan_Mayen,
			R.string.Swaziland, R.string.Sweden, R.string.Switzerland,
			R.string.Syria, R.string.Taiwan, R.string.Tajikistan,
			R.string.Tanzania, R.string.Thailand, R.string.Timor_Leste,
			R.string.Togo, R.string.Tokelau, R.string.Tonga,
			R.string.Trinidad_and_Tobago, R.string.Tunisia, R.string.Turkey,
			R.string.Turkmenistan, R.string.Turks_and_Caicos_Islands,
			R.string.Tuvalu, R.string.US_Minor_Outlying_Islands,
			R.string.US_Virgin_Islands, R.string.Uganda, R.string.Ukraine,
			R.string.United_Arab_Emirates, R.string.United_Kingdom,
			R.string.United_States, R.string.Uruguay, R.string.Uzbekistan,
			R.string.Vanuatu, R.string.Vatican_City, R.string.Venezuela,
			R.string.Vietnam, R.string.Wallis_and_Futuna,
			R.string.Western_Sahara, R.string.Yemen, R.string.Zambia,
			R.string.Zimbabwe };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_country);
		// Tells the Umeng push agent about the start each time this screen is created.
		PushAgent.getInstance(this).onAppStart();
		TextView tv_back = (TextView) findViewById(R.id.tv_left);
		tv_back.setText(getString(R.string.back));
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No result intent is set on this path, so the caller gets no data and no
				// "COUNTRY" extra.
				ChooseCountryActivity.this.finish();
				// Called straight after finish so the closing uses no enter animation and slides
				// this screen out to the right.
				ChooseCountryActivity.this.overridePendingTransition(0,
						R.anim.base_slide_right_out);
			}
		});
		// This screen needs only the left title button, so the right one is removed from layout,
		// not just made invisible.
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		lv_country = (ListView) findViewById(R.id.lv_country);
		// Inflated without a parent; the ListView takes ownership when the view is added as a
		// header.
		View headerView = getLayoutInflater().inflate(
				R.layout.layout_headerview, null);
		// Header and footer are added before setAdapter, which older Android releases require;
		// afterwards ListView wraps the adapter and every country row shifts down by one position.
		lv_country.addHeaderView(headerView);
		View footerView = getLayoutInflater().inflate(
				R.layout.layout_footerview, null);
		lv_country.addFooterView(footerView);
		// The adapter gets the resource ids, not resolved strings, so row text follows the current
		// locale.
		adapter = new CountryAdapter(this, countryNameIds);
		lv_country.setAdapter(adapter);
		lv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header and footer rows are not countries
				if (position != 0
						&& position != countryNameIds.length + 1) {
					// With N countries, position 0 is the header, positions 1 to N are countries
					// and N + 1 is the footer; for example position 1 maps to index 0, the first
					// entry in the array.
					Intent intent = new Intent();
					// getString resolves the id in the current locale, so the caller receives the
					// translated name rather than a fixed key.
					intent.putExtra("COUNTRY",
							getString(countryNameIds[position - 1]));
					// The caller has to read the chosen country under result code 0, the value
					// passed here.
					ChooseCountryActivity.this.setResult(0, intent);
					ChooseCountryActivity.this.finish();
					// Same closing animation as the back button, so both exits look alike.
					ChooseCountryActivity.this.overridePendingTransition(0, R.anim.base_slide_right_out);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause below so the analytics agent can open and close a session for this
		// screen; dropping either call breaks the timing.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Called on every pause, including the finish after a selection, so the session ends
		// before the screen goes away.
		MobclickAgent.onPause(this);
	}
}
