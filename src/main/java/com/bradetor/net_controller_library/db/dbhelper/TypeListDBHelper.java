/*
 * Describes the ball_type_list table, taking its columns from BallInfoItemEntity.FIELDS and
 * sharing one instance across callers.
 */
package com.bradetor.net_controller_library.db.dbhelper;

import android.content.Context;

import com.bradetor.net_controller_library.model.BallInfoItemEntity;

/**
 * 类型数据类
 */
public class TypeListDBHelper extends BaseDBHelper {
	public static final String TABLE_NAME = "ball_type_list";

	private TypeListDBHelper(Context context) {
		super(context);
	}

	private static TypeListDBHelper typeListDBHelper = null;

	/**
	 * Lazily creates the instance once; afterwards the argument has no effect.
	 */
	public static TypeListDBHelper getInstance(Context appContext) {
		if (null == typeListDBHelper) {
			typeListDBHelper = new TypeListDBHelper(appContext);
		}
		return typeListDBHelper;
	}

	@Override
	public String[] getFields() {
		return BallInfoItemEntity.FIELDS;
	}

	@Override
	public String createTableName() {
		return TABLE_NAME;
	}

}
