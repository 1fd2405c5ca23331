/*
 * Position delivered through ThingNaviListener.onLocationChange, with the same fields and defaults
 * as ThingMapLocation: coordinates 0.0, zoom 17 and accuracy 0, each set by a chained setter.
 */
package com.calverex.smart.map.inter;

public class ThingNaviLocation {
    public double longitude = 0.0;
    public double latitude = 0.0;
    public float zoomLevel = 17F;
    public float accuracy;

    public ThingNaviLocation setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public ThingNaviLocation setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public ThingNaviLocation setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
        return this;
    }

    public ThingNaviLocation setAccuracy(float accuracy) {
        this.accuracy = accuracy;
        return this;
    }
}
