/*
 * Base list adapter that keeps its rows in a public ArrayList that subclasses read in getView,
 * lets callers clear and append batches, and uses positions as item ids.
 */
package com.ixrotra.kywproject.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter {

	public ArrayList<T> items = new ArrayList<T>();
	
	public void clearItems()
	{
		if(this.items != null)
		{
			this.items.clear();
		}
	}
	
	/**
	 * Null or empty batches are ignored; neither this method nor clearItems notifies the view, so
	 * the caller must call notifyDataSetChanged.
	 */
	public void addItems(List<T> listTemp)
	{
		if(listTemp != null && listTemp.size() > 0)
		{
			items.addAll(listTemp);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
