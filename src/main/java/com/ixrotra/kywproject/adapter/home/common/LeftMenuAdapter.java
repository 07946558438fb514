/*
 * Binds a list of strings to menu rows and styles the row at the selected position differently
 * from the rest. The selection lives in this adapter and is read only when getView binds a row, so
 * a caller that changes it sees the new styling once the list redraws its rows.
 */
package com.ixrotra.kywproject.adapter.home.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;

/**
 * 左菜单的适配器
 */
public class LeftMenuAdapter extends SimpleListAdapter<String> {

    private Context context;

    /**
     * Defaults to 0, so the first row shows as selected until a caller sets another position.
     */
    private int selectedPosition;

    public LeftMenuAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.fragment_comm_left_item, parent, false);
        }

        // The holder is kept in the row's tag, so findViewById runs once per inflated row and
        // recycled rows reuse it.
        ViewHolder vh = (ViewHolder) itemView.getTag();

        if (vh == null) {

            vh = new ViewHolder();

            vh.name = itemView.findViewById(R.id.tv_fragment_comm_item_name);

            itemView.setTag(vh);
        }

        // Both branches set text and background color because a recycled row may still carry the
        // other state's colors; the unselected background has alpha 0, so it is fully transparent.
        if (position == selectedPosition) {
            vh.name.setBackgroundColor(Color.rgb(255, 255, 255));
            vh.name.setTextColor(Color.rgb(45, 204, 228));
        } else {
            vh.name.setTextColor(Color.rgb(44, 44, 44));
            vh.name.setBackgroundColor(Color.argb(0, 243, 246, 246));
        }

        vh.name.setText(this.items.get(position));

        return itemView;
    }

    private static class ViewHolder {
        TextView name;
    }

}
