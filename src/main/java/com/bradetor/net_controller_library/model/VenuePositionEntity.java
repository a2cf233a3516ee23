/*
 * Plain Serializable holder for one map point, filled through setters and read back through
 * getters with no checks. Being Serializable lets it be put into an Intent or Bundle for the map
 * screens.
 */
package com.bradetor.net_controller_library.model;

import java.io.Serializable;

/**
 * One point handed to the map screens: title, latitude, longitude, address and sport type.
 */
public class VenuePositionEntity implements Serializable {

    /**
     * Fixed version id, so serialized copies stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private double lat;
    /**
     * Longitude, read and written through getLang and setLang.
     */
    private double lang;
    private String address;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLang() {
        return lang;
    }

    public void setLang(double lang) {
        this.lang = lang;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
