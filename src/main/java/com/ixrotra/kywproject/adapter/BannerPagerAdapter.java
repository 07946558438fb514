/*
 * Pages through a fixed list of ImageViews in a ViewPager. It adds the view for a position when
 * the pager builds that page and removes the same view when the page is destroyed.
 */
package com.ixrotra.kywproject.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	
	private List<ImageView> images;
	
	public  BannerPagerAdapter(List<ImageView> images){
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so plain identity
		// comparison matches a page to its view.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		//向ViewPager里面添加View
		((ViewPager) container).addView(images.get(position), 0);
		return images.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		//从ViewPager中删除集合中对应索引的View对象
		((ViewPager) container).removeView(images.get(position));
	}

}
