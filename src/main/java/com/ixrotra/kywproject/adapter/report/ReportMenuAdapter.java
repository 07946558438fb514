/*
 * List adapter for report menu entries that shows each entry's title and a selection marker. Rows
 * share one layout, which is inflated only when no recycled view is supplied, and their child
 * views are cached in a holder kept as the view's tag.
 */
package com.ixrotra.kywproject.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.SimpleListAdapter;
import com.ixrotra.kywproject.entity.search.detail.MenuItem;

public class ReportMenuAdapter extends SimpleListAdapter<MenuItem> {

    private Context context;

    public ReportMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_menu_item, parent, false);
        }
        // The holder is created once per inflated view; later binds reuse it from the tag.
        MenuViewHolder viewHolder = (MenuViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new MenuViewHolder();
            viewHolder.nameText = convertView.findViewById(R.id.tv_report_menu_item_name);
            viewHolder.selectImage = convertView.findViewById(R.id.img_report_menu_item_select);
            convertView.setTag(viewHolder);
        }
        MenuItem item = items.get(position);
        // A null entry skips binding, so a recycled row keeps its previous title and marker state.
        if (item != null) {
            viewHolder.nameText.setText(item.getTitleStr());
            // Selection is read from the item on every bind, so the marker changes only when the
            // row is bound again. INVISIBLE rather than GONE keeps the marker's space, so the
            // title stays put.
            if (item.isSelect()) {
                viewHolder.selectImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectImage.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds the title text and marker image of one menu row.
     */
    private static class MenuViewHolder {
        TextView nameText;
        ImageView selectImage;
    }
}
