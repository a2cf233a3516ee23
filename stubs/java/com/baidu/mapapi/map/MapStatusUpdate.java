// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map, a map service that is
// not rebuilt): a move of the map's centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    final LatLng target;

    MapStatusUpdate(LatLng target) {
        this.target = target;
    }
}
