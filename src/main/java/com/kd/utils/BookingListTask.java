/*
 * Builds a venue list request on top of BaseTask: the constructor records the list kind and, for
 * NORMAL with non-null params, copies every filter, paging and location field into POST
 * parameters, turning numbers into strings by concatenation. getUrl then picks the endpoint from
 * the same kind, and handler parses the JSON reply. A HOT task sends no parameters from this
 * class.
 */
package com.kd.utils;

import com.bradetor.net_controller_library.api.BaseTask;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.model.VenueListEntity;
import com.bradetor.net_controller_library.model.VenueListParams;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingListTask extends BaseTask {

    /**
     * NORMAL selects the booking list endpoint and carries the filters; HOT selects the hot venue
     * list.
     */
    public enum VENUE_LIST_TYPE{
        HOT,NORMAL
    }


    private VENUE_LIST_TYPE type;
    private VenueListEntity venueListEntity;

    public BookingListTask(VenueListParams params,VENUE_LIST_TYPE type ){
        this.type = type;
        // A NORMAL task with null params is still built, and it is sent without any of these
        // fields.
        if(type == VENUE_LIST_TYPE.NORMAL && params != null ){
            addPostParams("end_datetime",params.getEndDateTime());
            addPostParams("start_datetime",params.getStartDateTime());
            addPostParams("city_id", params.getCityId());
            addPostParams("venue_type",params.getVenueType());
            addPostParams("distance",params.getDistance()+"");
            addPostParams("sort_type",params.getSortType()+"");
            addPostParams("start_venue_index",params.getStartVenueIndex()+"");
            addPostParams("high_price",params.getHighPrice()+"");
            addPostParams("userLat",params.getLatitude()+"");
            addPostParams("low_price",params.getLowPrice()+"");
            addPostParams("userLon",params.getLongitude()+"");
            addPostParams("check_name", params.getCheckName());
            addPostParams("page",params.getPage()+"");
            addPostParams("per_page",params.getPerPage()+"");
            addPostParams("price_sort",params.getPriceSort());
            addPostParams("area_name", params.getAreaName());
        }

    }

    @Override
    protected void handler(JSONObject json) {
        try {
            LogHelper.print("==VenueListTask"+ json.toString(2));
            int error_code = json.getInt("error_code");
            if (error_code == 0) {
                venueListEntity = new VenueListEntity();
                // The parsed object is stored both in this field and in the inherited entity, and
                // only when error_code is 0; otherwise entity keeps its earlier value.
                entity = venueListEntity;
                venueListEntity.parse(json);
            }
        } catch (JSONException e) {
            // A reply without error_code lands here and leaves both fields unset.
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        if(type == VENUE_LIST_TYPE.NORMAL){
            return UrlMaker.myBookingList();
        }else if (type == VENUE_LIST_TYPE.HOT){
            return UrlMaker.hotVenueList();
        }
        // Reached only for a null type.
        return null;
    }

}
