// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map, a map service that is
// not rebuilt): the icon of a marker or info window; the stand-in map draws plain dots, so it holds
// nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
