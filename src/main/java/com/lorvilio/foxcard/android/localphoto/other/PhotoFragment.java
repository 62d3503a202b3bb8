/*
 * Shows one album's photos in a three-column grid of square cells and lets the user tick them.
 * onCreateView reads the arguments, counts already-ticked photos into hasSelect, sizes the cells
 * and wires the grid. Each tap flips the PhotoInfo's choose flag in the shared list and keeps
 * hasSelect in step. A new tick is refused once the limit is reached. After each accepted change
 * the grid is redrawn and the whole list goes to the activity, so the tick state lives only in the
 * PhotoInfo objects.
 */
package com.lorvilio.foxcard.android.localphoto.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.localphoto.bean.PhotoInfo;
import com.lorvilio.foxcard.android.localphoto.bean.PhotoSerializable;
import com.lorvilio.foxcard.android.localphoto.util.CheckImageLoaderConfiguration;
import com.lorvilio.foxcard.android.localphoto.util.ThumbnailsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one album in a grid. Tapping a photo ticks or unticks it, and after every change
 * the whole list is handed to the activity, which reads the ticked ones.
 * Arguments: "list" (PhotoSerializable, the album's photos) and "count" (int, the most photos that
 * may be ticked; 0 or less means no limit).
 */
public class PhotoFragment extends Fragment
{
	private static final int COLUMNS = 3;

	/**
	 * Implemented by the activity that holds this fragment; called whenever a photo is ticked or
	 * unticked, with all photos of the album.
	 */
	public interface OnPhotoSelectClickListener
	{
		void onPhotoSelectClickListener(List<PhotoInfo> list);
	}

	/**
	 * Set in onAttach and cleared in onDetach; a tap after detach still changes ticks but reports
	 * to no one.
	 */
	private OnPhotoSelectClickListener onPhotoSelectClickListener;
	private GridView gv_photo;
	private List<PhotoInfo> list = new ArrayList<PhotoInfo>();
	private int count = 0;
	/**
	 * Number of photos in list whose choose flag is set. It is recounted in onCreateView, changed
	 * only by taps, and compared with count.
	 */
	private int hasSelect = 0;
	private int itemSize;
	private PhotoAdapter adapter;
	private DisplayImageOptions options;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof OnPhotoSelectClickListener)
		{
			onPhotoSelectClickListener = (OnPhotoSelectClickListener) context;
		}
		else
		{
			throw new ClassCastException(context + " must implement PhotoFragment.OnPhotoSelectClickListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		onPhotoSelectClickListener = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_photo, container, false);
		gv_photo = (GridView) view.findViewById(R.id.gv_photo);
		TextView tv_photo_empty = (TextView) view.findViewById(R.id.tv_photo_empty);

		Bundle args = getArguments();
		if (args != null)
		{
			count = args.getInt("count", 0);
			PhotoSerializable photoSerializable = (PhotoSerializable) args.getSerializable("list");
			if (photoSerializable != null && photoSerializable.getList() != null)
			{
				list = photoSerializable.getList();
			}
		}
		// Recounted from the flags because photos may arrive already ticked. With 5 photos, 2 of
		// them ticked, and count 3, only one more tick is accepted.
		hasSelect = 0;
		for (PhotoInfo info : list)
		{
			if (info.isChoose())
			{
				hasSelect++;
			}
		}
		tv_photo_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);

		// Square cells: the screen width, less the 4dp gaps around the columns (the grid's padding
		// and spacing in fragment_photo), split in three.
		DisplayMetrics dm = MyApplication.getDisplayMetrics();
		// Falls back to the resources' metrics while MyApplication's shared metrics were never
		// filled and still read 0.
		int width = dm.widthPixels > 0 ? dm.widthPixels : getResources().getDisplayMetrics().widthPixels;
		// 4dp converted to pixels and rounded; density 3.0 gives 12px.
		int spacing = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
		// Three columns have four gaps: width 1080 with 12px gaps gives (1080 - 48) / 3 = 344px
		// per cell. Integer division drops any remainder.
		itemSize = (width - spacing * (COLUMNS + 1)) / COLUMNS;

		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(getActivity());
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(new ColorDrawable(0xFFDDDDDD))
				.showImageForEmptyUri(new ColorDrawable(0xFFDDDDDD))
				.showImageOnFail(new ColorDrawable(0xFFDDDDDD))
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		adapter = new PhotoAdapter(inflater);
		gv_photo.setAdapter(adapter);
		gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				PhotoInfo info = list.get(position);
				// Unticking is always allowed. Ticking is refused with a toast when count is
				// positive and hasSelect has reached it, e.g. count 9 with 9 ticked.
				if (info.isChoose())
				{
					info.setChoose(false);
					hasSelect--;
				}
				else if (count > 0 && hasSelect >= count)
				{
					Toast.makeText(getActivity(), getString(R.string.local_select_max, count), Toast.LENGTH_SHORT).show();
					// Returns before notifying, so a refused tap neither redraws nor reports.
					return;
				}
				else
				{
					info.setChoose(true);
					hasSelect++;
				}
				// Redraws every cell so the tapped cell's check box and mask match its new flag.
				adapter.notifyDataSetChanged();
				if (onPhotoSelectClickListener != null)
				{
					// The whole list is sent, not just the tapped photo; the activity picks out
					// the ticked ones by isChoose.
					onPhotoSelectClickListener.onPhotoSelectClickListener(list);
				}
			}
		});
		return view;
	}

	private class PhotoAdapter extends BaseAdapter
	{
		private final LayoutInflater inflater;

		PhotoAdapter(LayoutInflater inflater)
		{
			this.inflater = inflater;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_photo, parent, false);
				// The square size is set only when a cell is created; recycled cells keep it.
				convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
				holder = new ViewHolder();
				holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.v_photo_mask = convertView.findViewById(R.id.v_photo_mask);
				holder.cb_photo = (CheckBox) convertView.findViewById(R.id.cb_photo);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			PhotoInfo info = list.get(position);
			ImageLoader.getInstance().displayImage(
					ThumbnailsUtil.MapgetHashValue(info.getImage_id(), info.getPath_file()), holder.iv_photo, options);
			// Check box and mask are set on every bind, since recycled cells still carry the
			// previous photo's state.
			holder.cb_photo.setChecked(info.isChoose());
			holder.v_photo_mask.setVisibility(info.isChoose() ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	private static class ViewHolder
	{
		ImageView iv_photo;
		View v_photo_mask;
		CheckBox cb_photo;
	}
}
