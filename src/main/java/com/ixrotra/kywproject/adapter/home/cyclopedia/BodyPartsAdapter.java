/*
 * Binds body part entries to rows that show an icon and a name, and highlights the selected
 * position. There are two background schemes: changeMode picks which background the selected row
 * and the other rows get. Both changeMode and the selection are read only when a row is bound, so
 * the list must redraw after either setter.
 */
package com.ixrotra.kywproject.adapter.home.cyclopedia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsData;

/**
 * 部位分类的适配器
 */
public class BodyPartsAdapter extends SimpleListAdapter<BodyPartsData> {

    private Context context;

    private int selectedPosition;

    /**
     * Defaults to false, so the pressed-state scheme is used until setChangeMode(true) is called.
     */
    private boolean changeMode;

    public BodyPartsAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setChangeMode(boolean changeMode) {
        this.changeMode = changeMode;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_cyclopedia_item, parent, false);
        }

        ViewHolder vh = (ViewHolder) itemView.getTag();

        if (vh == null) {

            vh = new ViewHolder();

            vh.icon = itemView.findViewById(R.id.img_cyclopedia_item_icon);
            vh.name = itemView.findViewById(R.id.tv_cyclopedia_item_name);

            itemView.setTag(vh);
        }

        BodyPartsData data = this.items.get(position);

        // Every branch sets a background, so a recycled row never keeps the highlight of the row
        // it showed before. In change mode the selected row is plain white; otherwise it is light
        // grey rgb(241, 241, 241). Other rows get a selector drawable.
        if (changeMode) {
            if (position == selectedPosition) {
                itemView.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                itemView.setBackgroundResource(R.drawable.item_cyc_home_body_ischange_bg_selector);
            }
        } else {
            if (position == selectedPosition) {
                itemView.setBackgroundColor(Color.rgb(241, 241, 241));
            } else {
                itemView.setBackgroundResource(R.drawable.item_cyc_home_body_press_bg_selector);
            }
        }

        // The value from getImgId is used as a drawable resource id.
        vh.icon.setImageResource(data.getImgId());
        vh.name.setText(data.getName());

        return itemView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }

}
