/*
 * Callback pair for the cloud lookup of a found device's auth key: it gets either the key bean or
 * an error code and message, each tagged with the device.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

/** Result of asking the cloud for a device's auth key. */
public interface AuthKeyCallback {
    void onAuthKeyReceived(SearchDeviceBean device, DeviceAuthKeys.AuthKeyUuidBean authKeyUuidBean);

    void onError(SearchDeviceBean device, String code, String msg);
}
