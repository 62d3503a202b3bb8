/*
 * Lets the signed-in user request closing their account. A back link finishes the activity, and
 * the right header item is hidden. Tapping the close-account view opens a ShowAgreement2
 * confirmation whose confirm callback calls Send. Send shows a waiting dialog and passes the user
 * ID from the SessionManager singleton to UsersPresenter, then reports the outcome with a toast.
 */
package com.lorvilio.foxcard.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.UsersPresenter;
import com.lorvilio.foxcard.android.widget.ShowAgreement2;

public class AccountDelActivity extends BaseActivity {
    private SessionManager sessionManager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_del);
        // Send reads getUserID from this field, so it is set here before any click listener below
        // can fire.
        this.sessionManager = SessionManager.getInstance(this);
        TextView tv_left= findViewById(R.id.tv_left);
        tv_left.setText(getString(R.string.back));
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        findViewById(R.id.tv_close_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAgreement2  accountSetKeepDialog1 = new ShowAgreement2(AccountDelActivity.this, new ShowAgreement2.addClickEvents() {
                    @Override
                    public void onClickDetermine() {
                        Send();
                    }

                    @Override
                    public void onClickCancel() {

                    }

                });
                accountSetKeepDialog1.show();
            }
        });
    }


    /**
     * Runs only after the user confirms in the dialog; the presenter call reports back through
     * onPostRun or onFailUI.
     */
    private void  Send(){
        showWaittingDialog("请求中");
        UsersPresenter.
                getcloseaccountPresenter(new BasePresenter.ILoadDataUIRunnadle() {
                    @Override
                    public boolean onPreRun() {
                        return true;
                    }

                    @Override
                    public void onPostRun(Object... obj) {
                        // Both outcome callbacks dismiss the waiting dialog first so it never
                        // stays over the screen.
                        dissWaittingDialog();
                        Toast.makeText(AccountDelActivity.this,"申请成功，请耐心等待3-7天",Toast.LENGTH_SHORT).show();
                        // On success the screen closes; on failure it stays open so the user can
                        // try again.
                        finish();
                    }

                    @Override
                    public void onFailUI(Object... obj) {
                        dissWaittingDialog();
                        Toast.makeText(AccountDelActivity.this,"申请失败，请检查网络设置",Toast.LENGTH_SHORT).show();
                    }
                },AccountDelActivity.this,sessionManager.getUserID());
    }

}
