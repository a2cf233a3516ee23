/*
 * Manages the venue detail table, fetching a single venue by venue_id and wrapping its columns in
 * one JSON object under the venue key.
 */
package com.bradetor.net_controller_library.db.dbmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.bradetor.net_controller_library.db.dbhelper.DBHelperCenter;
import com.bradetor.net_controller_library.util.LogHelper;

/**
 * 场馆详细信息数据库类的管理类
 */
public class VenueDetailDBManager extends BaseDBManagerImp {

	/**
	 * 
	 * 构造函数
	 * 
	 * @param dbHelperCenter
	 */
	VenueDetailDBManager(DBHelperCenter dbHelperCenter) {
		super(dbHelperCenter);
	}

	@Override
	public String query(String[] selectionArgs) {
		String ret = "";
		Cursor cursor = null;
		try {
			// A null or empty array throws here and query returns an empty string; an empty id
			// leaves cursor null, which also yields an empty string.
			String venueId = selectionArgs[0];

			LogHelper.print("==venueId = " + venueId);
			if (!TextUtils.isEmpty(venueId))
				cursor = select("venue_id = ?",
						new String[] { venueId });

			ret = genNormalJSONObjectSerializable(cursor, "venue");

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
		return super.delete("venue_id = ?",
				selectionArgs);
	}

	@Override
	public boolean update(ContentValues values, String[] selectionArgs) {
		// values must not be null, since this log line calls get on it before the update runs.
		LogHelper.print("==values" + values.get("follow"));
		return super.update(values, "venue_id = ?",
				selectionArgs);
	}

}
