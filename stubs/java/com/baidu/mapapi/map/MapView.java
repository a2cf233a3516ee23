// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map, a map service that is not
// rebuilt): a plain view with one BaiduMap; it draws the map's markers as dots with their titles,
// placed by its Projection, and a tap on a dot hands that marker to the map's marker listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot = 6 * getResources().getDisplayMetrics().density;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        paint.setColor(Color.RED);
        paint.setTextSize(2 * dot);
        for (Marker marker : map.markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            canvas.drawCircle(p.x, p.y, dot, paint);
            if (marker.getTitle() != null && !marker.getTitle().isEmpty()) {
                canvas.drawText(marker.getTitle(), p.x + 1.5f * dot, p.y + dot / 2, paint);
            }
        }
    }

    /** A tap within a few dots of a marker picks the nearest one for the marker listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            Projection projection = map.getProjection();
            Marker nearest = null;
            double best = 3 * dot;
            for (Marker marker : map.markers) {
                Point p = projection.toScreenLocation(marker.getPosition());
                double d = Math.hypot(p.x - event.getX(), p.y - event.getY());
                if (d <= best) {
                    best = d;
                    nearest = marker;
                }
            }
            if (nearest != null) {
                map.markerClickListener.onMarkerClick(nearest);
            }
        }
        return true;
    }
}
