/*
 * Builds the photo picker's album list. onCreate starts a worker thread that reads the media
 * store's thumbnail table and then its image table, grouping images by folder into AlbumInfo
 * entries. The result is posted through a main-thread Handler into albumList, which AlbumAdapter
 * reads directly. showState switches between progress bar, empty text and list based on the loaded
 * flag. The holding activity must implement OnPageLodingClickListener (onAttach throws otherwise)
 * and receives the tapped album's photos through it.
 */
package com.lorvilio.foxcard.android.localphoto.other;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.localphoto.bean.PhotoInfo;
import com.lorvilio.foxcard.android.localphoto.util.CheckImageLoaderConfiguration;
import com.lorvilio.foxcard.android.localphoto.util.ThumbnailsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The album list of the photo picker: every folder holding JPEG, PNG or BMP images in the media
 * store, newest first, with its newest image as cover and its image count. Tapping an album hands
 * its photos to the activity.
 */
public class PhotoFolderFragment extends Fragment
{
	private static final String TAG = "PhotoFolderFragment";

	/**
	 * Implemented by the activity that holds this fragment; called when an album is tapped.
	 */
	public interface OnPageLodingClickListener
	{
		void onPageLodingClickListener(List<PhotoInfo> list);
	}

	/**
	 * Set in onAttach and cleared in onDetach, so a click arriving after detach is dropped by the
	 * null check.
	 */
	private OnPageLodingClickListener onPageLodingClickListener;
	private ListView lv_photo_folder;
	private TextView tv_photo_empty;
	private ProgressBar pb_photo_loading;
	private final List<AlbumInfo> albumList = new ArrayList<AlbumInfo>();
	private AlbumAdapter adapter;
	private DisplayImageOptions options;
	/**
	 * Bound to the main Looper so the worker's result is applied on the UI thread, where albumList
	 * and the adapter are used.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * True once the media store has been read, even if it held no images.
	 */
	private boolean loaded = false;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof OnPageLodingClickListener)
		{
			onPageLodingClickListener = (OnPageLodingClickListener) context;
		}
		else
		{
			throw new ClassCastException(context + " must implement PhotoFolderFragment.OnPageLodingClickListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		onPageLodingClickListener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Loading starts before any view exists. The posted result stores the albums even then,
		// and onCreateView later shows them through showState.
		loadAlbums(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_photo_folder, container, false);
		lv_photo_folder = (ListView) view.findViewById(R.id.lv_photo_folder);
		tv_photo_empty = (TextView) view.findViewById(R.id.tv_photo_empty);
		pb_photo_loading = (ProgressBar) view.findViewById(R.id.pb_photo_loading);

		// ImageLoader must be initialised before the adapter calls displayImage.
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(getActivity());
		// Covers are cached in memory only, decoded as RGB_565 (two bytes per pixel, no alpha) and
		// rotated by their EXIF data. One flat colour is shown while loading, for an empty URI and
		// on failure.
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

		adapter = new AlbumAdapter(inflater);
		lv_photo_folder.setAdapter(adapter);
		lv_photo_folder.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// The bound check drops a tap whose position lies past the end of albumList.
				if (onPageLodingClickListener != null && position < albumList.size())
				{
					onPageLodingClickListener.onPageLodingClickListener(albumList.get(position).list);
				}
			}
		});
		// Shows the final state if the worker finished before the view existed; otherwise it shows
		// the progress bar until the post runs.
		showState();
		return view;
	}

	/**
	 * Reads the media store on a worker thread and shows the result on the main thread, if this
	 * fragment is still attached by then.
	 */
	private void loadAlbums(final Context context)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				// Runs off the main thread because both queries and the File checks touch storage.
				final List<AlbumInfo> albums = queryAlbums(context.getContentResolver());
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// albumList changes only here, on the main thread, and is replaced as a
						// whole, so the adapter never sees a partial result.
						albumList.clear();
						albumList.addAll(albums);
						loaded = true;
						// Without a view the albums are still kept and loaded is still set, so the
						// next onCreateView shows them.
						if (isAdded() && adapter != null && getView() != null)
						{
							adapter.notifyDataSetChanged();
							showState();
						}
					}
				});
			}
		}.start();
	}

	private void showState()
	{
		// Three states: before loading only the progress bar shows; once loaded with no albums
		// only the empty text shows; once loaded with albums both are hidden. The views must
		// exist, so this is only called once onCreateView has set them.
		pb_photo_loading.setVisibility(loaded ? View.GONE : View.VISIBLE);
		tv_photo_empty.setVisibility(loaded && albumList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Groups the images by media store folder (bucket), keeping the folders in the order of their
	 * newest image. Files that are no longer on disk are left out. Thumbnail paths found in the
	 * media store are put into ThumbnailsUtil under the image id.
	 */
	private static List<AlbumInfo> queryAlbums(ContentResolver cr)
	{
		ThumbnailsUtil.clear();
		Cursor thumbs = null;
		try
		{
			thumbs = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
					null, null, null);
			if (thumbs != null)
			{
				while (thumbs.moveToNext())
				{
					int imageId = thumbs.getInt(0);
					String path = thumbs.getString(1);
					if (path != null && new File(path).exists())
					{
						ThumbnailsUtil.put(imageId, "file://" + path);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Newer systems may keep no thumbnail table; the images themselves are shown then.
			Log.w(TAG, "no thumbnails: " + e);
		}
		finally
		{
			if (thumbs != null)
			{
				thumbs.close();
			}
		}

		// Insertion order is kept, and rows arrive newest first, so each folder is placed at its
		// newest image. For example, images from A (newest), then B, then A give folders A, B,
		// with A's list holding both A images newest first.
		LinkedHashMap<String, AlbumInfo> albums = new LinkedHashMap<String, AlbumInfo>();
		Cursor cur = null;
		try
		{
			cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					MediaStore.Images.Media.MIME_TYPE + " IN (?,?,?,?)",
					new String[] { "image/jpeg", "image/png", "image/bmp", "image/x-ms-bmp" },
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cur != null)
			{
				while (cur.moveToNext())
				{
					int imageId = cur.getInt(0);
					String path = cur.getString(1);
					// isFile is false for paths that are gone or are directories, so such rows are
					// skipped and create no album.
					if (path == null || !new File(path).isFile())
					{
						continue;
					}
					String bucketId = cur.getString(2);
					String bucketName = cur.getString(3);
					// Without a bucket id the parent directory's path is the key, so images in one
					// directory still group together.
					if (bucketId == null)
					{
						bucketId = new File(path).getParent();
					}
					AlbumInfo album = albums.get(bucketId);
					if (album == null)
					{
						album = new AlbumInfo();
						// The name is taken from the first, newest image seen; without a display
						// name the directory's own name is used.
						album.name = bucketName != null ? bucketName : new File(path).getParentFile().getName();
						albums.put(bucketId, album);
					}
					PhotoInfo info = new PhotoInfo();
					info.setImage_id(imageId);
					info.setPath_absolute(path);
					info.setPath_file("file://" + path);
					album.list.add(info);
				}
			}
		}
		catch (Exception e)
		{
			// Without permission to read the images the album list stays empty.
			Log.e(TAG, "cannot read images: " + e);
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
		}
		// Albums come out in insertion order; the list is empty if the query failed or matched
		// nothing.
		return new ArrayList<AlbumInfo>(albums.values());
	}

	/**
	 * One folder of images; its first (newest) image is the cover.
	 */
	private static class AlbumInfo
	{
		String name;
		final List<PhotoInfo> list = new ArrayList<PhotoInfo>();
	}

	private class AlbumAdapter extends BaseAdapter
	{
		private final LayoutInflater inflater;

		AlbumAdapter(LayoutInflater inflater)
		{
			this.inflater = inflater;
		}

		@Override
		public int getCount()
		{
			return albumList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return albumList.get(position);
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
				convertView = inflater.inflate(R.layout.item_photo_folder, parent, false);
				holder = new ViewHolder();
				holder.iv_album = (ImageView) convertView.findViewById(R.id.iv_album);
				holder.tv_album_name = (TextView) convertView.findViewById(R.id.tv_album_name);
				holder.tv_album_count = (TextView) convertView.findViewById(R.id.tv_album_count);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			AlbumInfo album = albumList.get(position);
			holder.tv_album_name.setText(album.name);
			// The image count is formatted into the local_select_album_count string.
			holder.tv_album_count.setText(convertView.getResources().getString(R.string.local_select_album_count, album.list.size()));
			// Index 0 always exists, because an album is only created while adding its first
			// photo.
			PhotoInfo cover = album.list.get(0);
			ImageLoader.getInstance().displayImage(
					ThumbnailsUtil.MapgetHashValue(cover.getImage_id(), cover.getPath_file()), holder.iv_album, options);
			return convertView;
		}
	}

	private static class ViewHolder
	{
		ImageView iv_album;
		TextView tv_album_name;
		TextView tv_album_count;
	}
}
