/*
 * Result of finishing a device's pairing: the DeviceBean on success, or an error code and message.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.sdk.bean.DeviceBean;

/** Outcome of finishing a device's pairing: the device as the cloud holds it, or an error. */
public interface DeviceResultCallback {
    void onSuccess(DeviceBean deviceBean);

    void onError(String errorCode, String errorMsg);
}
