/*
 * Shows each ProvinceResEntity in the inherited items list as a province_item row whose text comes
 * from getParentName. A holder cached in the row's tag avoids repeated view lookups when rows are
 * recycled.
 */
package com.ixrotra.kywproject.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.search.ProvinceResEntity;

public class ProvinceAdapter extends SimpleListAdapter<ProvinceResEntity> {

	private Context context;
	
	public ProvinceAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.province_item, parent, false);
		}
		// The holder is created only for a freshly inflated row; recycled rows supply it through
		// the tag.
		ProvinceViewHolder holder = (ProvinceViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new ProvinceViewHolder();
			holder.provinceText = convertView.findViewById(R.id.tv_province);
			convertView.setTag(holder);
		}
		ProvinceResEntity item = items.get(position);
		if(item != null){
			String name = item.getParentName();
			// A null or empty name is written as an empty string rather than skipped, so a
			// recycled row never keeps the previous province's text.
			if(name == null || "".equals(name)){
				holder.provinceText.setText("");
			}else {
				holder.provinceText.setText(name);
			}
		}
		return convertView;
	}

	private static class ProvinceViewHolder {
		TextView provinceText;
	}

}
