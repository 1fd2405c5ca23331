/*
 * Describes a circle through chained setters that each return this; the fields are public, so the
 * colours and stroke width are set on them directly.
 */
package com.calverex.smart.map.inter;

import android.graphics.Color;

/**
 * A circle to draw on the map: centre, radius in metres and colours.
 */
public class ThingMapCircleOptions {
    public double longitude = 0.0;
    public double latitude = 0.0;
    /**
     * By default the circle has a radius of 100, a transparent fill and a blue outline of width 2,
     * centred at 0,0.
     */
    public double radius = 100.0;
    public int fillColor = Color.TRANSPARENT;
    public int strokeColor = Color.BLUE;
    public float strokeWidth = 2f;

    public ThingMapCircleOptions setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public ThingMapCircleOptions setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public ThingMapCircleOptions setRadius(double radius) {
        this.radius = radius;
        return this;
    }
}
