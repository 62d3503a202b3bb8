/*
 * Builds the app's modal dialogs on R.style.CustomDialog: confirm, error and text-input dialogs
 * that are shown right away, plus loading, progress and custom-view dialogs that are returned
 * unshown for the caller to show and dismiss. In the button dialogs, each button runs the caller's
 * optional listener first and then dismisses the dialog. When a cancel listener is given, the back
 * key triggers that listener too. A static tv_title holds the title view of the latest titled
 * loading or progress dialog, so that setLoadTitle can change its text afterwards.
 */
package com.lorvilio.foxcard.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.ui.BaseActivity;

public class CommonUtil {

	/**
	 * 在指定activity上弹出提示对话框
	 * @param activity
	 * @param msgId
	 */
	public static void commonConfirmDialog(final Activity activity, final int msgId, final ConfirmListener confirmListener) {
		// Passes a null cancel listener. With no listener, the back key is left to the dialog's
		// default handling, and tapping cancel just closes the dialog with no callback.
		commonConfirmDialog(activity, activity.getString(msgId), confirmListener, null);
	}
	
	/**
	 * 
	 * @param activity
	 * @param textString 提示的内容
	 * @param confirmListener
	 * @param cancelListener
	 */
	public static void commonConfirmDialog(final Activity activity, String textString, final ConfirmListener confirmListener, final CancelListener cancelListener) {
		// dialog_common_confirm must contain the views dialog_content, dialog_ok and
		// dialog_cancel, because each cast result is used without a null check.
		final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_common_confirm);
		((TextView) dialog.findViewById(R.id.dialog_content)).setText(textString);
		
