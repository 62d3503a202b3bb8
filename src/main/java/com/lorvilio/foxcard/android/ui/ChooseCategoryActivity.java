/*
 * Lets the user pick one category and hands the choice back to the calling screen. The choices are
 * a fixed system list passed in the launching intent plus custom entries read from the local
 * database. onCreate loads the service table when opened with ISFROMMESSAGE or ISFROMSNS, and the
 * tag table otherwise, then innitView builds one row per entry. Custom entries are added through
 * an input dialog or removed in edit mode; each change goes through a MyPresenter call whose
 * success callback updates list_custom, the layout and the sync flag. Every call to finish packs
 * the current selection and the names deleted during this visit into the result intent.
 */
package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.CustomService;
import com.lorvilio.foxcard.android.db.entity.CustomTag;
import com.lorvilio.foxcard.android.presenter.BasePresenter.ILoadDataUIRunnadle;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.CommonUtil;
import com.lorvilio.foxcard.android.utils.CommonUtil.GetTextListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") public class ChooseCategoryActivity extends BaseActivity implements OnClickListener {
	/**
	 * Currently selected name, first taken from the CATEGORY extra. Every row calls
	 * category.equals, so the extra must be non-null.
	 */
	private String category;
	private LinearLayout layout_system, layout_custom;
	/**
	 * list holds the system names from the intent and list_custom the custom ones; showDialog
	 * checks both so a new name can't repeat either.
	 */
	private ArrayList<String> list = new ArrayList<String>(), list_custom = new ArrayList<String>();
	/**
	 * Read by addCustomItem, so a row created while editing shows its delete icon right away.
	 */
	private boolean isEditMode = false;
	private TextView tv_right;
	/**
	 * Names whose deletion succeeded during this visit, returned as CATEGORY_DELETE.
	 */
	private ArrayList<String> list_delete = new ArrayList<String>();
	private Intent data = new Intent();
	private SessionManager sessionManager;
	/**
	 * Either flag switches loading, adding and deleting from tags to services.
	 */
	private boolean isFromMessage=false,isFromSNS=false;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		sessionManager= SessionManager.getInstance(this);
		category = getIntent().getStringExtra("CATEGORY");
		isFromMessage=getIntent().getBooleanExtra("ISFROMMESSAGE", false);
		isFromSNS=getIntent().getBooleanExtra("ISFROMSNS", false);
		// ArrayList.addAll throws on null, so the caller must always supply CATEGORY_LIST.
		list.addAll(getIntent().getStringArrayListExtra("CATEGORY_LIST"));
		try {
			if(isFromMessage||isFromSNS){
				List<CustomService> services = getHelper().getCustomServiceDao().queryForAll();
				for (CustomService service : services) {
					list_custom.add(service.getInfo());
				}
			}else{
				List<CustomTag> tags = getHelper().getCustomTagDao().queryForAll();
				for (CustomTag tag : tags) {
					list_custom.add(tag.getInfo());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Called after loading so the rows and the edit button reflect list_custom.
		innitView();
	}

	private void innitView() {
		setContentView(R.layout.activity_choose_category);
		layout_system = (LinearLayout) findViewById(R.id.layout_system);
		layout_custom = (LinearLayout) findViewById(R.id.layout_custom);
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText(getString(R.string.back));
		tv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		// With no custom rows there is nothing to edit; addCustomItem makes the button visible
		// again.
		if (list_custom.size() == 0) {
			tv_right.setVisibility(View.GONE);
		}
		tv_right.setText(getString(R.string.edit));
		tv_right.setOnClickListener(this);
		TextView tv_add_category = (TextView) findViewById(R.id.tv_add_category);
		if(isFromMessage||isFromSNS){
			tv_add_category.setText(getString(R.string.add_category_service));
		}else{
			tv_add_category.setText(getString(R.string.add_category_tag));
		}
		tv_add_category.setOnClickListener(this);
		findViewById(R.id.iv_add_category).setOnClickListener(this);
		// The index is passed rather than the name so addSystemItem can tell which row is last.
		for (int i = 0; i < list.size(); i++) {
			addSystemItem(i);
		}
		for (int i = 0; i < list_custom.size(); i++) {
			addCustomItem(list_custom.get(i));
		}

	}

	/**
	 * Back, row taps and system back all end here, so the caller always gets a category even if it
	 * is unchanged. Result code 0 is used in every case; callers must read the extras instead.
	 */
	@Override public void finish() {
		data.putExtra("CATEGORY_RESULT", category);
		data.putExtra("CATEGORY_DELETE", list_delete);
		setResult(0, data);
		super.finish();
	}

	/**
	 * Builds one custom row. Tapping its text selects info and closes; the delete icon follows the
	 * current isEditMode and dispatches to the tag or service delete dialog.
	 */
	private void addCustomItem(final String info) {
		final View view = getLayoutInflater().inflate(R.layout.adapter_category_custom, null);
		layout_custom.addView(view);
		((TextView) view.findViewById(R.id.tv_category)).setText(info);
		view.findViewById(R.id.tv_category).setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				category = info;
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});
		View iv_delete = view.findViewById(R.id.iv_delete_category);
		iv_delete.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		iv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isFromMessage||isFromSNS){
					deleteCategory_Service(info,view);
				}else{
					deleteCategory_Tag(info,view);
				}
			}
		});
		view.findViewById(R.id.tv_check).setVisibility(category.equals(info) ? View.VISIBLE : View.GONE);
		// At least one custom row now exists, so the edit toggle must be reachable.
		tv_right.setVisibility(View.VISIBLE);
	}
	/**
	 * Shows a bottom-anchored confirm dialog for deleting a tag entry. On success the name is
	 * recorded for the result, its row and list entry are removed, and the session is marked as
	 * needing sync.
	 */
	private void showDeleteDialog(final View view2,final String info){
		final Dialog dialog=new Dialog(this, R.style.Theme_dialog);
		View view1=getLayoutInflater().inflate(R.layout.popupwindow_delete_group_ex, null);
		dialog.setContentView(view1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setWindowAnimations(R.style.anim_dialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view1.findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MyPresenter.deleteCategory_Tag_Presenter(new ILoadDataUIRunnadle() {
					
					@Override
					public void onPostRun(Object... result) {
						dissWaittingDialog();
						Log.e("deleteTag", ":"+ result[0]);
						sessionManager.setIS_NEED_SYNC(true);
						list_delete.add(info);
						layout_custom.removeView(view2);
						list_custom.remove(info);
						if (layout_custom.getChildCount() == 0) {
							tv_right.setVisibility(View.GONE);
						}
						// If the deleted tag was selected, the selection falls back to
						// R.string.other and the last system row is checked, so that row is
						// expected to hold that name and layout_system must not be empty.
						if (info.equals(category)) {
							category = getString(R.string.other);
							layout_system.getChildAt(layout_system.getChildCount() - 1).findViewById(R.id.tv_check).setVisibility(View.VISIBLE);
						}
						
					}
					
					@Override
					public void onFailUI(Object... result) {
						// On failure only the waiting dialog closes; the row and both lists stay
						// unchanged.
						dissWaittingDialog();
					}
					
					@Override
					public boolean onPreRun() {
						showWaittingDialog();
						return false;
					}
				}, info, ChooseCategoryActivity.this);
			}
		});
		view1.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Service counterpart of showDeleteDialog, calling deleteCategory_Service_Presenter with the
	 * same success handling.
	 */
	private void showDeleteServerDialog(final View view2,final String info){
		final Dialog dialog=new Dialog(this, R.style.Theme_dialog);
		View view1=getLayoutInflater().inflate(R.layout.popupwindow_delete_group_ex, null);
		dialog.setContentView(view1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setWindowAnimations(R.style.anim_dialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view1.findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MyPresenter.deleteCategory_Service_Presenter(new ILoadDataUIRunnadle() {
					
					@Override
					public void onPostRun(Object... result) {
						dissWaittingDialog();
						Log.e("deleteService", ":"+ result[0]);
						sessionManager.setIS_NEED_SYNC(true);
						list_delete.add(info);
						layout_custom.removeView(view2);
						list_custom.remove(info);
						if (layout_custom.getChildCount() == 0) {
							tv_right.setVisibility(View.GONE);
						}
						// The fallback depends on the launch source: R.string.message_QQ when
						// opened from messages, R.string.SNS_xinlang otherwise. The first system
						// row is the one marked, so it is expected to match that name.
						if (info.equals(category)) {
							if(isFromMessage){
								category= getString(R.string.message_QQ);
							}else{
								category= getString(R.string.SNS_xinlang);
							}
							layout_system.getChildAt(0).findViewById(R.id.tv_check).setVisibility(View.VISIBLE);
						}
						
					}
					
					@Override
					public void onFailUI(Object... result) {
						dissWaittingDialog();
					}
					
					@Override
					public boolean onPreRun() {
						showWaittingDialog();
						return false;
					}
				}, info, ChooseCategoryActivity.this);
			}
		});
		view1.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * 删除分组<br>
	 * 
	 * @param info
	 * @param view
	 */
	private void deleteCategory_Tag(final String info, final View view) {
		showDeleteDialog(view, info);	
	}
	/**
	 * 删除服务分组<br>
	 * 
	 * @param info
	 * @param view
	 */
	private void deleteCategory_Service(final String info, final View view) {
		showDeleteServerDialog(view, info);
	}

	/**
	 * Builds the system row at position. Tapping it selects that name, and its check mark shows
	 * when the name equals category.
	 */
	private void addSystemItem(final int position) {
		View view = getLayoutInflater().inflate(R.layout.adapter_category_system, null);
		layout_system.addView(view);
		((TextView) view.findViewById(R.id.tv_category)).setText(list.get(position));
		view.findViewById(R.id.tv_category).setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				category = list.get(position);
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});
		view.findViewById(R.id.tv_check).setVisibility(category.equals(list.get(position)) ? View.VISIBLE : View.GONE);
		// The separator is hidden on the last row only. For example, with three entries, positions
		// 0 and 1 show it and position 2 does not.
		view.findViewById(R.id.tv_line).setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Handles back, the edit/complete toggle, and both the add icon and the add text, which open
	 * the same dialog.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_right:
			// The label shows the action the next tap will take: "complete" while editing, "edit"
			// otherwise.
			if (isEditMode) {
				isEditMode = false;
				tv_right.setText(getString(R.string.edit));
				changeMode(false);
			} else {
				isEditMode = true;
				tv_right.setText(getString(R.string.complete));
				changeMode(true);
			}
			break;
		case R.id.iv_add_category:
		case R.id.tv_add_category:
			showDialog();
			break;

		}

	}

	/**
	 * Every child of layout_custom must be an adapter_category_custom row, because each one is
	 * searched for iv_delete_category.
	 */
	private void changeMode(boolean b) {
		for (int i = 0; i < layout_custom.getChildCount(); i++) {
			layout_custom.getChildAt(i).findViewById(R.id.iv_delete_category).setVisibility(b ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Asks for a new name. The dialog title names a service or a tag to match the launch source.
	 */
	private void showDialog() {
		CommonUtil.commonInputDialog(this, (isFromMessage||isFromSNS)?R.string.add_category_service:R.string.add_category_tag,new GetTextListener() {

			@Override public void getText(View editView, String text) {
				// Empty input is rejected with a toast and the dialog callback ends without
				// creating anything.
				if (text.length() == 0) {
					Toast.makeText(ChooseCategoryActivity.this, getString(R.string.no_empty), Toast.LENGTH_SHORT).show();
					return;
				}
				// The duplicate check is exact String equality, so entering an existing system
				// name such as the value of R.string.other shows category_exist and nothing is
				// created.
				if (list.contains(text) || list_custom.contains(text)) {
					Toast.makeText(ChooseCategoryActivity.this, getString(R.string.category_exist), Toast.LENGTH_SHORT).show();
				} else {
					if(isFromMessage||isFromSNS){
						createCategory_Service(text);
					}else{
						createCategory_Tag(text);
					}
				}
			}
		});
		// Brings up the soft keyboard for the dialog's input field.
		showInputMethod();
	}

	/**
	 * 创建分组<br>
	 * 
	 * @param text
	 */
	private void createCategory_Tag(final String text) {
		MyPresenter.createCategory_Tag_Presenter(new ILoadDataUIRunnadle() {
			
			@Override
			public void onPostRun(Object... result) {
				dissWaittingDialog();
				addCustomItem(text);
				list_custom.add(text);
				Toast.makeText(ChooseCategoryActivity.this, getString(R.string.add_OK), Toast.LENGTH_SHORT).show();
				Log.e("addTag", ":" + result[0].toString());
				// Local categories now differ from what was last synced, so the session is flagged
				// for a later sync.
				sessionManager.setIS_NEED_SYNC(true);
			}
			
			@Override
			public void onFailUI(Object... result) {
				dissWaittingDialog();
				Toast.makeText(ChooseCategoryActivity.this, getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public boolean onPreRun() {
				showWaittingDialog();
				return false;
			}
		}, text, this);
	}
	/**
	 * 创建服务分组<br>
	 * 
	 * @param text
	 */
	private void createCategory_Service(final String text) {
		MyPresenter.createCategory_Service_Presenter(new ILoadDataUIRunnadle() {
			
			@Override
			public void onPostRun(Object... result) {
				dissWaittingDialog();
				addCustomItem(text);
				list_custom.add(text);
				Toast.makeText(ChooseCategoryActivity.this, getString(R.string.add_OK), Toast.LENGTH_SHORT).show();
				Log.e("addService", ":" + result[0].toString());
				sessionManager.setIS_NEED_SYNC(true);
			}
			
			@Override
			public void onFailUI(Object... result) {
				dissWaittingDialog();
				Toast.makeText(ChooseCategoryActivity.this, getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public boolean onPreRun() {
				showWaittingDialog();
				return false;
			}
		}, text, this);
	}

	/**
	 * MobclickAgent.onResume and onPause are paired so analytics can time this screen.
	 */
	@Override public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
