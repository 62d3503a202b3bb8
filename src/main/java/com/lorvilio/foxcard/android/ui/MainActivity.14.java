package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.utils.ImageUtil;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.MyLetterListView;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import com.lorvilio.foxcard.android.widget.custom.TasksCompletedView;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "InflateParams", "DefaultLocale", "HandlerLeak", "NewApi" })
public class MainActivity extends BaseActivity implements View.OnClickListener,StickyLayout.OnGiveUpTouchEventListener,PinnedHeaderExpandableListView.Callback {
	// Maps a section letter to its list position, as used by the letter bar.
	private HashMap<String, Integer> alphaIndexer;
	private PinnedHeaderExpandableListView elv;
	private TasksCompletedView mTasksView;
	private TextView overlay;
	private OverlayThread overlayThread;
	private ArrayList<String> sections;
	private SessionManager sessionManager;
	// This is the base value that every progress figure is scaled from.
	private int nowTotal;

	String[] contacts;

	private Handler stickyLayoutHandler;
	private Handler mHandler;

		// Posted after a delay to hide the letter overlay. It runs on the handler's thread.
		private class OverlayThread implements Runnable {
			@Override
			public void run() {
				overlay.setVisibility(View.GONE);
			}
		}

		/**
		 * 设置快速滚动栏监听器
		 */

