/*
 * Map position value with chained setters: longitude and latitude default to 0.0, zoom level to
 * 17, the same as MapInitConfig.DEFAULT_ZOOM_LEVEL, and accuracy to 0 because it has no
 * initialiser.
 */
package com.calverex.smart.map.inter;

public class ThingMapLocation {
    public double longitude = 0.0;
    public double latitude = 0.0;
    public float zoomLevel = 17F;
    public float accuracy;

    public ThingMapLocation setLatitude(double latitude){
        this.latitude = latitude;
        return this;
    }

    public ThingMapLocation setLongitude(double longitude){
        this.longitude = longitude;
        return this;
    }

    public ThingMapLocation setZoomLevel(float zoomLevel){
        this.zoomLevel = zoomLevel;
        return this;
    }

    public ThingMapLocation setAccuracy(float accuracy){
        this.accuracy = accuracy;
        return this;
    }
}
