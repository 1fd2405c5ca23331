/*
 * Holds only the fence's id, stored and returned as given, and null until set.
 */
package com.calverex.smart.sdk.bean;

/** A geo-fence of the account as the cloud keeps it. */
public class ThingGeoFence {
    private String geoFenceId;

    public String getGeoFenceId() {
        return geoFenceId;
    }

    public void setGeoFenceId(String geoFenceId) {
        this.geoFenceId = geoFenceId;
    }
}
