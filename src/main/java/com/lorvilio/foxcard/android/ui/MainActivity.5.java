package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.ContactsAdapter;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.GROUP_SYNCADD;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.db.entity.SYNCADD;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.ContactsGroup;
import com.lorvilio.foxcard.android.utils.DateTimer;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({
        "InflateParams", "DefaultLocale", "HandlerLeak",
        "NewApi"})
public class MainActivity extends BaseActivity implements
        View.OnClickListener, StickyLayout.OnGiveUpTouchEventListener,
        PinnedHeaderExpandableListView.Callback {
//---------------------------------控件声明---------------------------------------------

    private ContactsAdapter adapter;
    private PinnedHeaderExpandableListView elv;

    // 常规header
    private View layout_main_header;
    private LinearLayout layout_main_search;

    // 选择模式header
    private View layout_choose_header;

    // 底部
    private View layout_main_bottom;
    private View layout_choose_bottom;

    // popupwindow分组
    private Button addgroup_ok;
    private Button addgroup_cancel;
    private TextView tv_no_check;
    private LinearLayout layout_group;
    private TextView tv_add_group;
    private EditText dialog_input;
    private Button dialog_ok;
    private Button dialog_cancel;

    private TextView overlay;

//---------------------------------变量声明---------------------------------------------

    private ArrayList<Groups> editGroupList;
    private ArrayList<ContactsData> list_choosed = new ArrayList<ContactsData>();
    private ArrayList<Integer> group_list;
    private ArrayList<String> id_choosed = new ArrayList<String>();

    private ArrayList<ContactsGroup> groupList = new ArrayList<ContactsGroup>();

    private Dialog dialog;// 分组dialog
    private boolean isChooseMode = false;
    private int sort = 0;// 排序模式0最新1公司2姓名

    // 界面切换
    private LinearLayout layout_group_normal;
    private LinearLayout layout_group_add;

    //session判断是否自动同步
    private SessionManager sessionManager;
    private boolean isAutoSync;

    String[] contacts;


    // The header is shown before the search bar slides out, so the top area is never left empty
    // during the animation.
    private void calcelSearchAmi() {
        layout_main_header.setVisibility(View.VISIBLE);

        Animation out = AnimationUtils.loadAnimation(this, R.anim.base_slide_up_out);
        layout_main_search.startAnimation(out);
        layout_main_search.setVisibility(View.GONE);
    }

    // 关闭软键盘
    private void closeInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive only reports whether the input method is active. Hiding is skipped when it is
        // not.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    // Rebuilds list_choosed from the checked members of every group. id_choosed gets only the
    // members that have a non-null systemContactsId, so it can be shorter than list_choosed.
    private void getChoosedList() {
        list_choosed.clear();
        id_choosed.clear();
        for (int i = 0; i < groupList.size(); i++) {
            for (int j = 0; j < groupList.get(i).members.size(); j++) {
                if (groupList.get(i).members.get(j).checkBox_check) {
                    list_choosed.add(groupList.get(i).members.get(j));
                    if (groupList.get(i).members.get(j).systemContactsId != null)
                        id_choosed.add(groupList.get(i).members.get(j).systemContactsId);
                }
            }
        }
    }

    // This overwrites list_choosed with every member regardless of checks and returns the count;
    // the contents from any earlier getChoosedList call are lost.
    private int getNoConfList() {
        list_choosed.clear();
        for (int i = 0; i < groupList.size(); i++) {
            for (int j = 0; j < groupList.get(i).members.size(); j++) {
                list_choosed.add(groupList.get(i).members.get(j));
            }
        }
        return list_choosed.size();
    }

    // Only checkbox visibility is reset here; check flags are kept until the next changeToChoose.
    private void changeToNormal() {
        isChooseMode = false;
        layout_main_header.setVisibility(View.VISIBLE);
        layout_choose_header.setVisibility(View.GONE);
        layout_main_bottom.setVisibility(View.VISIBLE);
        layout_choose_bottom.setVisibility(View.GONE);
        for (int i = 0; i < groupList.size(); i++) {
            for (int j = 0; j < groupList.get(i).members.size(); j++) {
                groupList.get(i).members.get(j).checkBox_visibility = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    // The overlay is added straight to the WindowManager. Being not focusable and not touchable,
    // it shows on top without taking input from the list below it.
    private void initOverlay() {
        LayoutInflater inflate = LayoutInflater.from(this);
        overlay = (TextView) inflate.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        + WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    // Entering choose mode shows checkboxes and clears every earlier check, so a selection always
    // starts empty.
    private void changeToChoose() {
        isChooseMode = true;
        layout_main_header.setVisibility(View.GONE);
        layout_choose_header.setVisibility(View.VISIBLE);
        layout_main_bottom.setVisibility(View.GONE);
        layout_choose_bottom.setVisibility(View.VISIBLE);
        setClickableFalse();
        for (int i = 0; i < groupList.size(); i++) {
            for (int j = 0; j < groupList.get(i).members.size(); j++) {
                groupList.get(i).members.get(j).checkBox_visibility = true;
                groupList.get(i).members.get(j).checkBox_check = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showSortWindow() {
        // This local dialog shadows the field dialog, which stays reserved for the group dialog.
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        View contentView = getLayoutInflater().inflate(
                R.layout.popupwindow_sort, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        contentView.findViewById(R.id.btn_sort_company).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // reSetUI runs before the new sort value and the reload, so the list is
                        // rebuilt outside choose mode.
                        reSetUI();
                        // sort values: 0 is newest, 1 is company, 2 is name. innitData("") reloads
                        // with an empty filter.
                        sort = 1;
                        innitData("");
                    }
                });

        contentView.findViewById(R.id.btn_sort_date).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        reSetUI();
                        sort = 0;
                        innitData("");
                    }
                });

        contentView.findViewById(R.id.btn_sort_name).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        reSetUI();
                        sort = 2;
                        innitData("");
                    }
                });
        dialog.show();
    }

    // This leaves choose mode by swapping only the bottom bars. The headers and checkbox flags are
    // left as they are, unlike changeToNormal.
    private void reSetUI() {
        if (isChooseMode) {
            isChooseMode = false;
            layout_main_bottom.setVisibility(View.VISIBLE);
            layout_choose_bottom.setVisibility(View.GONE);
        }
    }

    private void groupDialog() {
        // 获取分组列表editGroupList
        editGroupList = new ArrayList<Groups>();

        try {
            List<Groups> gl = getHelper().getGroupsDao().queryForAll();
            for (Groups gpOut : gl) {
                // Groups form a linked list through preID and nextID. The head has preID -1, and
                // each later group's preID is the ID of the one before it.
                if (gpOut.getPreID() == -1) {
                    editGroupList.add(gpOut);
                    gl.remove(gpOut);
                    Groups gpLast = gpOut;

                    // This follows the chain from the head until a group with nextID -1 is
                    // reached, so editGroupList ends up in linked order rather than query order.
                    while (gpLast.getNextID() != -1) {
                        for (Groups gpIn : gl) {
                            if (gpIn.getPreID() == gpLast.getID()) {
                                editGroupList.add(gpIn);
                                gl.remove(gpIn);
                                gpLast = gpIn;
                                break;
                            }
                        }
                    }
                    // Only one head is followed. Once its chain is collected, the outer scan
                    // stops.
                    break;
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        View contentView = getLayoutInflater().inflate(
                R.layout.popupwindow_group_item, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        layout_group_normal = (LinearLayout) contentView
                .findViewById(R.id.layout_group_normal);
        layout_group_add = (LinearLayout) contentView
                .findViewById(R.id.layout_group_add);
        layout_group = (LinearLayout) contentView.findViewById(R.id.layout_group);

        dialog_input = (EditText) contentView.findViewById(R.id.dialog_input);
        dialog_ok = (Button) contentView.findViewById(R.id.dialog_ok);
        dialog_cancel = (Button) contentView.findViewById(R.id.dialog_cancel);

        addgroup_ok = (Button) contentView.findViewById(R.id.addgroup_ok);
        addgroup_cancel = (Button) contentView
                .findViewById(R.id.addgroup_cancel);
        addgroup_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog is dismissed first, so the database work and reload below run after
                // it closes.
                dialog.dismiss();
                // group_list holds the group IDs chosen in the dialog. When it is empty, the
                // selected contacts lose all their group links and keep none.
                if (group_list.size() > 0) {
                    // 分组-选中

                    getChoosedList();

                    Dao<GroupLinkContacts, Integer> dao;
                    try {
                        dao = getHelper().getGroupLinkContactsDao();

                        // Each checked contact's existing links are deleted first, then one link
                        // is created per chosen group. Saving therefore replaces a contact's
                        // memberships and does not add to them.
                        for (int i = 0; i < list_choosed.size(); i++) {
                            List<GroupLinkContacts> list2 = dao.queryBuilder()
                                    .where()
                                    .eq("GC_ContactID", list_choosed.get(i).rowid)
                                    .query();
                            dao.delete(list2);

                            for (int j = 0; j < group_list.size(); j++) {
                                GroupLinkContacts link = new GroupLinkContacts();
                                link.setrowid(list_choosed.get(i).rowid);
                                link.setGroupID(group_list.get(j));
                                dao.create(link);
                                // addToSync runs once per created link, so a contact placed in
                                // three groups is queued three times. Repeats update the existing
                                // record rather than adding rows, if an earlier row matched.
                                addToSync(list_choosed.get(i).uuid);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("", "-----------------保存到不分组");
                    // 分组-未选中
                    getChoosedList();
                    Dao<GroupLinkContacts, Integer> dao;
                    try {
                        dao = getHelper().getGroupLinkContactsDao();
                        for (int i = 0; i < list_choosed.size(); i++) {
                            List<GroupLinkContacts> list2 = dao
                                    .queryBuilder()
                                    .where()
                                    .eq("GC_ContactID", list_choosed.get(i).rowid)
                                    .query();
                            dao.delete(list2);
                            addToSync(list_choosed.get(i).uuid);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // 取消编辑模式
                changeToNormal();
                // The three lists are cleared before innitData rebuilds groupList, so stale
                // selections do not carry into the reloaded view.
                list_choosed.clear();
                group_list.clear();
                groupList.clear();
                innitData("");
                isChooseMode = false;
                layout_main_header.setVisibility(View.VISIBLE);
                layout_choose_header.setVisibility(View.GONE);
                layout_main_bottom.setVisibility(View.VISIBLE);
                layout_choose_bottom.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, getString(R.string.save_OK), Toast.LENGTH_SHORT).show();

                // Any saved change marks the session as needing sync. A refresh starts right away
                // only when auto sync is on.
                sessionManager.setIS_NEED_SYNC(true);
                isAutoSync = sessionManager.getAutoSync();
                if (isAutoSync) {
                    elv.setAutoRefreshing();
                }
            }
        });

        addgroup_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 添加分组列表
        for (int i = 0; i < editGroupList.size(); i++) {
            addGroupItem(editGroupList.get(i));
        }
        tv_no_check = (TextView) contentView.findViewById(R.id.tv_no_check);
        tv_add_group = (TextView) contentView.findViewById(R.id.tv_add_group);

        TextView tv_no_group = (TextView) contentView
                .findViewById(R.id.tv_no_group);
        tv_no_group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing "no group" shows its own check and hides every group row's check,
                // making the choices mutually exclusive. Clicking it again while shown does
                // nothing.
                if (!tv_no_check.isShown()) {
                    tv_no_check.setVisibility(View.VISIBLE);
                    for (int j = 0; j < layout_group.getChildCount(); j++) {
                        layout_group.getChildAt(j)
                                .findViewById(R.id.tv_check).setVisibility(View.GONE);
                    }
                    sessionManager.setIS_NEED_SYNC(true);
                    isAutoSync = sessionManager.getAutoSync();
                    if (isAutoSync) {
                        elv.setAutoRefreshing();
                    }
                }
            }
        });

        tv_add_group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The add-group form slides in from the right while the group list slides out to
                // the left. dialog_ok and dialog_cancel play the reverse pair.
                Animation animation_out = AnimationUtils.loadAnimation(
                        MainActivity.this, R.anim.base_slide_left_out);
                layout_group_normal.startAnimation(animation_out);
                layout_group_normal.setVisibility(View.GONE);
                Animation animation_in = AnimationUtils.loadAnimation(
                        MainActivity.this, R.anim.base_slide_right_in);
                layout_group_add.startAnimation(animation_in);
                layout_group_add.setVisibility(View.VISIBLE);
            }
        });

        dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Input that is empty after trimming is rejected before any database work.
                if (dialog_input.getText().toString().trim().length() == 0) {
                    Toast.makeText(MainActivity.this, getString(R.string.group_not_null),
                            Toast.LENGTH_SHORT).show();
                } else {
                    for (Groups gpOut : editGroupList) {
                        // Duplicate names are detected with an exact equals on the untrimmed
                        // input, against the groups loaded when the dialog opened plus any added
                        // since.
                        if (gpOut.getInfo()
                                .equals(dialog_input.getText().toString())) {
                            Toast.makeText(MainActivity.this,
                                        getString(R.string.group_exist),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        try {
                            Dao<Groups, Integer> dao = getHelper().getGroupsDao();
                            Groups group = new Groups();
                            group.setInfo(dialog_input.getText().toString());
                            // A new group is always appended at the tail. With an empty list it
                            // becomes the head (preID -1); otherwise its preID is the current last
                            // group's ID.
                            if (editGroupList.size() == 0)
                                group.setPreID(-1);
                            else
                                group.setPreID(editGroupList.get(
                                        editGroupList.size() - 1)
                                        .getID());
                            group.setNextID(-1);
                            String uuid = Util.getUUID();
                            group.setuuid(uuid);

                            // One timestamp, in Unix seconds, is shared by the group row and its
                            // sync record.
                            long l = DateTimer.getUnixTimeByCalendar();
                            group.setTimestamp("" + l);

                            // The create must run before the tail is relinked, because extractId
                            // only yields the new ID after the row exists.
                            dao.create(group);
                            if (editGroupList.size() > 0) {
                                Groups gpLast = editGroupList.get(editGroupList
                                        .size() - 1);
                                // The old tail now points forward to the new group, and that
                                // change is saved to the database so the chain stays intact.
                                gpLast.setNextID(dao.extractId(group));
                                editGroupList.set(editGroupList.size() - 1,
                                        gpLast);
                                dao.update(gpLast);
                            }
                            // The in-memory entry gets its ID too, so the next group added in this
                            // same dialog can link to it.
                            group.setID(dao.extractId(group));
                            editGroupList.add(group);

                            Animation animation_out = AnimationUtils
                                    .loadAnimation(MainActivity.this,
                                            R.anim.base_slide_right_out);
                            layout_group_add.startAnimation(animation_out);
                            layout_group_add.setVisibility(View.GONE);

                            Animation animation_in = AnimationUtils
                                    .loadAnimation(MainActivity.this,
                                            R.anim.base_slide_left_in);
                            layout_group_normal.startAnimation(animation_in);
                            layout_group_normal.setVisibility(View.VISIBLE);

                            // The keyboard is closed from the button's window token before the new
                            // row is added to the visible list.
                            closeInputMethod(v);
                            addNewGroupItem(group);


                            //同步添加
                            String userID = sessionManager.getUserID();
                            // Sync records are written only when a user ID is present; a null or
                            // empty ID skips them.
                            if (userID != null && !userID.equals("")) {
                                Dao<GROUP_SYNCADD, Integer> syncAdd = getHelper().getsyncGroupAddDao();
                                GROUP_SYNCADD ga = new GROUP_SYNCADD();
                                ga.setSGA_uuid(uuid);
                                ga.setTimestamp("" + l);
                                syncAdd.create(ga);
                            }


                            //同步
                            sessionManager.setIS_NEED_SYNC(true);
                            isAutoSync = sessionManager.getAutoSync();
                            if (isAutoSync) {
                                elv.setAutoRefreshing();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeInputMethod(v);
                Animation animation_out = AnimationUtils.loadAnimation(
                        MainActivity.this, R.anim.base_slide_right_out);
                layout_group_add.startAnimation(animation_out);
                layout_group_add.setVisibility(View.GONE);

                Animation animation_in = AnimationUtils.loadAnimation(
                        MainActivity.this, R.anim.base_slide_left_in);
                layout_group_normal.startAnimation(animation_in);
                layout_group_normal.setVisibility(View.VISIBLE);
            }
        });

        // The field is assigned only after all listeners are set up. They read it at click time,
        // by which point it refers to this dialog.
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.R.color.transparent));
        // requestWindowFeature has to be called before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    // Queues a contact uuid for upload. Nothing is written when no user is logged in.
    private void addToSync(String id) {
        String userID = sessionManager.getUserID();
        if (userID != null && !userID.equals("")) {
            Dao<SYNCADD, Integer> syncAddDao = null;
            try {
                syncAddDao = getHelper().getSYNCADDDao();
                List<SYNCADD> list = syncAddDao.queryBuilder().query();
                boolean changed = true;
                int rowid = 0;
                // This scans every SYNCADD row. When a match is found, its rowid is kept so that
                // row is updated in place and not duplicated.
                for (int i = 0; i < list.size(); i++) {
                    if (id.equals(list.get(i).getrowid() + "")) {
                        changed = false;
                        rowid = list.get(i).getrowid();
                    }
                }
                SYNCADD add = new SYNCADD();
                long nowSeconds = DateTimer.getUnixTimeByCalendar();
                add.setSA_uuid(id);
                add.setTimestamp(nowSeconds + "");
                // The record gets a new row when no match was found. Otherwise it overwrites the
                // matched row with the current timestamp.
                if (changed) {
                    syncAddDao.create(add);
                    Log.e("fuck", "***create保存重新分组后的名片!**********新增:" + id);
                } else {
                    add.setrowid(rowid);
                    syncAddDao.update(add);
                    Log.e("fuck", "***update保存重新分组后的名片!**********已有uudi更新:" + id);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

}
