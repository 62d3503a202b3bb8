/*
 * Shows an image from a URL in the facade_img view of an inflated layout and forwards clicks on it
 * to the supplied listener. When no context was given, it falls back to the host activity. It
 * loads the URL in onCreateView without checking it for null or empty. onResume loads it again
 * only when it is non-empty, which picks up a change made through setNewUrl.
 */
package com.lorvilio.foxcard.android.widget.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lorvilio.foxcard.android.R;

@SuppressLint("ValidFragment")
public class FacadeFragment extends FragmentEvent{
	private View contactsView;
	private ImageView facade_img;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	View.OnClickListener mClickBack;
	private String url;
	public FacadeFragment(){
	}
	public FacadeFragment(View.OnClickListener mClickBack,String url,Context mContext){
		this.mClickBack=mClickBack;
		this.url=url;
		this.mContext=mContext;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// This fallback is needed after the no-argument constructor, because the ImageLoader
		// configuration is built from this context.
		if(mContext==null){
			mContext=getActivity();
		}
		contactsView = inflater.inflate(R.layout.activity_tab_facade, container, false);
		// The inflated root gets the id facade_img_id, which sets it apart from the inner
		// facade_img view.
		contactsView.setId(R.id.facade_img_id);
		facade_img=(ImageView)contactsView.findViewById(R.id.facade_img);
		facade_img.setOnClickListener(mClickBack);
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		imageLoader.displayImage(url, facade_img);	
		return contactsView;
		
	}

	public void setNewUrl(String url){
		this.url=url;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(url!=null&&!url.equals("")){
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
            imageLoader.displayImage(url, facade_img);
		}
	}
	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
	}


}
