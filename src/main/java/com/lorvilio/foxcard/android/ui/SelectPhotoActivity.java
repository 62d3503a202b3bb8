/*
 * Lets the user pick photos from a local album, runs business-card recognition on each selected
 * photo in turn, turns the results into ContactsData records and saves them one by one through
 * MyPresenter. The folder fragment reports the tapped album through onPageLodingClickListener, and
 * the photo fragment reports ticks through onPhotoSelectClickListener; hasList holds the current
 * selection. With one photo the activity only returns its path to the caller. With several it
 * starts Recognize for index ReconIndex, and mRecHandler either parses the result in
 * newResultsBack or records a failed card, then calls againRec for the next photo. When the last
 * photo is handled, a background thread saves conDataList, each save callback starts the next, and
 * at the end a REFRESH broadcast goes out and the activity closes; progress text reaches the
 * waiting dialog through updateProcess, with recognition filling 0–70% and saving the last 30%.
 */
package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cResult;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.foxInterface;
import com.lorvilio.foxcard.android.localphoto.bean.PhotoInfo;
import com.lorvilio.foxcard.android.localphoto.bean.PhotoSerializable;
import com.lorvilio.foxcard.android.localphoto.other.MyApplication;
import com.lorvilio.foxcard.android.localphoto.other.PhotoFolderFragment;
import com.lorvilio.foxcard.android.localphoto.other.PhotoFragment;
import com.lorvilio.foxcard.android.localphoto.util.CheckImageLoaderConfiguration;
import com.lorvilio.foxcard.android.model.AddressData;
import com.lorvilio.foxcard.android.model.CompanyData;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.EmailData;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.model.URLData;
import com.lorvilio.foxcard.android.presenter.BasePresenter.ILoadDataUIRunnadle;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.ImageUtil;
import com.lorvilio.foxcard.android.utils.Util;
import com.yunmai.android.bcr.Recognize;
import com.yunmai.android.bcr.other.FileUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: SelectPhotoActivity 
 * @Description: 本地相册选择
 */
@SuppressLint("HandlerLeak")
public class SelectPhotoActivity extends FragmentActivity  implements PhotoFolderFragment.OnPageLodingClickListener, PhotoFragment.OnPhotoSelectClickListener {
	
	private Button btnback,btnright;
	private TextView title,tv_title;
	private FragmentManager manager;
	private PhotoFolderFragment photoFolderFragment;
	/**
	 * Photos currently ticked in the photo fragment; rebuilt on every selection change and cleared
	 * when going back to the album list. Its size decides between returning one path and batch
	 * recognition.
	 */
	private ArrayList<PhotoInfo> hasList;
	/**
	 * Maximum selection passed in by the caller as the "count" extra (0 if absent) and handed on
	 * to PhotoFragment.
	 */
	private int count ;
	
	/**
	 * Path of the image now being recognized; for .bmp/.png sources it is replaced by the
	 * converted JPEG path, and the failure branch copies its card images from it.
	 */
	private String PIC_NAME = "";
	/**
	 * Raw bytes of the current file, handed to Recognize only when mode is not 0.
	 */
	private byte[] jpegData = null;
	/**
	 * Decoded bitmap of a converted .bmp/.png, recycled after a successful result has been turned
	 * into a card.
	 */
	private Bitmap bm_show = null;
	
	private Dialog waittingDialog;
	private int mProgress = 0;
	/**
	 * Progress scale: 100 per photo, multiplied by the photo count when batch recognition starts,
	 * so 3 photos give 300.
	 */
	private int totalMax = 100;
	/**
	 * Share of the dialog percentage given to recognition; mProgress/totalMax*70 maps the whole
	 * recognition pass onto 0–70%.
	 */
	private float totalMaxRec = 70.0f;
	/**
	 * Share given to saving, as a fraction: 0.3*100 = 30 points spread evenly over the saved cards
	 * and added on top of 70.
	 */
	private float totalMaxSave = 0.3f;
	/**
	 * 0 while the album list is shown, 1 while a photo grid is open; the back key and the back
	 * button use it to choose between closing and returning to the albums.
	 */
	private int backInt = 0;
	
	private SessionManager sessionManager;
	private DecimalFormat fnum = new DecimalFormat("0.0");
	
