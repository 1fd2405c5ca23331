/*
 * Polyline settings with chained setters for coordinates, width and colour; the defaults are width
 * 20, red and a solid line type.
 */
package com.calverex.smart.map.inter;

import android.graphics.Color;

public class ThingMapPolylineOptions {

    public static final int LINE_TYPE_SOLID = 0;
    public static final int LINE_TYPE_DASH = 1;
    public static final int LINE_TYPE_DOT = 2;
    public double longitude = 0.0;
    public double latitude = 0.0;
    public float width = 20f;
    public int color = Color.RED;
    /**
     * Meant to hold one of the LINE_TYPE_* constants, though setLineType accepts any int.
     */
    public int lineType = LINE_TYPE_SOLID;


    public ThingMapPolylineOptions setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public ThingMapPolylineOptions setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public ThingMapPolylineOptions setWidth(float width) {
        this.width = width;
        return this;
    }

    public ThingMapPolylineOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public int getLineType() {
        return lineType;
    }

    /**
     * This setter returns void, unlike the others, so it cannot be chained.
     */
    public void setLineType(int lineType) {
        this.lineType = lineType;
    }
}
