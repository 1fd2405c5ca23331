/*
 * Plain serializable holder of a coordinate pair; both values are 0.0 until set.
 */
package com.calverex.smart.map.bean;

import java.io.Serializable;

/**
 * A place on the map: its latitude and longitude.
 */
public class LocationInfo implements Serializable {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    /**
     * There is no range check: the setters store any double as given.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
