package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.db.entity.SYNCDEL;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.ContactsGroup;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.CommonUtil;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint({ "InflateParams", "DefaultLocale", "HandlerLeak", "NewApi" })
public class MainActivity extends BaseActivity implements View.OnClickListener, StickyLayout.OnGiveUpTouchEventListener,
        PinnedHeaderExpandableListView.Callback {

    private PinnedHeaderExpandableListView elv;
    private LinearLayout layout_group;
    private Dialog dialog;
    private TextView tv_no_check;
    private TextView tv_conf;
    private ArrayList<Groups> editGroupList;
    private ArrayList<Integer> group_list;

    String[] contacts;
    private SessionManager sessionManager;
    private TextView it_message,it_email,it_export,it_delete,it_choose_group;
    private TextView it_main_pic, it_main_edit;
    private ImageView mIv_jiantou;
    private boolean isAutoSync;
    private View layout_choose_bottom;
    private View layout_choose_header;
    private View layout_main_bottom;
    private View layout_main_header;
    private EditText mEt_search;
    private TextView mTv_group_xiangxia;
    private TextView mTv_sort;
    private ArrayList<ContactsData> list_choosed = new ArrayList<>();
    private ArrayList<String> id_choosed = new ArrayList<>();
    private ArrayList<ContactsGroup> groupList = new ArrayList<>();
    private boolean isChooseMode = false;
    private boolean isSearchMode = false;
    private int sort = 0;
    private int groupId;
    private ImageLoader imageLoader;

    private void useDialog(final View v) {
        editGroupList = new ArrayList<>();
        try {
            // Order the groups by following the preID/nextID chain from the head group
            List<Groups> all_groups = getHelper().getGroupsDao().queryForAll();
            Groups currentGroup;
            for (Groups group : all_groups) {
                if (group.getPreID() == -1) {
                    currentGroup = group;
                    editGroupList.add(currentGroup);
                    // The head group is removed from all_groups while the outer for-each is still
                    // iterating it; the break at the end of this branch stops that iteration
                    // before it advances again.
                    all_groups.remove(currentGroup);
                    // If no remaining group's preID matches a group whose nextID is not -1,
                    // currentGroup never changes and this loop does not end.
                    while (currentGroup.getNextID() != -1) {
                        // Walks the remaining groups for the one whose preID points at the current
                        // group; the chain ends when the current group's nextID is -1.
                        for (Groups group2 : all_groups) {
                            if (group2.getPreID() == currentGroup.getID()) {
                                editGroupList.add(group2);
                                // Removing from all_groups inside the inner for-each is followed
                                // at once by break, so that loop never takes another step over the
                                // changed list.
                                all_groups.remove(group2);
                                currentGroup = group2;
                                break;
                            }
                        }
                    }
                    // Only one head group (preID == -1) is used; any other group with preID -1 is
                    // left out of editGroupList.
                    break;
                }
            }
        } catch (SQLException e) {
            Log.e("", "------SQLException："+e.getMessage());
            e.printStackTrace();
        }
        Log.e("", "------editGroupList.size："+editGroupList.size());
        // 获取布局对象
        View popview = getLayoutInflater().inflate(R.layout.popupwindow_choosegroup_item, null);
        popview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(MainActivity.this);
        // 获取对话框属性,设置对话框属性
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The transparent background together with no title lets the inflated layout define the
        // dialog's whole look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(popview);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        // Offsets are in pixels from the top-left corner, matching the gravity set above.
        params.x = 20;// 显示出来的,离原来位置x坐标
        params.y = 130;// 显示出来的,离原来位置y坐标
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        LinearLayout layout_group_content = (LinearLayout) popview.findViewById(R.id.layout_group_content);
        View layout_all = getLayoutInflater().inflate(R.layout.layout_group, null);
        TextView tv_all = (TextView) layout_all.findViewById(R.id.tv_group);
        tv_all.setText(getString(R.string.all));
        tv_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 mTv_group_xiangxia.setText(getString(R.string.all));
			     dialog.dismiss();
			     groupId = -1;
			     innitData("");
			        tv_conf.setVisibility(View.GONE);
			        findViewById(R.id.iv_main_vip).setVisibility(View.VISIBLE);
			}
		});
        // 添加全部分组
        layout_group_content.addView(layout_all);

        Groups noGroup = new Groups();
        // The synthetic entry takes the next ID after the ordered groups, e.g. with 3 real groups
        // it gets 4 and "unconfirmed" gets 5. Clicks on it are routed by its uuid "-1", not by
        // this ID.
        noGroup.setID(editGroupList.size() + 1);
        noGroup.setuuid("-1");
        noGroup.setInfo(getString(R.string.group_no_group));
        // 添加未分组
        editGroupList.add(noGroup);
        Groups noConfirm = new Groups();
        // Takes its ID after "no group" has been added, so it is always one more than the "no
        // group" ID.
        noConfirm.setID(editGroupList.size() + 1);
        noConfirm.setuuid("-2");
        noConfirm.setInfo(getString(R.string.group_no_conf));
       //  添加未确认
        editGroupList.add(noConfirm);
        Log.d("", "添加默认分组------editGroupList.size："  + editGroupList.size());
        // 将全部分组加入到布局里面
        for (int i = 0; i < editGroupList.size(); i++) {
            View layout_group_item = getLayoutInflater().inflate(R.layout.layout_group, null);
            TextView tv_group_item = (TextView) layout_group_item.findViewById(R.id.tv_group);
            final String tv_text = editGroupList.get(i).getInfo();
            final String tv_id = editGroupList.get(i).getuuid();
            final int id = editGroupList.get(i).getID();
            tv_group_item.setText(tv_text);
            tv_group_item.setTag(R.id.group_tag_id, tv_id);
            tv_group_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_conf.setVisibility(View.GONE);
                    String tag_id = (String) v.getTag(R.id.group_tag_id);
                    Log.d("", "------点击tag_id："+tag_id);
                    // The uuid tags "-1" and "-2" mark the two synthetic entries added above;
                    // every other tag is a real group and selects it by its numeric ID.
                    if (tag_id != null && tag_id.equals("-1")) {
                        Log.e("","------点击未分组：" + tag_id);
                        groupId = -1;
                        mTv_group_xiangxia.setText(tv_text);
                        dialog.dismiss();
                        innitData("");
                    } else if (tag_id != null && tag_id.equals("-2")) {
                        Log.e("","------点击未确认：" + tag_id);
                        mTv_group_xiangxia.setText(tv_text);
                        groupId = -1;
                        dialog.dismiss();
                        innitData("");
                        tv_conf.setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_main_vip).setVisibility(View.GONE);
                    }else {
                        mTv_group_xiangxia.setText(tv_text);
                        dialog.dismiss();
                        groupId = id;
                        innitData("");
                    }
                }
            });

            layout_group_content.addView(layout_group_item);
        }
        // 设置分组管理布局监听
        popview.findViewById(R.id.tv_group_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent groupMangeIntent = new Intent(MainActivity.this, GroupManageActivity.class);
                // Passes the current filter, which is -1 for "all", "no group" or "unconfirmed".
                groupMangeIntent.putExtra("CURRENT_GROUP", groupId);
                startActivityForResult(groupMangeIntent, 6);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        // Any dismissal, whether by an item click or a touch outside, plays the rotate animation
        // on the arrow; setFillAfter keeps it in its final position.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.main_image_rotate_nomal);
                animation.setFillAfter(true);
                // 开始动画
                mIv_jiantou.startAnimation(animation);
            }
        });
        dialog.show();
    }

    private void addGroupItem(final Groups group) {
        View layout_item = getLayoutInflater().inflate(R.layout.layout_saveto_item, null);
        TextView tv_group_name = (TextView) layout_item.findViewById(R.id.tv_group);
        final View tv_check = layout_item.findViewById(R.id.tv_check);
        final int groupId = group.getID();
        tv_group_name.setText(group.getInfo());
        tv_group_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unchecking clears group_list entirely, not just this group's ID. The loop then
                // shows tv_no_check only when no row is still checked, and returns early at the
                // first checked row.
                if (tv_check.isShown()) {
                    tv_check.setVisibility(View.GONE);
                    group_list.clear();
                    for (int i = 0; i < layout_group.getChildCount(); i++) {
                        View child = layout_group.getChildAt(i);
                        if (child.findViewById(R.id.tv_check).isShown()) {
                            return;
                        }
                        if (i == layout_group.getChildCount() - 1) {
                            tv_no_check.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Duplicate IDs can be added if the same row is checked again after group_list
                    // was cleared by another row.
                    group_list.add(groupId);
                    tv_check.setVisibility(View.VISIBLE);
                    tv_no_check.setVisibility(View.GONE);
                }
            }
        });
        layout_group.addView(layout_item);
    }

    private void addNewGroupItem(final Groups group) {
        View layout_item = getLayoutInflater().inflate(R.layout.layout_saveto_item, null);
        TextView tv_group_name = (TextView) layout_item.findViewById(R.id.tv_group);
        final View tv_check = layout_item.findViewById(R.id.tv_check);
        final int groupId = group.getID();
        tv_group_name.setText(group.getInfo());
        tv_group_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tv_check.isShown()) {
                    tv_check.setVisibility(View.GONE);
                    group_list.clear();
                    for (int i = 0; i < layout_group.getChildCount(); i++) {
                        View child = layout_group.getChildAt(i);
                        if (child.findViewById(R.id.tv_check).isShown()) {
                            return;
                        }
                        if (i == layout_group.getChildCount() - 1) {
                            tv_no_check.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    group_list.add(groupId);
                    tv_check.setVisibility(View.VISIBLE);
                    tv_no_check.setVisibility(View.GONE);
                }
                
            }
        });
        // A newly created group starts checked and is already in group_list, unlike rows added by
        // addGroupItem.
        group_list.add(groupId);
        tv_check.setVisibility(View.VISIBLE);
        tv_no_check.setVisibility(View.GONE);
        layout_group.addView(layout_item);
    }

    /**
     * 弹出导出选项菜单
     */
    private void showExportDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.Theme_dialog);
        // 获取布局对象
        View popview = getLayoutInflater().inflate(R.layout.popupwindow_export_ex, null);
        dialog.setContentView(popview);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popview.findViewById(R.id.btn_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                
                // contacts holds the permissions needed for export; if any is missing, the request
                // uses code 104 and export does not start here.
                if (EasyPermissions.hasPermissions(MainActivity.this, contacts)) {
                	exportCards();
    			} else {
    				EasyPermissions.requestPermissions(MainActivity.this, "请授予存储通讯录权限", 104, contacts);
    			}
            }
        });
        popview.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 弹出删除联系人对话框
     */
    private void showDeleteCardDialog() {

        final Dialog dialog = new Dialog(MainActivity.this, R.style.Theme_dialog);
        // 获取布局对象
        View popview = getLayoutInflater().inflate(R.layout.popupwindow_delete_ex, null);
        dialog.setContentView(popview);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popview.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCards();
                dialog.dismiss();
            }
        });
        popview.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 导出选中的卡片
     */
    private void exportCards() {
    	// Fills list_choosed and id_choosed from the current selection before they are handed to
    	// the presenter.
    	getChoosedList();
    	
    	MyPresenter.exportAllContacts(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				showWaittingDialog();
				return false;
			}
			
			@Override
			public void onPostRun(Object... params) {
				dissWaittingDialog();
                Toast.makeText(MainActivity.this, getString(R.string.export_success), Toast.LENGTH_SHORT).show();
                innitSearch();
                innitData("");
                innitReceiver();
                if (isChooseMode) {
                    changeToNormal();
                }
			}
			
			@Override
			public void onFailUI(Object... params) {
				dissWaittingDialog();
                Toast.makeText(MainActivity.this, getString(R.string.export_fail), Toast.LENGTH_SHORT).show();
			}
		}, list_choosed, MainActivity.this, new ArrayList<>(), id_choosed, true);
    	
    }
    
    

    /**
     * 删除选中的卡片
     */
    private void deleteCards() {
    	getChoosedList();
		
		// 放入删除队列
		String userID = sessionManager.getUserID();
		// Deletions are queued for sync only when a user is logged in. A failed insert is logged
		// and the remaining cards are still queued, and the local delete below runs either way.
		if (userID != null && !"".equals(userID)) {
			
			for (int i = 0; i < list_choosed.size(); i++) {
				Dao<SYNCDEL, Integer> syncdelDao;
				try {
					syncdelDao = getHelper().getsynvDelDao();
					SYNCDEL syncdel = new SYNCDEL();
					syncdel.setSD_uuid(list_choosed.get(i).uuid);
					// The timestamp is stored as the string form of the Unix time.
					syncdel.setTimestamp(DateTimer.getUnixTimeByCalendar() + "");
					syncdel.setSD_userid(userID);
					syncdelDao.create(syncdel);
				} catch (SQLException e) {
					e.printStackTrace();
				}


			}
		}

    	MyPresenter.deleteCardsPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				showWaittingDialog(getString(R.string.delete));
				return false;
			}
			
			@Override
			public void onPostRun(Object... params) {
				dissWaittingDialog();
                // Cleared before reloading so the list is rebuilt from the database without the
                // deleted cards.
                groupList.clear();
                innitData("");
                isChooseMode = false;
                layout_main_header.setVisibility(View.VISIBLE);
                layout_choose_header.setVisibility(View.GONE);
                layout_main_bottom.setVisibility(View.VISIBLE);
                layout_choose_bottom.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, getString(R.string.delete_OK), Toast.LENGTH_SHORT).show();

                // Marks the data as needing sync so the deletion queue above gets sent; with
                // auto-sync on, a refresh starts right away.
                sessionManager.setIS_NEED_SYNC(true);
                isAutoSync = sessionManager.getAutoSync();
            	if (isAutoSync) {
            		elv.setAutoRefreshing();
            	}
			}
			
			@Override
			public void onFailUI(Object... params) {
				dissWaittingDialog();
                Toast.makeText(MainActivity.this, getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
			}
		}, list_choosed, MainActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first leaves choose mode, then search mode, and only then counts toward
                // quitting; it always consumes the key.
                if (isChooseMode) {
                    changeToNormal();
                } else {
                    if (isSearchMode) {
                        isSearchMode = false;
                        mEt_search.setText("");
                        mEt_search.clearFocus();
                        calcelSearchAmi();
                    } else {
                    	pressOnceAgainAndQuit(event);
                    }
                }
                return true;
            default:
                break;
        }
        return false;
    }

    private long exitTime;
    
    private void pressOnceAgainAndQuit(KeyEvent event) {
    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second press within 2000 ms quits; the first press only shows a hint and records
			// the time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.press_again_and_quit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// The sort order is saved before exit because System.exit ends the process without
				// the normal lifecycle.
				sessionManager.setSort(sort+"");
				finish();
				System.exit(0);
			}
		}
    }

    // 推荐应用处理
    private void getADPush(String key) {
        Log.e("","ad_key:"+key);
        String adpush = MobclickAgent.getConfigParams(MainActivity.this, key);
        MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject data) {

            }
        });
        if (adpush != null) {
            // The online parameter uses "_|@|_" as a field separator. After splitting, field 0 is
            // the message ID, field 1 the dialog text, field 2 the action and field 3 an optional
            // argument.
            String new_info = adpush.replace("_|@|_", "&");

            // 设置的推送消息不同，推送框才出现
            final String ADID = sessionManager.getADID();
            final List<String> list = new ArrayList<String>();
            StringTokenizer st = new StringTokenizer(new_info, "&");
            while (st.hasMoreTokens()) {
                list.add(st.nextToken());
            }
            // The dialog shows only when there are at least three fields and the ID differs from
            // the one stored. A null stored ADID suppresses it entirely.
            if (list.size() > 2 && ADID != null && !ADID.equals(list.get(0))) {

                // The new ID is stored before the dialog shows, so each message appears once even
                // if it is cancelled.
                sessionManager.setADID(list.get(0));
                CommonUtil.commonConfirmDialog(this, list.get(1), new CommonUtil.ConfirmListener() {

                    @Override
                    public void onClick(View v) {
                        if (list.get(2) != null && list.get(2).equals("APPWALL")) {
                            isPush(list.get(2), "");
                        } else if (list.get(2) != null && list.size() > 3 && list.get(3) != null) {
                            isPush(list.get(2), list.get(3));
                        }
                    }
                }, new CommonUtil.CancelListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Views may still be null if onResume runs before they are bound, so the language toggles
        // are skipped then.
        if (it_message != null&&it_email != null&&it_export != null&&it_delete != null&&it_main_pic != null&&it_main_edit != null&&it_choose_group != null) {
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
        if(Util.getJPLanguage())
        {
        	mTv_sort.setVisibility(View.GONE);
        }
        }
        // Any cached image loader is released on each resume.
        if(imageLoader!=null){
            imageLoader.destroy();
            imageLoader=null;
        }
        isAutoSync = sessionManager.getAutoSync();
    	if (isAutoSync) {
    		elv.setAutoRefreshing();
    	}
    	
    	 // Only an IsVip value of exactly 1 hides the advert area; any other value shows it.
    	 if(sessionManager.getIsVip() == 1){			
 			findViewById(R.id.rl_home_advert).setVisibility(View.GONE);
 		}else{
 			findViewById(R.id.rl_home_advert).setVisibility(View.VISIBLE);
 		}
    }

    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
