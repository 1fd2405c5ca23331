/*
 * Pairs a point with the address text found for it; both are null until set, and the setter keeps
 * the point object it is given.
 */
package com.calverex.smart.map.bean;

import java.io.Serializable;

/**
 * The address found for a point on the map (reverse geocoding).
 */
public class ThingLatLonAddress implements Serializable {
    private ThingLatLonPoint point;
    private String address;

    public ThingLatLonPoint getPoint() {
        return point;
    }

    public void setPoint(ThingLatLonPoint point) {
        this.point = point;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
