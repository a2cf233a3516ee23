/*
 * Builds the manager for one table: each call creates a fresh DBHelperCenter, registers all five
 * table helpers on it, then points it at the requested table and wraps it in the matching manager
 * class.
 */
package com.bradetor.net_controller_library.db.dbmanager;

import android.content.Context;

import com.bradetor.net_controller_library.db.dbhelper.CityListDBHelper;
import com.bradetor.net_controller_library.db.dbhelper.DBHelperCenter;
import com.bradetor.net_controller_library.db.dbhelper.JPushMessageDBHelper;
import com.bradetor.net_controller_library.db.dbhelper.TypeListDBHelper;
import com.bradetor.net_controller_library.db.dbhelper.VenueDetailDBHelper;
import com.bradetor.net_controller_library.db.dbhelper.VenueShortListDBHelper;

/**
 * {@link BaseDBManager}的实现类的创建者.
 * 
 */
public class DBManagerCreator {

	/** 数据库管理类型 */
	public enum DBManagerType {
		VENUE_LIST, CITY_LIST, TYPE_LIST, VENUE_DETAIL, PUSH_MESSAGE_LIST
	}

	/**
	 * 创建{@link BaseDBManager}的实现类
	 * 
	 * @param context
	 * @param connectType
	 *            数据库管理类型
	 * @return 连接管理类{@link BaseDBManager}的实现
	 */
	public static BaseDBManager createDBManager(Context context,
			DBManagerType connectType) {
		BaseDBManager baseDBManager = null;
		// A new center on every call, so managers from separate calls do not share a
		// DBHelperCenter.
		DBHelperCenter dbHelperCenter = new DBHelperCenter(context);
		CityListDBHelper cityListDBHelper = CityListDBHelper
				.getInstance(context);
		// Helpers are registered regardless of connectType, so the center always holds all five of
		// them.
		dbHelperCenter.addDBHelper(cityListDBHelper);
		TypeListDBHelper typeListDBHelper = TypeListDBHelper
				.getInstance(context);
		dbHelperCenter.addDBHelper(typeListDBHelper);
		VenueDetailDBHelper venueDetailDBHelper = VenueDetailDBHelper
				.getInstance(context);
		dbHelperCenter.addDBHelper(venueDetailDBHelper);
		VenueShortListDBHelper venueShortListDBHelper = VenueShortListDBHelper
				.getInstance(context);
		dbHelperCenter.addDBHelper(venueShortListDBHelper);
		JPushMessageDBHelper jPushMessageDBHelper = JPushMessageDBHelper
				.getInstance(context);
		dbHelperCenter.addDBHelper(jPushMessageDBHelper);

		// A null connectType throws NullPointerException at this switch.
		switch (connectType) {
		case VENUE_LIST:
			// Fields and table name are set before the manager is built because the
			// BaseDBManagerImp constructor copies them only once.
			dbHelperCenter.setFields(venueShortListDBHelper.getFields());
			dbHelperCenter.setTableName(venueShortListDBHelper
					.createTableName());
			baseDBManager = new VenueListDBManager(dbHelperCenter);
			break;
		case CITY_LIST:
			dbHelperCenter.setFields(cityListDBHelper.getFields());
			dbHelperCenter.setTableName(cityListDBHelper.createTableName());
			baseDBManager = new CityListDBManager(dbHelperCenter);
			break;
		case TYPE_LIST:
			dbHelperCenter.setFields(typeListDBHelper.getFields());
			dbHelperCenter.setTableName(typeListDBHelper.createTableName());
			baseDBManager = new TypeListDBManager(dbHelperCenter);
			break;
		case VENUE_DETAIL:
			dbHelperCenter.setFields(venueDetailDBHelper.getFields());
			dbHelperCenter.setTableName(venueDetailDBHelper.createTableName());
			baseDBManager = new VenueDetailDBManager(dbHelperCenter);
			break;
		case PUSH_MESSAGE_LIST:
			dbHelperCenter.setFields(jPushMessageDBHelper.getFields());
			dbHelperCenter.setTableName(jPushMessageDBHelper.createTableName());
			// Push messages use JPushMessageManager, which selects rows by mid instead of
			// venue_id.
			baseDBManager = new JPushMessageManager(dbHelperCenter);
			break;
		// Not reached for the five current constants; a null result would make RequestDBThread.run
		// fail and skip its callback.
		default:
			break;
		}

		return baseDBManager;
	}

}
