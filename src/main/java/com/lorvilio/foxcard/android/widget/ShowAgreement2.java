/*
 * Confirmation dialog with a cancel button and a confirm button. Each button notifies the optional
 * addClickEvents listener and then closes the dialog. The instance keeps the Activity and listener
 * from construction. show builds a new Dialog on every call, and dismiss acts on the one from the
 * latest show, so dismiss must follow show.
 */
package com.lorvilio.foxcard.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;

/*注销账户弹框*/
public class ShowAgreement2 {
    private Activity context;
    private Dialog dialog;
    /**
     * Optional; when null, both buttons only close the dialog.
     */
    private addClickEvents add;


    public interface addClickEvents {
        void onClickDetermine();
        void onClickCancel();
    }


    public ShowAgreement2(Activity context, addClickEvents add) {
        this.context = context;
        this.add = add;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        // A fresh Dialog and inflated view on each call, so the listeners below always refer to
        // this instance's views.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.show_agreement2, null);
        TextView sa_mes = (TextView) view.findViewById(R.id.sa_mes);
        sa_mes.setText("您正在申请注销账户,请再次确认是否注销？");
        TextView sa_btn1 = (TextView) view.findViewById(R.id.sa_btn1);
        TextView sa_btn2 = (TextView) view.findViewById(R.id.sa_btn2);
        // sa_btn1 is the cancel action and sa_btn2 the confirm action; in both, the callback runs
        // before dismissal.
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
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside touches are ignored, so the user must choose one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
        // Layout params are applied after show, sizing the window to its content and centering it.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }



    /**
     * ClickableSpan that forwards a span click to the wrapped listener; with a null listener the
     * click does nothing.
     */
    private class TextClick extends ClickableSpan {
        private OnClickListener mOnClickListener;

        public TextClick(OnClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
        }

        @Override
        public void onClick(View widget) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(widget);
            }
        }
    }


}