	/**
	 * Count of photos whose result, success or failure, has been turned into a card; the success
	 * path compares it with hasList.size() to know when to start saving.
	 */
	private int hasRecNumber = 0;
	/**
	 * Selects how Recognize gets its input: 0 passes the file path and also enables result parsing
	 * for message 2; any other value passes jpegData and ignores the result message.
	 */
	private int mode = 0; //0、正常模式 其它演示模式
	/**
	 * Index into hasList of the photo being recognized; progress adds 100 for each earlier index.
	 */
	private int ReconIndex = 0;  ///0、初始值
	/**
	 * Set when the confirm button accepts a selection; while true, further taps on it do nothing.
	 */
	private boolean isRecing = false;
	/**
	 * Applies the saved language before super.onCreate and the layout, records display metrics
	 * into MyApplication, wires both buttons, and puts PhotoFolderFragment into the body on the
	 * back stack so that popBackStack(0,0) can later return to it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		BaseActivity.applyLanguage(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectphoto);
		
		sessionManager = SessionManager.getInstance(this);
		getWindowManager().getDefaultDisplay().getMetrics(MyApplication.getDisplayMetrics());	
		mode = 0; //0、正常模式 其它演示模式
		
		count = getIntent().getIntExtra("count", 0);
		manager = getSupportFragmentManager();
		hasList = new ArrayList<PhotoInfo>();
		btnback = (Button) findViewById(R.id.btnback);
		btnright = (Button) findViewById(R.id.btnright);
		title = (TextView) findViewById(R.id.title);
		
		// At the album level this closes the activity with a slide-out animation; inside an album
		// it drops the selection, shows the folder fragment again and pops the back stack down to
		// its first entry, removing the photo grid.
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(backInt == 0){
					finish();
					overridePendingTransition(0, R.anim.base_slide_right_out);
				}else if(backInt==1){
					backInt--;
					hasList.clear();
					title.setText(getResources().getString(R.string.local_select_albums));
					manager.beginTransaction().show(photoFolderFragment).commit();
					manager.popBackStack(0,0);
				}
			}
		});

		
		
		// With exactly one photo this only finishes, and finish() returns that path to the caller.
		// With several it scales totalMax, shows the progress dialog and starts recognition of
		// photo 0; later photos are started from mRecHandler through againRec.
		btnright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isRecing){
					if (hasList.size() > 0) {
						isRecing = true;
						
						if (hasList.size() == 1) {
							finish();
						} else {
							
							// 100 per photo, so 4 photos give 400 and each finished photo is worth
							// 100/400*70 = 17.5 points.
							totalMax = totalMax * hasList.size();
							String showTitle = getResources().getString(R.string.rec_ing_wait)+ "0" + "%";
							showWaittingDialog(showTitle);
							
							PIC_NAME = hasList.get(ReconIndex).getPath_absolute();
							
							try {
								// Bytes are read before the format check; if the file cannot be
								// read, the IOException sends failure message 3, which still
								// records a card for this photo and moves on.
								jpegData = FileUtil.getBytesFromFile(PIC_NAME);
								if (PIC_NAME != null) {
									Log.e("", "*****************识别:" + PIC_NAME);
									// BMP and PNG files are re-encoded to one fixed JPEG path in
									// the session folder, so each conversion overwrites the
									// previous one; recognition then reads that JPEG.
									if(PIC_NAME.contains(".bmp")||PIC_NAME.contains(".png")){
										byte[] srcData = ImageUtil.decodeBitmap(PIC_NAME);
										PIC_NAME = Constant.ROOT+ sessionManager.getFile() +"/trans_image_name.jpg";
										Log.e("", "*****************转换后路径 TRANS_IMAGE_NAME:" + PIC_NAME);
										bm_show = BitmapFactory.decodeByteArray(srcData, 0, srcData.length);
										ImageUtil.saveBitmap(PIC_NAME, bm_show);
									}
									// mode 0 hands Recognize the path; otherwise the bytes read
									// above are passed.
									if(mode == 0){
										new Recognize(getBaseContext(), mRecHandler,null, PIC_NAME).start();
									}else{
										new Recognize(getBaseContext(), mRecHandler,jpegData).start();
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
								mRecHandler.sendEmptyMessage(3); //地址不存在 失败返回
							}
						}

					} else {
						// Nothing ticked: a short toast asks for at least one photo and nothing
						// else happens.
						Toast.makeText(SelectPhotoActivity.this,getResources().getString(R.string.local_select_one_least), 0).show();
					}
				}
			}
		});

		title.setText(getResources().getString(R.string.local_select_albums));
		photoFolderFragment = new PhotoFolderFragment();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.body, photoFolderFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * File names for the current card, each generated with Util.getUUID() plus ".jpg" and
	 * overwritten for every card.
	 */
	private String pictureName;
	private String pTransName;
	private String pTransThuName;
	private String cardName = "";
	private String cardThumbnail = "";
	
	/**
	 * Cards built so far, one per processed photo in processing order; saveContacts stores them in
	 * this order.
	 */
	private ArrayList<ContactsData> conDataList = new ArrayList<ContactsData>();
	private ContactsData contactsData = new ContactsData();
	/**
	 * Card currently being saved; replaced with the card at saveIndex before each save.
	 */
	private ContactsData mContactsData = new ContactsData();

	/**
	 * Accumulates the search text for the card being built; reset at the start of newResultsBack.
	 */
	private StringBuffer buffer = new StringBuffer();
	private List<CompanyData> mAddCompanyDatas = new ArrayList<CompanyData>();
	private List<AddressData> mAddAddressDatas = new ArrayList<AddressData>();
	private List<PhoneData> mAddPhoneDatas = new ArrayList<PhoneData>();
	
	/**
	 * Group ids passed to the save call; newResultsBack resets it to an empty list.
	 */
	private ArrayList<Integer> group_list = new ArrayList<Integer>();
	/**
	 * saveNumber is the number of cards to store and saveIndex the next one to store; only the
	 * save callback advances saveIndex.
	 */
	private int saveNumber = 0;
	private int saveIndex = 0;
	/**
	 * System contact id per card, index-aligned with conDataList.
	 */
	private ArrayList<String> systemIDlist = new ArrayList<String>();
	
