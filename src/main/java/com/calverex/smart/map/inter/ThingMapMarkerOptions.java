/*
 * Marker description passed to IThingMapMarker.update and returned by getThingMapMarkerOptions,
 * filled through chained setters. Position defaults to 0,0, while icon, title and snippet stay
 * null until set.
 */
package com.calverex.smart.map.inter;

import android.graphics.Bitmap;

public class ThingMapMarkerOptions {
    public double latitude = 0;
    public double longitude = 0;
    public Bitmap icon;
    public String title;
    public String snippet;
    /**
     * The anchor defaults of 0.5 and 1.0 stay in effect unless anchor(u, v) replaces both at once.
     */
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Records whether setInfoWindowOffset was called, so an explicit 0,0 offset can be told apart
     * from the default zeros.
     */
    public boolean hasOffset = false;


    public ThingMapMarkerOptions setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public ThingMapMarkerOptions setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public ThingMapMarkerOptions setIcon(Bitmap icon) {
        this.icon = icon;
        return this;
    }

    public ThingMapMarkerOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public ThingMapMarkerOptions setSnippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public ThingMapMarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /**
     * Setting the offset also sets hasOffset to true, and no method in this class sets it back to
     * false.
     */
    public ThingMapMarkerOptions setInfoWindowOffset(int offsetX, int offsetY) {
        this.hasOffset=true;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

}
