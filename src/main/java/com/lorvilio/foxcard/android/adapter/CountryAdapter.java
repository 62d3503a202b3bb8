/*
 * Shows a fixed array of string resource ids as rows for picking a country. Each row shows the
 * string in the app's current language. Rows are recycled through a ViewHolder stored in the row's
 * tag.
 */
package com.lorvilio.foxcard.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;

/**
 * 国家 选择   Adapter
 * One row per string id, showing that string in the current language; the last row has no
 * divider.
 */
@SuppressLint("InflateParams")
public class CountryAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * String resource ids, one per row in array order. getCount is the array's length, and each
	 * position indexes the array directly.
	 */
	private int[] countryNameIds;

	public CountryAdapter(Activity context, int[] countryNameIds) {
		this.context = context;
		this.countryNameIds = countryNameIds;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return countryNameIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Resolves the id to text, so callers get the shown string rather than the resource id.
		return context.getString(countryNameIds[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_choose_country, null);
			holder.tv_country = (TextView) convertView.findViewById(R.id.tv_country);
			holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder from setTag, so its views are not looked
			// up again.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_country.setText(countryNameIds[position]);
		//最后一行 不显示分割线
		holder.tv_line.setVisibility(position == countryNameIds.length - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_country, tv_line;
	}
}
