/*
 * Holds one venue entry of a booking list, with id, name, type code and type name, address, cover
 * image and lowest price. parse copies seven JSON keys under the same names into read-only fields.
 * No setters exist, so parse is the only way the values change.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class BookingEntity extends Entity {

    private String venue_id;
    private String venue_name;
    private String venue_type;
    private String address;
    private String venue_type_name;
    private String cover_image;
    /**
     * Stored as the JSON gives it, so a numeric 30 becomes "30" and any arithmetic needs a
     * conversion by the caller.
     */
    private String low_price;

    public String getVenue_name() {
        return venue_name;
    }

    public String getVenue_type() {
        return venue_type;
    }

    public String getAddress() {
        return address;
    }

    public String getVenue_type_name() {
        return venue_type_name;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getLow_price() {
        return low_price;
    }

    public String getVenue_id() {
        return venue_id;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // Also reads the base Entity fields from this object before the venue keys.
        super.parse(jsonObject);
        // Null input leaves all seven fields null; each missing key gives "".
        if(jsonObject!=null){
            venue_id=jsonObject.optString("venue_id");
            venue_name=jsonObject.optString("venue_name");
            venue_type=jsonObject.optString("venue_type");
            address=jsonObject.optString("address");
            venue_type_name=jsonObject.optString("venue_type_name");
            cover_image=jsonObject.optString("cover_image");
            low_price=jsonObject.optString("low_price");
        }

    }

    /**
     * Prints all seven fields in declaration order, each in single quotes.
     */
    @Override
    public String toString() {
        return "BookingEntity{" +
                "venue_id='" + venue_id + '\'' +
                ", venue_name='" + venue_name + '\'' +
                ", venue_type='" + venue_type + '\'' +
                ", address='" + address + '\'' +
                ", venue_type_name='" + venue_type_name + '\'' +
                ", cover_image='" + cover_image + '\'' +
                ", low_price='" + low_price + '\'' +
                '}';
    }
}
