/*
 * Splits row creation from binding. getView asks createViewHolder for a holder only when no
 * recycled view is given and stores it in the view's tag; otherwise it reads the holder back from
 * the tag. In both cases it then calls bindViewHolder. The constructor maps each item to its
 * index, and getItemId uses that map.
 */
package com.ixrotra.kywproject.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 带ViewHolder的Adapter，将ViewHolder的创建和绑定合理分割出来，解耦
 */
public abstract class ViewHolderAdapter<T extends ViewHolderAdapter.ViewHolder, D>
		extends BaseAdapter {

	/**
	 * Duplicates keep their last index because later puts overwrite earlier ones: for the list [a,
	 * b, a], a maps to 2, so getItemId(0) returns 2.
	 */
	HashMap<D, Integer> positionMap = new HashMap<D, Integer>();

	public ViewHolderAdapter(List<D> items) {
		// The list is stored as given, so later changes to it show up in getCount and getItem but
		// not in positionMap.
		this.items = items;
		for (int i = 0; i < items.size(); i++) {
			positionMap.put(items.get(i), i);
		}
	}

	private List<D> items;

	public List<D> getItems() {
		return items;
	}

	/**
	 * 创建ViewHolder
	 */
	public abstract T createViewHolder(LayoutInflater inflater, int position,
			ViewGroup parent);

	/**
	 * 填充值
	 */
	public abstract void bindViewHolder(T vh, int position);

	public static abstract class ViewHolder {
		public final View itemView;

		protected ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public D getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions outside the map, and items added to the list after construction, give -1
		// instead of throwing.
		if (position < positionMap.size() && position >= 0) {
			D d = getItem(position);
			return positionMap.containsKey(d) ? positionMap.get(d) : -1;
		} else {
			return -1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T vh;
		if (convertView == null) {
			vh = createViewHolder(LayoutInflater.from(parent.getContext()),
					position, parent);
			convertView = vh.itemView;
			convertView.setTag(vh);
		} else {
			// An unchecked cast: every recycled view must have been made by this adapter, with its
			// holder in the tag.
			vh = (T) convertView.getTag();
		}
		bindViewHolder(vh, position);
		return convertView;
	}
}
