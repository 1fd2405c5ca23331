/*
 * Read-only view of the running activation, which steps query for the link MTU, the mesh id, the
 * scanner, the current device and its start time.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/** What the steps of a SIG mesh activation read from it. */
public interface ActivatorState {
    int getMtu();

    String getMeshId();

    DeviceBean getDeviceBeanByMac(String mac);

    MeshConnector getNodeScanner();

    long getCurrentDeviceStartTime();

    ActivatorError getFetchCallback();

    SigMeshSearchDeviceBean getCurrentDevice();
}
