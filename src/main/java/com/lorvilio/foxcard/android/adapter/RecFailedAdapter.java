/*
 * Shows each contact in a failed-recognition list as a row with a fixed "recognition failed"
 * title, a thumbnail read from local storage, and a formatted creation time. Rows reuse a holder
 * kept in the view's default tag. Each row also stores its position under a separate tag key and
 * gets the one click listener the caller passed in. That listener can read the key back to find
 * the clicked contact in the same list.
 */
package com.lorvilio.foxcard.android.adapter;

import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.ui.BaseActivity;
import com.lorvilio.foxcard.android.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class RecFailedAdapter extends BaseAdapter {

    private BaseActivity context;
    private ArrayList<Contacts> list;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public RecFailedAdapter(BaseActivity mContext, ArrayList<Contacts> list
            , View.OnClickListener onClickListener)
    {
        this.context = mContext;
        this.list = list;
        this.onClickListener = onClickListener;
        inflater = LayoutInflater.from(mContext);
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        // The list must not be null; its size alone decides how many rows are shown.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the Contacts entry, so callers must index the list to
        // get the contact.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root layout params of the item layout are not
            // applied by a parent here.
            view = inflater.inflate(R.layout.adapter_recfailed_manage_item, null);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_title.setText(context.getString(R.string.rec_failed));
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        Log.i("tag", "------ 识别失败图片路径:" + list.get(i).getAThumbImg());
        // The path is the root constant, then the session's file folder, a slash and the thumbnail
        // name. For example, root "R/" with folder "f" and name "a.jpg" gives "R/f/a.jpg". It is
        // turned into a file URI and made a String by concatenating it with "".
        imageLoader.displayImage(Uri.fromFile(new File(Constant.ROOT
                + SessionManager.getInstance(context).getFile() + "/" + list.get(i).getAThumbImg())) + "", holder.iv_img);
        holder.tv_time.setText(Util.getStrTime(list.get(i).getCreateTime()));
        // The keyed tag sits beside the holder tag without replacing it, so the shared click
        // listener can tell which position was tapped.
        view.setTag(R.id.rec_failed_rowid, i);
        view.setOnClickListener(this.onClickListener);

        return view;
    }

    private class ViewHolder {
        TextView tv_title, tv_time;
        ImageView iv_img;
    }

}
