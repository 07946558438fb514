/*
 * Lists ReportListResEntity entries from the inherited items list as report_list_item rows. Each
 * row shows a title, a time formatted by DateUtils from the atime value, and a news marker that
 * only status 1 makes visible. Child views are cached in a holder stored on the row's tag, so
 * recycled rows skip the lookups.
 */
package com.ixrotra.kywproject.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;
import com.ixrotra.kywproject.util.DateUtils;

import java.util.Date;

public class ReportListAdapter extends SimpleListAdapter<ReportListResEntity> {
	
	private Context context;

	public ReportListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.report_list_item, parent, false);
		}
		ReportListViewHolder holder = (ReportListViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new ReportListViewHolder();
			holder.reviewNameText = convertView.findViewById(R.id.tv_report_item_review_name);
			holder.timeText = convertView.findViewById(R.id.tv_report_item_time);
			holder.newsImage = convertView.findViewById(R.id.img_report_item_news);
			convertView.setTag(holder);
		}
		
		ReportListResEntity item = items.get(position);
		if(item != null){
			String title = item.getTitle();
			// atime is passed to new Date, so it is treated as milliseconds since the epoch.
			long time = item.getAtime();
			int status = item.getStatus();
			
			holder.timeText.setText(DateUtils.formatDateTime(new Date(time)));
			// TextUtils.isEmpty is true for both null and "", so either case shows the fixed
			// placeholder title.
			if(!TextUtils.isEmpty(title)){
				holder.reviewNameText.setText(title);
			}else {
				holder.reviewNameText.setText("未知报告");
			}
			// Only status 1 shows the marker; every other value, such as 0 or 2, removes it from
			// the layout with GONE.
			if(status == 1){
				holder.newsImage.setVisibility(View.VISIBLE);
			}else {
				holder.newsImage.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	private static class ReportListViewHolder{
		TextView reviewNameText;
		ImageView newsImage;
		TextView timeText;
	}
	
}
