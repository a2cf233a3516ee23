// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map, a map service that is not
// rebuilt): the description of something BaiduMap.addOverlay puts on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Marker toMarker();
}
