/*
 * showPop builds a TagView of the given titles, wraps it in a new focusable full-width PopupWindow
 * and shows it below the anchor. Tag taps go to the listener with their position and text, then
 * dismiss the popup. The dismiss listener reports onDismissBg for every way the popup closes. The
 * listener is read at event time, so it may also be set after showPop.
 */
package com.ixrotra.kywproject.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixrotra.kywproject.util.DensityUtil;
import com.ixrotra.kywproject.widget.tagview.Tag;
import com.ixrotra.kywproject.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup below the title bar listing the detail sections as tags. Tapping a tag reports it and
 * closes the popup; every close reports onDismissBg so the screen can drop its dim background.
 */
public class DiseaseDetailTypePopView {

    private Activity activity;
    private OnTagClickListener listener;
    private PopupWindow popupWindow;

    public DiseaseDetailTypePopView(Activity activity) {
        this.activity = activity;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * With no titles (no data yet) the popup shows empty, and closing it reports onDismissBg too.
     */
    public void showPop(final List<String> titles, View anchor) {
        TagView tagView = new TagView(activity);
        // The 12 dp of padding is converted with DensityUtil, so it scales with screen density.
        int padding = DensityUtil.dpToPx(activity, 12);
        tagView.setPadding(padding, padding, padding, padding);
        tagView.setBackgroundColor(Color.WHITE);
        List<Tag> tags = new ArrayList<>();
        for (String title : titles != null ? titles : new ArrayList<String>()) {
            Tag tag = new Tag(title);
            // Every tag gets the same fixed text and border colours.
            tag.tagTextColor = Color.rgb(51, 51, 51);
            tag.layoutBorderColor = Color.rgb(45, 204, 228);
            tags.add(tag);
        }
        tagView.addTags(tags);
        tagView.setOnTagClickListener(new com.ixrotra.kywproject.widget.tagview.OnTagClickListener() {
            @Override
            public void onTagClick(int position, Tag tag) {
                if (listener != null) {
                    listener.onTagClick(position, tag.text);
                }
                // Dismiss comes after onTagClick, so the listener sees the tapped tag before
                // onDismissBg.
                popupWindow.dismiss();
            }
        });
        // Each call replaces popupWindow, and the tag handler reads this field, so a tap always
        // dismisses the newest popup.
        popupWindow = new PopupWindow(tagView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // A tap outside the popup closes it, which also ends in onDismissBg.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissBg();
                }
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String tagName);

        void onDismissBg();
    }
}
