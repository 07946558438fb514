/*
 * Renders each CityByOutResEntity from the inherited items list as a city_item row showing its
 * getCity value. It uses the same layout and the same holder-in-tag reuse as the other single-text
 * city list.
 */
package com.ixrotra.kywproject.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.search.CityByOutResEntity;

public class CityByOutAdapter extends SimpleListAdapter<CityByOutResEntity> {

	private Context context;
	
	public CityByOutAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.city_item, parent, false);
		}
		// The holder is built only when a freshly inflated row has no tag; on recycling, the
		// cached TextView is reused.
		CityByOutViewHolder holder = (CityByOutViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new CityByOutViewHolder();
			holder.cityText = convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		}
		CityByOutResEntity item = items.get(position);
		// A null entry leaves the recycled row's earlier text in place.
		if(item != null){
			holder.cityText.setText(item.getCity());
		}
		return convertView;
	}

	private static class CityByOutViewHolder {
		TextView cityText;
	}
	
}
