/*
 * Manages the message_list table, returning all rows as JSON under the list key and deleting or
 * updating rows by their mid value.
 */
package com.bradetor.net_controller_library.db.dbmanager;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradetor.net_controller_library.db.dbhelper.DBHelperCenter;
import com.bradetor.net_controller_library.util.LogHelper;

public class JPushMessageManager extends BaseDBManagerImp {

	JPushMessageManager(DBHelperCenter dbHelperCenter) {
		super(dbHelperCenter);
	}

	@Override
	public String query(String[] selectionArgs) {
		String ret = "";
		Cursor cursor = null;
		try {
			// 传入任意参数时按mid倒序排列
			if (selectionArgs != null && selectionArgs.length != 0) {
				cursor = select(null, null, "mid desc");
			} else {
				cursor = select(null, null);
			}
			ret = genNormalJSONObjectWithJSONArraySerializable(cursor, "list");

		} catch (Exception e) {
			LogHelper.print("==DB +exception" + e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return ret;
	}

	@Override
	public boolean delete(String[] selectionArgs) {
		return delete("mid = ?", selectionArgs);
	}

	@Override
	public boolean update(ContentValues values, String[] selectionArgs) {
		return update(values, "mid = ?", selectionArgs);
	}

}
