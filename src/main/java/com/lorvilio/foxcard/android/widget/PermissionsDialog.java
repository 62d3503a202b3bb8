/*
 * Shows a bottom-sheet dialog that explains one permission group before asking for it. The type
 * argument picks the group: 1 contacts, 2 storage, 3 camera, 4 phone state. It sets the rationale
 * text, fills the permission list and reveals the matching item row. The confirm view passes that
 * list to PerMissionsUtils.ApplyPermiss with request code 999 and then dismisses; cancel, back or
 * an outside touch only dismisses. The dialog and its views live in static fields shared across
 * calls and are rebuilt when missing or when a different Activity calls.
 */
package com.lorvilio.foxcard.android.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.utils.PerMissionsUtils;

import java.util.ArrayList;

public class PermissionsDialog {
    /**
     * Null after dismiss; while set, it is bound to its owner Activity, which is compared on each
     * show.
     */
    private static Dialog remindDialog;
    private static TextView tv_cancel, tv_define;
    private static LinearLayout ll_item_1, ll_item_2, ll_item_3, ll_item_4;
    /**
     * Rationale text for the pending request, overwritten by each show; a type outside 1 to 4
     * keeps the previous value.
     */
    private static String mtype = "";


    /**
     * 权限申请提示
     *
     * @param mactivity
     */
    public static void showRemindDialog(Activity mactivity, int type, DialogCallBack data) {
        // Rebuilding when the owner changes keeps the window and cached views on the Activity that
        // is actually requesting.
        if (remindDialog == null || remindDialog.getOwnerActivity() != mactivity) {
            remindDialog = new Dialog(mactivity, R.style.DialogThemeNoTitle);
            remindDialog.setOwnerActivity(mactivity);
            remindDialog.setContentView(R.layout.dialog_main_permissions);
            remindDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_cancel = (TextView) remindDialog.findViewById(R.id.tv_cancel);
            tv_define = (TextView) remindDialog.findViewById(R.id.tv_define);
            ll_item_1 = (LinearLayout) remindDialog.findViewById(R.id.ll_item_1);
            ll_item_2 = (LinearLayout) remindDialog.findViewById(R.id.ll_item_2);
            ll_item_3 = (LinearLayout) remindDialog.findViewById(R.id.ll_item_3);
            ll_item_4 = (LinearLayout) remindDialog.findViewById(R.id.ll_item_4);
        }
        ArrayList<String> mlist = new ArrayList<>();
        mlist.clear();
        if (type == 1) {
            mtype = "需要授权通讯录权限";
            mlist.add(Manifest.permission.READ_CONTACTS);
            mlist.add(Manifest.permission.WRITE_CONTACTS);
            ll_item_4.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            mtype = "需要授权文件权限";
            mlist.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            mlist.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ll_item_2.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            mtype = "需要授权相机权限";
            mlist.add(Manifest.permission.CAMERA);
            ll_item_1.setVisibility(View.VISIBLE);
        }else if (type == 4) {
            mtype = "需要手机状态权限";
            mlist.add(Manifest.permission.READ_PHONE_STATE);
            ll_item_3.setVisibility(View.VISIBLE);
        }
        // For a type outside 1 to 4 this array is empty.
        String[] mstring = mlist.toArray(new String[mlist.size()]);
        // Listeners are reattached on every show so that the click closures capture this call's
        // activity and permission array.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRemindDialog();//隐藏
            }
        });
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 999 is the request code the grant result carries back to the Activity's
                // permission callback.
                PerMissionsUtils.ApplyPermiss(mactivity, mtype, 999, mstring);
                hideRemindDialog();//隐藏
            }
        });
        remindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                remindDialog = null;
            }
        });
        // Unlike the confirm path, cancelling here only dismisses and does not request anything.
        remindDialog.setCanceledOnTouchOutside(true);
        remindDialog.setCancelable(true);

        Window window = remindDialog.getWindow();
        window.setWindowAnimations(R.style.popwin_anim_style);
        window.setGravity(Gravity.BOTTOM);
        remindDialog.show();
    }


    /**
     * 隐藏弹框
     */
    public static void hideRemindDialog() {
        if (remindDialog != null) remindDialog.dismiss();
    }


    public interface DialogCallBack {
    }
}