	/**
	 * Receives recognition events on the main thread: what 2 carries the result list, 3 marks a
	 * failed photo, 101 carries a 0–100 progress value for the current photo.
	 */
	private Handler mRecHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 2://识别结束
				if(mode == 0){
					newResultsBack(msg);
				}
				break;
			// The photo is still kept as a card with status 2 and no text fields, its images
			// copied from PIC_NAME under fresh UUID names.
			case 3: {//识别失败
				ContactsData contactsD = new ContactsData();
				contactsD.ARotateAngle = 0;
				contactsD.BRotateAngle = 0;
				contactsD.modifyTime = Util.getLongTimeString();
				
				cardName = Util.getUUID() + ".jpg";
				cardThumbnail = Util.getUUID() + ".jpg";
				pictureName = Util.getUUID() + ".jpg";
				pTransName = Util.getUUID() + ".jpg";
				pTransThuName = Util.getUUID() + ".jpg";
				
				Log.e("","*****************识别失败PIC_NAME:" + PIC_NAME);
				ImageUtil.createLocalFile(SelectPhotoActivity.this,PIC_NAME, cardName);
				ImageUtil.copyFileToSave(SelectPhotoActivity.this,PIC_NAME, pictureName);
				ImageUtil.saveToTrans(SelectPhotoActivity.this,PIC_NAME, pTransName, cardThumbnail, pTransThuName, "", "",0.0f, 0.0f);
				
				contactsD.ACardImage = cardName;
				contactsD.AThumbImg = cardThumbnail;
				contactsD.ARealImgSource = pictureName ;
				contactsD.ACardImageSource = pTransName;
				contactsD.SmallAThumbImg = pTransThuName;
				contactsD.C_CardStatus = 2;
				
				conDataList.add(contactsD);
				
				hasRecNumber++;
				
				// Both branches give ReconIndex*100+100. Example: 3 photos (totalMax 300), a
				// failure at index 1 gives 200/300*70 = 46.7%.
				if(ReconIndex == 0){
					mProgress = 100; 
				}else{
					mProgress = ReconIndex*100+100; 
				}
		        String showProcess = "" + getResources().getString(R.string.rec_ing_wait)+ fnum.format(Float.parseFloat(mProgress+"")/totalMax*totalMaxRec) + "%";
		        updateProcess(showProcess);
				
				// Photos left: advance the index here and start the next one; otherwise show 70%
				// and start the save thread.
				if(hasList.size() > ReconIndex+1){//继续识别index
					
					ReconIndex++;
					againRec();
					
				}else{//保存
					showProcess = "" + getResources().getString(R.string.save_ing)+ " ...70%";
			        updateProcess(showProcess);
			        thread.start();
					
				}
				break;
			}
			case 101://识别中...
				
				// Progress for this photo is offset by 100 per earlier photo. Example: 2 photos
				// (totalMax 200), index 1 reporting 50 gives 150/200*70 = 52.5%.
				if(ReconIndex == 0){//正常进度
					mProgress = Integer.parseInt(msg.obj+""); 
				}else{//多图进度
					mProgress = ReconIndex*100+Integer.parseInt(msg.obj+""); 
				}
				
