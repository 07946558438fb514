/*
 * Shows each ProvinceByOutResEntity in the inherited items list as a province_item row whose text
 * comes from getProvince. It shares the layout and the holder-in-tag reuse of the other province
 * list.
 */
package com.ixrotra.kywproject.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.search.ProvinceByOutResEntity;

public class ProvinceByOutAdapter extends SimpleListAdapter<ProvinceByOutResEntity> {

	private Context context;
	
	public ProvinceByOutAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.province_item, parent, false);
		}
		// The holder is found through the tag on recycled rows and built only once for each newly
		// inflated row.
		ProvinceByOutViewHolder holder = (ProvinceByOutViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new ProvinceByOutViewHolder();
			holder.provinceText = convertView.findViewById(R.id.tv_province);
			convertView.setTag(holder);
		}
		ProvinceByOutResEntity item = items.get(position);
		if(item != null){
			String name = item.getProvince();
			// Null and "" are both written as an empty string, which clears any text left from the
			// row's previous entry.
			if(name == null || "".equals(name)){
				holder.provinceText.setText("");
			}else {
				holder.provinceText.setText(name);
			}
		}
		return convertView;
	}

	private static class ProvinceByOutViewHolder {
		TextView provinceText;
	}

}
