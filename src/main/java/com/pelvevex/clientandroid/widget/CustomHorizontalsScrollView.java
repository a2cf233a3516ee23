/*
 * Forwards horizontal scroll offsets from the platform callback to one optional listener, which
 * receives this view with the new and old offsets. The listener is the only state the view keeps.
 */
package com.pelvevex.clientandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.pelvevex.clientandroid.listener.ScrollViewListener;

/**
 * A HorizontalScrollView that passes each scroll change on to a ScrollViewListener, so another
 * view can follow it.
 */
public class CustomHorizontalsScrollView extends HorizontalScrollView {
    private ScrollViewListener scrollViewListener;

    public CustomHorizontalsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null stops the forwarding.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Without a listener, the change is handled by the base class alone.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
