// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map, a map service
// that is not rebuilt): makes the icons that the stand-in map does not draw.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
