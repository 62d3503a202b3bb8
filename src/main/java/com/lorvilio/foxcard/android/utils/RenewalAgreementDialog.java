/*
 * Shows one renewal-agreement notice dialog that cannot be cancelled, held in a static field. The
 * dialog is built on the first show and reused until it is dismissed. Dismissal through tv_know or
 * hideRemindDialog clears the field, so the next show builds a fresh dialog bound to the Context
 * passed at that time.
 */
package com.lorvilio.foxcard.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvilio.foxcard.android.R;

public class RenewalAgreementDialog {
    /**
     * Static so that hideRemindDialog can reach it; it is non-null only while a dialog built by
     * showRemindDialogs is alive.
     */
    private static Dialog remindDialog;

    /**
     * 续费协议提示
     *
     * @param mActivity
     */
    public static void showRemindDialogs(Context mActivity) {
        if (remindDialog == null) {
            remindDialog = new Dialog(mActivity, R.style.DialogThemeNoTitle);
            remindDialog.setContentView(R.layout.dialog_renewal_agreement);
            remindDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            remindDialog.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideRemindDialog();//隐藏
                }
            });
        }

        // Clearing the field on dismiss stops the next call from reusing a dismissed dialog tied
        // to an earlier Context.
        remindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                remindDialog = null;
            }
        });
        remindDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it, so in this code it closes only through
        // tv_know or hideRemindDialog.
        remindDialog.setCancelable(false);
        remindDialog.getWindow().setGravity(Gravity.CENTER);
        remindDialog.show();
    }


    /**
     * 隐藏弹框
     */
    public static void hideRemindDialog() {
        if (remindDialog != null) remindDialog.dismiss();
    }


    public interface DialogCallBack {
        void click_wifi();

        void click_no_data();

        void click_data_wifi();
    }
}
