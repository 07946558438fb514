/*
 * Lists disease names from body-part disease entities in single-text rows. The selected position
 * gets the bgColor color resource as background, and every other row gets a press selector. The
 * selection is read only while binding, so a new position shows after the list redraws.
 */
package com.ixrotra.kywproject.adapter.home.cyclopedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsDiseaseEntity;

/**
 * 疾病列表的适配器
 */
public class DiseaseAdapter extends SimpleListAdapter<BodyPartsDiseaseEntity> {

    private Context context;

    /**
     * Defaults to 0, so the first disease appears selected until a caller sets another position.
     */
    private int selectedPosition;

    public DiseaseAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_cyclopedia_menu_item, parent, false);
        }

        ViewHolder vh = (ViewHolder) itemView.getTag();

        if (vh == null) {

            vh = new ViewHolder();

            vh.name = itemView.findViewById(R.id.tv_cyclopedia_menu_item_name);

            itemView.setTag(vh);
        }

        // Both branches set a background, so a recycled row drops any highlight from the row it
        // showed before.
        if (position == selectedPosition) {
            itemView.setBackgroundResource(R.color.bgColor);
        } else {
            itemView.setBackgroundResource(R.drawable.item_cyc_home_third_body_press_bg_selector);
        }

        vh.name.setText(items.get(position).getDiseaseName());

        return itemView;
    }

    private static class ViewHolder {
        TextView name;
    }

}
