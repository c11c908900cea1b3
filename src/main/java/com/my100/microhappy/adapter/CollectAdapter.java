/*
 * Backs a pager with the given fragments, page i being fragments.get(i).
 */
package com.my100.microhappy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the given fragments, in list order.
 */
public class CollectAdapter extends FragmentPagerAdapter {
	/**
	 * The list is kept as passed, so later changes to it show in getCount and getItem.
	 */
	private List<Fragment> fragments;

	public CollectAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
