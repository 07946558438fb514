/*
 * Fills a list with two row layouts, a title row and a content row, picked by each item's
 * item_type. createViewHolder inflates the layout for the position's view type, and bindViewHolder
 * writes the item's name into that holder's single TextView. Both steps and getItemViewType key
 * off the same item_type, which is what lets the bind step cast the holder without checking.
 */
package com.ixrotra.kywproject.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.ViewHolderAdapter;
import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;

import java.util.List;

/**
 * Rows with item_type 1 use the title layout; rows with item_type 0 use the content layout.
 */
public class MoreListAdapter extends ViewHolderAdapter<ViewHolderAdapter.ViewHolder,BaseHomeItemEntity> {

    public MoreListAdapter(List<BaseHomeItemEntity> items) {
        super(items);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, int position, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only types 0 and 1 produce a holder. Any other type returns null, and the base getView
        // then fails on vh.itemView.
        int type = getItemViewType(position);
        if (type == BaseHomeItemEntity.TITLE_TYPE) {
            View titleView = inflater.inflate(R.layout.more_title_item, parent, false);
            viewHolder = new MoreTitleViewHolder(titleView);
        } else if (type == BaseHomeItemEntity.CONTENT_TYPE) {
            View contentView = inflater.inflate(R.layout.more_content_item, parent, false);
            viewHolder = new MoreContentViewHolder(contentView);
        }
        return viewHolder;
    }

    @Override
    public void bindViewHolder(ViewHolder vh, int position) {
        BaseHomeItemEntity item = getItem(position);
        if (item != null) {
            // The cast holds because the holder was built from this same item_type through
            // getItemViewType. An item_type other than TITLE_TYPE or CONTENT_TYPE leaves the row's
            // text untouched.
            if(item.getItem_type() == BaseHomeItemEntity.TITLE_TYPE){
                MoreTitleViewHolder viewHolder = (MoreTitleViewHolder) vh;
                viewHolder.titleText.setText(item.getName());
            }else if(item.getItem_type() == BaseHomeItemEntity.CONTENT_TYPE){
                MoreContentViewHolder viewHolder = (MoreContentViewHolder) vh;
                viewHolder.nameText.setText(item.getName());
            }
        }
    }

    /**
     * The TextView is looked up once, when the holder is built, and each later bind reuses it.
     */
    class MoreTitleViewHolder extends ViewHolder {
        public TextView titleText;

        protected MoreTitleViewHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.tv_more_title_item_title);
        }
    }

    class MoreContentViewHolder extends ViewHolder {
        public TextView nameText;
        protected MoreContentViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tv_more_content_item_name);
        }
    }

    /**
     * item_type is used directly as the view type, so it must lie in 0..getViewTypeCount()-1. A
     * null item throws here.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItem_type();
    }

    @Override
    public int getViewTypeCount() {
        // The count covers TITLE_TYPE and CONTENT_TYPE, the only two types createViewHolder can
        // inflate.
        return 2;
    }
}
