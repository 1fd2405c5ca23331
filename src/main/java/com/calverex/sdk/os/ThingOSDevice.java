/*
 * Resolves the IThingHomePlugin service and its data instance afresh each time, returning null at
 * the first missing link instead of throwing.
 */
package com.calverex.sdk.os;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Static entry to the device side of the SDK for modules that do not hold a home. The plugin is
 * looked up on each call; without a registered home plugin the answers are null.
 */
public class ThingOSDevice {

    /** The cached device with the given id, or null. */
    public static DeviceBean getDeviceBean(String devId) {
        IThingHomePlugin plugin = PluginManager.service(IThingHomePlugin.class);
        if (plugin == null) {
            return null;
        }
        IThingHomeDataManager data = plugin.getDataInstance();
        // A null data manager and a device missing from the cache both give null.
        return data == null ? null : data.getDeviceBean(devId);
    }

    /** Cloud queries about devices found by a scan (by uuid). */
    public static IThingOSDeviceOperator getDeviceOperator() {
        // A new operator is made on every call; nothing is cached here.
        return new ThingOSDeviceOperator();
    }
}
