/*
 * Callbacks of a mesh-service scan: one call per found device, or a single end signal when nothing
 * matched or the scan was canceled. The two default methods do nothing unless an implementation
 * overrides them.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;

import java.util.List;

/** What a {@link DeviceSearcher} scan for mesh services tells: each device, or that none came. */
public interface SearchListener {
    void onDeviceFound(SearchDeviceBean device);

    void onSearchNothing();

    void onSearchCanceled();

    /** The devices of a search, with the connect mode they were found for. */
    default void onDevicesFoundWithMode(List<SigMeshSearchDeviceBean> devices, int mode) {
    }

    /** Starts a search whose first matching device is connected, within timeout ms. */
    default void startSearchAndConnect(long timeout) {
    }
}
