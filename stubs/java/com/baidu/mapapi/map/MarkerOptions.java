// Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map, a map service that is not
// rebuilt): the title, extra data and position of a marker to add (the icon is not drawn).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    private String title;
    private Bundle extraInfo;
    private LatLng position;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    @Override
    Marker toMarker() {
        return new Marker(title, extraInfo, position);
    }
}
