/*
 * Drag-to-reorder for a grouped list. A long press on a non-title row arms dragPosition and dims
 * that row. While armed, onTouchEvent swallows every event. On lift it cancels the list's own
 * touch tracking, restores row alpha and passes the source and drop positions to moveItem.
 * moveItem first tests the move on a copy of the list. It then either reports a refusal through
 * the listener or applies the move to the adapter's list and reports the new order. Scroll
 * positions are passed to the listener as well.
 */
package com.ixrotra.kywproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrotra.kywproject.adapter.home.MoreListAdapter;
import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list over a {@link MoreListAdapter} whose rows are grouped under title rows (item_type 1).
 * Long-press a content row, drag it and let go over another row to move it there, inside the
 * adapter's own list; the first group (between the first two titles) may not grow while
 * setCanMove(false) is in force and may never become empty.
 */
public class SwapListView extends ListView implements AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

    public interface OnDataChangeListener {
        void onDataChange(List<BaseHomeItemEntity> items);

        void canMove(boolean flag);

        void canOneMove(boolean flag);

        void firstVisibleItemId(int position);
    }

    /**
     * Receives the new order, the two refusals (canMove(false) and canOneMove(false)) and the
     * first visible position on each scroll.
     */
    private OnDataChangeListener listener;
    private boolean canMove = true;
    /**
     * The adapter position being dragged, or INVALID_POSITION when no drag is under way. This also
     * decides whether onTouchEvent hands events to ListView.
     */
    private int dragPosition = INVALID_POSITION;

    public SwapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
        setOnScrollListener(this);
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Whether a row may be moved into the first group.
     */
    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes every adapter item is a BaseHomeItemEntity.
        BaseHomeItemEntity item = (BaseHomeItemEntity) getItemAtPosition(position);
        if (item.getItem_type() == BaseHomeItemEntity.TITLE_TYPE) {
            // Title rows cannot be dragged. Returning false leaves the long press unconsumed.
            return false;
        }
        dragPosition = position;
        // Only this row is dimmed. On release every visible child is set back to full alpha, so
        // the dimmed row need not be tracked.
        view.setAlpha(0.5f);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        // During a drag, moves are consumed without reaching ListView, so the list does not
        // scroll.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cleared before moveItem, so the next gesture gets normal list handling whatever
            // moveItem does.
            int from = dragPosition;
            dragPosition = INVALID_POSITION;
            // The list's own touch handling ends here, without a click.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setAlpha(1f);
            }
            // A lift outside every row gives INVALID_POSITION and no move. A cancel never moves
            // anything.
            int to = pointToPosition((int) event.getX(), (int) event.getY());
            if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION) {
                moveItem(from, to);
            }
        }
        return true;
    }

    /**
     * Moves the content row at position from to position to (a drop on a title row lands just
     * above it when coming from below and just below it when coming from above).
     */
    public void moveItem(int from, int to) {
        // The adapter must be a MoreListAdapter. Its list is changed in place and then redrawn
        // with notifyDataSetChanged.
        MoreListAdapter adapter = (MoreListAdapter) getAdapter();
        List<BaseHomeItemEntity> items = adapter.getItems();
        if (from == to || items.get(from).getItem_type() == BaseHomeItemEntity.TITLE_TYPE) {
            return;
        }
        // Nothing goes above the first title.
        to = Math.max(to, 1);
        // Remove-then-insert on a trial copy. For example, in [T0, a, b, T1, c], moving c from 4
        // to 3 (onto T1) gives [T0, a, b, c, T1]. Moving c from 4 to 1 gives [T0, c, a, b, T1], so
        // the first group grows from 2 to 3. If that growth is refused, the real list is
        // untouched.
        List<BaseHomeItemEntity> moved = new ArrayList<>(items);
        moved.add(to, moved.remove(from));
        int before = firstGroupSize(items);
        int after = firstGroupSize(moved);
        if (after > before && !canMove) {
            if (listener != null) {
                listener.canMove(false);
            }
            return;
        }
        // For example, in [T0, a, T1, b], moving a from 1 to 3 gives [T0, T1, b, a]. The first
        // group would be empty, so the move is refused with canOneMove(false).
        if (after == 0) {
            if (listener != null) {
                listener.canOneMove(false);
            }
            return;
        }
        // Both checks passed, so the same remove-then-insert is applied to the adapter's own list.
        items.add(to, items.remove(from));
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChange(items);
        }
    }

    /**
     * Counts the non-title rows between the first and second titles. Rows before the first title
     * are never counted, and with fewer than two titles every later row counts. For example, [T0,
     * a, b, T1, c] gives 2.
     */
    private static int firstGroupSize(List<BaseHomeItemEntity> items) {
        int size = 0;
        int titles = 0;
        for (BaseHomeItemEntity item : items) {
            if (item.getItem_type() == BaseHomeItemEntity.TITLE_TYPE) {
                if (++titles == 2) {
                    break;
                }
            } else if (titles == 1) {
                size++;
            }
        }
        return size;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reports an adapter position, which can be a title row.
        if (listener != null) {
            listener.firstVisibleItemId(firstVisibleItem);
        }
    }
}
