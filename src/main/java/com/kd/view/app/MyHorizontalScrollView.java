/*
 * A HorizontalScrollView that ignores a release whose total movement is small. It saves the down
 * position in x and y and the release position in mx and my. On up or cancel it sums the
 * horizontal and vertical distance. Example: down at (100,50) and up at (110,55) gives 10+5=15,
 * which is under 20, so the method returns false and the release never reaches
 * HorizontalScrollView. Down and move events always go to the superclass.
 */
package com.kd.view.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.umeng.socialize.utils.Log;

//为了xlistview和Horizaontal冲突
public class MyHorizontalScrollView extends HorizontalScrollView {


	private double x;
	
	
	private double y;
	
	private double mx;
	
	
	private double my;
	
	
	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
	}
	
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean onTouchEvent = false;
		
		
		// getAction() is not masked, so secondary-pointer actions match no case and return false
		// without reaching the superclass.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = ev.getX();
			y = ev.getY();
			Log.e("touchlog+X", ev.getX()+"----"+ev.getY());
			onTouchEvent = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e("touchlog+X1", ev.getX()+"----"+ev.getY());
			onTouchEvent = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mx = ev.getX();
			my = ev.getY();
			// 移动距离过小时视为点击，不交给滚动处理
			if((Math.abs((mx-x)) + Math.abs((my-y))) < 20){
				Log.e("touchlog+X3", ev.getX()+"----"+ev.getY());
				return onTouchEvent;
			}
			
			onTouchEvent = super.onTouchEvent(ev);
			Log.e("touchlog+X4", ev.getX()+"----"+ev.getY()+onTouchEvent);
			break;
		}
		return onTouchEvent;
	}

}
