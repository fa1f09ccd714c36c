/*
 * Extends SwipeRefreshLayout. It finds its ListView child at layout and watches each touch for an
 * upward swipe that ends with the last row in view. Such a swipe sets the loading flag, adds a
 * text footer to the list and calls the listener. The flag blocks further calls until the caller
 * clears it with setLoading(false), which also removes the footer.
 */
package com.example.xylogistics.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull to refresh, and load more when the user pulls up at the end of its list: onLoad fires once
 * per pull, and setLoading(false) ends the loading state.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private ListView listView;
    private TextView footer;
    private OnLoadListener onLoadListener;
    private boolean loading;
    private float downY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are not attached when the constructor runs, so the search waits for layout; if
        // there are several ListViews, the last one wins.
        if (listView == null && getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    listView = (ListView) getChildAt(i);
                }
            }
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Before the first layout no list is known, so only the flag changes and no footer is
        // shown.
        if (listView == null) {
            return;
        }
        // The footer is created once and reused for every load.
        if (footer == null) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            footer.setText("加载中...");
        }
        // The count check stops the footer from being added twice; it also stops it from being
        // added when the list already has another footer.
        if (loading && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footer);
        } else if (!loading) {
            listView.removeFooterView(footer);
        }
    }

    /** A finger that lifts above where it went down, with the list's last row in view, asks for the next page. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only the down position is kept; the up event is measured against it, so the finger
            // must rise by more than the touch slop between the two.
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && downY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && listView != null && listView.getCount() > 0 && listView.getLastVisiblePosition() == listView.getCount() - 1
                && !loading && !isRefreshing() && onLoadListener != null) {
            // Loading is set before onLoad, so a listener that calls setLoading(false) straight
            // away is not overridden.
            setLoading(true);
            onLoadListener.onLoad();
        }
        // Every event still reaches SwipeRefreshLayout, so pull-to-refresh and scrolling work as
        // usual.
        return super.dispatchTouchEvent(event);
    }
}
