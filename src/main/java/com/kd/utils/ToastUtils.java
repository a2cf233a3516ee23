package com.kd.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	
	/**
	 * resId is a string resource id, not text or a number to display.
	 */
	public static void longShow(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
	
	public static void shortShow(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
	
	public static void requestShow(Context context, String info) {
	}

}
