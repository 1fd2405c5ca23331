/*
 * Per-home device callbacks, each keyed by devId and registered through IThingHome.
 */
package com.calverex.smart.home.sdk.api;

/** Told of the state of the devices of one home: online status, data points, device info. */
public interface IThingHomeDeviceStatusListener {
    void onDeviceDpUpdate(String devId, String dpStr);

    void onDeviceStatusChanged(String devId, boolean online);

    void onDeviceInfoUpdate(String devId);
}
