/*
 * Hooks the caller supplies to the activator for a run: a lookup of an already paired device by
 * MAC, and two custom steps. One step produces the node id and the other finishes the device with
 * its UUID and auth key, each answering through its callback.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The SDK side of a SIG mesh activation, handed to the activator once it starts: the paired
 * devices by MAC, and the custom steps that fetch a device's node id and finish its pairing.
 */
public interface ActivatorResult {
    DeviceBean getDeviceBeanByMac(String mac);

    void registCustomCodeForFetchNodeId(SearchDeviceBean device, NodeIdFetchCallback callback);

    void registCustomCodeForFinale(SearchDeviceBean device, DeviceAuthKeys.AuthKeyUuidBean authKeyUuidBean, String extra,
                                   DeviceResultCallback callback);
}
