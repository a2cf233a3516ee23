/*
 * Supplies the city_list table name and CityEntity.FIELDS as its columns, through one shared
 * instance.
 */
package com.bradetor.net_controller_library.db.dbhelper;

import android.content.Context;

import com.bradetor.net_controller_library.model.CityEntity;

public class CityListDBHelper extends BaseDBHelper {
	public static final String TABLE_NAME = "city_list";

	private CityListDBHelper(Context context) {
		super(context);
	}

	private static CityListDBHelper cityListDBHelper = null;

	/**
	 * Created on the first call and reused afterwards; the context passed on later calls is
	 * ignored.
	 */
	public static CityListDBHelper getInstance(Context appContext) {
		if (null == cityListDBHelper) {
			cityListDBHelper = new CityListDBHelper(appContext);
		}
		return cityListDBHelper;
	}

	@Override
	public String[] getFields() {
		return CityEntity.FIELDS;
	}

	@Override
	public String createTableName() {
		return TABLE_NAME;
	}

}
