/*
 * Holds one row of a venue list. parse passes the object to VenueBaseEntity, then copies the
 * venue's id, name, statuses, images, mark, distance and hot flag from their JSON keys.
 */
package com.bradetor.net_controller_library.model;

import java.util.List;

import org.json.JSONObject;

public class VenueListItemEntity extends VenueBaseEntity {
    private String venueId;
    private  String venueName;
    private String orderStatus;
    private String evaluate;
    private String status;
    private String coverImage;

    public String getLow_Price() {
        return low_Price;
    }

    /**
     * Never read by parse: it holds only what setLow_Price stored, and is null by default.
     */
    private String low_Price;


    public String getList_cover_image() {
        return list_cover_image;
    }

    private String list_cover_image;

    public void setLow_Price(String low_Price) {
        this.low_Price = low_Price;
    }

    public String getVenueTypeName() {
        return venueTypeName;
    }

    public void setVenueTypeName(String venueTypeName) {
        this.venueTypeName = venueTypeName;
    }

    /**
     * Like low_Price, this is filled only through its setter.
     */
    private String venueTypeName;

    public String getCoverImage() {
        return coverImage;
    }

    public String getStatus() {
        return status;
    }

    public String getMark() {
        return mark;
    }

    public String getArenDistance() {
        return arenDistance;
    }

    public String getHotFlag() {
        return hotFlag;
    }

    private String mark;
    private String arenDistance;
    private String hotFlag;
    private List<VenueListItemEntity> list;

    @Override
    public void parse(JSONObject jsonObject) {
        // The inherited parse is called even for a null argument; the null check below guards only
        // this class's fields.
        super.parse(jsonObject);
        if (jsonObject!=null){
            venueId= jsonObject.optString("venue_id");
            venueName= jsonObject.optString("venue_name");
            orderStatus= jsonObject.optString("order_status");
            evaluate= jsonObject.optString("evaluate");
            status= jsonObject.optString("status");
            coverImage= jsonObject.optString("cover_image");
            // cover_image and list_cover_image are separate keys, kept in separate fields.
            list_cover_image= jsonObject.optString("list_cover_image");
            mark= jsonObject.optString("mark");
            // The "aren_distance" value is kept as the string from the response, with no unit
            // conversion.
            arenDistance= jsonObject.optString("aren_distance");
            hotFlag= jsonObject.optString("hot_flag");
        }
    }

    public String getVenueId() {
        return venueId;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getEvaluate() {
        return evaluate;
    }
}
