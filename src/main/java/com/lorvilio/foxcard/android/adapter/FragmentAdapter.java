package com.lorvilio.foxcard.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 名片详情 正面/背面 ViewPager Adapter
 * Shows the given fragments as pages, in list order. notifyDataSetChanged rebuilds the pages'
 * views, so a fragment given a new image (setNewUrl) shows it straight away.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		// The list is held, not copied. After changing it, call notifyDataSetChanged so the pager
		// picks up the change.
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// Each page is the list's own fragment instance, so page order is list order.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// With an empty list the pager shows no pages.
		return fragmentList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Forces the pager to detach and re-attach every page on notifyDataSetChanged, which
		// runs each fragment's onCreateView again.
		return POSITION_NONE;
	}
}
