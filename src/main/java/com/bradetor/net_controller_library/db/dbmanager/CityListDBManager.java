/*
 * Manages the city_list table: query returns every row as JSON under the city_list key, while
 * delete and update match rows on the venue_id column.
 */
package com.bradetor.net_controller_library.db.dbmanager;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradetor.net_controller_library.db.dbhelper.CityListDBHelper;
import com.bradetor.net_controller_library.db.dbhelper.DBHelperCenter;
import com.bradetor.net_controller_library.util.LogHelper;

/**
 * 城市列表数据库管理类
 */
public class CityListDBManager extends BaseDBManagerImp {

	/**
	 * 构造函数
	 * 
	 * @param dbHelperCenter
	 */
	CityListDBManager(DBHelperCenter dbHelperCenter) {
		super(dbHelperCenter);
	}

	@Override
	public String query(String[] selectionArgs) {
		String ret = "";
		Cursor cursor = null;
		try {

			// selectionArgs is ignored; the whole table is read, grouped by its first field.
			cursor = select(null, null);
			ret = genNormalJSONObjectWithJSONArraySerializable(cursor,
					CityListDBHelper.TABLE_NAME);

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
		// The array is passed straight through, so it should hold exactly one value for the single
		// ? placeholder.
		return delete("venue_id = ?", selectionArgs);
	}

	@Override
	public boolean update(ContentValues values, String[] selectionArgs) {
		return update(values, "venue_id = ?",
				selectionArgs);
	}

}
