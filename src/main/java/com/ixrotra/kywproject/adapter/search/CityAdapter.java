/*
 * Renders each CityResEntity from the inherited items list as a single-text city_item row showing
 * its city name. Child views are reused across recycled rows through a holder kept in the view's
 * tag.
 */
package com.ixrotra.kywproject.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.search.CityResEntity;

public class CityAdapter extends SimpleListAdapter<CityResEntity> {

	private Context context;
	
	public CityAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.city_item, parent, false);
		}
		// The holder is created once per inflated row and looked up again through the tag whenever
		// that row is recycled.
		CityViewHolder holder = (CityViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new CityViewHolder();
			holder.cityText = convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		}
		CityResEntity item = items.get(position);
		// For a null entry the text is not touched, so the row keeps whatever it last displayed.
		if(item != null){
			holder.cityText.setText(item.getCityName());
		}
		return convertView;
	}

	private static class CityViewHolder {
		TextView cityText;
	}
	
}
