/*
 * Carries the location-permission flag and coordinates as a Serializable mutable bean. Longitude
 * and latitude are plain strings, so no range or format check happens here. The flag is false and
 * the coordinates are null until set.
 */
package com.tuya.smart.scene.model.condition;

import java.io.Serializable;

/**
 * Whether the user allows the app to use the position, and where the phone is (reported to the cloud).
 */
public class GeoPermissionProperty implements Serializable {
    private boolean hasPositionPermission;
    private String lon;
    private String lat;

    public boolean isHasPositionPermission() {
        return hasPositionPermission;
    }

    public void setHasPositionPermission(boolean hasPositionPermission) {
        this.hasPositionPermission = hasPositionPermission;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
