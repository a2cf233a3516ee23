/*
 * Describes the venue_list table with VenueListCacheEntity.FIELDS as its columns, for
 * BaseDBHelper.onCreate to turn into a table.
 */
package com.bradetor.net_controller_library.db.dbhelper;

import android.content.Context;

import com.bradetor.net_controller_library.model.VenueListCacheEntity;

/**
 * 首页场馆列表数据库类.
 */
public class VenueShortListDBHelper extends BaseDBHelper {

	public static final String TABLE_NAME = "venue_list";

	private VenueShortListDBHelper(Context context) {
		super(context);
	}

	private static VenueShortListDBHelper venueShortListDBHelper = null;

	/**
	 * The first caller's context creates the shared instance; later contexts are never used.
	 */
	public static VenueShortListDBHelper getInstance(Context appContext) {
		if (null == venueShortListDBHelper) {
			venueShortListDBHelper = new VenueShortListDBHelper(appContext);
		}
		return venueShortListDBHelper;
	}

	@Override
	public String[] getFields() {
		return VenueListCacheEntity.FIELDS;
	}

	@Override
	public String createTableName() {
		return TABLE_NAME;
	}

}
