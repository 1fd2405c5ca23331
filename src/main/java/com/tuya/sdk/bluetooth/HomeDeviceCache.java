/*
 * Adds a device id to a home's cached relation list, skipping the call when the home id is not
 * positive or the device id is null.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;

/** Puts a device the BLE controllers activated into its home's cached device list. */
public final class HomeDeviceCache {

    private HomeDeviceCache() {
    }

    public static void addDevice(long homeId, String devId) {
        if (homeId > 0 && devId != null) {
            ThingHomeRelationCacheManager.getInstance().addDevToHome(homeId, devId);
        }
    }
}
