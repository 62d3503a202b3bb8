/*
 * Feeds an expandable list where each ContactsGroup is a header and its members are contact rows.
 * Group and child views share the searchGroupKey field: getGroupView stores the group's key, and
 * later getChildView calls highlight that key in name, company and job text. Highlighting
 * therefore depends on a header being drawn before its children. Child rows also take the name
 * order from SessionManager, mark cloud cards with an icon and load thumbnails from local files
 * through the ImageLoader singleton.
 */
package com.lorvilio.foxcard.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.model.CompanyData;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.ContactsGroup;

import java.io.File;
import java.util.ArrayList;

/**
 * 联系人Listview_Adapter
 */
public class ContactsAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ContactsGroup> list;
	private ImageLoader imageLoader;
	//用于显示列表中搜索关键字用
	private String searchGroupKey = "";

	public ContactsAdapter(Context ctx, ArrayList<ContactsGroup> list) {
		this.context = ctx;
		this.list = list;
		this.inflater = LayoutInflater.from(ctx);
		this.imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
	}
	@Override
	public int getGroupCount() {
		return list.size();
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// With no groups this returns 0 instead of indexing into the empty list.
		if(list.size() == 0){
			return 0;
		}else{
			return list.get(groupPosition).members.size();
		}
	}
	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).members.get(childPosition);
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the negated child index, so the same id occurs in different groups, and
		// hasStableIds reports false.
		return -childPosition;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_group, null);
			holder = new GroupViewHolder();
			holder.tv = (TextView) convertView;
			convertView.setTag(holder);
			convertView.setTag(R.id.main_group_itemclick_tag, groupPosition);
			// Group headers carry -1 under the item tag, while child rows carry their child index,
			// so the two kinds of row can be told apart by that tag.
			convertView.setTag(R.id.main_itemclick_tag, -1);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.tv.setText(list.get(groupPosition).groupName);
		if (list.get(groupPosition).groupKey != null) {
			// The key stored here stays in effect for child rows drawn after this header. A null
			// key becomes the empty string.
			searchGroupKey = list.get(groupPosition).groupKey;
		}else{
			searchGroupKey = "";
		}
		return convertView;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_child, null);
			holder = new ChildViewHolder();
			holder.iv = (ImageView)convertView.findViewById(R.id.iv);;
			holder.tv_company = (TextView)convertView.findViewById(R.id.tv_company);
			holder.tv_job = (TextView)convertView.findViewById(R.id.tv_job);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.cb = (CheckBox)convertView.findViewById(R.id.cb);
			convertView.setTag(R.id.main_group_itemclick_tag, groupPosition);
			convertView.setTag(R.id.main_itemclick_tag, childPosition);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder)convertView.getTag();
		}
		
		ContactsData cd = list.get(groupPosition).members.get(childPosition);
		ArrayList<CompanyData> companys = cd.companyList;
		String nameShow = "";

		//姓名显示
		if (SessionManager.getInstance(context).getShowMode()==0) {
			// Show mode 0 puts the last name first; any other mode puts the first name first. The
			// trim drops the space when one part is empty, so "" + " " + "Wei" becomes "Wei".
			nameShow = cd.lastName + " " + cd.firstName;
		}else {
			nameShow = cd.firstName + " " + cd.lastName;
		}
		nameShow = nameShow.trim();
		
		// The highlight runs from the first match to the match start plus the key length: for "Li
		// Wei" with key "Wei" that is 3 to 6. An empty key matches at 0 and gives an empty span,
		// so the plain text shows.
		if(nameShow != null && nameShow.contains(searchGroupKey)){
			int start = nameShow.indexOf(searchGroupKey);
			int end = searchGroupKey.length();
	        SpannableStringBuilder style=new SpannableStringBuilder(nameShow);
	        style.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.blue_key)), start, start+end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        holder.tv_name.setText(style);
		}else{
	        holder.tv_name.setText(nameShow);
		}

		//云名片标识配置
		Log.e("", "---innit,C_CardStatus:"+cd.C_CardStatus);
		// Status 3 puts the yuan drawable to the right of the name. setBounds is needed because
		// setCompoundDrawables uses the bounds as given. Any other status clears the drawable,
		// which also resets reused rows.
		if (cd.C_CardStatus == 3) {
            Drawable drawable= context.getResources().getDrawable(R.drawable.yuan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_name.setCompoundDrawables(null,null,drawable,null);
		}else{
            holder.tv_name.setCompoundDrawables(null,null,null,null);
		}
		
		// Only the first company entry is shown. A contact with no company entry gets both lines
		// cleared, so a reused row keeps no old text.
		if(companys.size() > 0){
			String compNameShow = companys.get(0).company;
			if(compNameShow != null && compNameShow.contains(searchGroupKey)){
				int start = compNameShow.indexOf(searchGroupKey);
				int end = searchGroupKey.length();
		        SpannableStringBuilder style=new SpannableStringBuilder(compNameShow);
		        style.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.blue_key)), start, start+end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        holder.tv_company.setText(style);
			}else{
		        holder.tv_company.setText(companys.get(0).company);
			}
			
			String job = companys.get(0).job;
			if(job != null && job.contains(searchGroupKey)){
				int start = job.indexOf(searchGroupKey);
				int end = searchGroupKey.length();
		        SpannableStringBuilder style=new SpannableStringBuilder(job);
		        style.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.blue_key)), start, start+end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        holder.tv_job.setText(style);
			}else{
		        holder.tv_job.setText(job);
			}
		}else{
			holder.tv_company.setText("");
			holder.tv_job.setText("");
		}
		
		String photoPath = cd.AThumbImg;
		Log.i("","AThumbImg:"+cd.AThumbImg);

		if(photoPath != null &&photoPath.length()>0 ) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// The thumbnail path is Constant.ROOT, then the session's folder, then AThumbImg. A
			// missing or zero-length file falls back to SYNC_DEF_IMG.jpg in the same folder, and
			// the loader gets the file as a URI string.
			File file = new File(Constant.ROOT+SessionManager.getInstance(context).getFile()+"/"+cd.AThumbImg);
			
			if (!file.exists() || file.length()<=0) {
				Log.e("", "图片不存在路径："+Constant.ROOT+SessionManager.getInstance(context).getFile()+"/"+cd.AThumbImg);
				file = new File(Constant.ROOT+SessionManager.getInstance(context).getFile()+"/"+"SYNC_DEF_IMG.jpg");
			}
			imageLoader.displayImage(""+ Uri.fromFile(file),holder.iv);
		}else{
			// Without a thumbnail path the row shows the pic_bg placeholder directly.
			holder.iv.setImageResource(R.drawable.pic_bg);
		}
	
		// Checkbox visibility and state are set from the contact data on every bind, so reused
		// rows show the current values.
		holder.cb.setVisibility(cd.checkBox_visibility ? View.VISIBLE : View.GONE);
		holder.cb.setChecked(cd.checkBox_check);
		return convertView;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	private class ChildViewHolder{
		ImageView iv;
		TextView tv_company,tv_job,tv_name;
		CheckBox cb;
	}
	
	private class GroupViewHolder{
		TextView tv;
	}
}
