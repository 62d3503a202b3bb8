package com.lorvilio.foxcard.android.ui.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvilio.foxcard.android.R;

/**
 * Reminder shown when a non-VIP user has used up the free saves: "yes" leads to the VIP upgrade
 * (the callers open UpAccountActivity), "cancel" closes it. The callbacks hide the dialog.
 */
public class CameraSaveBackUtil {
	/**
	 * One dialog for the whole process; the field holds the open one and is cleared when it goes
	 * away.
	 */
	private static Dialog remindDialog;

	public static void showRemindDialog(Activity mActivity, final DialogCallBack callBack) {
		// A dialog still open from an earlier call is closed first, so only one is ever shown.
		hideRemindDialog();
		remindDialog = new Dialog(mActivity, R.style.Theme_dialog);
		remindDialog.setContentView(R.layout.dialog_camera_save_back);
		remindDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		remindDialog.getWindow().setGravity(Gravity.CENTER);

		remindDialog.findViewById(R.id.btn_save_back_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a callback the dialog stays open until the callback hides it.
				if (callBack != null) {
					callBack.clickYes();
				} else {
					hideRemindDialog();
				}
			}
		});
		remindDialog.findViewById(R.id.btn_save_back_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.clickCancle();
				} else {
					hideRemindDialog();
				}
			}
		});
		// Back counts as cancel; a touch outside does nothing.
		remindDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// The dialog closes itself after a cancel; clickCancle still runs so callers treat
				// back like the cancel button, and hiding again then does nothing.
				if (callBack != null) {
					callBack.clickCancle();
				}
			}
		});
		remindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Only the dialog still in the field is forgotten, so a dialog that already
				// replaced it is kept.
				if (remindDialog == dialogInterface) {
					remindDialog = null;
				}
			}
		});
		remindDialog.setCanceledOnTouchOutside(false);
		remindDialog.setCancelable(true);
		remindDialog.show();
	}

	/**
	 * 隐藏弹框
	 */
	public static void hideRemindDialog() {
		if (remindDialog != null) {
			// The field is cleared before dismiss, so a call made from a listener during the
			// dismiss finds nothing left to close.
			Dialog dialog = remindDialog;
			remindDialog = null;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	public interface DialogCallBack {
		void clickYes();

		void clickCancle();
	}
}
