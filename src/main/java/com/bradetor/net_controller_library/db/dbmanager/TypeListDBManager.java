/*
 * Manages the table chosen by TYPE_LIST: query returns every row as JSON under the list key, while
 * delete and update select rows by venue_id.
 */
package com.bradetor.net_controller_library.db.dbmanager;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradetor.net_controller_library.db.dbhelper.DBHelperCenter;
import com.bradetor.net_controller_library.util.LogHelper;

/**
 * 类型列表数据库管理类
 */
public class TypeListDBManager extends BaseDBManagerImp {

	/**
	 * 构造函数
	 * 
	 * @param dbHelperCenter
	 */
	TypeListDBManager(DBHelperCenter dbHelperCenter) {
		super(dbHelperCenter);
	}

	@Override
	public String query(String[] selectionArgs) {
		String ret = "";
		Cursor cursor = null;
		try {

			// selectionArgs is unused; no filter or ordering is applied, though rows are still
			// grouped by the first field.
			cursor = select(null, null);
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
		return delete("venue_id = ?", selectionArgs);
	}

	@Override
	public boolean update(ContentValues values, String[] selectionArgs) {
		return update(values, "venue_id = ?",
				selectionArgs);
	}

}
