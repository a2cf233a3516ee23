// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map, a map service that is not
// rebuilt): a marker that BaiduMap keeps, with the title, extra data and position it was added with.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {

    private final String title;
    private final Bundle extraInfo;
    private final LatLng position;

    Marker(String title, Bundle extraInfo, LatLng position) {
        this.title = title;
        this.extraInfo = extraInfo;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }
}
