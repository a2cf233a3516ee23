/*
 * Implements the SQLite work shared by every table manager: each instance is bound at construction
 * to one table name and column list read from a DBHelperCenter, then runs query, delete, update
 * and insert against that table. Write methods open a writable database, report success only when
 * at least one row is affected, and close the database afterwards. Reads return an open Cursor
 * that the caller must close, and the two gen methods turn such a cursor into the JSON strings
 * that subclasses return from query.
 */
package com.bradetor.net_controller_library.db.dbmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradetor.net_controller_library.db.dbhelper.DBHelperCenter;
import com.bradetor.net_controller_library.util.LogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据库操作基类{@link BaseDBManager} 的实现类.提供基本的SELECT\DELETE\CLEAR等操作，同时执行一些必要的判断.
 * 
 */
public abstract class BaseDBManagerImp implements BaseDBManager {
	protected DBHelperCenter dbHelperCenter;

	protected String tableName = "";

	protected String[] fields;

	public String getTableName() {
		return tableName;
	}

	/**
	 * 构造函数
	 * 
	 * @param dbHelperCenter
	 */
	BaseDBManagerImp(DBHelperCenter dbHelperCenter) {
		this.dbHelperCenter = dbHelperCenter;
		// Table name and columns are copied once here, so they must be set on the DBHelperCenter
		// before the manager is constructed.
		tableName = dbHelperCenter.getTableName();
		fields = dbHelperCenter.getFields();
	}

	/**
	 * 基本的SELECT方法.不添加ORDER BY 语句.
	 * 
	 * @param selection
	 *            选择语句
	 * @param selectionArgs
	 *            语句数组
	 * @return 返回Cursor 对象
	 */
	protected Cursor select(String selection, String[] selectionArgs) {
		return select(selection, selectionArgs, "");
	}

	/**
	 * 基本的SELECT方法.按第一个字段分组，按orderBy排序.
	 * 
	 * @param selection
	 *            选择语句
	 * @param selectionArgs
	 *            语句数组
	 * @param orderBy
	 *            排序语句
	 * @return 返回Cursor 对象，出错时为null
	 */
	protected Cursor select(String selection, String[] selectionArgs,
			String orderBy) {
		Cursor ret = null;
		try {
			// The database is not closed here because the returned cursor still reads from it; any
			// failure is logged and null is returned.
			SQLiteDatabase database = dbHelperCenter.getReadableDatabase();
			// Groups by the first field, so rows sharing that value come back as a single row; an
			// empty fields array throws here and ends in null.
			ret = database.query(tableName, fields, selection, selectionArgs,
					fields[0], "", orderBy, "");

		} catch (Exception e) {
			LogHelper.print("==db error" + e.toString());
		}

		return ret;
	}

	/**
	 * 基本的DELETE方法
	 * 
	 * @param selection
	 *            选择语句
	 * @param selectionArgs
	 *            语句数组
	 * @return 删除结果，true则成功，false则失败
	 */
	@Override
	public boolean delete(String selection, String[] selectionArgs) {
		boolean ret = false;
		SQLiteDatabase database = null;
		try {
			database = dbHelperCenter.getWritableDatabase();
			// Zero affected rows counts as failure, so deleting a key that is not present returns
			// false.
			int detN = database.delete(tableName, selection, selectionArgs);
			// 删除后影响行数
			if (detN > 0)
				ret = true;
			else
				ret = false;
		} catch (Exception e) {
			LogHelper.print("==db error" + e.toString());
		} finally {
			if (database != null)
				database.close();
		}

		return ret;
	}

	/**
	 * 基本的CLEAR方法
	 * 
	 * @return 清空结果.true->成功，false->失败
	 */
	@Override
	public boolean clear() {
		// A null selection deletes every row; an already empty table therefore reports false.
		return delete(null, null);
	}

