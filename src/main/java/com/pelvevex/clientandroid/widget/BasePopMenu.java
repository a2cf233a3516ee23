/*
 * Wraps a PopupWindow around a content view. Two constructors take or inflate that view and make a
 * tap on it close the popup. showAsDropDown creates the window on first use, and dismiss closes it
 * and drops the reference. The constructor that takes only a Context sets nothing, so
 * getContentView returns null for it.
 */
package com.pelvevex.clientandroid.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopMenu {
    protected Context mContext;
    private PopupWindow popupWindow;

    private View contentView;

    public View getContentView() {
        return this.contentView;
    }

    public BasePopMenu(Context context) {
    }

    public BasePopMenu(Context context, View contentView) {
        init(context, contentView);
    }

    public BasePopMenu(Context context, int contentViewResourceId) {
        View contentView = LayoutInflater.from(context).inflate(contentViewResourceId, null);
        init(context, contentView);
    }

    private void init(Context context, View contentView) {
        this.mContext = context;
        this.contentView = contentView;
        this.contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BasePopMenu.this.dismiss();
            }
        });
    }

    public void showAsDropDown(View anchor) {
        if (this.popupWindow == null) {
            // The window fills the width and height. It is created lazily and dropped on dismiss,
            // so each show builds a new one.
            this.popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The background drawable is set once, when the window is created.
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        this.popupWindow.showAsDropDown(anchor);
        // Focus and outside-touch are applied after the window is shown, and update() makes them
        // take effect on the showing window.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
    }

    public void dismiss() {
        // If the window isn't showing, the call does nothing and the reference is kept.
        if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }
}
