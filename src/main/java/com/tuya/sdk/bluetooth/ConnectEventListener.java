package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

/** The connect events of a mesh link whose steps arrive as onConnectStep. */
public interface ConnectEventListener extends DeviceEventListener {
    void onConnectStep(SearchDeviceBean device, String stepCode);

    @Override
    default void onStep(SearchDeviceBean device, String stepCode) {
        onConnectStep(device, stepCode);
    }
}
