/*
 * Serializable holder of one boolean, filterNewGeofence, which stays false until
 * setFilterNewGeofence(true) is called.
 */
package com.calverex.smart.scene.model.home;

import java.io.Serializable;

public class GeoFilterProperty implements Serializable {

    private boolean filterNewGeofence;

    public boolean isFilterNewGeofence() {
        return filterNewGeofence;
    }

    public void setFilterNewGeofence(boolean filterNewGeofence) {
        this.filterNewGeofence = filterNewGeofence;
    }
}
