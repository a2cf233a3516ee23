// Stand-in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map, a map service that is not
// rebuilt): a pop-up at a point of the map, which the stand-in map keeps but does not draw.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    public InfoWindow(BitmapDescriptor view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
    }
}
