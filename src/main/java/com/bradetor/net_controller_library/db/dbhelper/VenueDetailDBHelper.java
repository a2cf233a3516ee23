/*
 * Describes the venue_detail_list table, whose columns are VenueInfoEntity.FIELDS, and exposes it
 * through one shared helper instance.
 */
package com.bradetor.net_controller_library.db.dbhelper;

import android.content.Context;

import com.bradetor.net_controller_library.model.VenueInfoEntity;

/**
 * 详细场馆数据库.
 * 
 */
public class VenueDetailDBHelper extends BaseDBHelper {

	public static final String TABLE_NAME = "venue_detail_list";

	private VenueDetailDBHelper(Context context) {
		super(context);
	}

	private static VenueDetailDBHelper venueDetailDBHelper = null;

	/**
	 * Builds the helper on the first call only; later calls return it and ignore their context.
	 */
	public static VenueDetailDBHelper getInstance(Context appContext) {
		if (null == venueDetailDBHelper) {
			venueDetailDBHelper = new VenueDetailDBHelper(appContext);
		}
		return venueDetailDBHelper;
	}

	@Override
	public String[] getFields() {
		return VenueInfoEntity.FIELDS;
	}

	@Override
	public String createTableName() {
		return TABLE_NAME;
	}

}
