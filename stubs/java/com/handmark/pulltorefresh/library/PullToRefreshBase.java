// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library, not
// served by any registry): a frame that holds the refreshable view, turns a pull down at its top or
// a pull up at its bottom into a refresh according to the Mode, and shows a progress indicator at
// that edge until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        DISABLED, BOTH, PULL_FROM_END
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far, in dp, a pull must go before it starts a refresh when released. */
    private static final int PULL_THRESHOLD_DP = 60;

    private final T refreshableView;
    private final ProgressBar headerIndicator;
    private final ProgressBar footerIndicator;
    private final int touchSlop;
    private final float threshold;

    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    /** 1 while pulling down from the top, -1 while pulling up from the bottom, 0 otherwise. */
    private int pullDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerIndicator = createIndicator(context, Gravity.TOP);
        footerIndicator = createIndicator(context, Gravity.BOTTOM);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
    }

    /** Makes the view that is refreshed; it carries no id, the XML id stays on this frame. */
    protected abstract T createRefreshableView(Context context);

    private ProgressBar createIndicator(Context context, int edge) {
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        bar.setVisibility(View.GONE);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                edge | Gravity.CENTER_HORIZONTAL));
        return bar;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        headerIndicator.setVisibility(View.GONE);
        footerIndicator.setVisibility(View.GONE);
    }

    private void startRefresh(boolean fromStart) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        (fromStart ? headerIndicator : footerIndicator).setVisibility(View.VISIBLE);
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    private boolean canPullDown() {
        return mode == Mode.BOTH && !refreshableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return (mode == Mode.BOTH || mode == Mode.PULL_FROM_END) && !refreshableView.canScrollVertically(1);
    }

    /** Decides from the distance moved so far whether a pull has begun. */
    private boolean detectPull(float y) {
        float dy = y - downY;
        if (dy > touchSlop && canPullDown()) {
            pullDirection = 1;
        } else if (dy < -touchSlop && canPullUp()) {
            pullDirection = -1;
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            pullDirection = 0;
            return false;
        case MotionEvent.ACTION_MOVE:
            return pullDirection != 0 || detectPull(ev.getY());
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Reached only when no child took the touch, e.g. an empty list.
            downY = ev.getY();
            pullDirection = 0;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (pullDirection == 0) {
                detectPull(ev.getY());
            }
            return true;
        case MotionEvent.ACTION_UP:
            float distance = Math.abs(ev.getY() - downY);
            int direction = pullDirection;
            pullDirection = 0;
            if (direction != 0 && distance >= threshold) {
                startRefresh(direction > 0);
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            pullDirection = 0;
            return true;
        default:
            return true;
        }
    }
}