		//确定 
		final Button buttonConfirm = (Button) dialog.findViewById(R.id.dialog_ok);
		OnClickListener confirmClick = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener runs before dismiss, so it sees the dialog still showing. A null
				// listener just closes the dialog.
				if(confirmListener != null){
					confirmListener.onClick(view);
				}
				dialog.dismiss();
			}
		};
		
		//取消
		final Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		OnClickListener cancelClick = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(cancelListener != null){
					cancelListener.onClick(view);
				}
				dialog.dismiss();
			}
		};
		
		buttonConfirm.setOnClickListener(confirmClick);
		buttonCancel.setOnClickListener(cancelClick);
		dialog.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back key is consumed only when a cancel listener exists, in which case the
				// listener runs once on release and the dialog is dismissed. Without a listener the
				// default back handling closes it.
				if(cancelListener != null && keyCode == KeyEvent.KEYCODE_BACK){
					if (event.getAction() == KeyEvent.ACTION_UP) {
						cancelListener.onClick(null);
						dialog.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		Window dialogWindow = dialog.getWindow();
		LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Asks for a window width of the display width minus 80 px. For example, a 720 px wide
		// display gives 640.
		layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() - 80;
		// A dialog is not shown over an activity that is finishing. In that case it is built but
		// never appears, and neither listener runs.
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Has the same behaviour as the four-argument commonConfirmDialog. The only difference is that
	 * the caller supplies the captions of both buttons.
	 */
	public static void noLoginDialog(final BaseActivity activity, String positiveStr, String nagtiveStr, String textString, final ConfirmListener confirmListener, final CancelListener cancelListener) {
		final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_common_confirm);
		((TextView) dialog.findViewById(R.id.dialog_content)).setText(textString);

		// 确定
		final Button buttonConfirm = (Button) dialog.findViewById(R.id.dialog_ok);
		buttonConfirm.setText(positiveStr);
		OnClickListener confirmClick = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (confirmListener != null) {
					confirmListener.onClick(view);
				}
				dialog.dismiss();
			}
		};

		// 取消
		final Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		buttonCancel.setText(nagtiveStr);
		OnClickListener cancelClick = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cancelListener != null) {
					cancelListener.onClick(view);
				}
				dialog.dismiss();
			}
		};

		buttonConfirm.setOnClickListener(confirmClick);
		buttonCancel.setOnClickListener(cancelClick);
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (cancelListener != null && keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						cancelListener.onClick(null);
						dialog.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		Window dialogWindow = dialog.getWindow();
		LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() - 80;
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * 错误提示对话框
	 * @param activity
	 * @param title 提示
	 * @param errMsg 错误信息
	 */
	public static void commonErrorDialog(final Activity activity, String title, String errMsg, final OnClickListener confirmListener) {
		// Shows a one-button dialog with a title. Back and outside touches are disabled below, so
		// the OK button is the only way to close it. No width is set here, so the layout and style
		// decide the size.
		final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_common_error);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_content)).setText(errMsg);
		//确定
		final Button buttonConfirm = (Button) dialog.findViewById(R.id.dialog_ok);
		OnClickListener confirmClick = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(confirmListener != null){
					confirmListener.onClick(view);
				}
				dialog.dismiss();
			}
		};
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		buttonConfirm.setOnClickListener(confirmClick);
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * 在指定activity上弹出输入对话框
	 * @param activity
	 * @param msgId
	 */
	public static void commonInputDialog(final Activity activity, final int msgId, final GetTextListener confirmListener) {
		// Starts with an empty input and no cancel listener, so back uses the default handling and
		// reports nothing.
		commonInputDialog(activity, activity.getString(msgId), "", null, confirmListener);
	}
	
	/**
	 * 
	 * @param activity
	 * @param textString 提示的内容
	 * @param edittextString
	 * @param cancelListener
	 * @param getTextListener
	 */
	public static void commonInputDialog(final Activity activity, String textString, String edittextString, final CancelListener cancelListener, final GetTextListener getTextListener) {
		final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_with_input);
		((TextView) dialog.findViewById(R.id.dialog_content)).setText(textString);
		
		//确定 
		final Button buttonConfirm = (Button) dialog.findViewById(R.id.dialog_ok);
		final EditText editText = (EditText) dialog.findViewById(R.id.dialog_input);
		// Prefills the input with the caller's text, so the dialog can also edit an existing
		// value.
		editText.setText(edittextString);
		OnClickListener confirmClick = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getTextListener != null) {
					// The text is read and trimmed only if a listener exists. For example, an
					// input of "  abc " reaches the listener as "abc".
					String text = editText.getText().toString().trim();
					getTextListener.getText(view, text);
				}
				dialog.dismiss();
			}
		};
		
		//取消
		final Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		OnClickListener cancelClick = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(cancelListener != null){
					cancelListener.onClick(view);
				}
				dialog.dismiss();
			}
		};
		
		buttonConfirm.setOnClickListener(confirmClick);
		buttonCancel.setOnClickListener(cancelClick);
		dialog.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(cancelListener != null && keyCode == KeyEvent.KEYCODE_BACK){
					if (event.getAction() == KeyEvent.ACTION_UP) {
						cancelListener.onClick(null);
						dialog.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		Window dialogWindow = dialog.getWindow();
		LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() - 80;
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Shared static reference to the title view of the most recently created
	 * commonAnimDialog(activity, title) or commonProgressDialog. Each creation replaces it and
	 * nothing clears it, so it can still refer to a view of a dialog that was already dismissed.
	 */
	public static TextView tv_title;
	
	/**
	 * 在指定activity上创建带标题的加载对话框
	 * 
	 * @param activity
	 */
	public static Dialog commonAnimDialog(Activity activity, String title) {

		// The dialog is returned without being shown. Outside touches do not cancel it, but back
		// still does, because setCancelable is left at its default.
		Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		View view = activity.getLayoutInflater().inflate(R.layout.waitting_loading, null);
		tv_title = (TextView) view.findViewById(R.id.load_and_retry_tip_tv);
		tv_title.setText(title);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// setLayout requests wrap-content, and the width is then replaced with the display width
		// minus 80 px.
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		Window dialogWindow = dialog.getWindow();
		LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() - 80;

		return dialog;

	}
	
	/**
	 * 在指定activity上创建带标题的进度对话框
	 * @param activity
	 */
	public static Dialog commonProgressDialog(Activity activity, String title) {

		// Builds the same layout and tv_title binding as commonAnimDialog(activity, title). The
		// only difference is that outside-touch cancelling is left at the dialog's default.
		Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		View view = activity.getLayoutInflater().inflate(R.layout.waitting_loading, null);
		tv_title = (TextView) view.findViewById(R.id.load_and_retry_tip_tv);
		tv_title.setText(title);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
		Window dialogWindow = dialog.getWindow();
		LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() - 80;
		
		return dialog;

	}
	
	public static void setLoadTitle(String tvTitle){
		// Does nothing until one of the titled loading dialogs has been created. After that it
		// always updates the latest one's title.
		if (tv_title != null) {
			tv_title.setText(tvTitle);
		}
	}
	
	/**
	 * 在指定activity上创建加载对话框
	 * @param activity
	 */
	public static Dialog commonAnimDialog(Activity activity) {

		// Does not set tv_title, so a later setLoadTitle call changes an earlier titled dialog, if
		// there is one, rather than this one. The width margin here is 150 px instead of 80.
		Dialog dialog = new Dialog(activity, R.style.CustomDialog);

		dialog.setContentView(R.layout.waitting_loading);

		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		Window dialogWindow = dialog.getWindow();
		LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() - 150;
		return dialog;

	}
	
	/**
	 * 在指定activity上创建显示指定view的对话框
	 * @param activity
	 */
	public static Dialog comViewDialog(Activity activity,View view) {

		Dialog dialog = new Dialog(activity, R.style.CustomDialog);
		dialog.setContentView(view);
		// Neither back nor outside touch can close this dialog, so the caller must call dismiss on
		// the returned dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		Window dialogWindow = dialog.getWindow();
		LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() - 80;
		
		return dialog;

	}

	public static interface ConfirmListener {
		/**
		 * Receives the confirm button that was clicked.
		 */
		public abstract void onClick(View view);
	}

	public static interface CancelListener {
		/**
		 * Receives the cancel button when it is clicked, or null when the back key triggered the
		 * cancel.
		 */
		public abstract void onClick(View view);
	}

	public static interface GetTextListener {
		/**
		 * Receives the confirm button and the input text, already trimmed.
		 */
		public abstract void getText(View view, String text);
	}

}
