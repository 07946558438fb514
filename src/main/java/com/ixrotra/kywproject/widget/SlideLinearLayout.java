/*
 * Detects a rightward swipe across the panel and reports it at most once per gesture.
 * onInterceptTouchEvent watches the moves that children receive and takes the gesture over once
 * one passes the test. From then on onTouchEvent receives the moves and fires onStatus the first
 * time the same test passes. Both handlers record the down point and clear reported, because a
 * down may land on a child or on the panel itself.
 */
package com.ixrotra.kywproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A panel that reports a swipe to the right on it, the gesture that closes it, through
 * OnStatusChangeListener.onStatus. Vertical moves still reach its children (e.g. a list).
 */
public class SlideLinearLayout extends LinearLayout {

    private OnStatusChangeListener listener;
    /**
     * The system's distance in pixels that a finger may travel before a touch counts as a move.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once onStatus has fired, so later moves and the up of the same gesture don't call it
     * again. Cleared on every down.
     */
    private boolean reported;

    public SlideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                reported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A move mostly to the right is taken over from the children.
                return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        // The down and the up are never intercepted here, so a plain tap still reaches the child
        // under it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                reported = false;
                // Returning true on a down that no child took claims the gesture, so its moves and
                // up arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // Only a rightward dx counts. For example, with slop 16, dx 30 and dy 10 fires. dx
                // 30 with dy 40 does not, because the move is more vertical than horizontal.
                if (!reported && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    reported = true;
                    if (listener != null) {
                        listener.onStatus();
                    }
                }
                return true;
        }
        // Cancel and any other action fall back to LinearLayout's own handling.
        return super.onTouchEvent(event);
    }

    public interface OnStatusChangeListener {
        void onStatus();
    }
}
