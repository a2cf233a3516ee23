/*
 * Keeps a shared static list of activities. exit() calls finish() on each non-null entry but
 * leaves them in the list; only clearList() empties it.
 */
package com.kd.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ExitTools {
	public static List<Activity> addActivityToList = new ArrayList<Activity>();
	
	
	public static void clearList(){
		addActivityToList.clear();
	}

	public static void exit() {
		int siz = addActivityToList.size();
		for (int i = 0; i < siz; i++) {
			if (addActivityToList.get(i) != null) {
				addActivityToList.get(i).finish();
			}
		}
	}

}
