/*
 * Callback for the outcome of one BLE activation or connection: an error with a code, a loss
 * without a code, changes of link status, or success together with the device bean.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.sdk.bean.DeviceBean;

/** Told how one BLE activation (or connection) of a controller goes. */
public interface BleActivatorListener {

    /** Activation failed with code and msg; handler carries the cloud's error detail, if any. */
    void onError(String devId, String uuid, String name, boolean isForce, int code, String msg, Object handler);

    void onConnectStatusChanged(String devId, String status);

    /** The device was lost without an error code. */
    void onError(String devId, String uuid, String name, boolean success);

    void onConfigSuccess(String id, DeviceBean deviceBean);
}
