/*
 * Describes the message_list table, whose columns come from PushNotificationItemEntity.FIELDS, so
 * BaseDBHelper.onCreate can build it.
 */
package com.bradetor.net_controller_library.db.dbhelper;

import android.content.Context;

import com.bradetor.net_controller_library.model.PushNotificationItemEntity;

public class JPushMessageDBHelper extends BaseDBHelper {
	public static final String TABLE_NAME = "message_list";

	private JPushMessageDBHelper(Context context) {
		super(context);
	}

	private static JPushMessageDBHelper jPushMessageDBHelper = null;

	/**
	 * The first call creates the single instance; the context on every later call is not used.
	 */
	public static JPushMessageDBHelper getInstance(Context appContext) {
		if (null == jPushMessageDBHelper) {
			jPushMessageDBHelper = new JPushMessageDBHelper(appContext);
		}
		return jPushMessageDBHelper;
	}

	@Override
	public String[] getFields() {
		return PushNotificationItemEntity.FIELDS;
	}

	@Override
	public String createTableName() {
		return TABLE_NAME;
	}

}
