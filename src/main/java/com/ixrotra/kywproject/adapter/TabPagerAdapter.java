/*
 * Supplies a fixed list of fragments to a tabbed ViewPager and gives each page a title from a
 * separate list.
 */
package com.ixrotra.kywproject.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private List<String> titles;

	public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null fragment list yields zero pages.
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo wraps when there are fewer titles than pages: with three titles, page 4 gets
		// titles.get(1); an empty title list throws ArithmeticException.
		return titles.get(position%titles.size());	
	}
}
