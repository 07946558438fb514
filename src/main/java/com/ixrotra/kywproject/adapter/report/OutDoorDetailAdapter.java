/*
 * Single-layout list adapter for report detail entries that binds each entry's title, result,
 * standard and content into four text views. It inflates a row only when no recycled view is
 * supplied, and keeps the child views in a holder stored as the view's tag. Missing title, result
 * and standard values are shown as "--".
 */
package com.ixrotra.kywproject.adapter.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.search.detail.OutDoorDetailResEntity;

public class OutDoorDetailAdapter extends SimpleListAdapter<OutDoorDetailResEntity> {

    /**
     * Used only to get a LayoutInflater for the row layout.
     */
    private Context context;

    public OutDoorDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hospital_report_detail_info_item, parent, false);
        }
        // A new row has no tag yet, so its holder is created once and reused every time the row is
        // recycled.
        OutDoorViewHolder viewHolder = (OutDoorViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new OutDoorViewHolder();
            viewHolder.titleText = convertView.findViewById(R.id.tv_hospital_report_detail_info_item_pro);
            viewHolder.resultText = convertView.findViewById(R.id.tv_hospital_report_detail_info_item_res);
            viewHolder.standardText = convertView.findViewById(R.id.tv_hospital_report_detail_info_item_stan);
            viewHolder.contentText = convertView.findViewById(R.id.tv_hospital_report_detail_info_item_des);
            convertView.setTag(viewHolder);
        }
        OutDoorDetailResEntity item = items.get(position);
        // A null entry skips binding, so a recycled row keeps its previous text.
        if (item != null) {
            String title = item.getTitle();
            String result = item.getResult();
            String standard = item.getStandard();
            String content = item.getContent();
            // Unlike the three fields below, content has no "--" fallback. When it is null or
            // empty, the TextView is cleared, so a recycled row drops the previous entry's text.
            if (!TextUtils.isEmpty(content)) {
                viewHolder.contentText.setText(content);
            } else {
                viewHolder.contentText.setText("");
            }
            // Both null and "" count as missing and show "--". A string of spaces is not treated
            // as missing and is shown as it is.
            if (title != null && !"".equals(title)) {
                viewHolder.titleText.setText(title);
            } else {
                viewHolder.titleText.setText("--");
            }
            if (result != null && !"".equals(result)) {
                viewHolder.resultText.setText(result);
            } else {
                viewHolder.resultText.setText("--");
            }
            if (standard != null && !"".equals(standard)) {
                viewHolder.standardText.setText(standard);
            } else {
                viewHolder.standardText.setText("--");
            }
        }
        return convertView;
    }

    /**
     * Holds the four text views of one row so that binding does not repeat findViewById.
     */
    private static class OutDoorViewHolder {
        TextView titleText, resultText, standardText, contentText;
    }
}
