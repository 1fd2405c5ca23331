/*
 * Immutable filter entry: the constructor sets all fields and getters read them. isInvalid and
 * toString are its only logic.
 */
package com.tuya.smart.bluet.api;

import android.text.TextUtils;

/**
 * One beacon scan filter: an iBeacon uuid and/or a device address, grouped under id (a device id);
 * a setting with neither is invalid.
 */
public class BeaconFilterSetting {

    private String id;

    private String iBeaconUuid;

    private String deviceAddress;

    public BeaconFilterSetting(String id, String iBeaconUuid, String deviceAddress) {
        this.id = id;
        this.iBeaconUuid = iBeaconUuid;
        this.deviceAddress = deviceAddress;
    }

    public String getId() {
        return id;
    }

    public String getIBeaconUuid() {
        return iBeaconUuid;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public boolean isInvalid() {
        // TextUtils.isEmpty treats null and "" alike. A uuid alone, an address alone, or both make
        // the filter valid; neither makes it invalid.
        return TextUtils.isEmpty(iBeaconUuid) && TextUtils.isEmpty(deviceAddress);
    }

    @Override
    public String toString() {
        // Prints all three fields as they are, including nulls.
        return "BeaconFilterSetting{id=" + id + ", iBeaconUuid=" + iBeaconUuid + ", deviceAddress=" + deviceAddress + "}";
    }
}
