/*
 * Progress of one device's connection: any number of step codes, then either success (with a
 * reconnect flag) or failure with a code and message.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

/** What a {@link MeshConnector} tells about the device it connects: steps, then success or failure. */
public interface DeviceEventListener {
    void onStep(SearchDeviceBean device, String stepCode);

    void onConnectSuccess(SearchDeviceBean device, boolean isReConnect);

    void onConnectFail(SearchDeviceBean device, String errorCode, String errorMsg);
}
