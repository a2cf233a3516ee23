// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map, a map service that is not
// rebuilt): keeps the markers, the info window, the centre and the marker listener it is given, and
// draws none of them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    LatLng center = new LatLng(0, 0);

    public void setMapType(int type) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.toMarker();
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
        infoWindow = null;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public Projection getProjection() {
        return new Projection(this);
    }
}
