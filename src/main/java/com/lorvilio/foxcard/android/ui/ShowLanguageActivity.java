/*
 * Lets the user pick one of fourteen languages, storing both a display language and a recognition
 * language in the shared SessionManager. On open, innitView reads the stored display language and
 * marks only the matching row with its check view and blue text, falling back to English for an
 * unknown value. A tap on a language row stores the pair, sets RESULT_OK, broadcasts
 * Constant.RECECIVER_ACTION for any receiver listening for it, then closes with a slide-out. The
 * back row closes without storing, returning a result or broadcasting.
 */
package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ShowLanguageActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Language rows; only the one matching the stored display language is recolored blue, the rest
	 * keep the layout's color.
	 */
	private TextView tv_left,tv_zhcn,tv_zhtw,tv_english,tv_danish,tv_dutch,
	tv_finnish,tv_french,tv_german,tv_italian,tv_portuguese,tv_russian,tv_spanish,tv_swedish,tv_jap;
	/**
	 * Check marks, one per row; innitView makes at most one of them visible and leaves the others
	 * as the layout defines them.
	 */
	private View check_zh,check_zh_tw,check_english,check_danish,check_dutch,
	check_finnish,check_french,check_german,check_italian,check_portuguese,check_russian,check_spanishs,check_swedish,check_jp;
	/**
	 * Shared store for the language choices, fetched in onCreate before innitView reads from it.
	 */
	private SessionManager sessionManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		sessionManager = SessionManager.getInstance(this);
		// Must follow the sessionManager assignment, since innitView reads the stored language.
		innitView();
	}
	
	private void innitView(){
		// The layout has to be set before any findViewById below, or every lookup would return
		// null.
		setContentView(R.layout.activity_laug_mode);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText(getString(R.string.back));
		tv_left.setOnClickListener(this);
		// This screen has only a back action, so the right-hand title button is hidden.
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		
		// Listeners are attached straight to the found views; the same views are fetched again
		// below into fields, so these two blocks do not depend on each other's order.
		findViewById(R.id.tv_zhcn).setOnClickListener(this);
		findViewById(R.id.tv_zhtw).setOnClickListener(this);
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
		findViewById(R.id.tv_jap).setOnClickListener(this);

		tv_zhcn = (TextView) findViewById(R.id.tv_zhcn);
		tv_zhtw = (TextView) findViewById(R.id.tv_zhtw);
		tv_english = (TextView) findViewById(R.id.tv_english);
		tv_danish = (TextView) findViewById(R.id.tv_danish);
		tv_dutch = (TextView) findViewById(R.id.tv_dutch);
		tv_finnish = (TextView) findViewById(R.id.tv_finnish);
		tv_french = (TextView) findViewById(R.id.tv_french);
		tv_german = (TextView) findViewById(R.id.tv_german);
		tv_italian = (TextView) findViewById(R.id.tv_italian);
		tv_portuguese = (TextView) findViewById(R.id.tv_portuguese);
		tv_russian = (TextView) findViewById(R.id.tv_russian);
		tv_spanish = (TextView) findViewById(R.id.tv_spanish);
		tv_swedish = (TextView) findViewById(R.id.tv_swedish);
		tv_jap = (TextView) findViewById(R.id.tv_jap);
		
		check_zh = findViewById(R.id.check_zhcn);
		check_zh_tw = findViewById(R.id.check_zhtw);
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
		check_jp = findViewById(R.id.check_jap);
		// Exactly one branch runs, so at most one row is highlighted; for example a stored
		// SHOW_FRENCH makes check_french visible and turns tv_french blue.
		switch (sessionManager.getLanguage()) {
		case Constant.SHOW_ENGLISH:
			check_english.setVisibility(View.VISIBLE);
			tv_english.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_DANISH:
			check_danish.setVisibility(View.VISIBLE);
			tv_danish.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_DUTCH:
			check_dutch.setVisibility(View.VISIBLE);
			tv_dutch.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_FINNISH:
			check_finnish.setVisibility(View.VISIBLE);
			tv_finnish.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_FRENCH:
			check_french.setVisibility(View.VISIBLE);
			tv_french.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_GERMAN:
			check_german.setVisibility(View.VISIBLE);
			tv_german.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_ITALIAN:
			check_italian.setVisibility(View.VISIBLE);
			tv_italian.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_PORTUGUESE:
			check_portuguese.setVisibility(View.VISIBLE);
			tv_portuguese.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_RUSSIAN:
			check_russian.setVisibility(View.VISIBLE);
			tv_russian.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_SPANISH:
			check_spanishs.setVisibility(View.VISIBLE);
			tv_spanish.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_SWEDISH:
			check_swedish.setVisibility(View.VISIBLE);
			tv_swedish.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_ZH_CN:
			check_zh.setVisibility(View.VISIBLE);
			tv_zhcn.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_ZH_TW:
			check_zh_tw.setVisibility(View.VISIBLE);
			tv_zhtw.setTextColor(getResources().getColor(R.color.blue));
			break;
		case Constant.SHOW_JAP:
			check_jp.setVisibility(View.VISIBLE);
			tv_jap.setTextColor(getResources().getColor(R.color.blue));
			break;

		// Any value not matched above, such as one never set, is shown as English, which matches
		// what onClick's default branch would store.
		default:
			check_english.setVisibility(View.VISIBLE);
			tv_english.setTextColor(getResources().getColor(R.color.blue));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back returns early, skipping the store, setResult and broadcast, so the caller gets the
		// default cancelled result and nothing changes.
		case R.id.tv_left:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			return;
		case R.id.tv_zhcn	:
			// Each language writes a display constant and a recognition constant together; the two
			// Chinese variants, English, Russian and Japanese each have their own recognition
			// value, while the nine other European languages all share REC_EUR.
			sessionManager.setLanguage(Constant.SHOW_ZH_CN);
			sessionManager.setRECLanguage(Constant.REC_CHINESE);
			break;
			case R.id.tv_zhtw	:
				sessionManager.setLanguage(Constant.SHOW_ZH_TW);
				sessionManager.setRECLanguage(Constant.REC_CHINESE_TW);
				break;
			case R.id.tv_english	:
				sessionManager.setLanguage(Constant.SHOW_ENGLISH);
				sessionManager.setRECLanguage(Constant.REC_ENGLISH);
				break;
			case R.id.tv_danish	:
				sessionManager.setLanguage(Constant.SHOW_DANISH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
				break;
		
			case R.id.tv_dutch	:
				sessionManager.setLanguage(Constant.SHOW_DUTCH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
				break;
		
			case R.id.tv_finnish	:
				sessionManager.setLanguage(Constant.SHOW_FINNISH);
				sessionManager.setRECLanguage(Constant.REC_EUR);
				break;
		case R.id.tv_french	:
			sessionManager.setLanguage(Constant.SHOW_FRENCH);
			sessionManager.setRECLanguage(Constant.REC_EUR);
			break;
		case R.id.tv_german	:
			sessionManager.setLanguage(Constant.SHOW_GERMAN);
			sessionManager.setRECLanguage(Constant.REC_EUR);
			break;
		case R.id.tv_italian	:
			sessionManager.setLanguage(Constant.SHOW_ITALIAN);
			sessionManager.setRECLanguage(Constant.REC_EUR);
			break;
		case R.id.tv_portuguese	:
			sessionManager.setLanguage(Constant.SHOW_PORTUGUESE);
			sessionManager.setRECLanguage(Constant.REC_EUR);
			break;
		case R.id.tv_russian	:
			sessionManager.setLanguage(Constant.SHOW_RUSSIAN);
			sessionManager.setRECLanguage(Constant.REC_RUSSIAN);
			break;
		case R.id.tv_spanish	:
			sessionManager.setLanguage(Constant.SHOW_SPANISH);
			sessionManager.setRECLanguage(Constant.REC_EUR);
			break;
		case R.id.tv_swedish	:
			sessionManager.setLanguage(Constant.SHOW_SWEDISH);
			sessionManager.setRECLanguage(Constant.REC_EUR);
			break;
		case R.id.tv_jap	:
			sessionManager.setLanguage(Constant.SHOW_JAP);
			sessionManager.setRECLanguage(Constant.REC_JAPAN);
			break;
		
		// Reached only if a view not listed above is given this listener; it stores English with
		// recognition value 0.
		default:
			sessionManager.setLanguage(Constant.SHOW_ENGLISH);
			sessionManager.setRECLanguage(0);
			break;
		}
		// Every language branch ends here: the result tells the caller a change was made, and the
		// broadcast lets receivers registered for RECECIVER_ACTION react to the new language.
		setResult(RESULT_OK);
		sendBroadcast(new Intent(Constant.RECECIVER_ACTION));
		finish();
		// No enter animation for the screen below, and this one slides out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// The MobclickAgent resume and pause calls are paired across the lifecycle so the
		// analytics library can time each visit.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