				Log.e("tag", "msg.obj:"+Integer.parseInt(msg.obj+""));
		        // againRec reads hasList at ReconIndex and newResultsBack does not advance it, so
		        // this increment at 100 is what selects the next photo on the success path. On the
		        // last photo the dialog switches to the saving text and the method returns without
		        // showing a recognition percentage.
		        if(Integer.parseInt(msg.obj+"") == 100){//当前图片识别结束
					if(hasList.size() > ReconIndex+1){//继续识别index
						ReconIndex++;
						Log.i("tag", "msg.obj:"+Integer.parseInt(msg.obj+"") +" ; 继续识别");
					}else{
						String showProcess = getResources().getString(R.string.save_ing)+ " ...70%";
						updateProcess(showProcess);
						if(Integer.parseInt(msg.obj+"")==100){//保存中...
							return;
						}
					}
				}
				String showProcess = getResources().getString(R.string.rec_ing_wait)+ fnum.format(Float.parseFloat(mProgress+"")/totalMax*totalMaxRec) + "%";
				updateProcess(showProcess);
				
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Starts recognition of the photo at ReconIndex with the same format conversion and input
	 * choice as the confirm button; a read error sends message 3 so the photo is recorded as
	 * failed.
	 */
	private void againRec(){
		Log.e("tag", "继续识别ReconIndex:"+ReconIndex);
		PIC_NAME = hasList.get(ReconIndex).getPath_absolute();
		
		try {
			jpegData = FileUtil.getBytesFromFile(PIC_NAME);
			if (PIC_NAME != null) {
				Log.e("", "*****************识别:" + PIC_NAME);
				if(PIC_NAME.contains(".bmp")||PIC_NAME.contains(".png")){
					byte[] srcData = ImageUtil.decodeBitmap(PIC_NAME);
					PIC_NAME = Constant.ROOT+ sessionManager.getFile() +"/trans_image_name.jpg";
					Log.e("", "*****************转换后路径 TRANS_IMAGE_NAME:" + PIC_NAME);
					bm_show = BitmapFactory.decodeByteArray(srcData, 0, srcData.length);
					ImageUtil.saveBitmap(PIC_NAME, bm_show);
				}
				if(mode == 0){
					new Recognize(getBaseContext(), mRecHandler,null, PIC_NAME).start();
				}else{
					new Recognize(getBaseContext(), mRecHandler,jpegData).start();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			mRecHandler.sendEmptyMessage(3); //地址不存在 失败返回
		}
	}
	
	/**
	 * Builds one ContactsData from the result list: each item's bytes are decoded with the charset
	 * of the recognition language and placed into a field by cr_type, and items sharing a non-zero
	 * company or address id are merged into one entry. It then builds searchContent, writes the
	 * card images, adds the card and starts either the next photo or the save thread. A null list
	 * adds no card and starts neither.
	 */
	private void newResultsBack(Message msg) {
		contactsData = new ContactsData();
		buffer = new StringBuffer();
		ArrayList<cResult> aList = (ArrayList<cResult>) msg.obj;
		
		mAddCompanyDatas = new ArrayList<CompanyData>();
		mAddAddressDatas = new ArrayList<AddressData>();
		mAddPhoneDatas = new ArrayList<PhoneData>();
		
		group_list = new ArrayList<Integer>();
		if (aList != null) {
			StringBuffer sb = new StringBuffer("");
			// 换行打印RecResult
			for (cResult rs : aList) {
				System.out.println("----------------------------------");
				sb.append("\n----------------------------------");
				String result = null;
				
				// The charset follows the session's recognition language: GB18030, Big5_HKSCS,
				// GBK, ISO-8859-1 or Shift_JIS. For any other language, or an unsupported charset,
				// result stays null and null is stored in the matching field.
				int recLanguage = sessionManager.getRECLanguage();
				if(recLanguage ==Constant.REC_CHINESE){
					try {
						result = new String(rs.cr_byteValue,"GB18030");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else if(recLanguage ==Constant.REC_CHINESE_TW){//big5hkscs
					try {
						result = new String(rs.cr_byteValue,"Big5_HKSCS");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else if(recLanguage ==Constant.REC_ENGLISH){//gbk
					try {
						result = new String(rs.cr_byteValue,"GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else if(recLanguage ==Constant.REC_EUR){//西欧
					try {
						result = new String(rs.cr_byteValue,"ISO-8859-1");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else if(recLanguage ==Constant.REC_JAPAN){//日文
					try {
						result = new String(rs.cr_byteValue,"Shift_JIS");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// Debug output only: value, the type label from getTitle, and the box as
				// {x,y,width,height}.
				System.out.println("value:" + result);
				sb.append("\n[value] " + result);
				System.out.println("type:" + getTitle(rs.cr_type));
				sb.append("\n[type] " + getTitle(rs.cr_type));
				System.out.println("{" + rs.cr_orginX + "," + rs.cr_orginY
						+ "," + rs.cr_width + "," + rs.cr_height + "}");
				sb.append("\n{" + rs.cr_orginX + "," + rs.cr_orginY
						+ "," + rs.cr_width + "," + rs.cr_height + "}");
				
				if(rs.cr_addressID!=0)
				{
					System.out.println("addressID:" + rs.cr_addressID);
					sb.append("\naddressID:" + rs.cr_addressID);
				}
				if(rs.cr_companyID!=0)
				{
					System.out.println("companyID:" + rs.cr_companyID);
					sb.append("\ncompanyID:" + rs.cr_companyID);
				}
								
				// Boxes are stored as "{{x,y},{w,h}}"; a box at 10,20 of size 100×30 becomes
				// {{10,20},{100,30}}.
				if(rs.cr_type==0)//firstname
				{
					contactsData.firstName = result;
					contactsData.nameRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
							+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
				}
				
				// The lastname box is stored in middleNameRect.
				if(rs.cr_type==1)//lastname
				{
					contactsData.lastName = result;
					contactsData.middleNameRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
							+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
				}
				
				// The first item with a given companyID creates a CompanyData, and later items
				// with the same id fill its job (2), department (3) or company (4). Example: items
				// (type 4, id 1) and (type 2, id 1) give one entry holding both company and job.
				if(rs.cr_companyID!=0)
				{
					// The list is new for each call, so ids only merge within one card.
					if (mAddCompanyDatas != null&& mAddCompanyDatas.size()>0) {
						
						boolean company = true;
						for (int j = 0; j < mAddCompanyDatas.size(); j++) {
							
							if (mAddCompanyDatas.get(j).companyID == rs.cr_companyID) {
								Log.e("", "------已经包含公司: "+rs.cr_companyID);
								if(rs.cr_type==2)//job
								{
									mAddCompanyDatas.get(j).job = result;
									mAddCompanyDatas.get(j).jobRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
											+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
								}
								
								if(rs.cr_type==3)//department
								{
									mAddCompanyDatas.get(j).department = result;
									mAddCompanyDatas.get(j).departmentRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
											+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
								}
								
								if(rs.cr_type==4)//company
								{
									mAddCompanyDatas.get(j).company = result;
									mAddCompanyDatas.get(j).companyRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
											+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
								}
								company = false;
							}
						}

						if (company) {
							Log.e("", "------新增一个公司: "+rs.cr_companyID);
							CompanyData mCompanyData = new CompanyData();
							mCompanyData.companyID = rs.cr_companyID;
							if(rs.cr_type==2)//job
							{
								mCompanyData.job = result;
								mCompanyData.jobRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
										+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
							}
							
							if(rs.cr_type==3)//department
							{
								mCompanyData.department = result;
								mCompanyData.departmentRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
										+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
							}
							
							if(rs.cr_type==4)//company
							{
								mCompanyData.company = result;
								mCompanyData.companyRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
										+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
							}
							
							mAddCompanyDatas.add(mCompanyData);
						}

					} else { //添加第一个company
						Log.e("", "------添加第一个公司: "+rs.cr_companyID);
						CompanyData mCompanyData = new CompanyData();
						mCompanyData.companyID = rs.cr_companyID;
						if(rs.cr_type==2)//job
						{
							mCompanyData.job = result;
							mCompanyData.jobRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
									+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
						}
						
						if(rs.cr_type==3)//department
						{
							mCompanyData.department = result;
							mCompanyData.departmentRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
									+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
						}
						
						if(rs.cr_type==4)//company
						{
							mCompanyData.company = result;
							mCompanyData.companyRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
									+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
						}
						
						mAddCompanyDatas.add(mCompanyData);//添加第一个company
					}
				}
				// Addresses merge the same way by addressID: types 10–14 fill street, city,
				// province, postcode and country, 15 the full address with its box; new entries
				// get category -2.
				if(rs.cr_addressID!=0)
				{
					if (mAddAddressDatas != null && mAddAddressDatas.size() > 0) {
						boolean company = true;
						for (int j = 0; j < mAddAddressDatas.size(); j++) {
							if (mAddAddressDatas.get(j).addressID == rs.cr_addressID) {
								
								if(rs.cr_type==10)//street
								{
									mAddAddressDatas.get(j).street1 = result;
								}
								
								if(rs.cr_type==11)//city
								{
									mAddAddressDatas.get(j).city = result;
								}
								
								if(rs.cr_type==12)//province
								{
									mAddAddressDatas.get(j).province = result;
								}
								
								if(rs.cr_type==13)//postcode
								{
									mAddAddressDatas.get(j).postCode = result;
								}
								
								if(rs.cr_type==14)//country
								{
									mAddAddressDatas.get(j).country = result;
								}
								
								if(rs.cr_type==15)//fulladress
								{
									mAddAddressDatas.get(j).addressContent = result;
									mAddAddressDatas.get(j).addressRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
											+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
								}
								company = false;
							}
						}

						if (company) {
							AddressData mAddressData = new AddressData();
							mAddressData.addressID = rs.cr_addressID;
							if(rs.cr_type==10)//street
							{
								mAddressData.street1 = result;
							}
							
							if(rs.cr_type==11)//city
							{
								mAddressData.city = result;
							}
							
							if(rs.cr_type==12)//province
							{
								mAddressData.province = result;
							}
							
							if(rs.cr_type==13)//postcode
							{
								mAddressData.postCode = result;
							}
							
							if(rs.cr_type==14)//country
							{
								mAddressData.country = result;
							}
							
							if(rs.cr_type==15)//fulladress
							{
								mAddressData.addressContent = result;
								mAddressData.addressRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
										+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
							}
							
							mAddressData.category = -2;
							mAddAddressDatas.add(mAddressData);
						}

					} else {
						AddressData mAddressData = new AddressData();
						mAddressData.addressID = rs.cr_addressID;
						if(rs.cr_type==10)//street
						{
							mAddressData.street1 = result;
						}
						
						if(rs.cr_type==11)//city
						{
							mAddressData.city = result;
						}
						
						if(rs.cr_type==12)//province
						{
							mAddressData.province = result;
						}
						
						if(rs.cr_type==13)//postcode
						{
							mAddressData.postCode = result;
						}
						
						if(rs.cr_type==14)//country
						{
							mAddressData.country = result;
						}
						
						if(rs.cr_type==15)//fulladress
						{
							mAddressData.addressContent = result;
							mAddressData.addressRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
									+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
						}
						
						mAddressData.category = -2;
						mAddAddressDatas.add(mAddressData);
					}
				}
				
				// Each phone item becomes its own PhoneData with no merging; category is -2 for
				// type 5, -4 for type 6 and -7 for type 7.
				if(rs.cr_type == 5)//work phone
				{
					PhoneData mPhoneData = new PhoneData();
					mPhoneData.category = -2;
					mPhoneData.info = result;
					mPhoneData.infoRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
							+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
					mAddPhoneDatas.add(mPhoneData);
				}
				
				if(rs.cr_type == 6)//mobile
				{
					
					PhoneData mPhoneData = new PhoneData();
					mPhoneData.category = -4;
					mPhoneData.info = result;
					mPhoneData.infoRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
							+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
					mAddPhoneDatas.add(mPhoneData);
				}
				
				if(rs.cr_type == 7)//work fax
				{
					PhoneData mPhoneData = new PhoneData();
					mPhoneData.category = -7;
					mPhoneData.info = result;
					mPhoneData.infoRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
							+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
					mAddPhoneDatas.add(mPhoneData);
				}
				
				// Emails (category -2) and URLs (category -3) go straight into the card's lists;
				// type 16 sets systemNote, a later one replacing an earlier.
				if(rs.cr_type == 8)//email
				{

					EmailData mEmailData = new EmailData();
					mEmailData.category = -2;
					mEmailData.info = result;
					mEmailData.infoRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
							+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
					contactsData.emailList.add(mEmailData);
				}
				
				if(rs.cr_type == 9)//url
				{

					URLData mURLData = new URLData();
					mURLData.category = -3;
					mURLData.info = result;
					mURLData.infoRect = "{{" + rs.cr_orginX + "," + rs.cr_orginY
							+ "},{" + rs.cr_width + ","+rs.cr_height+"}}";
					contactsData.URLList.add(mURLData);
				}
				
				if(rs.cr_type == 16)//other
				{
					contactsData.systemNote = result;
				}
				
				// Appended after every item, so the buffer begins with these name fields once per
				// item (null fields append as "null"); the final searchContent still contains this
				// prefix.
				buffer.append(contactsData.prefixName)
					.append(contactsData.firstName)
					.append(contactsData.middleName)
					.append(contactsData.lastName)
					.append(contactsData.suffixName)
					.append(contactsData.nickName)
					.append(contactsData.firstName)
					.append(contactsData.lastName)
					.append(contactsData.firstName);
				buffer.append(contactsData.systemNote);
				contactsData.searchContent = buffer.toString();
				
			}
			
			// Grouped companies, addresses and phones are copied into the card only after all
			// items are read, so merges see every item first.
			for (int i = 0; i < mAddCompanyDatas.size(); i++) {
				contactsData.companyList.add(mAddCompanyDatas.get(i));
			}
			
			for (int i = 0; i < mAddAddressDatas.size(); i++) {
				contactsData.addressList.add(mAddAddressDatas.get(i));
			}
			
			for (int i = 0; i < mAddPhoneDatas.size(); i++) {
				contactsData.phoneList.add(mAddPhoneDatas.get(i));
			}
			
			// The rotation is bucketed using angle % 360: (45,90] gives 90, (90,180] gives 180,
			// (180,270] gives 270, anything else 0. Examples: 200 gives 270, 30 gives 0, 300 gives
			// 0.
			int rangle = 0;
			if(foxInterface.getRotateAngle() % 360 > 45){
				if(foxInterface.getRotateAngle() % 360 > 45 && foxInterface.getRotateAngle() % 360 <= 90){
					rangle = 90;
				}else if(foxInterface.getRotateAngle() % 360 > 90 && foxInterface.getRotateAngle() % 360 <= 180){
					rangle = 180;
				}else if(foxInterface.getRotateAngle() % 360 > 180 && foxInterface.getRotateAngle() % 360 <= 270){
					rangle = 270;
				}else{
					rangle = 0;
				}
			}else{
				rangle = 0;
			}
			
			// The search text continues with ✓-separated fields: note, phones, emails,
			// company/job/department triples, URLs, addresses as country, province, city, street2,
			// street1, postcode, then birthday, dates, messages and SNS entries; entries with null
			// info are skipped.
			buffer.append(contactsData.systemNote+"✓");
			for (int i = 0; i < contactsData.phoneList.size(); i++) {
				if(contactsData.phoneList.get(i).info != null){
					String phoneNumber = contactsData.phoneList.get(i).info.toString().trim();
					buffer.append(phoneNumber+"✓");
				}
			}
			for (int i = 0; i < contactsData.emailList.size(); i++) {
				if(contactsData.emailList.get(i).info != null){
					String email = contactsData.emailList.get(i).info.toString().trim();
					buffer.append(email+"✓");
				}
			}
			for (int i = 0; i < contactsData.companyList.size(); i++) {
				String company = "";
				String job = "";
				String depment = "";
				if(contactsData.companyList.get(i).company != null){
					company = contactsData.companyList.get(i).company.toString().trim();
				}
				if(contactsData.companyList.get(i).job != null){
					job = contactsData.companyList.get(i).job.toString().trim();
				}
				if(contactsData.companyList.get(i).department != null){
					depment = contactsData.companyList.get(i).department.toString().trim();
				}
				buffer.append(company+"✓").append(job+"✓").append(depment+"✓");
			}
			for (int i = 0; i < contactsData.URLList.size(); i++) {
				if(contactsData.URLList.get(i).info != null){
					String url = contactsData.URLList.get(i).info.toString().trim();
					buffer.append(url+"✓");
				}
			}
			for (int i = 0; i < contactsData.addressList.size(); i++) {
				String country = "";
				String province = "";
				String city = "";
				String direction = "";
				String street = "";
				String postCode = "";
				if(contactsData.addressList.get(i).country != null){
					country = contactsData.addressList.get(i).country.toString().trim();
				}
				if(contactsData.addressList.get(i).province != null){
					province = contactsData.addressList.get(i).province.toString().trim();
				}
				if(contactsData.addressList.get(i).city != null){
					city = contactsData.addressList.get(i).city.toString().trim();
				}
				if(contactsData.addressList.get(i).street2 != null){
					direction = contactsData.addressList.get(i).street2.toString().trim();
				}
				if(contactsData.addressList.get(i).street1 != null){
					street = contactsData.addressList.get(i).street1.toString().trim();
				}
				if(contactsData.addressList.get(i).postCode != null){
					postCode = contactsData.addressList.get(i).postCode.toString().trim();
				}
				buffer.append(country+"✓").append(province+"✓").append(city+"✓").append(direction+"✓").append(street+"✓").append(postCode+"✓");
			}
			buffer.append(contactsData.birthday+"✓");
			for (int i = 0; i < contactsData.dateList.size(); i++) {
				if(contactsData.dateList.get(i).info != null){
					String str = contactsData.dateList.get(i).info.toString().trim();
					buffer.append(str+"✓");
				}
			}
			for (int i = 0; i < contactsData.messageList.size(); i++) {
				if(contactsData.messageList.get(i).info != null){
					String instatgram = contactsData.messageList.get(i).info.toString().trim();
					buffer.append(instatgram+"✓");
				}
			}
			for (int i = 0; i < contactsData.SNSList.size(); i++) {
				if(contactsData.SNSList.get(i).info != null){
					String SNS = contactsData.SNSList.get(i).info.toString().trim();
					buffer.append(SNS+"✓");
				}
			}
			
			// Missing names become empty strings and the other name parts are cleared, so name
			// joins first and last name; "Ann" and "Lee" give "Ann  Lee" with two spaces, left by
			// the empty middle name.
			if(contactsData.firstName == null){contactsData.firstName= "";} 
			if(contactsData.lastName == null){contactsData.lastName= "";} 
			
			contactsData.modifyTime = Util.getLongTimeString();
			contactsData.firstNamePinyin = "";
			contactsData.lastNamePinyin = "";
			contactsData.middleName = "";
			contactsData.nickName = "";
			contactsData.prefixName = "";
			contactsData.suffixName = "";
			contactsData.name = (contactsData.prefixName + " " + contactsData.firstName + " " + contactsData.middleName + " " + contactsData.lastName + " " + contactsData.suffixName + " " + contactsData.nickName).trim();
			
			buffer.append(contactsData.prefixName+"✓")
					.append(contactsData.firstName+"✓")
					.append(contactsData.middleName+"✓")
					.append(contactsData.lastName+"✓")
					.append(contactsData.suffixName+"✓")
					.append(contactsData.nickName+"✓")
					.append(contactsData.firstName+"✓")
					.append(contactsData.lastName+"✓")
					.append(contactsData.firstName+"✓");
			contactsData.searchContent = buffer.toString();
			
			// Fresh UUID names per card; these images are taken from fixed files in the session
			// folder rather than from PIC_NAME, and rangle is passed to saveToTrans.
			cardName = Util.getUUID() + ".jpg";
			cardThumbnail = Util.getUUID() + ".jpg";
			pictureName = Util.getUUID() + ".jpg";
			pTransName = Util.getUUID() + ".jpg";
			pTransThuName = Util.getUUID() + ".jpg";
			
			ImageUtil.createLocalFile(this,Constant.ROOT+ SessionManager.getInstance(this).getFile()+"/ab_bcrtest.bmp", cardName);
			ImageUtil.copyFileToSave(this,Constant.ROOT+ SessionManager.getInstance(this).getFile()+"/save_point.jpg", pictureName);
			ImageUtil.saveToTrans(this,Constant.ROOT+ SessionManager.getInstance(this).getFile()+"/save_point.jpg", pTransName, cardThumbnail, pTransThuName, "", "",rangle, 0.0f);
			
			contactsData.ARotateAngle = rangle;	
			contactsData.ACardImage = cardName;
			contactsData.AThumbImg = cardThumbnail;
			contactsData.ARealImgSource = pictureName ;
			contactsData.ACardImageSource = pTransName;
			contactsData.SmallAThumbImg = pTransThuName;
			// Status 3 marks a recognized card; the failure path uses 2.
			contactsData.C_CardStatus = 3;
			
			Log.e("", "------保存处理后图片cardName: "+cardName);
			
			// The converted bitmap is no longer needed once the card's images are written.
			if (bm_show != null && !bm_show.isRecycled()) {
				bm_show.recycle();
			}

			conDataList.add(contactsData);
			
			hasRecNumber++;
			Log.i("tag", "=================识别hasList.size():"+hasList.size()+"hasRecNumber: " +hasRecNumber);
			
			// Done when the card count equals the selection size; failed photos count too, because
			// the failure path also increments hasRecNumber.
			if(hasList.size() == hasRecNumber){//识别结束
				Log.i("tag", "识别结束conDataList:"+conDataList);
				thread.start();
				
			}else{//继续识别
				againRec();
				
			}
		}
	}
	
	/**
	 * Created on the main thread, so progress text posted from the save thread or the callbacks is
	 * applied on the UI thread; before the dialog exists tv_title is null and the text is only
	 * logged.
	 */
	Handler mProcesshandler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			if(tv_title != null){
				tv_title.setText(msg.obj+"");
			}else{
				Log.e("tag", "title:"+title);
			}
			super.handleMessage(msg);
		}
	};
	
	// 保存名片
	Thread thread = new Thread() {
		// Runs saveContacts off the main thread; a Thread object can be started only once, here
		// when the last photo has been handled.
		public void run() {
			saveContacts();//保存
		};
	};
	
	//保存联系人
	private void saveContacts(){
		// Prepares one system id per card, then stores the first card; the rest follow from the
		// save callback, so only one save runs at a time.
		Log.e("tag", "开始保存conDataList.size():"+conDataList.size());
		saveNumber = conDataList.size();
		// The cards are not saved to the phone: one empty system ID per card, as CopyAll2Phone
		// gives for cards it could not save.
		for (int i = 0; i < saveNumber; i++) {
			systemIDlist.add("");
		}
		if(conDataList.size()>0){
			saveIndexLoad(conDataList,mContactsData);
		}
	}
	
	/**
	 * Sends the card at saveIndex, with its system id, as a one-element list; does nothing if no
	 * ids were prepared.
	 */
	private void saveIndexLoad(ArrayList<ContactsData> conDataList,ContactsData contactsData){//->save
		if(systemIDlist.size()>0){
			mContactsData = conDataList.get(saveIndex);
			mContactsData.systemContactsId = systemIDlist.get(saveIndex);
			ArrayList<ContactsData> alist = new ArrayList<ContactsData>();
			alist.add(mContactsData);
			saveDataLoad(alist,mContactsData);
		}
	}
	
	/**
	 * On success saveIndex advances, progress becomes 70 + 30*saveIndex/saveNumber (4 cards:
	 * 77.5%, 85%, 92.5%, 100%), and the next card is saved; after the last, the dialog closes, a
	 * "REFRESH" broadcast goes out and the activity finishes. On failure the dialog closes with a
	 * toast and no further card is saved.
	 */
	private void saveDataLoad(final ArrayList<ContactsData> list,final ContactsData mContactsData){
		MyPresenter.savePresenter(new ILoadDataUIRunnadle() {
			@Override
			public boolean onPreRun() {
				return false;
			}
			@Override
			public void onPostRun(Object... args) {
				saveIndex++;
				updateProcess(getResources().getString(R.string.save_ing)+ " ..." + fnum.format(totalMaxRec + totalMaxSave * 100 * saveIndex / saveNumber) + "%");
				if(saveIndex < saveNumber){
					saveIndexLoad(conDataList, mContactsData);
				}else{
					dissWaittingDialog();
					sendBroadcast(new Intent("REFRESH"));
					finish();
				}
			}
			@Override
			public void onFailUI(Object... args) {
				dissWaittingDialog();
				Toast.makeText(SelectPhotoActivity.this, getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
			}
		}, mContactsData, null, false, group_list, BaseActivity.mActivity);
	}
	
	/**
	 * With exactly one selected photo, returns its absolute path under "rec_local_img" with result
	 * code 0 before closing; with none or several, no result data is set.
	 */
	@Override
	public void finish() {
		if (hasList.size() > 0 && hasList.size() == 1) {
			Intent intent = new Intent();
			Log.e("", "------hasList.getPath_file:" + hasList.get(0).getPath_file());			
			Log.e("", "------hasList.getPath_absolute:" + hasList.get(0).getPath_absolute());
			intent.putExtra("rec_local_img", hasList.get(0).getPath_absolute());
			setResult(0, intent);
		}
		super.finish();
	}

	@Override
	protected void onStart() {//检查ImageLoader是否初始化
		super.onStart();
		// Runs on every start, so the image loader is configured whenever the activity becomes
		// visible.
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
	}

	/**
	 * Called by the folder fragment with the photos of the tapped album: clears their choose
	 * flags, passes them and the count limit to a new PhotoFragment, hides the folder fragment and
	 * adds the grid on the back stack. backInt becomes 1, so back returns to the albums.
	 */
	@Override
	public void onPageLodingClickListener(List<PhotoInfo> list) {
		title.setText(getResources().getString(R.string.local_select_choose)+ "0"+getResources().getString(R.string.local_select_number));
		manager.beginTransaction();
		PhotoFragment fragment = new PhotoFragment();
		Bundle bundle = new Bundle();
		PhotoSerializable photoSerializable = new PhotoSerializable();
		for (PhotoInfo photoInfo : list) {
			photoInfo.setChoose(false);
		}
		photoSerializable.setList(list);
		bundle.putInt("count", count);
		bundle.putSerializable("list", photoSerializable);
		fragment.setArguments(bundle);
		manager.beginTransaction().hide(photoFolderFragment).commit();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.body, fragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		//为啥需要添加 transaction.addToBackStack(null); 才可以正常返回到photoFolderFragment?
		transaction.addToBackStack(null);
		transaction.commit();
		backInt++;
		
	}
	/**
	 * Called with the grid's list whenever ticks change: hasList is rebuilt from the chosen items
	 * and the title shows their number.
	 */
	@Override
	public void onPhotoSelectClickListener(List<PhotoInfo> list) {
		hasList.clear();
		for (PhotoInfo info : list) {
			if (info.isChoose()) {
				hasList.add(info);
			}
		}
		title.setText(getResources().getString(R.string.local_select_choose)+ hasList.size() + getResources().getString(R.string.local_select_number));
	}
	
	
	/**
	 * Posts progress text to mProcesshandler, so it can be called from any thread.
	 */
	private void updateProcess(String process) {
		Message msg = new Message();
		msg.obj = process;
		mProcesshandler.sendMessage(msg);
	}
	
	/**
	 * Builds a dialog that cannot be cancelled by touch or back, whose text view becomes tv_title,
	 * the target of all later progress updates.
	 */
	public void showWaittingDialog(String str) {

		waittingDialog = new Dialog(this,R.style.CustomDialog);
		View view1 = getLayoutInflater().inflate(
				R.layout.waitting_loading, null);
		tv_title = (TextView) view1
				.findViewById(R.id.load_and_retry_tip_tv);
		tv_title.setText(str);

		waittingDialog.setContentView(view1);
		waittingDialog.getWindow().setGravity(Gravity.CENTER);
		waittingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		waittingDialog.setCanceledOnTouchOutside(false);
		waittingDialog.setCancelable(false);
		Window dialogWindow = waittingDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = getWindowManager().getDefaultDisplay().getWidth() - 80;
		
		if (waittingDialog != null && !waittingDialog.isShowing())
			waittingDialog.show();
	}

	public void dissWaittingDialog() {
		if (waittingDialog != null && waittingDialog.isShowing())
			waittingDialog.dismiss();
	}
	
	/**
	 * Mirrors the back button according to backInt and returns false in both cases.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && backInt==0) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}else if(keyCode == KeyEvent.KEYCODE_BACK && backInt==1){
			backInt--;
			hasList.clear();
			title.setText(getResources().getString(R.string.local_select_albums));
			manager.beginTransaction().show(photoFolderFragment).commit();
			manager.popBackStack(0,0);
		}
		return false;
	}
	
	/**
	 * Maps a cr_type code to a label for the debug output; codes outside 0–16 give null.
	 */
	private String getTitle(int type){
		switch (type) {
			case 0:
				return "firstname";
			case 1:
				return "lastname";
			case 2:
				return "职务";
			case 3:
				return "部门";
			case 4:
				return "公司";
			case 5:
				return "工作电话";
			case 6:
				return "移动电话";
			case 7:
				return "工作传真";
			case 8:
				return "工作邮件";
			case 9:
				return "工作网页";
			case 10:
				return "街道";
			case 11:
				return "城市";
			case 12:
				return "省份";
			case 13:
				return "邮编";
			case 14:
				return "国家";
			case 15:
				return "完整地址";
			case 16:
				return "其它";
				
			default:
				break;
		}
		return null;
	}
}
