/*
 * List adapter for report detail rows of three kinds, chosen by each item's itemType: section
 * titles, text descriptions, and result rows with name, result, standard and normal columns.
 * getView dispatches on that type to one of three builders. Each builder inflates its own layout
 * only when no recycled view is supplied, and caches the child views in a holder kept as the
 * view's tag. Title rows are the type this adapter reports as pinned to PinnedSectionListView.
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
import com.ixrotra.kywproject.entity.search.detail.DetailInfoItem;
import com.ixrotra.kywproject.widget.PinnedSectionListView;

public class DetailInfoAdapter extends SimpleListAdapter<DetailInfoItem> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Used only to get a LayoutInflater for the three row layouts.
     */
    private Context context;

    public DetailInfoAdapter(Context context) {
        this.context = context;
    }

    private View createInfoView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView without checking its layout relies on getItemViewType and
        // getViewTypeCount: ListView only passes back a recycled view of the same type.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_detail_info_item, parent, false);
        }
        // A freshly inflated view has no tag, so the holder is built once per view and reused on
        // later binds.
        DetailViewHolder viewHolder = (DetailViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new DetailViewHolder();
            viewHolder.tariffNameText = convertView.findViewById(R.id.tv_report_detail_info_item_pro);
            viewHolder.resultText = convertView.findViewById(R.id.tv_report_detail_info_item_res);
            viewHolder.standardText = convertView.findViewById(R.id.tv_report_detail_info_item_stan);
            viewHolder.normalText = convertView.findViewById(R.id.img_report_detail_info_item_normal);
            convertView.setTag(viewHolder);
        }
        DetailInfoItem item = items.get(position);
        // A null item skips binding, so the view keeps whatever text it already showed.
        if (item != null) {
            viewHolder.tariffNameText.setText(item.tariffName);
            viewHolder.resultText.setText(item.chkResult);
            viewHolder.standardText.setText(item.standard);
            viewHolder.normalText.setText(item.normal);
        }
        return convertView;
    }

    private View createDescribeView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_detail_describe_item, parent, false);
        }
        DescribeViewHolder viewHolder = (DescribeViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new DescribeViewHolder();
            viewHolder.contentText = convertView.findViewById(R.id.tv_report_detail_describe_item);
            convertView.setTag(viewHolder);
        }
        DetailInfoItem item = items.get(position);
        if (item != null) {
            // Null or empty content shows the placeholder 暂无详细信息 instead of a blank row.
            if (!TextUtils.isEmpty(item.txtContent)) {
                viewHolder.contentText.setText(item.txtContent);
            } else {
                viewHolder.contentText.setText("暂无详细信息");
            }
        }
        return convertView;
    }

    private View createTitleView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_detail_title_item, parent, false);
        }
        TitleViewHolder viewHolder = (TitleViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new TitleViewHolder();
            viewHolder.nameText = convertView.findViewById(R.id.tv_report_detail_title_item_name);
            convertView.setTag(viewHolder);
        }
        DetailInfoItem item = items.get(position);
        if (item != null) {
            viewHolder.nameText.setText(item.itemTitle);
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only title rows are pinned; description and result rows scroll normally.
        return viewType == DetailInfoItem.TITLE;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires this value to lie between 0 and getViewTypeCount() minus 1, so
        // itemType must be one of the three DetailInfoItem constants.
        return items.get(position).itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView = null;
        int viewType = getItemViewType(position);
        // 0: title row, 1: description row, 2: detail info row
        if (viewType == DetailInfoItem.TITLE) {
            resultView = createTitleView(position, convertView, parent);
        } else if (viewType == DetailInfoItem.TXT_INFO) {
            resultView = createDescribeView(position, convertView, parent);
        } else if (viewType == DetailInfoItem.DATA_INFO) {
            resultView = createInfoView(position, convertView, parent);
        }
        return resultView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct itemType values, or ListView's recycler cannot keep
        // row kinds apart.
        return 3;
    }

    /**
     * Caches the title row's single text view.
     */
    private static class TitleViewHolder {
        TextView nameText;
    }

    private static class DescribeViewHolder {
        TextView contentText;
    }

    /**
     * Caches the four column views of a result row.
     */
    private static class DetailViewHolder {
        TextView tariffNameText, resultText, standardText, normalText;
    }
}
