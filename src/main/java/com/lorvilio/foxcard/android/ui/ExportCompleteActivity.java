package com.lorvilio.foxcard.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.constant.Constant;
import com.umeng.message.PushAgent;

/**
 * Result of an Excel export, opened by ExcelExportActivity with "EXPORT_NUMBER" (the number of
 * exported cards, as a String) and "EXPORT_EXCEL_NAME" (the file name in Constant.SAVE_LOCAL_EXCEL).
 */
public class ExportCompleteActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		innitView();
	}

	private void innitView() {
		setContentView(R.layout.activity_export_complete);
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText(getString(R.string.back));
		tv_left.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_middle)).setText(getString(R.string.export_complete_title));

		String number = getIntent().getStringExtra(Constant.EXPORT_NUMBER);
		String name = getIntent().getStringExtra(Constant.EXPORT_EXCEL_NAME);
		if (number == null) {
			number = "0";
		}
		if (name == null) {
			name = "";
		}
		((TextView) findViewById(R.id.tv_export_number)).setText(getString(R.string.export_complete_number, number));
		((TextView) findViewById(R.id.tv_export_name)).setText(getString(R.string.export_complete_file, name));
		((TextView) findViewById(R.id.tv_export_folder)).setText(getString(R.string.export_complete_folder, Constant.SAVE_LOCAL_EXCEL));
		Button btn_done = (Button) findViewById(R.id.btn_export_done);
		btn_done.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
		case R.id.btn_export_done:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}
}
