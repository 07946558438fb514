/*
 * Lists body part names as a second-level menu, using the same row layout and text view as the
 * disease list. The selected row gets a white background and the others get a press selector. The
 * selected position starts at 0 and is applied only when rows are bound.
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
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsEntity;

/**
 * 二级菜单的适配器
 */
public class MenuAdapter extends SimpleListAdapter<BodyPartsEntity> {

    private Context context;

    private int selectedPosition;

    public MenuAdapter(Context context) {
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

        // The holder cached in the tag saves a findViewById call each time a recycled row is
        // rebound.
        ViewHolder vh = (ViewHolder) itemView.getTag();

        if (vh == null) {

            vh = new ViewHolder();

            vh.name = itemView.findViewById(R.id.tv_cyclopedia_menu_item_name);

            itemView.setTag(vh);
        }

        // Setting a background in both branches clears the white highlight from a recycled row
        // that was selected before.
        if (position == selectedPosition) {
            itemView.setBackgroundColor(Color.rgb(255, 255, 255));
        } else {
            itemView.setBackgroundResource(R.drawable.item_cyc_home_second_body_press_bg_selector);
        }

        vh.name.setText(items.get(position).getName());

        return itemView;
    }

    private static class ViewHolder {
        TextView name;
    }

}
