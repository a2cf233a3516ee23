/*
 * Callback that receives a view's new and previous scroll offsets.
 */
package com.pelvevex.clientandroid.listener;

import android.view.View;

public interface ScrollViewListener {

    void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);

}
