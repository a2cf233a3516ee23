/*
 * Carries the query parameters for a venue booking list: city, date range, distance, sort options,
 * paging, area, name filter and user coordinates. Most values are set through setters. parse fills
 * only six of them from JSON, after VenueBaseEntity's parse has run on the same object.
 */
package com.bradetor.net_controller_library.model;

import org.json.JSONObject;

public class BookListParams extends VenueBaseEntity{

    private String cityId;

    /**
     * Read from "start_venue_index" in parse; 0 when the key is absent.
     */
    private int startVenueIndex;
    private String startDateTime;
    private String endDateTime;
    private int distance;
    /**
     * Kept as an int while priceSort below is kept as a String.
     */
    private int sortType;//0,距离排序；1，价格排序
    /**
     * Not read by parse, so only setPerPage changes it; the same holds for page.
     */
    private int perPage;
    private int page;
    private String areaName;
    private String checkName;
    /**
     * A String, unlike sortType, so it holds whatever text the caller passes to setPriceSort.
     */
    private String priceSort;//0，默认最近的，1，最便宜，2，最贵

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public int getStartVenueIndex() {
        return startVenueIndex;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public int getDistance() {
        return distance;
    }

    public int getSortType() {
        return sortType;
    }

    public void setStartVenueIndex(int startVenueIndex) {
        this.startVenueIndex = startVenueIndex;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getPerPage() {
        return perPage;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // Only start_venue_index, start_datetime, end_datetime, distance, sort_type and city_id
        // are read. perPage, page, areaName, checkName, priceSort, userLon and userLat keep
        // whatever the setters gave them.
        super.parse(jsonObject);
        if (jsonObject != null) {
            // Missing numeric keys become 0 and missing text keys become "", overwriting any value
            // set before parse.
            startVenueIndex = jsonObject.optInt("start_venue_index");
            startDateTime = jsonObject.optString("start_datetime");
            endDateTime = jsonObject.optString("end_datetime");
            distance = jsonObject.optInt("distance");
            sortType = jsonObject.optInt("sort_type");
            cityId = jsonObject.optString("city_id");
        }
    }


    public void setPriceSort(String priceSort) {
        this.priceSort = priceSort;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getUserLon() {
        return userLon;
    }

    public void setUserLon(String userLon) {
        this.userLon = userLon;
    }

    public String getUserLat() {
        return userLat;
    }

    public void setUserLat(String userLat) {
        this.userLat = userLat;
    }

    /**
     * Coordinates kept as Strings and set only through the setters above.
     */
    private String userLon;
    private String userLat;


    public String getCheckName() {
        return checkName;
    }

    public String getPriceSort() {
        return priceSort;
    }
    public String getAreaName() {
        return areaName;
    }
}
