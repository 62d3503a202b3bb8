/*
 * RecyclerView adapter for a fixed permissions page. Each row pairs an icon resource with a
 * description taken from the same index of two parallel arrays. Glide loads the icon into the
 * row's image view.
 */
package com.lorvilio.foxcard.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvilio.foxcard.android.R;

/**
 * 权限页面
 */
public class recycle_permiss_list extends RecyclerView.Adapter<recycle_permiss_list.MyViewHolder> {
    private final Context mContext;
    /**
     * The icon and text arrays are parallel: entry i of one describes entry i of the other, and
     * both hold five items.
     */
    private int[] img= new int[]{R.drawable.image_permiss_p,R.drawable.image_permiss_s,R.drawable.image_permiss_c,
    R.drawable.image_permiss_t,R.drawable.image_permiss_m};
    private String[] name= new String[]{"手机识别码/拨打电话 : 注册时账号唯一性判断/一键拨打电话","存储空间 : 名片导入与保存","相机 : 拍摄名片导入",
    "通讯录 : 保存名片至本地","短信 : 一键发送名片信息"};


    public recycle_permiss_list(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attach set to false lets RecyclerView supply layout params
        // without the view being attached twice.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_permiss_list,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        Glide.with(mContext).load(img[i]).into(myViewHolder.igr_img);
        myViewHolder.igr_name.setText(name[i]);

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 5 to match the arrays. Adding a permission needs a new icon, a new
        // text and a change to this number, or binding goes out of range.
        return 5;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
      ImageView igr_img;
      TextView igr_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.igr_img=itemView.findViewById(R.id.igr_img);
            this.igr_name=itemView.findViewById(R.id.igr_name);
        }
    }
}
