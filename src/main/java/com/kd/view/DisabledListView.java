/*
 * A ListView that never scrolls by drag and fires a row's click only when the finger is lifted
 * over the row it went down on. Down events are passed to ListView after the row under the finger
 * is saved in mPosition. Move events are consumed without reaching ListView. An up or cancel over
 * a different row clears the pressed state instead of being passed on.
 */
package com.kd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DisabledListView extends ListView {
	public DisabledListView(Context context) {
		super(context);
	}

	public DisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DisabledListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatchTouchEvent = true;

		// The switch is on the masked action, so secondary-pointer down and up events share the
		// default branch with other actions and are passed to ListView unchanged.
		int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			dispatchTouchEvent = super.dispatchTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				final int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				// pointToPosition gives the same "no row" value for both points when down and up
				// both land outside any row, so that case is forwarded. Example: down on row 2 and
				// up on row 3 returns true without a click.
				if (position != mPosition) {
					setPressed(false);
					invalidate();
					return dispatchTouchEvent;
				}
				return super.dispatchTouchEvent(ev);
			}

			dispatchTouchEvent = super.dispatchTouchEvent(ev);
			break;
		}
		return dispatchTouchEvent;
	}

	/**
	 * 要处理的按下位置
	 */
	private int mPosition;

}
