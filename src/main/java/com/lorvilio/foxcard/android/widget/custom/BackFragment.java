/*
 * Shows an image from a URL in the back_img view of an inflated layout and forwards clicks on that
 * view to the listener given to the constructor. The URL comes from the constructor or from
 * setNewUrl. The image is loaded when the view is created and again on each resume, and null or
 * empty URLs are skipped. Before each load, ImageLoader is initialised with a default
 * configuration built from the stored context.
 */
package com.lorvilio.foxcard.android.widget.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvilio.foxcard.android.R;

@SuppressLint("ValidFragment")
public class BackFragment extends FragmentEvent{

	View.OnClickListener mClickBack;
	private String url;
	private ImageView back_img;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	public BackFragment() {
	}
	/**
	 * The no-argument constructor leaves the listener, URL and context null, because only this
	 * constructor sets them.
	 */
	public BackFragment(View.OnClickListener mClickBack,String url,Context mContext) {
		this.mClickBack=mClickBack;
		this.url=url;
		this.mContext=mContext;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contactsView = inflater.inflate(R.layout.activity_tab_back, container, false);
		back_img=(ImageView)contactsView.findViewById(R.id.back_img);
		back_img.setOnClickListener(mClickBack);
		Log.e("", "----显示url:"+url);
		// A null or empty URL skips loading, so the ImageView keeps whatever the layout gives it.
		if(url!=null&&!url.equals("")){
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		imageLoader.displayImage(url,back_img);	
		}
		return contactsView;
		
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}                          
	/**
	 * This only stores the URL. The new image appears at the next onResume, since nothing reloads
	 * it here.
	 */
	public void setNewUrl(String url){
		this.url=url;
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading again here shows a URL that setNewUrl changed while the fragment was paused.
		if(url!=null&&!url.equals("")){
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
			imageLoader.displayImage(url, back_img);
		}
	}
	
	
}
