/*
 * Base for the per-table helpers: each subclass supplies a table name and a field list, and
 * onCreate turns them into a CREATE TABLE statement with an autoincrement _id column.
 */
package com.bradetor.net_controller_library.db.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bradetor.net_controller_library.util.LogHelper;

/**
 * 每一张数据库表的数据库辅助类。
 * 
 */
public abstract class BaseDBHelper {

	public BaseDBHelper(Context context) {

	}

	/** 数据库字段 */
	public abstract String[] getFields();

	/** 数据库表名称 */
	public abstract String createTableName();

	/**
	 * 按照自定义字段创建数据库表。所有字段均为varchar(64)字段
	 * 
	 * @param db
	 */
	public void onCreate(SQLiteDatabase db) {
		String[] fields = getFields();
		String tableName = createTableName();
		StringBuffer sql = new StringBuffer();
		sql.append("create table " + tableName
				+ " (_id integer primary key autoincrement ,");
		for (int i = 0; fields != null && i < fields.length; i++) {
			sql.append(fields[i] + " varchar(64) ,");
		}
		// Drops the trailing comma, so fields {a, b} on table t give: create table t (_id integer
		// primary key autoincrement ,a varchar(64) ,b varchar(64) ).
		sql.deleteCharAt(sql.length() - 1);
		sql.append(")");
		LogHelper.print("==sql == " + sql);
		db.execSQL(sql.toString());
	};

	/**
	 * 更新数据库表操作
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	};
}
