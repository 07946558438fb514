/*
 * The constructor keeps nothing from the activity. The only state is the listener set through
 * setOnViewItemClickListener, which dismissPop calls.
 */
package com.ixrotra.kywproject.widget;

import android.app.Activity;
import android.view.View;

/**
 * The quick-add pop of the home screen. The screen builds and shows the pop items itself; this
 * holds the listener and, on dismissPop, tells it to take the pop down.
 */
public class BottomPopView {

    public interface OnViewItemClickListener {
        void onViewItemClick(View view);

        void onRemoveView();
    }

    private OnViewItemClickListener listener;

    public BottomPopView(Activity activity) {
    }

    public void setOnViewItemClickListener(OnViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The listener must be set before this is called; dismissPop itself removes no view.
     */
    public void dismissPop() {
        listener.onRemoveView();
    }
}
