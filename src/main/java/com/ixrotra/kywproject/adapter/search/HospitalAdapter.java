/*
 * Fills hospital_item rows from the HospitalResEntity entries in the inherited items list: grade,
 * name, type and city as text, plus an icon loaded asynchronously with xUtils. Each text field
 * falls back to one fixed placeholder label when its value is null or empty. The icon shows a
 * default picture first and shows it again if loading fails. Child views are cached in a holder on
 * the row's tag, so recycled rows skip the view lookups.
 */
package com.ixrotra.kywproject.adapter.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.search.HospitalResEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;

import org.xutils.x;

public class HospitalAdapter extends SimpleListAdapter<HospitalResEntity>{
	
	private Context context;

	public HospitalAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.hospital_item, parent, false);
		}
		HospitalViewHolder holder = (HospitalViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new HospitalViewHolder();
			holder.categoryText = convertView.findViewById(R.id.tv_hospital_category);
			holder.nameText = convertView.findViewById(R.id.tv_hospital_name);
			holder.cityText = convertView.findViewById(R.id.tv_hospital_city);
			holder.gradeText = convertView.findViewById(R.id.tv_hospital_grade);
			holder.iconImage = convertView.findViewById(R.id.img_hospital_icon);
			convertView.setTag(holder);
		}
		
		HospitalResEntity item = items.get(position);
		if(item != null){
			String grade = item.getAgencyLv();
			String name = item.getName();
			String category = item.getAgencyType();
			String city = item.getCityName();
			String iconUrl = item.getAgencyImg();
			// All four text fields follow the same rule: null or "" gives the placeholder, and any
			// other value is shown as is. For example, a grade of "" shows the placeholder, while
			// "A" shows "A".
			if(grade == null || "".equals(grade)){
				holder.gradeText.setText("未知");
			}else {
				holder.gradeText.setText(grade);
			}
			if(name == null || "".equals(name)){
				holder.nameText.setText("未知");
			}else {
				holder.nameText.setText(name);
			}
			if(category == null || "".equals(category)){
				holder.categoryText.setText("未知");
			}else {
				holder.categoryText.setText(category);
			}
			if(city == null || "".equals(city)){
				holder.cityText.setText("未知");
			}else {
				holder.cityText.setText(city);
			}
			
			// The default icon is set before loading, so a recycled row does not keep the previous
			// hospital's picture while the request is in flight.
			holder.iconImage.setImageResource(R.mipmap.pic_tijianjigou);
			// holder is reassigned above, so the anonymous callback captures this final copy
			// instead.
			final HospitalViewHolder viewHolder = holder;
			x.image().bind(holder.iconImage, ApiConfig.buildImageUrl(iconUrl), new EmptyCommonCallback<Drawable>() {
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					viewHolder.iconImage.setImageResource(R.mipmap.pic_tijianjigou);
					ex.printStackTrace();
				}

				@Override
				public void onSuccess(Drawable result) {
					viewHolder.iconImage.setImageDrawable(result);
				}
			});
		}
		return convertView;
	}
	
	private static class HospitalViewHolder{
		TextView categoryText;
		TextView nameText;
		TextView cityText;
		TextView gradeText;
		ImageView iconImage;
	}
}
