/*
 * Caches the venue list from a response in local storage. parse reads the "venue_list" array,
 * clears the table once before the first item, and turns each element into an inner item whose own
 * parse inserts one row through this object's database manager. The items are also kept in memory
 * for the caller. Items are a non-static inner class so they can reach the enclosing
 * baseDBManager.
 */
package com.bradetor.net_controller_library.model;

import android.content.ContentValues;
import android.content.Context;

import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VenueListCacheEntity extends DbMixNetListEntity {
    private ArrayList<VenueListCacheItemEntity> venueListCacheItemEntities;

    public VenueListCacheEntity(Context context, boolean isDownload) {
        super(context, isDownload);
    }

    /**
     * Returns the VENUE_LIST manager type; the item class returns null instead, so items do not
     * name a table of their own.
     */
    @Override
    public DBManagerCreator.DBManagerType buildType() {
        return DBManagerCreator.DBManagerType.VENUE_LIST;
    }

    public ArrayList<VenueListCacheItemEntity> getVenueListCacheItemEntities() {
        return venueListCacheItemEntities;
    }

    /**
     * Column names for one cached row. The item's parse puts them by index 0 to 5, so the order
     * here must match those puts.
     */
    public static final String[] FIELDS= new String[]{
            "venue_id","venue_name","venue_type","longitude","latitude","hot"
    };

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject!=null) {
            super.parse(jsonObject);
            JSONArray jsonArray = jsonObject.optJSONArray("venue_list");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                // The list is created and the table cleared only when the first element is
                // reached, so a missing or empty "venue_list" leaves the list null and keeps the
                // rows already cached. Clearing must come before the first item's parse, since
                // that parse inserts its row at once.
                if (venueListCacheItemEntities==null){
                    venueListCacheItemEntities= new ArrayList<>();
                    if (baseDBManager!=null){
                        baseDBManager.clear();
                    }
                }
                VenueListCacheItemEntity entity= new VenueListCacheItemEntity();
                // optJSONObject gives null for an element that is not an object. The item then
                // keeps null fields but is still added to the list, and no row is inserted for it.
                entity.parse(jsonArray.optJSONObject(i));
                // Set after parse, so it has no effect on the insert made during parse, which goes
                // to the enclosing object's manager directly.
                entity.setBaseDBManager(baseDBManager);
                venueListCacheItemEntities.add(entity);
            }
        }
    }

    public class VenueListCacheItemEntity extends DbMixNetEntity{
        private  String venueId;
        private  String venueName;
        private  String venueType;
        private  String longitude;
        private  String latitude;

        public String getHot() {
            return hot;
        }

        @Override
        public DBManagerCreator.DBManagerType buildType() {
            return null;
        }

        private String hot;

        public String getVenueId() {
            return venueId;
        }

        public String getVenueName() {
            return venueName;
        }

        public String getVenueType() {
            return venueType;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        @Override
        public void parse(JSONObject jsonObject) {
            if (jsonObject!=null){
                venueId= jsonObject.optString("venue_id");
                venueName= jsonObject.optString("venue_name");
                venueType= jsonObject.optString("venue_type");
                longitude= jsonObject.optString("longitude");
                latitude= jsonObject.optString("latitude");
                hot= jsonObject.optString("hot");
                // rows are written through the enclosing list's database manager
                if (VenueListCacheEntity.this.baseDBManager!=null){
                    ContentValues contentValues= new ContentValues();
                    contentValues.put(VenueListCacheEntity.FIELDS[0],venueId);
                    contentValues.put(VenueListCacheEntity.FIELDS[1],venueName);
                    contentValues.put(VenueListCacheEntity.FIELDS[2],venueType);
                    contentValues.put(VenueListCacheEntity.FIELDS[3],longitude);
                    contentValues.put(VenueListCacheEntity.FIELDS[4],latitude);
                    contentValues.put(VenueListCacheEntity.FIELDS[5],hot);
                    VenueListCacheEntity.this.baseDBManager.insert(contentValues);
                }
            }
        }

        /**
         * Prints the fields in reverse order of parsing and leaves out hot.
         */
        @Override
        public String toString() {
            return "VenueListCacheItemEntity{" +
                    "latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", venueType='" + venueType + '\'' +
                    ", venueName='" + venueName + '\'' +
                    ", venueId='" + venueId + '\'' +
                    '}';
        }
    }
}
