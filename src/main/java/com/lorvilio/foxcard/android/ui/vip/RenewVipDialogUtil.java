package com.lorvilio.foxcard.android.ui.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;

/**
 * Renewal choice for members: one row per plan with its price; a tap on a row reports the plan to
 * the callback, which opens the purchase and hides the dialog.
 */
public class RenewVipDialogUtil {
	/**
	 * A field of its own, separate from CameraSaveBackUtil, so that dialog and this one do not
	 * close each other.
	 */
	private static Dialog remindDialog;

	/**
	 * Shows the three plans with the prices given (as the server sent them).
	 */
	public static void showRemindDialog(String month, String year, String two_year, Activity mActivity,
			final DialogCallBack callBack) {
		// A dialog still open from an earlier call is closed first, so only one is ever shown.
		hideRemindDialog();
		remindDialog = new Dialog(mActivity, R.style.Theme_dialog);
		remindDialog.setContentView(R.layout.dialog_renew_vip);
		remindDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		remindDialog.getWindow().setGravity(Gravity.CENTER);

		TextView tv_month = (TextView) remindDialog.findViewById(R.id.tv_renew_month);
		TextView tv_year = (TextView) remindDialog.findViewById(R.id.tv_renew_year);
		TextView tv_two_year = (TextView) remindDialog.findViewById(R.id.tv_renew_two_year);
		tv_month.setText(mActivity.getString(R.string.renew_vip_month, month));
		tv_year.setText(mActivity.getString(R.string.renew_vip_year, year));
		tv_two_year.setText(mActivity.getString(R.string.renew_vip_two_year, two_year));

		tv_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A plan tap leaves the dialog open; the callback has to hide it.
				if (callBack != null) {
					callBack.clickMonth();
				}
			}
		});
		tv_year.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.clickYear();
				}
			}
		});
		tv_two_year.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.clickTwoYear();
				}
			}
		});
		// Cancel only hides the dialog; the callback has no method for it.
		remindDialog.findViewById(R.id.tv_renew_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideRemindDialog();
			}
		});

		// The field is cleared on every dismiss so no dialog of a finished activity is kept.
		remindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (remindDialog == dialogInterface) {
					remindDialog = null;
				}
			}
		});
		// A touch outside or back also closes the dialog, with no callback at all.
		remindDialog.setCanceledOnTouchOutside(true);
		remindDialog.show();
	}

	/**
	 * 隐藏弹框
	 */
	public static void hideRemindDialog() {
		// Same order as in CameraSaveBackUtil: the field is cleared before dismiss, so a nested
		// call does nothing.
		if (remindDialog != null) {
			Dialog dialog = remindDialog;
			remindDialog = null;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	public interface DialogCallBack {
		void clickMonth();

		void clickYear();

		void clickTwoYear();
	}
}
