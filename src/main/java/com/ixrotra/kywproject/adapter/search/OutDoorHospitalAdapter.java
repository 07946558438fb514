/*
 * Lists OutDoorHospitalEntity entries from the inherited items list as out_door_hospital_item rows
 * showing a title, a creation date and a message marker driven by status. The title falls back to
 * a fixed placeholder when null or empty. The date is ctime, read as epoch milliseconds and
 * formatted as year-month-day in the device's default time zone.
 */
package com.ixrotra.kywproject.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.search.OutDoorHospitalEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OutDoorHospitalAdapter extends SimpleListAdapter<OutDoorHospitalEntity>{
	
	private Context context;

	public OutDoorHospitalAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.out_door_hospital_item, parent, false);
		}
		OutDoorHospitalViewHolder holder = (OutDoorHospitalViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new OutDoorHospitalViewHolder();
			holder.reportNameText = convertView.findViewById(R.id.tv_out_door_item_report_name);
			holder.timeText = convertView.findViewById(R.id.tv_out_door_item_time);
			holder.msgImage = convertView.findViewById(R.id.img_out_door_item_msg);
			convertView.setTag(holder);
		}
		
		OutDoorHospitalEntity item = items.get(position);
		if(item != null){
			String reportName = item.getHospitalTitle();
			int status = item.getStatus();
			long time = item.getCtime();
			// A new formatter is built for each row. For example, a ctime of 0 formats as
			// 1970-01-01 in UTC, but as the previous day in time zones west of UTC.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String date = formatter.format(new Date(time));
			// Either null or "" gives the placeholder title.
			if(reportName == null || "".equals(reportName)){
				holder.reportNameText.setText("未知检查");
			}else {
				holder.reportNameText.setText(reportName);
			}
			holder.timeText.setText(date);
			// Status 0 shows the marker, and 1 hides it while keeping its space in the layout; any
			// other value leaves the visibility as it was.
			if(status == 0){
				holder.msgImage.setVisibility(View.VISIBLE);
			}else if(status == 1){
				holder.msgImage.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	
	private static class OutDoorHospitalViewHolder{
		TextView reportNameText, timeText;
		ImageView msgImage;
	}
}
