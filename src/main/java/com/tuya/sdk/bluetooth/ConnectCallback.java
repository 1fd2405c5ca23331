package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

/** Result of connecting a device of a local activation. */
public interface ConnectCallback {
    void onSuccess(SearchDeviceBean device);

    void onError(SearchDeviceBean device, String code, String msg);
}