		private class LetterListViewListener implements
				MyLetterListView.OnTouchingLetterChangedListener {
			/**
			 * 快速按键
			 * 
			 * @param s
			 */
			@Override
			public void onTouchingLetterChanged(String s) {
				// Nothing happens for a letter with no entry in the index, or while the index is
				// missing or empty.
				if (alphaIndexer != null && alphaIndexer.size() > 0
						&& alphaIndexer.get(s) != null) {
					int position = alphaIndexer.get(s);
					elv.setSelection(position);
					// The index position is used for both the list selection and the sections
					// list, so both must be built in the same order.
					overlay.setText(sections.get(position));
					overlay.setVisibility(View.VISIBLE);
					// Removing the pending hide first restarts the 1.5 second delay on every
					// touch, so the overlay stays up while the finger moves.
					stickyLayoutHandler.removeCallbacks(overlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					stickyLayoutHandler.postDelayed(overlayThread, 1500);
				}
			}
		}
		// Walks all contacts and rebuilds the image CRC columns, plus the new B and header
		// thumbnails, pass by pass. Each pass sends message 17 with a progress value in obj to
		// mHandler. A SQLException from any query stops all later passes.
		class ProgressRunable implements Runnable {  
			  @Override  
			  public void run() {  
			   try{
					Dao<Contacts, Integer> daoContacts = getHelper().getContactsDao();
					
					List<Contacts> listC = daoContacts.queryBuilder()
							.query();
					// An empty table ends the pass at once: the update flag is cleared, the ring
					// is shown full and the dialog is closed. Returning here also keeps every
					// later division by a list size away from zero.
					if(listC.size() ==0){
						// The first-run path shows 100 directly instead of a value built from
						// nowTotal.
						Log.i("", "---------第一次安装软件");
						sessionManager.setUpdataDB(false);
						mTasksView.setProgress(100);	
						dissWaittingDialog();
						return;
					}
					
					int i=0;
					// The counter goes up before any checks, so null or skipped rows still advance
					// the progress value.
					for(Contacts contacts:listC){
						i++;
						if(contacts != null){
						
							if(contacts.getACardImage() !=null && !contacts.getACardImage().equals("")){
								String imgName = contacts.getACardImage();
								// Image files are looked up under Constant.ROOT plus the session
								// folder, joined with "/" and the stored name.
								File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
								// A missing or unreadable A card file throws into the outer catch.
								// Then none of the other images of this contact are processed on
								// this pass.
								try {
									String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
									// The WHERE clause matches on the image name, not the row id,
									// so every row sharing this file name gets the same CRC.
									daoContacts.updateRaw("UPDATE Contact SET C_ACardImage_CRC = '"+imgCRC+"' WHERE C_ACardImage = ?", imgName);
									Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
									if(contacts.getARealImgSource() !=null && !contacts.getARealImgSource().equals("")){
										File file_realimage = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+contacts.getARealImgSource());
										// Each optional image has its own try, so a failure here
										// is printed and the next image is still tried.
										try {
											String imgCRC_realimage = ImageUtil.getCRC32(ImageUtil.getByte(file_realimage));
											// From here on, rows are matched by rowid, so only
											// this contact changes even when several contacts
											// share one file name.
											daoContacts.updateRaw("UPDATE Contact SET C_ARealImgSource_CRC = '"+imgCRC_realimage+"' WHERE rowid = '"+contacts.getID()+"'");
											Log.e("", "C_ARealImgSource-------更新数据库CRC图片名:"+contacts.getARealImgSource()+" ; crc:"+imgCRC_realimage);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									if (contacts.getSmallAThumbImg() != null && !contacts.getSmallAThumbImg().equals("")) {
										File fileSmallAThumbImg = new File(Constant.ROOT + SessionManager.getInstance(MainActivity.this).getFile() + "/" + contacts.getSmallAThumbImg());
										try {
											String imgCRCSmallAThumbImg = ImageUtil.getCRC32(ImageUtil.getByte(fileSmallAThumbImg));
											daoContacts.updateRaw("UPDATE Contact SET C_SmallAThumbImg_CRC = '" + imgCRCSmallAThumbImg + "' WHERE rowid = '" + contacts.getID() + "'");
											Log.e("", "C_SmallAThumbImg-------更新数据库CRC图片名:" + contacts.getSmallAThumbImg() + " ; crc:" + imgCRCSmallAThumbImg);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									if(contacts.getACardImageSource() != null && !contacts.getACardImageSource().equals("")){
										File file_realimage = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+contacts.getACardImageSource());
										try {
											String imgCRC_realimage = ImageUtil.getCRC32(ImageUtil.getByte(file_realimage));
											daoContacts.updateRaw("UPDATE Contact SET C_ACardImageSource_CRC = '"+imgCRC_realimage+"' WHERE rowid = '"+contacts.getID()+"'");
											Log.e("", "C_ACardImageSource-------更新数据库CRC图片名:"+contacts.getACardImageSource()+" ; crc:"+imgCRC_realimage);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									if(contacts.getAThumbImg() != null && !contacts.getAThumbImg().equals("")){
										File file_realimage = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+contacts.getAThumbImg());
										try {
											String imgCRC_realimage = ImageUtil.getCRC32(ImageUtil.getByte(file_realimage));
											daoContacts.updateRaw("UPDATE Contact SET C_AThumbImg_CRC = '"+imgCRC_realimage+"' WHERE rowid = '"+contacts.getID()+"'");
											Log.e("", "C_AThumbImg-------更新数据库CRC图片名:"+contacts.getAThumbImg()+" ; crc:"+imgCRC_realimage);
								}catch(Exception e){
								e.printStackTrace();
								}
								}
									// New names for the big and thumbnail B images come from fresh
									// UUIDs, so the old B files are never overwritten. The contact
									// is pointed at the new names.
									if(contacts.getBCardImageSource() != null && !contacts.getBCardImageSource().equals("")){
										
										// 生成大图
										String tempBigName = Util.getUUID() + ".jpg";
										// 生成缩略图
										String tempThumbName = Util.getUUID() + ".jpg";
										
										String imgBNameSource = contacts.getBCardImageSource();
										    // saveToBTrans has to write both files before their
										    // CRCs are read below. If it throws, the outer catch
										    // skips the rest of this contact, including the header
										    // thumbnail and its progress message.
										    ImageUtil.saveToBTrans(MainActivity.this, Constant.ROOT + sessionManager.getFile() + "/" + imgBNameSource,
											tempBigName,tempThumbName, contacts.getBRotateAngle() );
										// The new name is stored before its CRC is computed. If
										// reading the file fails, the row keeps the new name and
										// the old CRC.
										daoContacts.updateRaw("UPDATE Contact SET C_BCardImage = '"+tempBigName+"' WHERE rowid = '"+contacts.getID()+"'");
										String imgCRCSmallBThumbImgSource = ImageUtil.getCRC32(ImageUtil.getByte(new File( Constant.ROOT
												+ SessionManager.getInstance(MainActivity.this).getFile() + "/" + tempBigName )));
										daoContacts.updateRaw("UPDATE Contact SET C_BCardImage_CRC = '"+imgCRCSmallBThumbImgSource+"' WHERE rowid = '"+contacts.getID()+"'");
										Log.e("", "C_BCardImage-------图片名:"+tempBigName+" ; crc:"+imgCRCSmallBThumbImgSource);
										
										daoContacts.updateRaw("UPDATE Contact SET C_BThumbImg = '"+tempThumbName+"' WHERE rowid = '"+contacts.getID()+"'");
										String imgCRCBThumbImg = ImageUtil.getCRC32(ImageUtil.getByte(new File( Constant.ROOT
												+ SessionManager.getInstance(MainActivity.this).getFile() + "/" + tempThumbName)));
										daoContacts.updateRaw("UPDATE Contact SET C_BThumbImg_CRC = '"+imgCRCBThumbImg+"' WHERE rowid = '"+contacts.getID()+"'");
										Log.e("", "C_BThumbImg-------图片名:"+tempThumbName+" ; crc:"+imgCRCBThumbImg);
										
									}
									
									//头像
									if(contacts.getHeaderImage() !=null && !contacts.getHeaderImage().equals("")){
									String pTempSmallName = Util.getUUID() + ".jpg";
									
								    // The rotation angle passed is 0, so the header thumbnail is
								    // not rotated. The header image name is passed as it is, not
								    // joined to the root path.
								    ImageUtil.saveToThumbnail(MainActivity.this, contacts.getHeaderImage(), pTempSmallName,0.0f);
							        daoContacts.updateRaw("UPDATE Contact SET C_HeaderThumImg = '"+pTempSmallName+"' WHERE rowid = '"+contacts.getID()+"'");
								    String imgCRCHeaderThumImg = ImageUtil.getCRC32(ImageUtil.getByte(new File( Constant.ROOT
											+ SessionManager.getInstance(MainActivity.this).getFile() + "/" + pTempSmallName)));
									daoContacts.updateRaw("UPDATE Contact SET C_HeaderThumImg_CRC = '"+imgCRCHeaderThumImg+"' WHERE rowid = '"+contacts.getID()+"'");
									}
									
									// Progress is sent only after every image step for this
									// contact succeeds. An exception in the outer try goes to its
									// catch, and no message is sent for that row.
									Message msg = new Message();
									msg.what = 17;
									// Integer division runs before the multiply. With nowTotal 100
									// and 8 rows the step is 100/8 = 12, so row 8 reports 96, not
									// 100.
									msg.obj = nowTotal/listC.size()*i;
									mHandler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								Message msg = new Message();
								msg.what = 17;
								msg.obj = nowTotal/listC.size()*i;
								mHandler.sendMessage(msg);
							}
						}else{
							Message msg = new Message();
							msg.what = 17;
							msg.obj = nowTotal/listC.size()*i;
							mHandler.sendMessage(msg);
						}
						}
					  
					  // Every later query reads all rows of Contact, so each list is as long as
					  // listC and its size is never zero here. Only the named column is filled on
					  // each returned object.
					  List<Contacts> listC_BCardImage = daoContacts.queryBuilder().selectColumns("C_BCardImage").query();
					 i=0;
					  for(Contacts contacts:listC_BCardImage){
							i++;
							if(contacts != null){
							
								if(contacts.getBCardImage() !=null && !contacts.getBCardImage().equals("")){
									String imgName = contacts.getBCardImage();
									File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
									try {
										String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
										daoContacts.updateRaw("UPDATE Contact SET C_BCardImage_CRC = '"+imgCRC+"' WHERE C_BCardImage = ?", imgName);
										Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
										//更新B面图片的CRC
										Message msg = new Message();
										msg.what = 17;
										// This pass scales by 2 while its empty-name branches
										// below scale by 1. With nowTotal 100 and 8 rows a filled
										// row reports 24*i and an empty one reports 12*i.
										msg.obj = nowTotal*2/listC_BCardImage.size()*i;
										mHandler.sendMessage(msg);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else{
									Message msg = new Message();
									msg.what = 17;
									msg.obj = nowTotal/listC_BCardImage.size()*i;
									mHandler.sendMessage(msg);
								}
							}else{
								Message msg = new Message();
								msg.what = 17;
								msg.obj = nowTotal/listC_BCardImage.size()*i;
								mHandler.sendMessage(msg);
							}
							
							}
					  
					  List<Contacts> listC_AThumbImg = daoContacts.queryBuilder().selectColumns("C_AThumbImg").query();
						 i=0;
						  for(Contacts contacts:listC_AThumbImg){
								i++;
								if(contacts != null){
								
									if(contacts.getAThumbImg() !=null && !contacts.getAThumbImg().equals("")){
										String imgName = contacts.getAThumbImg();
										File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
										try {
											String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
											daoContacts.updateRaw("UPDATE Contact SET C_AThumbImg_CRC = '"+imgCRC+"' WHERE C_AThumbImg = ?", imgName);
											Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
											//更新A面缩略图片的CRC
											Message msg = new Message();
											msg.what = 17;
											// Each pass multiplies nowTotal by its pass number (3
											// here, up to 10 in the last), so later passes report
											// larger values for the same row count.
											msg.obj = nowTotal*3/listC_AThumbImg.size()*i;
											mHandler.sendMessage(msg);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}else{
										Message msg = new Message();
										msg.what = 17;
										msg.obj = nowTotal*3/listC_AThumbImg.size()*i;
										mHandler.sendMessage(msg);
									}
								}else{
									Message msg = new Message();
									msg.what = 17;
									msg.obj = nowTotal*3/listC_AThumbImg.size()*i;
									mHandler.sendMessage(msg);
								}
								
								}
						  
						  List<Contacts> listC_BThumbImg = daoContacts.queryBuilder().selectColumns("C_BThumbImg").query();
							 i=0;
							  for(Contacts contacts:listC_BThumbImg){
									i++;
									if(contacts != null){
									
										if(contacts.getBThumbImg() !=null && !contacts.getBThumbImg().equals("")){
											String imgName = contacts.getBThumbImg();
											File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
											try {
												String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
												daoContacts.updateRaw("UPDATE Contact SET C_BThumbImg_CRC = '"+imgCRC+"' WHERE C_BThumbImg = ?", imgName);
												Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
												//更新B面缩略图片的CRC
												Message msg = new Message();
												msg.what = 17;
												msg.obj = nowTotal*4/listC_BThumbImg.size()*i;
												mHandler.sendMessage(msg);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}else{
											Message msg = new Message();
											msg.what = 17;
											msg.obj = nowTotal*4/listC_BThumbImg.size()*i;
											mHandler.sendMessage(msg);
										}
									}else{
										Message msg = new Message();
										msg.what = 17;
										msg.obj = nowTotal*4/listC_BThumbImg.size()*i;
										mHandler.sendMessage(msg);
									}
									
									}
							  
							  
							  List<Contacts> listC_NameFieldImage = daoContacts.queryBuilder().selectColumns("C_NameFieldImage").query();
								 i=0;
								  for(Contacts contacts:listC_NameFieldImage){
										i++;
										if(contacts != null){
										
											if(contacts.getNameFieldImage() !=null && !contacts.getNameFieldImage().equals("")){
												String imgName = contacts.getNameFieldImage();
												File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
												try {
													String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
													daoContacts.updateRaw("UPDATE Contact SET C_NameFieldImage_CRC = '"+imgCRC+"' WHERE C_NameFieldImage = ?", imgName);
													Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
													Message msg = new Message();
													msg.what = 17;
													msg.obj = nowTotal*5/listC_NameFieldImage.size()*i;
													mHandler.sendMessage(msg);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}else{
												Message msg = new Message();
												msg.what = 17;
												msg.obj = nowTotal*5/listC_NameFieldImage.size()*i;
												mHandler.sendMessage(msg);
											}
										}else{
											Message msg = new Message();
											msg.what = 17;
											msg.obj = nowTotal*5/listC_NameFieldImage.size()*i;
											mHandler.sendMessage(msg);
										}
										
										}
								  
								  List<Contacts> listC_NickNameImage = daoContacts.queryBuilder().selectColumns("C_NickNameImage").query();
									 i=0;
									  for(Contacts contacts:listC_NickNameImage){
											i++;
											if(contacts != null){
											
												if(contacts.getNickNameImage() !=null && !contacts.getNickNameImage().equals("")){
													String imgName = contacts.getNickNameImage();
													File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
													try {
														String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
														daoContacts.updateRaw("UPDATE Contact SET C_NickNameImage_CRC = '"+imgCRC+"' WHERE C_NickNameImage = ?", imgName);
														Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
														Message msg = new Message();
														msg.what = 17;
														msg.obj = nowTotal*6/listC_NickNameImage.size()*i;
														mHandler.sendMessage(msg);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}else{
													Message msg = new Message();
													msg.what = 17;
													msg.obj = nowTotal*6/listC_NickNameImage.size()*i;
													mHandler.sendMessage(msg);
												}
											}else{
												Message msg = new Message();
												msg.what = 17;
												msg.obj = nowTotal*6/listC_NickNameImage.size()*i;
												mHandler.sendMessage(msg);
											}
											
											}
									  
									  
									  List<Contacts> AImgSourc = daoContacts.queryBuilder().selectColumns("C_ACardImageSource").query();
										 i=0;
										  for(Contacts contacts:AImgSourc){
												i++;
												if(contacts != null){
												
													if(contacts.getACardImageSource() !=null && !contacts.getACardImageSource().equals("")){
														String imgName = contacts.getACardImageSource();
														File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
														try {
															String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
															daoContacts.updateRaw("UPDATE Contact SET C_ACardImageSource_CRC = '"+imgCRC+"' WHERE C_ACardImageSource = ?", imgName);
															Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
															Message msg = new Message();
															msg.what = 17;
															msg.obj = nowTotal*7/AImgSourc.size()*i;
															mHandler.sendMessage(msg);
														} catch (Exception e) {
															e.printStackTrace();
														}
													}else{
														Message msg = new Message();
														msg.what = 17;
														msg.obj = nowTotal*7/AImgSourc.size()*i;
														mHandler.sendMessage(msg);
													}
												}else{
													Message msg = new Message();
													msg.what = 17;
													msg.obj = nowTotal*7/AImgSourc.size()*i;
													mHandler.sendMessage(msg);
												}
												
												}
										  
										  List<Contacts> ImgSourc = daoContacts.queryBuilder().selectColumns("C_BCardImageSource").query();
											 i=0;
											  for(Contacts contacts:ImgSourc){
													i++;
													if(contacts != null){
													
														if(contacts.getBCardImageSource() !=null && !contacts.getBCardImageSource().equals("")){
															String imgName = contacts.getBCardImageSource();
															File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
															try {
																String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
																daoContacts.updateRaw("UPDATE Contact SET C_BCardImageSource_CRC = '"+imgCRC+"' WHERE C_BCardImageSource = ?", imgName);
																Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
																//更新B面原图图片的CRC
																Message msg = new Message();
																msg.what = 17;
																msg.obj = nowTotal*8/ImgSourc.size()*i;
																mHandler.sendMessage(msg);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}else{
															Message msg = new Message();
															msg.what = 17;
															msg.obj = nowTotal*8/ImgSourc.size()*i;
															mHandler.sendMessage(msg);
														}
													}else{
														Message msg = new Message();
														msg.what = 17;
														msg.obj = nowTotal*8/ImgSourc.size()*i;
														mHandler.sendMessage(msg);
													}
													
													}
											  
											  
											  
											  List<Contacts> CHeaderImage = daoContacts.queryBuilder().selectColumns("C_HeaderImage").query();
												 i=0;
												  for(Contacts contacts:CHeaderImage){
														i++;
														if(contacts != null){
														
															if(contacts.getHeaderImage() !=null && !contacts.getHeaderImage().equals("")){
																String imgName = contacts.getHeaderImage();
																File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
																try {
																	String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
																	daoContacts.updateRaw("UPDATE Contact SET C_HeaderImage_CRC = '"+imgCRC+"' WHERE C_HeaderImage = ?", imgName);
																	Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
																	Message msg = new Message();
																	msg.what = 17;
																	msg.obj = nowTotal*9/CHeaderImage.size()*i;
																	mHandler.sendMessage(msg);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}else{
																Message msg = new Message();
																msg.what = 17;
																msg.obj = nowTotal*9/CHeaderImage.size()*i;
																mHandler.sendMessage(msg);
															}
														}else{
															Message msg = new Message();
															msg.what = 17;
															msg.obj = nowTotal*9/CHeaderImage.size()*i;
															mHandler.sendMessage(msg);
														}
														
														}
												  
												  
												  List<Contacts> CSmallAThumbImg = daoContacts.queryBuilder().selectColumns("C_SmallAThumbImg").query();
													  // The small A thumbnail pass keeps no counter and
													  // sends no progress message. A row with no usable
													  // name is skipped without notice.
													  for(Contacts contacts:CSmallAThumbImg){

															if(contacts != null){
															
																if(contacts.getSmallAThumbImg() !=null && !contacts.getSmallAThumbImg().equals("")){
																	String imgName = contacts.getSmallAThumbImg();
																	File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
																	try {
																		String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
																		daoContacts.updateRaw("UPDATE Contact SET C_SmallAThumbImg_CRC = '"+imgCRC+"' WHERE C_SmallAThumbImg = ?", imgName);
																		Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																}
															}
															
															}
													  							  
													  List<Contacts> CSmallBThumbImg = daoContacts.queryBuilder().selectColumns("C_SmallBThumbImg").query();
														  // Like the small A pass, this one updates CRCs
														  // silently, with no progress message.
														  for(Contacts contacts:CSmallBThumbImg){

																if(contacts != null){
																
																	if(contacts.getSmallBThumbImg() !=null && !contacts.getSmallBThumbImg().equals("")){
																		String imgName = contacts.getSmallBThumbImg();
																		File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
																		try {
																			String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
																			daoContacts.updateRaw("UPDATE Contact SET C_SmallBThumbImg_CRC = '"+imgCRC+"' WHERE C_SmallBThumbImg = ?", imgName);
																			Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																}
																
																}							
														  
														  List<Contacts> ARealImgSource = daoContacts.queryBuilder().selectColumns("C_ARealImgSource").query();
															  // This pass also updates silently. The A real image
															  // CRC is written here for every row, even though the
															  // first loop already wrote it for rows that had an A
															  // card image.
															  for(Contacts contacts:ARealImgSource){

																	if(contacts != null){
																	
																		if(contacts.getARealImgSource() !=null && !contacts.getARealImgSource().equals("")){
																			String imgName = contacts.getARealImgSource();
																			File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
																			try {
																				String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
																				daoContacts.updateRaw("UPDATE Contact SET C_ARealImgSource_CRC = '"+imgCRC+"' WHERE C_ARealImgSource = ?", imgName);
																				Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
																			} catch (Exception e) {
																				e.printStackTrace();
																			}
																		}
																	}
																	
																	}
													  
													 
														List<Contacts> Thumb = daoContacts.queryBuilder().selectColumns("C_HeaderThumImg").query();
												 i=0;
												  for(Contacts contacts:Thumb){
														i++;
														if(contacts != null){
														
															if(contacts.getHeaderThumbImg() !=null && !contacts.getHeaderThumbImg().equals("")){
																String imgName = contacts.getHeaderThumbImg();
																File file = new File(Constant.ROOT+SessionManager.getInstance(MainActivity.this).getFile()+"/"+imgName);
																try {
																	String imgCRC = ImageUtil.getCRC32(ImageUtil.getByte(file));
																	daoContacts.updateRaw("UPDATE Contact SET C_HeaderThumImg_CRC = '"+imgCRC+"' WHERE C_HeaderThumImg = ?", imgName);
																	Log.e("", "-------图片名:"+imgName+" ; crc:"+imgCRC);
																	Message msg = new Message();
																	msg.what = 17;
																	// i is incremented before this test, so arg1 becomes
																	// 200 on the next-to-last row, not the last. With 4
																	// rows it is set when i is 3. A table with one row
																	// never sets it.
																	if(i==(Thumb.size()-1))
																	msg.arg1=200;
																	msg.obj = nowTotal*10/Thumb.size()*i;
																	mHandler.sendMessage(msg);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}else{
																Message msg = new Message();
																msg.what = 17;
																// This uses the same next-to-last test as the
																// success branch, so the 200 flag does not depend on
																// whether the header thumbnail exists.
																if(i==(Thumb.size()-1))
																msg.arg1=200;
																msg.obj = nowTotal*10/Thumb.size()*i;
																mHandler.sendMessage(msg);
															}
														}else{
															Message msg = new Message();
															msg.what = 17;
															// A null row gets the same flag test, so every
															// branch sends exactly one message per row in this
															// pass.
															if(i==(Thumb.size()-1))
															msg.arg1=200;
															msg.obj = nowTotal*10/Thumb.size()*i;
															mHandler.sendMessage(msg);
														}
														
														}
							}catch(SQLException e){
								e.printStackTrace();
								Log.e("e", e.toString());
			   }
		    }  
			  } 
}
