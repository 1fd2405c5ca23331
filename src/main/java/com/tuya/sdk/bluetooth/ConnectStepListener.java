package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

/** What a {@link DeviceSearcher} search for a mesh code tells: each device, then its end. */
public interface ConnectStepListener {
    void onDeviceFound(SearchDeviceBean device);

    void onSearchCanceled();

    void onSearchFinished();
}
