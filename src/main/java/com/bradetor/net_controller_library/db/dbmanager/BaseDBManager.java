package com.bradetor.net_controller_library.db.dbmanager;

import android.content.ContentValues;

/**
 * 数据库操作基类.
 * 
 */
public interface BaseDBManager {

	/**
	 * SELECT方法
	 * 
	 * @param selectionArgs
	 *            参数值
	 * @return
	 */
	String query(String[] selectionArgs);

	/**
	 * 按条件删除数据.
	 * 
	 * @param selection
	 *            选择语句
	 * @param selectionArgs
	 *            参数
	 * @return
	 */
	boolean delete(String selection, String[] selectionArgs);

	/**
	 * 删除数据.
	 * 
	 * @param selectionArgs
	 *            参数
	 * @return
	 */
	boolean delete(String[] selectionArgs);

	/**
	 * 更新数据.
	 * 
	 * @param selectionArgs
	 *            参数
	 * @return
	 */
	boolean update(ContentValues contentValues, String[] selectionArgs);

	/**
	 * 插入数据.
	 * 
	 * @param contentValues
	 *            插入元素
	 * @return
	 */
	boolean insert(ContentValues contentValues);

	/**
	 * 清空.
	 * 
	 * @return
	 */
	boolean clear();
}
