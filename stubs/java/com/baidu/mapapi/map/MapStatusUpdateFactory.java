// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map, a map service that
// is not rebuilt): makes centre moves; the stand-in map has no zoom, so a zoom level is not kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(target);
    }
}
