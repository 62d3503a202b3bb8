/*
 * Adapts a list of ApplinktypeData into list rows showing each app's icon, name, introduction and
 * price. The constructor sets the image display options and gets the shared ImageLoader singleton.
 * getView reuses rows through a ViewHolder and asks the loader to fetch each icon by its URL. Name
 * and introduction text pass through Util.unicodeToString before display.
 */
package com.lorvilio.foxcard.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.service.model.ApplinktypeData;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.Util;

import java.util.ArrayList;

public class AppsAdapter extends BaseAdapter{
	private BaseActivity mContext;
	private LayoutInflater inflater;
	private ArrayList<ApplinktypeData> list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = null; 
	public AppsAdapter(BaseActivity mContext,ArrayList<ApplinktypeData> list){
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(this.mContext);
		// Loading, empty-URI and failed loads all show the same pic_bg placeholder. Images are
		// cached in memory and on disk, and corners are rounded with radius 5.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.pic_bg)
			.showImageForEmptyUri(R.drawable.pic_bg)
			.showImageOnFail(R.drawable.pic_bg)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(5))
			.build();
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ApplinktypeData at that position.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_tab_item, null);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_name = (TextView) 
					convertView.findViewById(R.id.tv_name);
			holder.tv_introduce = (TextView)
					convertView.findViewById(R.id.tv_introduce);;
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			// The holder is stored as the view's tag, so a reused row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_name.setText(Util.unicodeToString(list.get(position).appName));
		holder.tv_introduce.setText(Util.unicodeToString(list.get(position).appIntro));
		if(list.get(position).appPrice == null || list.get(position).appPrice.equals("")){
			holder.tv_price.setText("\uffe50");
		}else{
			holder.tv_price.setText("\uffe5"+list.get(position).appPrice);
		}
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		imageLoader.displayImage(list.get(position).appIconLink, holder.iv_logo, options);
		return convertView;
	}
	
	private class ViewHolder{
		ImageView iv_logo;
		TextView tv_name,tv_introduce,tv_price;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
}