	/**
	 * 基本的更新方法
	 * 
	 * @param values
	 *            更新值ContentValues
	 * @param whereClause
	 *            更新子句
	 * @param whereArgs
	 *            数据数组
	 * @return 更新结果.true,false
	 */
	protected boolean update(ContentValues values, String whereClause,
			String[] whereArgs) {
		boolean ret = false;
		SQLiteDatabase database = null;

		// values must not be null: this log line runs outside the try and would throw.
		LogHelper.print("==values" + values.toString());
		try {
			database = dbHelperCenter.getWritableDatabase();
			int updatedRows = database.update(tableName, values, whereClause,
					whereArgs);
			// 更新后影响行数
			if (updatedRows > 0)
				ret = true;
			else
				ret = false;
		} catch (Exception e) {
			LogHelper.print("==db error" + e.toString());
		} finally {
			if (database != null)
				database.close();
		}

		return ret;
	}

	/**
	 * 基本的插入方法.执行完毕后各调用方自行更新数据库！
	 * 
	 * @param values
	 *            参数ContentValues
	 * @return 插入结果true,false
	 */
	@Override
	public boolean insert(ContentValues values) {
		boolean ret = false;
		SQLiteDatabase database = null;
		try {
			database = dbHelperCenter.getWritableDatabase();
			// SQLiteDatabase.insert returns -1 on failure, so the > 0 test separates a new row id
			// from that error value.
			double rowId = database.insert(tableName, null, values);
			// 插入后的行ID，出错时为-1
			if (rowId > 0)
				ret = true;
			else
				ret = false;
		} catch (Exception e) {
			LogHelper.print("==db error" + e.toString());
		} finally {
			if (database != null)
				database.close();
		}
		return ret;
	}

	/**
	 * 生成带有JSONArray 元素的JSONObject对象
	 * 
	 * @param cursor
	 *            游标
	 * @param arrayName
	 *            主体元素名称
	 * @return 最终所需的JSONObject序列化为字符串
	 * @throws JSONException
	 */
	protected String genNormalJSONObjectWithJSONArraySerializable(
			Cursor cursor, String arrayName) throws JSONException {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		int index = 0;
		String ret = "";
		// A null cursor, as from a failed select, gives an empty string instead of JSON.
		if (null != cursor) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				JSONObject temO = new JSONObject();
				for (int j = 0; null != fields && j < fields.length; j++) {
					// Every column is read as a string by its name, so each field must be part of
					// the cursor's projection.
					temO.put(fields[j],
							cursor.getString(cursor.getColumnIndex(fields[j])));
				}
				array.put(index, temO);
				index++;
			}

			// 包裹JSONArray
			object.put(arrayName, array);
			// No rows still produce JSON: with arrayName list the result holds list as an empty
			// array, error_code -128 and is_db 1.
			if (null != array && array.length() != 0) {
				object.put("error_code", 0);
			} else {
				object.put("error_code", -128);
			}

			object.put("is_db", 1);
			ret = object.toString();
		}

		return ret;
	}

	/**
	 * 生成带有JSONObject元素的JSONObject对象
	 * 
	 * @param cursor
	 *            游标
	 * @param objectName
	 *            主体元素名称
	 * @return 最终所需的JSONObject序列化为字符串
	 * @throws JSONException
	 */
	protected String genNormalJSONObjectSerializable(Cursor cursor,
			String objectName) throws JSONException {
		String ret = "";
		if (null != cursor) {
			JSONObject object = new JSONObject();
			HashMap<String, Comparable> map = new HashMap<String, Comparable>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				for (int j = 0; null != fields && j < fields.length; j++) {
					// Each row overwrites the same keys, so when several rows match only the last
					// row's values remain.
					map.put(fields[j],
							cursor.getString(cursor.getColumnIndex(fields[j])));
				}
			}

			JSONObject childObject = new JSONObject(map);
			if (null != map && map.size() != 0) {

				object.put("error_code", 0);

			} else {
				object.put("error_code", -128);
			}

			object.put("is_db", 1);
			// Reads the twenty-third field, so the field list needs at least 23 entries; otherwise
			// an ArrayIndexOutOfBoundsException propagates to the caller.
			object.put("cdateline", map.get(fields[22]));

			// 包裹JSONObject
			object.put(objectName, childObject);

			ret = object.toString();
		}

		return ret;
	}
}
