// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map, a map service that is not
// rebuilt): keeps the markers, the centre and the marker listener it is given; its MapView draws the
// markers around the centre and hands a tapped one to the listener. Info windows are not shown.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final View view;
    final List<Marker> markers = new ArrayList<Marker>();
    OnMarkerClickListener markerClickListener;
    private LatLng center;

    BaiduMap(View view) {
        this.view = view;
    }

    public void setMapType(int type) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.toMarker();
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.postInvalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
            view.postInvalidate();
        }
    }

    /** The centre the code set, else the first marker's place, else the SDK's default (Beijing). */
    LatLng center() {
        if (center != null) {
            return center;
        }
        return markers.isEmpty() ? new LatLng(39.915, 116.404) : markers.get(0).getPosition();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow window) {
    }

    public void hideInfoWindow() {
    }

    public Projection getProjection() {
        return new Projection(this);
    }
}
