/*
 * Builds venue queries and keyed deletes and updates on top of the inherited BaseDBManagerImp
 * helpers. The query filters by a name substring and an optional exact type, and returns the rows
 * as a JSON string; delete and update each match a single venue_id.
 */
package com.bradetor.net_controller_library.db.dbmanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.bradetor.net_controller_library.db.dbhelper.DBHelperCenter;
import com.bradetor.net_controller_library.util.LogHelper;

public class VenueListDBManager extends BaseDBManagerImp {

    VenueListDBManager(DBHelperCenter dbHelper) {
        super(dbHelper);
    }

    @Override
    public String query(String[] args) {
        String object = "";
        Cursor cursor = null;
        try {
            // args must hold the name at index 0 and the type at index 1. A shorter array throws,
            // the exception is logged below, and the method returns the empty string.
            String venueName = args[0];
            String venueType = args[1];
            // Example: {"park", ""} searches venue_name like "%park%" across all types, while
            // {"park", "gym"} also requires venue_type to equal "gym".
            if (TextUtils.isEmpty(venueType)) {
                cursor = select("venue_name like ?", new String[]{"%" + venueName + "%"});
            } else {
                cursor = select("venue_type = ? and venue_name like ?", new String[]{venueType, "%" + venueName + "%"});
            }
            object = genNormalJSONObjectWithJSONArraySerializable(cursor, "venue_list");
        } catch (Exception e) {
            LogHelper.print("==DB +exception" + e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return object;
    }

    @Override
    public boolean delete(String[] args) {
        return delete("venue_id = ?", args);
    }

    @Override
    public boolean update(ContentValues values, String[] args) {
        return update(values, "venue_id = ?", args);
    }
}
