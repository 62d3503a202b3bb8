/*
 * Shows a modal agreement dialog whose message has two clickable, colored ranges, each opening
 * UserProtocolActivity with a different type extra. Two buttons close it, first notifying the
 * caller's addClickEvents with cancel or determine. The caller builds the object with an Activity
 * and an optional listener, calls show to build and display the dialog, and may later call
 * dismiss. Each show call creates a fresh Dialog and replaces the stored one.
 */
package com.lorvilio.foxcard.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.ui.UserProtocolActivity;

public class ShowAgreement {

    /**
     * Used both to inflate the layout and to start UserProtocolActivity from the span clicks.
     */
    private Activity context;
    /**
     * Stays null until show runs, and is replaced on every call to show.
     */
    private Dialog dialog;
    /**
     * May be null; both button handlers check it before calling it.
     */
    private addClickEvents add;

    public interface addClickEvents {
        void onClickDetermine();

        void onClickCancel();
    }

    public ShowAgreement(Activity context, addClickEvents add) {
        this.context = context;
        this.add = add;
    }

    /**
     * Requires show to have run first, since dialog is only assigned there.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = context.getLayoutInflater().inflate(R.layout.show_agreement, null);
        TextView sa_mes = (TextView) view.findViewById(R.id.sa_mes);

        SpannableStringBuilder ssb = new SpannableStringBuilder(
                "请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于；" +
                        "为了向您提供相册导入，内容分享等服务，我们需要收集您的设备信息，操作日志等个人信息。" +
                        "您可在“设置”中查看、变更或删除您的个人信息并管理您的授权。\n" +
                        "您可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
        // The offsets are character indices into the message, with the end index excluded. Each
        // range gets a color span and a click span with the same bounds, so the colored text is
        // exactly the clickable text.
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_color)),
                114, 120, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the protocol screen with type 1; the second range passes type 2.
                context.startActivity(new Intent(context,
                        UserProtocolActivity.class).putExtra("type", 1));
            }
        }), 114, 120, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_color)),
                121, 127, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,
                        UserProtocolActivity.class).putExtra("type", 2));
            }
        }), 121, 127, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView does not deliver taps to ClickableSpan, and
        // neither range would respond.
        sa_mes.setMovementMethod(LinkMovementMethod.getInstance());
        sa_mes.setText(ssb);

        TextView sa_btn1 = (TextView) view.findViewById(R.id.sa_btn1);
        TextView sa_btn2 = (TextView) view.findViewById(R.id.sa_btn2);
        // The listener is notified before the dialog is dismissed, so it runs while the dialog is
        // still showing.
        sa_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add != null) {
                    add.onClickCancel();
                }
                dialog.dismiss();
            }
        });
        sa_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add != null) {
                    add.onClickDetermine();
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // Turning off both outside-touch and back-key cancelling means only the two buttons can
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The window is centered and sized to wrap its content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Forwards a span click to the wrapped listener; a null listener makes the click do nothing.
     */
    private class TextClick extends ClickableSpan {
        private View.OnClickListener mOnClickListener;

        public TextClick(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public void onClick(View view) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        }
    }
}
