// Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map, a map service that is not
// rebuilt): a flat map with the centre in the middle of the view, whose shorter side spans SPAN
// degrees; MapView draws and hits markers through it.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private static final double SPAN = 0.25;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double pixelsPerDegree() {
        return Math.max(1, Math.min(map.view.getWidth(), map.view.getHeight())) / SPAN;
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng c = map.center();
        double scale = pixelsPerDegree();
        return new LatLng(c.latitude - (point.y - map.view.getHeight() / 2) / scale,
                c.longitude + (point.x - map.view.getWidth() / 2) / scale);
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng c = map.center();
        double scale = pixelsPerDegree();
        return new Point((int) Math.round(map.view.getWidth() / 2 + (latLng.longitude - c.longitude) * scale),
                (int) Math.round(map.view.getHeight() / 2 - (latLng.latitude - c.latitude) * scale));
    }
}
