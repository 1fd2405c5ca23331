package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

/** The connect events of a mesh link whose steps arrive as onStep3. */
public interface ConnectEventListener extends DeviceEventListener {
    void onStep3(SearchDeviceBean device, String stepCode);

    @Override
    default void onStep2(SearchDeviceBean device, String stepCode) {
        onStep3(device, stepCode);
    }
}
