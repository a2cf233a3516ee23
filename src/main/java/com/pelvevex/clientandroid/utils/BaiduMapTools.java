package com.pelvevex.clientandroid.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

/**
 * Opens the Baidu Maps app with a driving route between two points (bd09ll coordinates) through
 * its URI scheme. Without the app installed, the user is told so.
 */
public class BaiduMapTools {

    public static void startBaiduMapApp(Activity activity, LatLng from, LatLng to) {
        String uri = "baidumap://map/direction?origin=latlng:" + from.latitude + "," + from.longitude
                + "|name:我的位置&destination=latlng:" + to.latitude + "," + to.longitude
                + "|name:目的地&mode=driving&coord_type=bd09ll&src=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "请先安装百度地图", Toast.LENGTH_SHORT).show();
        }
    }
}
