/*
 * On every scroll, updatePinnedSection walks back from the first visible row to the nearest header
 * row and builds a laid-out copy of it. It also works out how far the next header pushes that copy
 * up. dispatchDraw paints the copy over the list at the top padding plus that offset, and
 * dispatchTouchEvent claims gestures that start on it. mPinnedSection, pinnedOffset and
 * touchOnPinned are the state these methods share; without a PinnedSectionListAdapter nothing is
 * pinned.
 */
package com.ixrotra.kywproject.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that keeps the header row of the section being read drawn at its top while it scrolls.
 * The adapter says which view types are section headers; a tap on the pinned header clicks that
 * header's row.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * A header row's view with its adapter position and item id, kept so that a tap can be
     * reported as a click on that row.
     */
    public static class PinnedSection {
        public View view;
        public int position;
        public long id;
    }

    private PinnedSection mPinnedSection;
    /**
     * Zero or negative: the number of pixels the pinned header is drawn above the top padding.
     */
    private int pinnedOffset;
    /**
     * True while the current gesture began on the pinned header.
     */
    private boolean touchOnPinned;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedSection(firstVisibleItem, visibleItemCount);
            }
        });
    }

    public PinnedSection getmPinnedSection() {
        return mPinnedSection;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedSection(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || firstVisibleItem >= adapter.getCount()) {
            mPinnedSection = null;
            return;
        }
        // Walks back from the first visible row; for example, with headers at 0 and 3 and row 5 on
        // top, the search stops at 3. With no header at or above the top row, nothing is pinned.
        int sectionPosition = firstVisibleItem;
        while (sectionPosition >= 0 && !isPinned(adapter, sectionPosition)) {
            sectionPosition--;
        }
        if (sectionPosition < 0) {
            mPinnedSection = null;
            return;
        }
        // A new view is built only when the header position changes, so scrolling within one
        // section reuses the measured view.
        if (mPinnedSection == null || mPinnedSection.position != sectionPosition) {
            PinnedSection section = new PinnedSection();
            // convertView is null, so the adapter makes a separate view that is never added to the
            // list as a child.
            section.view = adapter.getView(sectionPosition, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Measured as the list measures the row: its layout height when it gives one.
            ViewGroup.LayoutParams params = section.view.getLayoutParams();
            section.view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    params != null && params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            section.view.layout(0, 0, section.view.getMeasuredWidth(), section.view.getMeasuredHeight());
            section.position = sectionPosition;
            section.id = adapter.getItemId(sectionPosition);
            mPinnedSection = section;
        }
        // The next header pushes the pinned one up as it reaches it.
        pinnedOffset = 0;
        int height = mPinnedSection.view.getHeight();
        // Child i is row firstVisibleItem + i, and the loop stops at the first header below the
        // top row. For example, a pinned height of 40 and a next-header top 25 px below the
        // padding give an offset of -15, so the header draws 15 px higher.
        for (int i = 1; i < visibleItemCount && firstVisibleItem + i < adapter.getCount(); i++) {
            if (isPinned(adapter, firstVisibleItem + i)) {
                View next = getChildAt(i);
                if (next.getTop() - getPaddingTop() < height) {
                    pinnedOffset = next.getTop() - getPaddingTop() - height;
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the children, so it covers the rows under it.
        super.dispatchDraw(canvas);
        if (mPinnedSection != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            drawChild(canvas, mPinnedSection.view, getDrawingTime());
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mPinnedSection != null) {
            // y is measured from the pinned header's drawn top, so the offset also moves the touch
            // area.
            float y = event.getY() - getPaddingTop() - pinnedOffset;
            boolean inside = y >= 0 && y < mPinnedSection.view.getHeight();
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                touchOnPinned = inside;
            }
            if (touchOnPinned) {
                if (action == MotionEvent.ACTION_UP && inside) {
                    performItemClick(mPinnedSection.view, mPinnedSection.position, mPinnedSection.id);
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    touchOnPinned = false;
                }
                // The whole gesture is consumed, so a drag that starts on the header does not
                // scroll the list, and a release outside the header clicks nothing.
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
