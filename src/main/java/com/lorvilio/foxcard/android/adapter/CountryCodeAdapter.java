/*
 * Lists country entries as rows with a divider between them; each entry is a map holding "country"
 * and "code" values. The code passed in as country_name marks the current choice: the row whose
 * code matches it is drawn in blue, and every other row uses the default selector colour.
 */
package com.lorvilio.foxcard.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 国家码 选择   Adapter
 */
@SuppressLint("InflateParams")
public class CountryCodeAdapter extends BaseAdapter {
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private Context context;
	private LayoutInflater inflater;
	private String country_name;

	public CountryCodeAdapter(Context ctx, List<Map<String, Object>> data,String country_name) {
		this.context = ctx;
		this.data = data;
		this.country_name = country_name;
		this.inflater = LayoutInflater.from(ctx);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position, not the map at that position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_choose_country_code, null);
			holder.tv_country = (TextView) convertView.findViewById(R.id.tv_country);
			holder.tv_country_code = (TextView) convertView.findViewById(R.id.tv_country_code);
			holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
			// The holder is stored as the view's tag, so a reused row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Appending "" turns each map value into text, so a missing key shows as "null".
		holder.tv_country.setText(data.get(position).get("country")+"");
		holder.tv_country_code.setText(data.get(position).get("code")+"");
		//最后一行 不显示分割线
		holder.tv_line.setVisibility(position == data.size()-1 ? View.GONE : View.VISIBLE);

		// The match is against the code text, not the country name: a country_name of "44" colours
		// the row whose code value is 44.
		if(country_name != null && country_name.equals(data.get(position).get("code")+"")){
			Log.d("", "**********当前选择:" + data.get(position).get("country") + " ;" + "/n" + "code: " + data.get(position).get("code"));
			holder.tv_country.setTextColor(context.getResources().getColor(R.color.blue));
			holder.tv_country_code.setTextColor(context.getResources().getColor(R.color.blue));
		}else{
			holder.tv_country.setTextColor(context.getResources().getColor(R.color.selector_color_black_white));
			holder.tv_country_code.setTextColor(context.getResources().getColor(R.color.selector_color_black_white));
		}
		return convertView;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	private class ViewHolder{
		TextView tv_country,tv_country_code,tv_line;
	}


}
