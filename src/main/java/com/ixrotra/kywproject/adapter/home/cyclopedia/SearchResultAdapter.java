/*
 * Shows encyclopedia search results with a title and a description on each row. The disease name
 * goes through HighlightUtils.highlight with the keyword and the color rgb(45, 204, 228), while
 * the profile text is shown as is. As in the suggestion list, the keyword is held here and applied
 * only when rows are bound.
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
import com.ixrotra.kywproject.entity.home.cyclopedia.AboutDiseaseEntity;
import com.ixrotra.kywproject.util.HighlightUtils;

/**
 * 百科搜索结果的适配器
 */
public class SearchResultAdapter extends SimpleListAdapter<AboutDiseaseEntity> {

    private Context context;

    /**
     * Stays null until setKeyword is called.
     */
    private String keyword;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_cyc_search_result_item, parent, false);
        }

        // The holder caches both text views, so a recycled row skips findViewById for each of
        // them.
        ViewHolder vh = (ViewHolder) itemView.getTag();

        if (vh == null) {

            vh = new ViewHolder();

            vh.title = itemView.findViewById(R.id.tv_cyc_search_result_item_title);
            vh.description = itemView.findViewById(R.id.tv_cyc_search_result_item_des);

            itemView.setTag(vh);
        }

        AboutDiseaseEntity entity = this.items.get(position);

        String diseaseName = entity.getDiseaseName();

        vh.title.setText(HighlightUtils.highlight(Color.rgb(45, 204, 228), diseaseName, keyword));

        // Only the title uses the keyword; the description is set without highlighting.
        vh.description.setText(entity.getProfiles());

        return itemView;
    }

    private static class ViewHolder {
        TextView title;
        TextView description;
    }

}
