/*
 * Tracks the scroll state of an attached list so that subclasses can read isScroll while they bind
 * rows. When scrolling settles, the rows are rebound.
 */
package com.pelvevex.clientandroid.adapter;

import android.app.Activity;
import android.widget.AbsListView;

/**
 * 有滚动的ListView时用，判断真是的滚动状态
 */
public class CheckScrollAdapter<T> extends BasicAdapter<T> implements AbsListView.OnScrollListener{
    /**
     * True only after a fling starts, and until the next idle or touch-scroll state.
     */
    protected boolean isScroll;

    public CheckScrollAdapter(Activity context) {
        super(context);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isScroll = false;
            // Rebinds the rows so that any row drawn during the fling is redrawn with isScroll now
            // false.
            notifyDataSetChanged();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            isScroll = false;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            isScroll = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
