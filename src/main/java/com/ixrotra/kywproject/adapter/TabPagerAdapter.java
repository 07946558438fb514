package com.ixrotra.kywproject.adapter;

import android.support.v4.b.j;
import android.support.v4.b.o;
import android.support.v4.b.s;

import java.util.List;

public class TabPagerAdapter extends s {

	private List<j> fragments;
	private List<String> titles;

	public TabPagerAdapter(o fm, List<j> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public j a(int arg0) {
		return fragments.get(arg0);
	}

	@Override
	public int b() {
		// A null fragment list counts as zero pages.
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public CharSequence c(int position) {
		// Titles repeat by modulo: with 3 titles, position 4 shows titles[1]. An empty title list
		// throws ArithmeticException.
		return titles.get(position%titles.size());	
	}
}
