// Stand-in for Android-PullToRefresh's PullToRefreshGridView (com.handmark.pulltorefresh.library,
// not served by any registry): a PullToRefreshBase that wraps a GridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    @Override
    protected GridView createRefreshableView(Context context) {
        return new GridView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
