package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.ContactsAdapter;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.model.ContactsGroup;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.MyLetterListView;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Home screen listing contacts in pinned-header groups, with a search bar, sort modes, a letter
 * index and a choose mode whose bottom bar acts on checked cards.
 */
@SuppressLint({ "InflateParams", "DefaultLocale", "HandlerLeak", "NewApi" })
public class MainActivity extends BaseActivity implements View.OnClickListener,
		StickyLayout.OnGiveUpTouchEventListener, PinnedHeaderExpandableListView.Callback {
	private PinnedHeaderExpandableListView elv;

	private ArrayList<ContactsGroup> groupList = new ArrayList<>();

	private ContactsAdapter adapter;
	private View noRecheaderView;
	private TextView group_norec_text;// 未识别头部显示文本
	private TextView headerFloatView;
	private View headerView;
	private RelativeLayout main_rlay;
	/*------------ 字母索引 相关 -------------*/
	private MyLetterListView letterListView;
	private OverlayThread overlayThread;
	private HashMap<String, Integer> alphaIndexer;
	private ArrayList<String> sections;
	/*------------ 底部选择按钮 栏 -------------*/
	private View layout_main_header;
	private View layout_main_bottom;
	private View layout_choose_header;
	private ImageView iv_message;
	private ImageView iv_email;
	private ImageView iv_export;
	private ImageView iv_delete;
	private ImageView iv_choose_group;
	private TextView it_message;
	private TextView it_email;
	private TextView it_export;
	private TextView it_delete;
	private TextView it_choose_group;
	private TextView it_main_pic;
	private TextView it_main_edit;
	private View layout_choose_bottom;
	/*------------ 选择模式按钮 -------------*/
	private TextView tv_left;
	private TextView tv_conf;

	/*------------ 分类模式 -------------*/
	private ImageView img_main_search;// 搜索
	private ImageView iv_main_jingpin;// 精品模板
	private LinearLayout layout_main_search;
	private EditText mEt_search;// 搜索
	private TextView cancel_search;// 搜索
	private ImageView mBtn_delete;// 搜索
	private TextView mTv_group_xiangxia;// 标题 下拉
	private ImageView mIv_jiantou;// 标题 下拉 箭头
	private TextView mTv_sort;// 分类 方式
	/*--------------------------------*/
	private SessionManager sessionManager;
	private boolean isChooseMode = false;// 是否 为选择模式
	// True only while at least one card is checked in choose mode, set together with the bottom
	// bar's look.
	private boolean clickAble = false;// 是否 勾选
	private BroadcastReceiver receiver;
	private boolean isAutoSync;
	private int sort = 0;// 0 createdtime 1 company 2 name
	// Once set by innitData these stay true for later reloads, because nothing shown clears them.
	private boolean searchNoGroup;// 是否 搜索--未分组
	private boolean searchNoConf;// 是否搜索，未识别

	// Not run as its own thread; it is posted to stickyLayoutHandler and runs on that handler's
	// thread to hide the letter overlay.
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no entry in alphaIndexer are ignored, so the list does not move and the
			// overlay stays as it was.
			if (alphaIndexer != null && alphaIndexer.size() > 0) {
				if (alphaIndexer.get(s) != null) {
					int position = alphaIndexer.get(s);
					elv.setSelection(position);
					overlay.setText(sections.get(position));
					overlay.setVisibility(View.VISIBLE);
					// Removing the pending hide before posting a new one keeps the overlay up
					// until 1.5 seconds after the last letter touched, not the first.
					stickyLayoutHandler.removeCallbacks(overlayThread);
					stickyLayoutHandler.postDelayed(overlayThread, 1500);
				}
			}
		}
	}

	// 初始化 控件
	private void innitView() {
		setContentView(R.layout.activity_main);
		sessionManager = SessionManager.getInstance(this);
		isAutoSync = sessionManager.getAutoSync();
		// sort 排序方式 ： 0 ：create time 1：company 2： name
		String sort_S = sessionManager.getSort();
		// A missing or empty saved sort falls back to creation time. Any other text must be a
		// number, or parseInt throws NumberFormatException.
		if (sort_S == null || sort_S.equals("")) {
			sort = 0;
		} else {
			sort = Integer.parseInt(sort_S);
		}
		main_rlay = (RelativeLayout) findViewById(R.id.main_rlay);
		// header
		layout_main_header = findViewById(R.id.layout_main_header);
		layout_choose_header = findViewById(R.id.layout_choose_header);
		// bottom
		layout_main_bottom = findViewById(R.id.layout_main_bottom);
		layout_choose_bottom = findViewById(R.id.layout_choose_bottom);
		// choose_bottom
		iv_message = (ImageView) findViewById(R.id.iv_choose_message);
		iv_email = (ImageView) findViewById(R.id.iv_choose_email);
		iv_export = (ImageView) findViewById(R.id.iv_choose_export);
		iv_delete = (ImageView) findViewById(R.id.iv_choose_delete);
		iv_choose_group = (ImageView) findViewById(R.id.iv_choose_group);

		it_message = (TextView) findViewById(R.id.it_choose_message);
		it_email = (TextView) findViewById(R.id.it_choose_email);
		it_export = (TextView) findViewById(R.id.it_choose_export);
		it_delete = (TextView) findViewById(R.id.it_choose_delete);
		it_choose_group = (TextView) findViewById(R.id.it_choose_group);
		it_main_pic = (TextView) findViewById(R.id.it_main_pic);
		it_main_edit = (TextView) findViewById(R.id.it_main_edit);

		iv_message.setOnClickListener(this);
		iv_email.setOnClickListener(this);
		iv_export.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		iv_choose_group.setOnClickListener(this);

		layout_main_bottom.setOnClickListener(this);
		layout_choose_bottom.setOnClickListener(this);

		// header
		findViewById(R.id.tv_left).setOnClickListener(this);
		findViewById(R.id.tv_conf).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);

		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_conf = (TextView) findViewById(R.id.tv_conf);

		mBtn_delete = (ImageView) findViewById(R.id.iv_main_delete);
		mTv_group_xiangxia = (TextView) findViewById(R.id.tv_main_group_xiangxia);
		mIv_jiantou = (ImageView) findViewById(R.id.iv_main_jiantou);
		mEt_search = (EditText) findViewById(R.id.et_main_search);
		mEt_search.setFocusableInTouchMode(true);
		cancel_search = (TextView) findViewById(R.id.cancel_search);
		layout_main_search = (LinearLayout) findViewById(R.id.layout_main_search);
		elv = (PinnedHeaderExpandableListView) findViewById(R.id.elv_main_content);
		findViewById(R.id.iv_main_pic).setOnClickListener(this);
		findViewById(R.id.iv_main_camera).setOnClickListener(this);
		findViewById(R.id.iv_main_edit).setOnClickListener(this);
		iv_main_jingpin = (ImageView) findViewById(R.id.iv_main_jingpin);
		iv_main_jingpin.setOnClickListener(this);
		findViewById(R.id.iv_main_setting).setOnClickListener(this);
		findViewById(R.id.iv_main_vip).setOnClickListener(this);
		cancel_search.setOnClickListener(this);
		mBtn_delete.setOnClickListener(this);
		mTv_group_xiangxia.setOnClickListener(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_header_main_top, null);
		mTv_sort = (TextView) view.findViewById(R.id.tv_main_sort);
		img_main_search=(ImageView) view.findViewById(R.id.img_main_search);
		img_main_search.setOnClickListener(this);
		mTv_sort.setOnClickListener(this);
		// NORECONFHEAD
		noRecheaderView = (LinearLayout) view
				.findViewById(R.id.adapter_norec_header);
		group_norec_text = (TextView) view.findViewById(R.id.group_norec_text);

		group_norec_text.setOnClickListener(this);

		innitRecFailed();// 更新 头部未识别名片显示数目 如果是 0 消失 ， 不是 0 显示
		// view is the top header holding the sort, search and unrecognized-cards row, so those
		// stay in the scrolling list.
		elv.addHeaderView(view);// 注意addHeaderView要在setAdapter之前
		headerView = (FrameLayout) findViewById(R.id.group_header_float);
		headerFloatView = (TextView) findViewById(R.id.group_header_text);
		elv.setFloatHeader(true);
		/* 设置内容显示或者隐藏处理 */
		elv.showHeader(true);
		elv.setIsAutoLoadMore(false);
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int which, long id) {
				// Returning true consumes every group click, so groups cannot be collapsed or
				// expanded by tapping.
				return true;
			}
		}, false);
		elv.setCallback(this);
		isAutoSync = sessionManager.getAutoSync();
		// With auto sync on, the list starts in its refreshing state as soon as it is set up.
		if (isAutoSync) {
			elv.setAutoRefreshing();
		}
		View footerView = getLayoutInflater().inflate(R.layout.footerview,
				null);
		elv.addFooterView(footerView);
		Log.e("fuck", groupList.size() + "???");
		adapter = new ContactsAdapter(MainActivity.this, groupList);
		elv.setAdapter(adapter);
		elv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both tags are expected on every row view. A child position of -1 marks a group
				// row.
				int groupPos = (Integer) view
						.getTag(R.id.main_group_itemclick_tag);
				int childPos = (Integer) view.getTag(R.id.main_itemclick_tag);
				if (childPos == -1) {
					Log.e("", "---长按的是父项");
				} else {
					Log.e("", "---长按的是子项");
					// A long press on a contact only enters choose mode. It does not check that
					// contact.
					if (!isChooseMode) {
						changeToChoose();
					}
				}
				// Returning false leaves the long press unconsumed by this listener.
				return false;
			}
		});
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if (isChooseMode) {
					CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
					cb.toggle(); // 反转CheckBox的选中状态
					// The model flag mirrors the CheckBox, so checked state survives the redraw
					// from notifyDataSetChanged.
					if (cb.isChecked() == true) {
						groupList.get(groupPosition).members.get(childPosition).checkBox_check = true;
					} else {
						groupList.get(groupPosition).members.get(childPosition).checkBox_check = false;
					}
					adapter.notifyDataSetChanged();
					// checkNum only says whether anything is checked, 1 or 0, and stops at the
					// first checked card. The bar turns active or greyed out from that.
					if (checkNum() == 0) {
						setClickableFalse();
					} else {
						setClickableTrue();
					}

				} else {
					// Only cards with status 4 open the detail screen. Every other status opens
					// the editor, marked as coming from main.
					if (groupList.get(groupPosition).members
							.get(childPosition).C_CardStatus == 4) {
						setActivity(MainActivity.this);
						Intent intent = new Intent(MainActivity.this,
								ContactsDetailActivity.class);
						intent.putExtra(
								"CONTACT_DATA",
								groupList.get(groupPosition).members
										.get(childPosition));
						startActivity(intent);
						overridePendingTransition(R.anim.base_slide_right_in,
								R.anim.base_slide_remain);
					} else {
						Intent intent = new Intent(MainActivity.this,
								ContactsEditActivity.class);
						intent.putExtra(
								"CONTACT_DATA",
								groupList.get(groupPosition).members
										.get(childPosition));
						intent.putExtra("ISFROMDETAIL", true);
						intent.putExtra("ISFROMMAIN", true);
						startActivity(intent);
						overridePendingTransition(R.anim.base_slide_right_in,
								R.anim.base_slide_left_out);
					}
				}
				return true;// 方法中true表示已全部处理，不需要在做其他处理
			}
		});
		// The text labels under the bottom icons are shown only when the language check returns
		// "1". Elsewhere only the icons remain.
		if ("1".equals(Util.getCHLanguage())) {
			it_message.setVisibility(View.VISIBLE);
			it_email.setVisibility(View.VISIBLE);
			it_export.setVisibility(View.VISIBLE);
			it_delete.setVisibility(View.VISIBLE);
			it_choose_group.setVisibility(View.VISIBLE);
			it_main_pic.setVisibility(View.VISIBLE);
			it_main_edit.setVisibility(View.VISIBLE);
		} else {
			it_message.setVisibility(View.GONE);
			it_email.setVisibility(View.GONE);
			it_export.setVisibility(View.GONE);
			it_delete.setVisibility(View.GONE);
			it_choose_group.setVisibility(View.GONE);
			it_main_pic.setVisibility(View.GONE);
			it_main_edit.setVisibility(View.GONE);
		}
		// The sort selector is hidden for Japanese, leaving whatever sort was saved.
		if (Util.getJPLanguage()) {
			mTv_sort.setVisibility(View.GONE);
		}

		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		overlayThread = new OverlayThread();
		initOverlay();
	}

	// 更新头部未识别名片显示数目 如果是 0 消失 ， 不是 0 显示
	private void innitRecFailed() {
		try {
			int recFailedNumber = 0;
			Iterator<Contacts> it = getHelper().getContactsDao().queryBuilder()
					.query().iterator();
			while (it.hasNext()) {
				// Status 2 marks a card whose recognition failed. The loop reads every contact to
				// count them.
				if (it.next().getC_CardStatus() == 2) {
					recFailedNumber++;
				}
			}
			Log.e("", "------添加识别失败名片recFailedNumber: " + recFailedNumber);
			if (recFailedNumber == 0) {
				// INVISIBLE rather than GONE keeps the header row's space in the layout.
				noRecheaderView.setVisibility(View.INVISIBLE);
			} else {
				noRecheaderView.setVisibility(View.VISIBLE);
				group_norec_text.setText(getResources().getString(
						R.string.group_no_conf_main)
						+ " " + recFailedNumber);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}

	// 检查 勾选 名片 的数目
	private int checkNum() {
		for (int i = 0; i < groupList.size(); i++) {
			for (int j = 0; j < groupList.get(i).members.size(); j++) {
				if (groupList.get(i).members.get(j).checkBox_check) {
					return 1;
				}
			}
		}
		return 0;
	}

	// Called when at least one card is checked. The active selectors and colour mark the bottom
	// actions as usable, and clickAble records it.
	private void setClickableTrue() {
		clickAble = true;
		iv_delete.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_delete));
		iv_message.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_message2));
		iv_email.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_email));
		iv_export.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_export));
		iv_choose_group.setImageDrawable(getResources().getDrawable(
				R.drawable.selector_group));
		it_delete
				.setTextColor(getResources().getColor(R.color.new_text_bg));
		it_message
				.setTextColor(getResources().getColor(R.color.new_text_bg));
		it_email.setTextColor(getResources().getColor(R.color.new_text_bg));
		it_export.setTextColor(getResources().getColor(R.color.new_text_bg));
		it_choose_group.setTextColor(getResources().getColor(
				R.color.new_text_bg));
	}

	// Mirror of setClickableTrue: greyed icons and text, and clickAble false, when nothing is
	// checked.
	private void setClickableFalse() {
		clickAble = false;
		iv_delete.setImageDrawable(getResources().getDrawable(
				R.drawable.hshanchu));
		iv_message.setImageDrawable(getResources().getDrawable(
				R.drawable.hduanxin));
		iv_email.setImageDrawable(getResources()
				.getDrawable(R.drawable.hyouxiang));
		iv_export.setImageDrawable(getResources().getDrawable(
				R.drawable.hfenxiang));
		iv_choose_group.setImageDrawable(getResources().getDrawable(
				R.drawable.hfenzhu));
		it_delete.setTextColor(getResources().getColor(
				R.color.new_text_bg_nosel));
		it_message.setTextColor(getResources().getColor(
				R.color.new_text_bg_nosel));
		it_email.setTextColor(getResources().getColor(
				R.color.new_text_bg_nosel));
		it_export.setTextColor(getResources().getColor(
				R.color.new_text_bg_nosel));
		it_choose_group.setTextColor(getResources().getColor(
				R.color.new_text_bg_nosel));
	}

	private void innitReceiver() {
		// Any "REFRESH" broadcast recounts the unrecognized cards and reloads the list with an
		// empty group key.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				innitRecFailed();// 更新 头部未识别名片显示数目 如果是 0 消失 ， 不是 0 显示
				innitData("");
			}
		};
		registerReceiver(receiver, new IntentFilter("REFRESH"));
	}

	// 初始化 背景数据
	private void innitData(String groupKey) {
		// The adapter was built on this same list object, so it is cleared and refilled in place
		// and the adapter is told only at the end.
		groupList.clear();
		// These flags are only ever set to true here, from the current title text.
		if (mTv_group_xiangxia != null
				&& mTv_group_xiangxia.getText().toString()
						.equals(getString(R.string.group_no_group))) {
			searchNoGroup = true;
		}
		if (mTv_group_xiangxia != null
				&& mTv_group_xiangxia.getText().toString()
						.equals(getString(R.string.group_no_conf))) {
			searchNoConf=true;
		}
		// Mode 0 groups by creation time and needs no letter bar. Modes 1 and 2 sort by company or
		// name and show it. Any other value loads nothing.
		switch (sort) {
		case 0:
			letterListView.setVisibility(View.GONE);
			innitData_createTime(groupKey);
			mTv_sort.setText(getResources().getString(R.string.sort_date));
			break;
		case 1:
			letterListView.setVisibility(View.VISIBLE);
			// 对数据进行分类 依据 拼音/名
			if ("zh-Hant".equals(Util.getLanguage())) {
				innitData_stroke_company(groupKey);// 繁体根据笔画排列
			} else if ("ja".equals(Util.getLanguage())
					|| "ru".equals(Util.getLanguage())) {

			} else {
				innitData_PY_company(groupKey);// 简体根据拼音排列
			}
			mTv_sort.setText(getResources().getString(R.string.sort_company));
			break;
		case 2:
			letterListView.setVisibility(View.VISIBLE);
			if ("zh-Hant".equals(Util.getLanguage())) {
				innitData_stroke_name(groupKey);
			} else if ("ja".equals(Util.getLanguage())
					|| "ru".equals(Util.getLanguage())) {

			} else {
				innitData_PY_name(groupKey);
			}
			mTv_sort.setText(getResources().getString(R.string.sort_name));
			break;
		default:
			break;
		}
		// One index entry per change of initial, pointing at the first group with that initial.
		// Groups with initials B, B, C give B -> 0 and C -> 2.
		if (groupList.size() > 0) {
			// 建立字母索引：每个首字母对应其第一个分组的位置
			alphaIndexer = new HashMap<>();
			sections = new ArrayList<>();
			for (int i = 0; i < groupList.size(); i++) {
				String currentStr = Util.getCharacterPinYin(groupList.get(i).groupName);
				// The " " value stands in for the group before index 0, so the first group is
				// always indexed as long as its initial is not " ".
				String previewStr = (i - 1) >= 0 ? Util
						.getCharacterPinYin(groupList.get(i - 1).groupName) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = Util.getCharacterPinYin(groupList.get(i).groupName);
					alphaIndexer.put(name, i);
					Log.i("-----------------------", "add name:" + name);
					// An empty or null initial still gets a position in alphaIndexer but is kept
					// out of sections, so the letter bar never shows a blank entry.
					if (name != null && !name.equals("")) {
						sections.add(name);
					} else {
						Log.i("str-----------------------", "name:" + name);
					}
				}
			}
			// tv_conf is clickable only while at least one group is loaded.
			tv_conf.setTextColor(getResources().getColor(R.color.new_text_bg));
			tv_conf.setClickable(true);
		} else {
			tv_conf.setTextColor(getResources().getColor(
					R.color.main_fenge_bg));
			tv_conf.setClickable(false);
			letterListView.setVisibility(View.GONE);
		}

		adapter.notifyDataSetChanged();
		letterListView.setStringGroup(sections);
	}

}
