/*
 * Declares the device-side steps of a local mesh activation: connecting and disconnecting,
 * searching and stopping the scan, fetching the auth key, activating a found device with it, and
 * cancelling the timeout.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

/** The device side of a local mesh activation, as LocalActivator drives it. */
public interface BleMeshManager {
    /** Asks the cloud for the auth key of the connected device. */
    void requestAuthKey();

    void connect();

    void disconnect();

    void startSearch();

    void stopScan();

    /** Stops the activation's timeout. */
    void cancelTimeout();

    /** Activates a found device with its auth key. */
    void activate(SearchDeviceBean device, DeviceAuthKeys.AuthKeyUuidBean authKeyUuidBean);
}
