package com.kd.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds the rounded rectangles used as tag and button backgrounds.
 */
public class DrawableUtils {

    /**
     * A rectangle filled with fillColor, with a 1px stroke of strokeColor and corners of
     * radius px. A fill of 0 (transparent) gives an outlined shape.
     */
    public static GradientDrawable createDrawable(int fillColor, int strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setStroke(1, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
