/*
 * Shows search suggestions as disease names. Each name and the current keyword are passed to
 * HighlightUtils.highlight with the color rgb(45, 204, 228), and the returned text is set on the
 * row. The keyword is read only while binding, so a new keyword shows after the list redraws.
 */
package com.ixrotra.kywproject.adapter.home.cyclopedia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.home.cyclopedia.SearchPromptEntity;
import com.ixrotra.kywproject.util.HighlightUtils;

/**
 * 搜索提示的适配器
 */
public class SearchAdapter extends SimpleListAdapter<SearchPromptEntity> {

    private Context context;

    /**
     * Stays null until setKeyword is called.
     */
    private String keyword;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_cyc_search_item, parent, false);
        }

        ViewHolder vh = (ViewHolder) itemView.getTag();

        if (vh == null) {

            vh = new ViewHolder();

            vh.name = itemView.findViewById(R.id.tv_cyc_search_item_name);

            itemView.setTag(vh);
        }

        String name = items.get(position).getDiseaseName();

        // The highlight color matches the selected-text color used in the left menu.
        vh.name.setText(HighlightUtils.highlight(Color.rgb(45, 204, 228), name, keyword));

        return itemView;
    }

    private static class ViewHolder {
        TextView name;
    }

}
