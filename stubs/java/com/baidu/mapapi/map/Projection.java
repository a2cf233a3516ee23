// Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map, a map service that is not
// rebuilt): the stand-in map draws no tiles, so every screen point maps to the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return map.center;
    }
}
