/*
 * Builds one TextView per Tag and places the views in a flow layout. onMeasure and onLayout apply
 * the same wrapping rule to the children in order: a tag that would cross the right edge starts a
 * new row, unless it is the first in its row. The two methods must stay in step, or the measured
 * height won't match where the tags are placed. A gap of 8 dp separates tags both within a row and
 * between rows.
 */
package com.ixrotra.kywproject.widget.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.kywproject.util.DensityUtil;

import java.util.List;

/**
 * Lays tags out left to right in rows, starting a new row when the next tag does not fit. Each
 * tag is a bordered TextView; a tap on it reaches the OnTagClickListener.
 */
public class TagView extends ViewGroup {

    private OnTagClickListener listener;
    /**
     * Gap in pixels between neighbouring tags in a row and between rows.
     */
    private int spacing;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dpToPx(8);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void removeAllTags() {
        removeAllViews();
    }

    public void addTags(List<Tag> tags) {
        for (Tag tag : tags) {
            addTag(tag);
        }
    }

    private void addTag(final Tag tag) {
        TextView tagText = new TextView(getContext());
        tagText.setText(tag.text);
        tagText.setTextColor(tag.tagTextColor);
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagText.setPadding(dpToPx(10), dpToPx(4), dpToPx(10), dpToPx(4));
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(dpToPx(4));
        // The stroke is at least 1 px, even when the converted border width comes out as 0.
        border.setStroke(Math.max(1, dpToPx(tag.layoutBorderSize)), tag.layoutBorderColor);
        tagText.setBackgroundDrawable(border);
        // The number of tags already present, so this is the tag's index in the order tags were
        // added. After removeAllTags, numbering starts from 0 again.
        final int position = getChildCount();
        tagText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(position, tag);
                }
            }
        });
        addView(tagText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every tag stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag is measured no wider than the inner width. max(0, …) guards against padding
            // that is larger than the given size.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            // The x > 0 test keeps a too-wide tag on its own row instead of producing an empty row
            // before it.
            if (x > 0 && x + childWidth > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            // x includes a trailing gap. For example, with a 300 px limit and 16 px spacing, a 120
            // px tag gives x=136. A 150 px tag fits (286 ≤ 300) and gives x=302. A following 40 px
            // tag starts a new row.
            x += childWidth + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // The trailing gap is subtracted, so the row in that example is 286 px wide.
            widest = Math.max(widest, x - spacing);
        }
        // The last row's height is added with no gap after it.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // An EXACTLY width is kept. Otherwise the width wraps the widest row, and resolveSize then
        // limits it to an AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measured from this view's own left edge, the same coordinates child.layout uses.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // This is the onMeasure test shifted by the left padding: x > paddingLeft here matches
            // x > 0 there, and maxRight - paddingLeft matches maxWidth.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    private int dpToPx(float dp) {
        return DensityUtil.dpToPx(getContext(), dp);
    }
}
