package com.lorvilio.foxcard.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.FragmentAdapter;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.SYNCADD;
import com.lorvilio.foxcard.android.model.AddressData;
import com.lorvilio.foxcard.android.model.CompanyData;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.DateData;
import com.lorvilio.foxcard.android.model.EmailData;
import com.lorvilio.foxcard.android.model.MessageData;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.model.SNSData;
import com.lorvilio.foxcard.android.model.URLData;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.CategoryUtil;
import com.lorvilio.foxcard.android.utils.CommonUtil;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.ImageUtil;
import com.lorvilio.foxcard.android.utils.RecycleBitmapInLayout;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.BackFragment;
import com.lorvilio.foxcard.android.widget.custom.FacadeFragment;
import com.lorvilio.foxcard.android.widget.custom.FragmentEvent;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ContactsDetailActivity extends FragmentActivity implements OnClickListener, FragmentEvent.OnEventListener {
	private TextView mTabBackTv, mTabFacadeTv;
	private ImageView mTabLineIv;
	private ViewPager mPageVp;
	private SessionManager sessionManager;
	private FragmentAdapter mFragmentAdapter;
	private FacadeFragment mFacadeFragment;
	private BackFragment mBackFragment;
	private LinearLayout layout_content;
	private ContactsData contactsData;
	/**
	 * Shared Universal Image Loader singleton, used here only for the header picture. It is
	 * initialised in onCreate before innitView runs.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Page order is fixed by innitView: index 0 is the front (facade) fragment and index 1 is the
	 * back fragment. The tab clicks and onPageSelected rely on this order.
	 */
	public List<Fragment> mFragmentList = new ArrayList<Fragment>();
	/**
	 * screenWidth is filled by initTabLineWidth and read by onPageScrolled. currentIndex is the
	 * last selected page, updated at the end of onPageSelected.
	 */
	private int screenWidth, currentIndex;
	private LinearLayout id_tab_facade_ll, id_tab_back_ll;
	private IWXAPI api;
	private Button btn_share;
	/**
	 * String forms of file URIs for the front thumbnail (url) and the back card image (urlB). urlB
	 * stays empty when the contact has no BCardImage, and onBackImgClick uses that empty value to
	 * offer the picker instead of the viewer.
	 */
	private String url = "", urlB = "";
	/**
	 * Set in innitView from whether the front source file and the back card file exist with a
	 * non-zero length. isBaimg keeps its initial true when BCardImage is empty, but urlB is then
	 * empty too, so onBackImgClick never reads it in that case.
	 */
	private boolean isOrimg =true,isBaimg=true;
	private LinearLayout detial_rlay;
	/**
	 * Taken from a static field of BaseActivity, not from this activity. It is the context for
	 * CategoryUtil and Util calls and the source of the database helper, so it must be set before
	 * innitView builds the rows.
	 */
	private BaseActivity mActivity;
	/**
	 * Request codes 7 to 10 let onActivityResult tell apart the front viewer, the back viewer, the
	 * camera and the gallery.
	 */
	private final int REQUESTCODE_VIEW_FAC_IMAGE_NO = 7;
	private final int REQUESTCODE_VIEW_BACK_IMAGE_NO = 8;
	private final int REQUESTCODE_CAMERA_BACK_IMAGE = 9;
	private final int REQUESTCODE_PIC_BACK_IMAGE = 10;
	/**
	 * photo_back_image is the full-size back image name. It is chosen before the camera starts,
	 * because the camera writes straight to that path, and the camera result reads it again. The
	 * other two names are made when the result arrives.
	 */
	private String photo_back_image_thu, photo_back_image_card, photo_back_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it comes before any layout is inflated by innitView.
        BaseActivity.applyLanguage(this);
        super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		imageLoader.init(ImageLoaderConfiguration.createDefault(ContactsDetailActivity.this));
        mActivity = BaseActivity.mActivity;
		// The API object is kept in a field and used only by the WeChat share button.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        innitView();
    }



    private void innitView() {
        setContentView(R.layout.activity_contacts_detail);
	    sessionManager = SessionManager.getInstance(this);
		// Every later step dereferences contactsData, so the caller must pass the contact under
		// this key.
		contactsData = (ContactsData) getIntent().getSerializableExtra("CONTACT_DATA");
	    mTabBackTv = (TextView) findViewById(R.id.id_back_tv);
		mTabFacadeTv = (TextView) findViewById(R.id.id_facade_tv);
		id_tab_facade_ll = (LinearLayout) findViewById(R.id.id_tab_facade_ll);
		id_tab_back_ll = (LinearLayout) findViewById(R.id.id_tab_back_ll);
		id_tab_facade_ll.setOnClickListener(this);
		id_tab_back_ll.setOnClickListener(this);

		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);

		mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
	    mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        detial_rlay = (LinearLayout) findViewById(R.id.detial_rlay);
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setText(getString(R.string.back));
        tv_left.setOnClickListener(this);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(getResources().getString(R.string.edit));
        tv_right.setOnClickListener(this);

	    layout_content = (LinearLayout) findViewById(R.id.layout_content);
	    ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
		// The front flag tests ARealImgSource, the source image, while the front page shows
		// AThumbImg. The path is Constant.ROOT + session folder + "/" + name.
		File file =new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/"+contactsData.ARealImgSource);
		if (file.exists() && file.length()>0) {
			isOrimg=true;
		} else {
			isOrimg=false;
		}
		// The back file is tested only when a back card image name is present.
		if (contactsData.BCardImage!=null&&!contactsData.BCardImage.equals("")) {
			file =new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/"+contactsData.BCardImage);
			if (file.exists() && file.length()>0) {
				isBaimg=true;
			} else {
				isBaimg=false;
			}
		}
		if (contactsData.headerImage!=null&&contactsData.headerImage.length()>0) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(ContactsDetailActivity.this));
			File file2 = new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/" + contactsData.headerImage);
			if (!file2.exists()||file2.length()<=0) {
				Log.e("", "图片不存在路径：" + Constant.ROOT + SessionManager.getInstance(this).getFile() + "/" + contactsData.headerImage);
				file2 = new File(Constant.ROOT + SessionManager.getInstance(this).getFile() + "/" +"SYNC_DEF_IMG.jpg");
			}
			imageLoader.displayImage("" + Uri.fromFile(file2), iv_head);
		}

		// Same fallback rule as the header, for the front thumbnail URL handed to the front page.
		if (contactsData.AThumbImg!=null&&contactsData.AThumbImg.length()>0) {
			File file2 = new File(Constant.ROOT + sessionManager.getFile() + "/" + contactsData.AThumbImg);
			if (!file2.exists()||file2.length()<=0) {
				Log.e("", "图片不存在路径：" + url);
				 file2 = new File(Constant.ROOT + sessionManager.getFile() + "/" + "SYNC_DEF_IMG.jpg");
			}
			url = "" + Uri.fromFile(file2);
		}

		// urlB is built only for a named back card image, so it stays "" for a card without a
		// back. That empty value is what makes a tap on the back page open the picker dialog.
		if (contactsData.BCardImage!=null&&contactsData.BCardImage.length()>0) {
			File file2 = new File(Constant.ROOT + sessionManager.getFile() + "/" + contactsData.BCardImage);
			if (!file2.exists()||file2.length()<=0) {
				Log.e("", "图片不存在路径：" + urlB);
				file2 = new File(Constant.ROOT + sessionManager.getFile() + "/" + "SYNC_DEF_IMG.jpg");
			}
			urlB = "" + Uri.fromFile(file2);
		}

		// Each page gets its tap listener, its starting URL and this activity as its event
		// listener. They are added to the list front first so that page 0 is the facade.
		mBackFragment = new BackFragment(onBackImgClick,urlB, this);
		mFacadeFragment = new FacadeFragment(onFacadeImgClick,url, this);
	    mFragmentList.add(mFacadeFragment);
		mFragmentList.add(mBackFragment);

	    mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
	    mPageVp.setAdapter(mFragmentAdapter);
	    mPageVp.setCurrentItem(0);
		// Show mode 0 puts the last name before the first, and mode 1 puts the first before the
		// last. Any other mode leaves the title empty. Only the outer spaces are trimmed, so empty
		// middle parts leave double spaces, and a null part becomes the text "null" through string
		// concatenation.
		if (contactsData.name!=null&&contactsData.name.length()>0) {
			String name="";
			switch (sessionManager.getShowMode()) {
                case 0://前缀 姓 名 中间名 后缀 拼音
                    name=(contactsData.prefixName + " " + contactsData.lastName + " " + contactsData.firstName + " " + contactsData.middleName + " " + contactsData.suffixName + " " + contactsData.firstNamePinyin + " " + contactsData.lastNamePinyin + " " + contactsData.nickName).trim();
                    break;
                case 1://前缀 名 姓 中间名 后缀 拼音
                    name= (contactsData.prefixName + " " + contactsData.firstName + " " + contactsData.lastName + " " + contactsData.middleName + " " + contactsData.suffixName + " " + contactsData.firstNamePinyin + " " + contactsData.lastNamePinyin + " " + contactsData.nickName).trim();
                    break;
            }
			addNameView(name);
		}

        // Each row is appended to layout_content, so these loops fix the screen order: phones,
        // emails, companies, URLs, addresses, birthday, dates, messages, social accounts, note.
        // getContentInfo follows the same order. Every list must be non-null.
        for (int i = 0; i < contactsData.phoneList.size(); i++) {
            addPhoneView(contactsData.phoneList.get(i));
        }

        for (int i = 0; i < contactsData.emailList.size(); i++) {
            addEmailView(contactsData.emailList.get(i));
        }

        for (int i = 0; i < contactsData.companyList.size(); i++) {
            addCompanyView(contactsData.companyList.get(i));
        }

		for (int i = 0; i < contactsData.URLList.size(); i++) {
			addURLView(contactsData.URLList.get(i));
		}

		for (int i = 0; i < contactsData.addressList.size(); i++) {
			addAddress(contactsData.addressList.get(i));
		}

		if (contactsData.birthday!=null&&contactsData.birthday.length() >0) {
			addBirthdayView(contactsData.birthday);
		}

		for (int i = 0; i < contactsData.dateList.size(); i++) {
			addDateView(contactsData.dateList.get(i));
		}

		for (int i = 0; i < contactsData.messageList.size(); i++) {
			addMessageView(contactsData.messageList.get(i));
		}

		for (int i = 0; i < contactsData.SNSList.size(); i++) {
			addSNSView(contactsData.SNSList.get(i));
		}

		if(contactsData.systemNote!=null&&contactsData.systemNote.length()>0){
			addLocalNoteView(contactsData.systemNote);
		}

		// Has to run before any scroll, because onPageScrolled sizes the indicator from
		// screenWidth.
		initTabLineWidth();

	    mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Moves the indicator by half a screen for each page. With screenWidth 1080, a
				// drag from page 0 (currentIndex 0, position 0) at offset 0.5 gives 0.5 × 540 + 0
				// = 270. Dragging back from page 1 (currentIndex 1, position 0) at offset 0.25
				// gives −0.75 × 540 + 540 = 135.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
				Log.e("offset:", positionOffset + "");
				if (currentIndex == 0 && position == 0) {
					lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
				} else if (currentIndex == 1 && position == 0) {
					lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
				} else if (currentIndex == 1 && position == 1) {
					lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
				} else if (currentIndex == 2 && position == 1) {
					lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
				}
				mTabLineIv.setLayoutParams(lp);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) { }
			@Override
			public void onPageSelected(int position) {
				// Both tab labels go back to the normal color first, so only the selected one ends
				// up white. currentIndex is updated last, so later scroll callbacks measure from
				// the new page.
				resetTextView();
				switch (position) {
					case 0:
						mTabFacadeTv.setTextColor(Color.WHITE);
						break;
					case 1:
						mTabBackTv.setTextColor(Color.WHITE);
						break;
				}
				currentIndex = position;
			}
		});
    }

	public FragmentAdapter getAdapter() { return mFragmentAdapter; }


	/**
	 * Two tabs share the width, so the indicator is half the screen wide, for example 540 px on a
	 * 1080 px display.
	 */
	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		lp.width = screenWidth / 2;
		mTabLineIv.setLayoutParams(lp);
	}

	private void resetTextView() {
		mTabBackTv.setTextColor(getResources().getColor(R.color.new_text_bg));
		mTabFacadeTv.setTextColor(getResources().getColor(R.color.new_text_bg));
	}



	/**
	 * The note row uses a fixed label and has no tap action.
	 */
	private void addLocalNoteView(String string) {
		View view = getLayoutInflater().inflate(R.layout.layout_category_content, null);
		layout_content.addView(view);
		TextView tv_category = (TextView) view.findViewById(R.id.tv_category);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_category.setText(getString(R.string.note));
		tv_content.setText(string);
	}

	/**
	 * Social and message rows pass server_uuid to CategoryUtil, while phone, email, URL and date
	 * rows pass tag_uuid. These rows show text only.
	 */
	private void addSNSView(final SNSData snsData) {
		View view = getLayoutInflater().inflate(R.layout.layout_category_content, null);
		layout_content.addView(view);
		TextView tv_category = (TextView) view.findViewById(R.id.tv_category);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		String categoty = CategoryUtil.getSNSString(mActivity, snsData.category,snsData.server_uuid);
		tv_category.setText(categoty);
		tv_content.setText(snsData.info);
	}

	private void addMessageView(final MessageData messageData) {
		View view = getLayoutInflater().inflate(R.layout.layout_category_content, null);
		layout_content.addView(view);
		TextView tv_category = (TextView) view.findViewById(R.id.tv_category);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		String categoty = CategoryUtil.getMessageString(mActivity, messageData.category,messageData.server_uuid);
		tv_category.setText(categoty);
		tv_content.setText(messageData.info);
	}

	/**
	 * Dates are shown as stored in info, with no formatting here.
	 */
	private void addDateView(final DateData dateData) {
		View view = getLayoutInflater().inflate(R.layout.layout_category_content, null);
		layout_content.addView(view);
		TextView tv_category = (TextView) view.findViewById(R.id.tv_category);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		String categoty = CategoryUtil.getDateString(mActivity, dateData.category,dateData.tag_uuid);
		tv_category.setText(categoty);
		tv_content.setText(dateData.info);
	}

	private void addBirthdayView(String string) {
		View view = getLayoutInflater().inflate(R.layout.layout_category_content, null);
		layout_content.addView(view);
		TextView tv_category = (TextView) view.findViewById(R.id.tv_category);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_category.setText(getString(R.string.birthday));
		tv_content.setText(string);
	}

	/**
	 * Only address parts with text are made visible, and each part sits in its own view. Country
	 * is also hidden when it equals the text of the R.string.country resource.
	 */
	private void addAddress(AddressData addressData) {
		View view = getLayoutInflater().inflate(R.layout.layout_address, null);
		layout_content.addView(view);
		TextView tv_country = (TextView) view.findViewById(R.id.tv_country);
		TextView tv_province = (TextView) view.findViewById(R.id.tv_province);
		TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
		TextView tv_street1 = (TextView) view.findViewById(R.id.tv_street1);
		TextView tv_street2 = (TextView) view.findViewById(R.id.tv_street2);
		TextView tv_postcode = (TextView) view.findViewById(R.id.tv_postcode);
		if (addressData.country != null && !addressData.country.equals(getString(R.string.country))) {
			tv_country.setVisibility(View.VISIBLE);
			tv_country.setText(addressData.country);
		}
		if (addressData.province != null && addressData.province.length() > 0) {
			tv_province.setVisibility(View.VISIBLE);
			tv_province.setText(addressData.province);
		}
		if (addressData.city != null && addressData.city.length() > 0) {
			tv_city.setVisibility(View.VISIBLE);
			tv_city.setText(addressData.city);
		}
		if (addressData.street1 != null && addressData.street1.length() > 0) {
			tv_street1.setVisibility(View.VISIBLE);
			tv_street1.setText(addressData.street1);
		}
		if (addressData.street2 != null && addressData.street2.length() > 0) {
			tv_street2.setVisibility(View.VISIBLE);
			tv_street2.setText(addressData.street2);
		}
		if (addressData.postCode != null && addressData.postCode.length() > 0) {
			tv_postcode.setVisibility(View.VISIBLE);
			tv_postcode.setText(addressData.postCode);
		}
	}

	/**
	 * Tapping a URL row passes the stored text unchanged to Util.browse.
	 */
	private void addURLView(final URLData urlData) {
		View view = getLayoutInflater().inflate(R.layout.layout_category_content, null);
		layout_content.addView(view);
		TextView tv_category = (TextView) view.findViewById(R.id.tv_category);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		String categoty = CategoryUtil.getURLString(mActivity, urlData.category,urlData.tag_uuid);
		tv_category.setText(categoty);
		tv_content.setText(urlData.info);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Util.browse(mActivity, urlData.info);
			}
		});
	}

	/**
	 * Company, department and job each appear only when non-empty. A company entry with all three
	 * empty adds a row with nothing visible.
	 */
	private void addCompanyView(final CompanyData companyData) {
		View view = getLayoutInflater().inflate(R.layout.layout_company, null);
		layout_content.addView(view);
		TextView tv_com = (TextView) view.findViewById(R.id.tv_com);
		TextView tv_dep = (TextView) view.findViewById(R.id.tv_dep);
		TextView tv_job = (TextView) view.findViewById(R.id.tv_job);
		if(companyData.company!=null&&companyData.company.length() >0){
			tv_com.setVisibility(View.VISIBLE);
			tv_com.setText(companyData.company);
		}
		if (companyData.department!=null&&companyData.department.length() >0) {
			tv_dep.setVisibility(View.VISIBLE);
			tv_dep.setText(companyData.department);
		}
		if (companyData.job!=null&&companyData.job.length() >0) {
			tv_job.setVisibility(View.VISIBLE);
			tv_job.setText(companyData.job);
		}
	}

	/**
	 * Tapping an email row opens mail to that single address, with an empty subject and body.
	 */
	private void addEmailView(final EmailData emailData) {
		View view = getLayoutInflater().inflate(R.layout.layout_category_content, null);
		layout_content.addView(view);
		TextView tv_category = (TextView) view.findViewById(R.id.tv_category);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		String categoty = CategoryUtil.getEmailString(mActivity,emailData.category,emailData.tag_uuid);
		tv_category.setText(categoty);
		tv_content.setText(emailData.info);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ArrayList<String> emailList = new ArrayList<String>();
				emailList.add(emailData.info);
				Util.sendEmail(mActivity, emailList, "", "");
			}
		});
	}


	/**
	 * For phone categories −8, −7 and −6 the message button is hidden. All other categories show
	 * both the call and the message buttons.
	 */
	private void addPhoneView(final PhoneData phoneData) {
		View view = getLayoutInflater().inflate(R.layout.layout_phone, null);
		layout_content.addView(view);
		View iv_phone = view.findViewById(R.id.iv_phone);
		View iv_message = view.findViewById(R.id.iv_message);
		switch (phoneData.category){
			case -8:
				iv_message.setVisibility(View.GONE);
				break;
			case -7:
				iv_message.setVisibility(View.GONE);
				break;
			case -6:
				iv_message.setVisibility(View.GONE);
				break;
		}
		TextView tv_category = (TextView) view.findViewById(R.id.tv_category);
		TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		String categoty = CategoryUtil.getPhoneString(mActivity, phoneData.category,phoneData.tag_uuid);
		tv_category.setText(categoty);
		tv_phone.setText(phoneData.info);
		iv_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Util.sendMessage(mActivity, phoneData.info);
			}
		});
		// Calling goes through a confirm dialog first. Sending a text message starts at once.
		iv_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtil.commonConfirmDialog(ContactsDetailActivity.this,R.string.callPhone, new CommonUtil.ConfirmListener() {
					@Override
					public void onClick(View v) {
						Util.call(ContactsDetailActivity.this,phoneData.info);
					}
				});

			}
		});
	}


	/**
	 * Sets the title view. getContentInfo later reads the text back from this view, so the shared
	 * text starts with the name shown here.
	 */
	private void addNameView(String str) {
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(str);
	}

	/**
	 * Handles the tab strip, the share button, the back and edit buttons, and iv_card. The tab
	 * clicks set the pager item directly, and onPageSelected then recolors the labels.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_share:
				showShareWindow();
				break;
			case R.id.id_tab_facade_ll:
				mPageVp.setCurrentItem(0);
				break;
			case R.id.id_tab_back_ll:
				mPageVp.setCurrentItem(1);
				break;
			// This path opens the image viewer with the contact but without the ISFACADE_BACK
			// extra that the page listeners add.
			case R.id.iv_card:
				Intent in = new Intent(this, ImageActivity.class);
				in.putExtra("CONTACT_DATA", contactsData);
				startActivityForResult(in,REQUESTCODE_VIEW_FAC_IMAGE_NO);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				break;
			case R.id.tv_left:
				finish();
				overridePendingTransition(0,R.anim.base_slide_right_out);
				break;
			// The edit screen receives the contact and ISFROMDETAIL set to true, and this activity
			// finishes, so it is not left on the back stack.
			case R.id.tv_right:
				Intent intent = new Intent(this, ContactsEditActivity.class);
				intent.putExtra("CONTACT_DATA", contactsData);
				intent.putExtra("ISFROMDETAIL",true);
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
				finish();
				break;
		}
	}
	/**
	 * Tapping the front page opens the viewer with ISFACADE_BACK set to "1" only when the front
	 * source image was found in innitView. Otherwise it shows a toast.
	 */
	OnClickListener onFacadeImgClick=new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (isOrimg) {
				Intent in = new Intent(ContactsDetailActivity.this, ImageActivity.class);
				in.putExtra("CONTACT_DATA", contactsData);
				in.putExtra("ISFACADE_BACK", "1");
				startActivityForResult(in,REQUESTCODE_VIEW_FAC_IMAGE_NO);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			} else {
				Toast.makeText(ContactsDetailActivity.this, getString(R.string.img_not_show), Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * The back page has three outcomes: no back image name (urlB empty) opens the camera or
	 * gallery picker; a name whose file exists opens the viewer with "0"; a name whose file is
	 * missing shows a toast.
	 */
	OnClickListener onBackImgClick=new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (urlB!=null&&!urlB.equals("")) {
				if (isBaimg) {
					Intent in = new Intent(ContactsDetailActivity.this, ImageActivity.class);
					in.putExtra("CONTACT_DATA", contactsData);
					in.putExtra("ISFACADE_BACK", "0");
					startActivityForResult(in,REQUESTCODE_VIEW_BACK_IMAGE_NO);
					overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
				} else {
					Toast.makeText(ContactsDetailActivity.this, getString(R.string.img_not_show), Toast.LENGTH_SHORT).show();
				}
			}else {
				showGetBackImageWindow(false);
			}
		}
	};
	/**
	 * Centred, full-width dialog offering email, SMS or WeChat. Each choice dismisses the dialog
	 * before it acts.
	 */
	private void showShareWindow() {
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		View view = getLayoutInflater().inflate(R.layout.popupwindow_share, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		View btn_cancel = view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_share_email).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// The email body is the contact text, and any existing front and back thumbnails
				// are attached. Existence is checked under Constant.ROOT, while each attached URI
				// is built from the external storage path plus /.foxcard/ and the same folder and
				// name.
				Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				intent.putExtra(Intent.EXTRA_TEXT, getContentInfo());
				intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));

				ArrayList<Uri> imageUris = new ArrayList<Uri>();
					File file = new File(Constant.ROOT + SessionManager.getInstance(ContactsDetailActivity.this).getFile() + "/" + contactsData.AThumbImg);
					if (file.exists()&&file.length()>0) {
						String path ="file:///"+ Environment.getExternalStorageDirectory().getPath() +"/.foxcard/"+SessionManager.getInstance(ContactsDetailActivity.this).getFile() + "/" + contactsData.AThumbImg;
						Uri ui = Uri.parse(path);
						imageUris.add(ui);
						Log.e("", "-----AThumbImg--add:" + path);
					}
					if (contactsData.BThumbImg!=null&&!contactsData.BThumbImg.equals("")) {
						File file2 = new File(Constant.ROOT + SessionManager.getInstance(ContactsDetailActivity.this).getFile() + "/" + contactsData.BThumbImg);
						if (file2.exists()&&file2.length()>0) {
							String path ="file:///"+ Environment.getExternalStorageDirectory().getPath() +"/.foxcard/"+SessionManager.getInstance(ContactsDetailActivity.this).getFile() + "/" + contactsData.BThumbImg;
							Uri ui = Uri.parse(path);
							imageUris.add(ui);
							Log.e("", "-----BThumbImg--add:" + path);
						}
					}
				Log.e("", "-------imageUris:" + imageUris.size());

				// setType replaces any earlier type, so the intent leaves with message/rfc822. The
				// intent is started directly.
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
				intent.setType("image/*");
				intent.setType("message/rfc822");
				Intent.createChooser(intent, "Choose Email Client");
				startActivity(intent);
			}
		});
		// SMS sends the same text as the email body, without images.
		view.findViewById(R.id.btn_share_sms).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				String content = getContentInfo();
				Util.sendShareMessage(mActivity, content);
			}
		});
		// Sends the front thumbnail as an image message to a WeChat chat (WXSceneSession). If the
		// file is missing or empty, only an error is logged.
		view.findViewById(R.id.btn_share_weixin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				String path = Constant.ROOT + sessionManager.getFile() + "/" + contactsData.AThumbImg;
				File file = new File(path);
				if (file.exists()&&file.length()>0) {
					Bitmap bmp = ImageUtil.getScaledImage(path);
					WXImageObject imgObj = new WXImageObject(bmp);
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;
					// The 100×100 preview is made before bmp.recycle(), because a recycled bitmap
					// can no longer be scaled.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
					bmp.recycle();
					msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the request's transaction tag.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
					Log.e("", "-----微信分享图片--path:" + path);
				} else {
					Log.e("", "-----error--path:" + path);
				}
			}
		});
		dialog.show();
	}
	/**
	 * Builds one "label:value" line per item, in screen order. For example, a phone whose
	 * CategoryUtil label is Work with value 123 adds "Work:123\n".
	 */
	private String getContentInfo() {
		String content = ((TextView) findViewById(R.id.tv_name)).getText() + "\n";
		for (int i = 0; i < contactsData.phoneList.size(); i++) {
			content = content + CategoryUtil.getPhoneString(mActivity, contactsData.phoneList.get(i).category,contactsData.phoneList.get(i).tag_uuid) + ":" + contactsData.phoneList.get(i).info + "\n";
		}
		for (int i = 0; i < contactsData.emailList.size(); i++) {
			content = content + CategoryUtil.getEmailString(mActivity, contactsData.emailList.get(i).category,contactsData.emailList.get(i).tag_uuid) + ":" + contactsData.emailList.get(i).info + "\n";
		}
		// Each company adds three lines even when some parts are empty, and null parts appear as
		// "null".
		for (int i = 0; i < contactsData.companyList.size(); i++) {
			content = content + getResources().getString(R.string.category_company) + ":" + contactsData.companyList.get(i).company + "\n";
			content = content + getResources().getString(R.string.hint_department) + ":" + contactsData.companyList.get(i).department + "\n";
			content = content + getResources().getString(R.string.hint_job) + ":" + contactsData.companyList.get(i).job + "\n";
		}

		for (int i = 0; i < contactsData.URLList.size(); i++) {
			content = content + CategoryUtil.getURLString(mActivity, contactsData.URLList.get(i).category,contactsData.URLList.get(i).tag_uuid) + ":" + contactsData.URLList.get(i).info + "\n";
		}

		// The address parts are joined with no separator between them, and only the last part ends
		// the line.
		for (int i = 0; i < contactsData.addressList.size(); i++) {
			content = content + getResources().getString(R.string.share_body_address) + ":";
			content = content + contactsData.addressList.get(i).country;
			content = content + contactsData.addressList.get(i).province;
			content = content + contactsData.addressList.get(i).city;
			content = content + contactsData.addressList.get(i).street1;
			content = content + contactsData.addressList.get(i).street2;
			content = content + contactsData.addressList.get(i).postCode + "\n";
		}

		if (contactsData.birthday!=null&&contactsData.birthday.length() >0) {
			content = content + getResources().getString(R.string.birthday) + ":" + contactsData.birthday + "\n";
		}

		for (int i = 0; i < contactsData.dateList.size(); i++) {
			content = content + CategoryUtil.getDateString( mActivity, contactsData.dateList.get(i).category,contactsData.dateList.get(i).tag_uuid) + ":" + contactsData.dateList.get(i).info + "\n";
		}

		for (int i = 0; i < contactsData.messageList.size(); i++) {
			content = content + CategoryUtil.getMessageString(mActivity, contactsData.messageList.get(i).category,contactsData.messageList.get(i).server_uuid) + ":" + contactsData.messageList.get(i).info + "\n";
		}

		for (int i = 0; i < contactsData.SNSList.size(); i++) {
			content = content + CategoryUtil.getSNSString(mActivity, contactsData.SNSList.get(i).category,contactsData.SNSList.get(i).server_uuid) + ":" + contactsData.SNSList.get(i).info + "\n";
		}


		// The note comes last and has no trailing newline.
		if(contactsData.systemNote!=null&&contactsData.systemNote.length()>0){
			content = content + getResources().getString(R.string.note) + ":" + contactsData.systemNote;
		}
		return content;
	}

	/**
	 * Events sent by the two fragments are ignored here.
	 */
	@Override
	public void onEvent(int event, android.os.Bundle param, Object data) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The sync flag is raised for every result, including cancelled ones, before the request
		// code is examined.
		sessionManager.setIS_NEED_SYNC(true);
		switch (requestCode) {
			case REQUESTCODE_VIEW_FAC_IMAGE_NO:
				// The viewer has saved the turned images and their names and angles in the card's
				// row; the local copy is read back from there so the pages and a later edit use them.
				if (data!=null) {
					// reloadCard has to come first so that refreshBackImg builds its URLs from the
					// names just read back from the row.
					reloadCard();
					refreshBackImg();
					try {
						// Asks the media scanner to look at external storage again. Any exception
						// from either broadcast is dropped.
						Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
								Uri.parse("file://"+Environment.getExternalStorageDirectory()));
						sendBroadcast(intent);
						intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.parse("file://"+Environment.getExternalStorageDirectory()));
						sendBroadcast(intent);
					} catch (Exception e) { }
				}
				break;
			case REQUESTCODE_VIEW_BACK_IMAGE_NO:
				// Same handling as the front viewer: reload the row, refresh both pages and
				// rescan.
				if (data!=null) {
					reloadCard();
					refreshBackImg();
					try {
						Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
								Uri.parse("file://"+Environment.getExternalStorageDirectory()));
						sendBroadcast(intent);
						intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.parse("file://"+Environment.getExternalStorageDirectory()));
						sendBroadcast(intent);
					} catch (Exception e) { }
				}
				break;
			case REQUESTCODE_CAMERA_BACK_IMAGE:
				// −1 is the value of Activity.RESULT_OK. The camera has written the full image to
				// photo_back_image, chosen before launch, and two new names are made for the
				// thumbnail and card copies produced from it.
				if (resultCode == -1) {
					photo_back_image_thu = Util.getUUID() + ".jpg";
					photo_back_image_card = Util.getUUID() + ".jpg";
					String path = Constant.ROOT + SessionManager.getInstance(ContactsDetailActivity.this).getFile() + "/" + photo_back_image;
					ImageUtil.copyCameraFile(ContactsDetailActivity.this, path, photo_back_image_thu, photo_back_image_card);
					try {
						Dao<Contacts, Integer> conDao = mActivity.getHelper().getContactsDao();
						// The row is fetched by rowid, and each of the three files gets a CRC32. A
						// failure while reading any file skips the remaining checksums, but the
						// names, the zero angle and the times are still saved.
						Contacts contactsOrde = conDao.queryForId(contactsData.rowid);
						File file = new File(
								Constant.ROOT + SessionManager.getInstance(ContactsDetailActivity.this).getFile() + "/" + photo_back_image);
						File file2 = new File(
								Constant.ROOT + SessionManager.getInstance(ContactsDetailActivity.this).getFile() + "/" + photo_back_image_thu);
						File file3 = new File(
								Constant.ROOT + SessionManager.getInstance(ContactsDetailActivity.this).getFile() + "/" + photo_back_image_card);
						try {
							String C_BCardImageSource_CRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
							contactsOrde.setC_BCardImageSource_CRC(C_BCardImageSource_CRC);
							contactsOrde.setC_BThumbImg_CRC(ImageUtil.getCRC32(ImageUtil.getByte(file2)));
							contactsOrde.setC_BCardImage_CRC(ImageUtil.getCRC32(ImageUtil.getByte(file3)));
							Log.e("", "-------C_BCardImageSource_CRC保存新图完成，更改数据库:"+ photo_back_image+ " ; crc:" + C_BCardImageSource_CRC);
						} catch (Exception e) {
							e.printStackTrace();
						}
						contactsOrde.setBThumbImg(photo_back_image_thu);
						contactsOrde.setBCardImage(photo_back_image_card);
						contactsOrde.setBCardImageSource(photo_back_image);
						contactsOrde.setBRotateAngle(0);
						try {
							// createTime comes from parsing Util's long time string, and timestamp
							// from DateTimer. A ParseException skips both setters, but the update
							// below still runs.
							String mNewTimeString = Util.getLongTimeString();
							String timesamp = Util.getLongTimeUnix(mNewTimeString);
							Log.e("", "重新保存save------mNewTimeString: " + timesamp);
							String timestamp = DateTimer.getUnixTimeByCalendar() + "";
							contactsOrde.setTimestamp(timestamp);
							contactsOrde.setCreateTime(timesamp);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						conDao.update(contactsOrde);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// Reads every SYNCADD row and looks for this contact's uuid. If several rows
					// match, the last one's rowid is used. A match is overwritten by a fresh
					// object carrying the uuid and the new timestamp; no match creates a new row.
					try {
						Dao<SYNCADD, Integer> sYNCADDDao = mActivity.getHelper().getSYNCADDDao();
						boolean isEx = false;
						int rowid = 0;
						List<SYNCADD> sYNCADDs = sYNCADDDao.queryBuilder().query();
						for (int i = 0; i < sYNCADDs.size(); i++) {
							if (contactsData.uuid.equals(sYNCADDs.get(i).getSA_uuid())) {
								isEx = true;
								rowid = sYNCADDs.get(i).getrowid();
							}
						}
						SYNCADD sYNCADD = new SYNCADD();
						long timestamp = DateTimer.getUnixTimeByCalendar();
						sYNCADD.setSA_uuid(contactsData.uuid);
						sYNCADD.setTimestamp(timestamp + "");
						if (isEx) {
							sYNCADD.setrowid(rowid);
							sYNCADDDao.update(sYNCADD);
							Log.e("--------------------------", "背面图片***保存有修改/新增/删除过的名片!**********已有uudi更新:"+ contactsData.uuid);
						} else {
							sYNCADDDao.create(sYNCADD);
							Log.e("--------------------------", "背面图片***保存有修改/新增/删除过的名片!**********新增:" + contactsData.uuid);
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// The in-memory contact is updated to match the row before refreshBackImg, so
					// urlB points at the new card image and later taps see a back image.
					contactsData.BRealImgSource = photo_back_image;
					contactsData.BThumbImg = photo_back_image_thu;
					contactsData.BCardImage = photo_back_image_card;
					contactsData.BRotateAngle = 0;
					refreshBackImg();
					Toast.makeText(ContactsDetailActivity.this, getString(R.string.add_OK), Toast.LENGTH_SHORT).show();
				}
				break;
			case REQUESTCODE_PIC_BACK_IMAGE:
				// The gallery returns a content URI, which is resolved to a file path through the
				// MediaStore DATA column. That file is then copied under three new names.
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						Uri uri = data.getData();
						String[] proj = {MediaStore.Images.Media.DATA};
						Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
						cursor.moveToFirst();
						int column_index = cursor.getColumnIndex(proj[0]);
						String path = cursor.getString(column_index);

						photo_back_image = Util.getUUID() + ".jpg";
						photo_back_image_thu = Util.getUUID() + ".jpg";
						photo_back_image_card = Util.getUUID() + ".jpg";
						ImageUtil.copyFile(ContactsDetailActivity.this, path, photo_back_image, photo_back_image_thu, photo_back_image_card);
						// The cursor is closed only after the copy, since the path was read from
						// it.
						cursor.close();
						try {
							Dao<Contacts, Integer> conDao = mActivity.getHelper().getContactsDao();
							Contacts contactsOrde = conDao.queryForId(contactsData.rowid);
							File file = new File(
									Constant.ROOT + SessionManager.getInstance(ContactsDetailActivity.this).getFile() + "/" + photo_back_image);
							File file2 = new File(
									Constant.ROOT + SessionManager.getInstance(ContactsDetailActivity.this).getFile() + "/" + photo_back_image_thu);
							File file3 = new File(
									Constant.ROOT + SessionManager.getInstance(ContactsDetailActivity.this).getFile() + "/" + photo_back_image_card);
							try {
								String C_BCardImageSource_CRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
								contactsOrde.setC_BCardImageSource_CRC(C_BCardImageSource_CRC);
								contactsOrde.setC_BThumbImg_CRC(ImageUtil.getCRC32(ImageUtil.getByte(file2)));
								contactsOrde.setC_BCardImage_CRC(ImageUtil.getCRC32(ImageUtil.getByte(file3)));
								Log.e("", "-------C_BCardImageSource_CRC保存新图完成，更改数据库:"+ photo_back_image+ " ; crc:" + C_BCardImageSource_CRC);
							} catch (Exception e) {
								e.printStackTrace();
							}
							contactsOrde.setBCardImageSource(photo_back_image);
							contactsOrde.setBThumbImg(photo_back_image_thu);
							contactsOrde.setBCardImage(photo_back_image_card);
							contactsOrde.setBRotateAngle(0);
							String longTime = Util.getLongTimeString();
							try {
								String timesamp = Util.getLongTimeUnix(longTime);
								Log.d("", "-------longTime修改时间:" + timesamp);
								String timestamp = DateTimer.getUnixTimeByCalendar() + "";
								contactsOrde.setTimestamp(timestamp);
								contactsOrde.setCreateTime(timesamp);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// Unlike the camera path, this one saves with createOrUpdate. The rest
							// of the row update matches the camera case.
							conDao.createOrUpdate(contactsOrde);
						} catch (SQLException e) {
							e.printStackTrace();
						}
						try {
							// Same SYNCADD marking as the camera case.
							Dao<SYNCADD, Integer> sYNCADDDao = mActivity.getHelper().getSYNCADDDao();
							boolean isEx = false;
							int rowid = 0;
							List<SYNCADD> sYNCADDs = sYNCADDDao.queryBuilder().query();
							for (int i = 0; i < sYNCADDs.size(); i++) {
								if (contactsData.uuid.equals(sYNCADDs.get(i).getSA_uuid())) {
									isEx = true;
									rowid = sYNCADDs.get(i).getrowid();
								}
							}
							SYNCADD sYNCADD = new SYNCADD();
							long timestamp = DateTimer.getUnixTimeByCalendar();
							sYNCADD.setSA_uuid(contactsData.uuid);
							sYNCADD.setTimestamp(timestamp + "");
							if (isEx) {
								sYNCADD.setrowid(rowid);
								sYNCADDDao.update(sYNCADD);
								Log.e("--------------------------","背面图片***保存有修改/新增/删除过的名片!**********已有uudi更新:"+ contactsData.uuid);
							} else {
								sYNCADDDao.create(sYNCADD);
								Log.e("--------------------------","背面图片***保存有修改/新增/删除过的名片!**********新增:"+ contactsData.uuid);
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
						contactsData.BRealImgSource = photo_back_image;
						contactsData.BThumbImg = photo_back_image_thu;
						contactsData.BCardImage = photo_back_image_card;
						contactsData.BRotateAngle = 0;
						refreshBackImg();
						Toast.makeText(ContactsDetailActivity.this, getString(R.string.add_OK), Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}
	/**
	 * Rebuilds the whole local contact from its database row through MyPresenter. If a
	 * SQLException occurs, the previous copy is kept.
	 */
	private void reloadCard() {
		try {
			Dao<Contacts, Integer> conDao = mActivity.getHelper().getContactsDao();
			contactsData = MyPresenter.innitContactsData(conDao, conDao.queryForId(contactsData.rowid), mActivity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds both URLs straight from the current names, with no existence check and no default
	 * image. A URL is left unchanged when its name is empty. It then broadcasts REFRESH, hands the
	 * URLs to the two pages, and tells the adapter to redraw.
	 */
	private void refreshBackImg() {
		if (contactsData.AThumbImg!=null&&contactsData.AThumbImg.length()>0) {
			url = "" + Uri.fromFile(new File(Constant.ROOT + sessionManager.getFile() + "/" + contactsData.AThumbImg));
		}
		if (contactsData.BCardImage!=null&&contactsData.BCardImage.length()>0) {
			urlB = "" + Uri.fromFile(new File(Constant.ROOT + sessionManager.getFile() + "/" + contactsData.BCardImage));
		}
		sendBroadcast(new Intent("REFRESH"));
		mFacadeFragment.setNewUrl(url);
		mBackFragment.setNewUrl(urlB);
		mFragmentAdapter.notifyDataSetChanged();
	}
	/**
	 * The delete button appears only when isShowDel is true, and it only closes the dialog. The
	 * single caller in this class passes false.
	 */
	private void showGetBackImageWindow(boolean isShowDel) {
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		View view = getLayoutInflater().inflate(R.layout.popupwindow_head_ex, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		if (isShowDel) {
			view.findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
		}
		View btn_cancel = view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_camera).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.checkSDCardAndDir(ContactsDetailActivity.this);
				// The name is fixed before launch because the camera saves to this exact path and
				// the REQUESTCODE_CAMERA_BACK_IMAGE result reads the same field.
				photo_back_image = Util.getUUID() + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constant.ROOT + sessionManager.getFile() + "/" + photo_back_image)));
				startActivityForResult(intent, REQUESTCODE_CAMERA_BACK_IMAGE);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_choose_pic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.checkSDCardAndDir(ContactsDetailActivity.this);
				// Opens the system image picker on external media. The chosen item comes back in
				// the REQUESTCODE_PIC_BACK_IMAGE result.
				Intent getBackIamge = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(getBackIamge, REQUESTCODE_PIC_BACK_IMAGE);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The static flag Constant.IS_UPDATE_BACKIMG makes each resume redraw both pages. This
		// class never clears it.
		if (Constant.IS_UPDATE_BACKIMG) {
			refreshBackImg();
		}

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmaps held under detial_rlay after the framework has run its own
		// teardown.
		new RecycleBitmapInLayout(true).recycle(detial_rlay);
	}



}
