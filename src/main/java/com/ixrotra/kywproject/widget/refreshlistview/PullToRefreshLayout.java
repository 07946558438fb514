/*
 * Puts a header and a footer status text around one scrolling child and turns long vertical drags
 * into refresh and load-more requests. Gestures are watched in dispatchTouchEvent, so the child
 * still gets every event and scrolls normally. Only the vertical distance between down and up is
 * judged, together with whether the child is at its top or bottom at lift time. Only one request
 * runs at a time: the refreshing and loading flags block new requests until the caller reports
 * completion.
 */
package com.ixrotra.kywproject.widget.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotra.kywproject.util.DensityUtil;

/**
 * Wraps one scrolling view (its only child in the layout). Pulling down while that view is at its
 * top and letting go shows the header and calls onRefresh; pulling up while it is at its bottom
 * shows the footer and calls onLoadMore. The header stays until refreshFinish, the footer until
 * loadmoreFinish.
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    /**
     * Both views are built hidden in the constructor and added around the content in
     * onFinishInflate.
     */
    private final TextView headerView;
    private final TextView footerView;
    /**
     * The first inflated child, set in onFinishInflate. dispatchTouchEvent relies on it being set.
     */
    private View contentView;
    private float downY;
    private boolean refreshing;
    private boolean loading;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = createStateView(context, "正在刷新...");
        footerView = createStateView(context, "正在加载...");
    }

    private TextView createStateView(Context context, String text) {
        TextView view = new TextView(context);
        int padding = DensityUtil.dpToPx(context, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the header is inserted at index 0, so this is the layout's own child, which
        // must be the scrolling view.
        contentView = getChildAt(0);
        // Height 0 with weight 1 gives the content whatever height the header and footer leave.
        // Showing either of them therefore shrinks the content instead of pushing the footer
        // off-screen.
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start of each gesture is recorded here, before any child sees the event.
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float distance = event.getY() - downY;
                // 60 dp in pixels. At density 3 that is 180 px, so a down at y=100 and an up at
                // y=300 (distance 200) counts as a pull down.
                float threshold = 60 * getResources().getDisplayMetrics().density;
                // canScrollVertically(-1) being false means the content is already at its top.
                if (distance > threshold && !contentView.canScrollVertically(-1)) {
                    startRefresh();
                } else if (-distance > threshold && !contentView.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so this layout never consumes the drag itself.
        return super.dispatchTouchEvent(event);
    }

    private void startRefresh() {
        // A request of either kind blocks both kinds.
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        headerView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (refreshing || loading) {
            return;
        }
        loading = true;
        footerView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /**
     * Hides the header; the result (0 for success) is shown by the caller if at all.
     */
    public void refreshFinish(int refreshResult) {
        // Clearing the flag lets the next pull start a refresh or a load again.
        refreshing = false;
        headerView.setVisibility(View.GONE);
    }

    /**
     * Hides the footer; the result (0 for success) is shown by the caller if at all.
     */
    public void loadmoreFinish(int loadResult) {
        loading = false;
        footerView.setVisibility(View.GONE);
    }
}
