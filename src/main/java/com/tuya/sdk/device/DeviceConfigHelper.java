/*
 * Looks settings up only in the cached device list, with no cloud call.
 */
package com.tuya.sdk.device;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Reads a device's settings from the cached device list (ThingOSDevice).
 */
public class DeviceConfigHelper {

    /** The product id of the device; null when the device is not cached. */
    public static String getPid(String devId) {
        DeviceBean device = ThingOSDevice.getDeviceBean(devId);
        // Null both when the device is not cached and when it has no product id.
        return device == null ? null : device.getProductId();
    }
}
