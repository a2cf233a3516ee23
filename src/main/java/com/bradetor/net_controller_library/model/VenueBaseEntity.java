/*
 * Adds venue fields to DbMixNetEntity: type, low and high price, coordinates, district and area.
 * Its second constructor passes a Context and a download flag to the base. buildType names
 * VENUE_DETAIL as the database manager type. parse runs the base parse first and then reads the
 * venue keys.
 */
package com.bradetor.net_controller_library.model;

import android.content.Context;

import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;

import org.json.JSONObject;

public class VenueBaseEntity extends DbMixNetEntity {

    @Override
    public DBManagerCreator.DBManagerType buildType() {
        return DBManagerCreator.DBManagerType.VENUE_DETAIL;
    }

    public VenueBaseEntity() {

    }

    public VenueBaseEntity(Context context, boolean isDownload) {
        super(context, isDownload);
    }

    private String venueType;
    private double lowPrice;
    private double highPrice;
    private double longitude;
    private double latitude;
    private String district;
    private String area;

    /**
     * Requires a non-null object: its keys are read with no null check, so a null argument throws
     * NullPointerException, unless the base parse throws first. optDouble gives NaN for a missing
     * or non-numeric key, so a missing low_price reads as NaN, not 0. Test these values with
     * Double.isNaN, since NaN == NaN is false.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        this.venueType = jsonObject.optString("venue_type");
        this.lowPrice = jsonObject.optDouble("low_price");
        this.highPrice = jsonObject.optDouble("high_price");
        this.longitude = jsonObject.optDouble("longitude");
        this.latitude = jsonObject.optDouble("latitude");
        this.district = jsonObject.optString("district");
        this.area = jsonObject.optString("area");
    }

    public void setVenueType(String venueType) {
        this.venueType = venueType;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getVenueType() {
        return venueType;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getDistrict() {
        return district;
    }

    public String getArea() {
        return area;
    }
}
