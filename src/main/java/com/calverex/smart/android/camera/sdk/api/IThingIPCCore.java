/*
 * Main camera SDK entry: it hands out a P2P object per device id and tells what kind of camera a
 * device is; deInit ends the SDK.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartNvrP2P;

/**
 * Entry to the camera SDK: P2P camera objects for devices, the SDK's builder and configuration,
 * and what kind of camera a device is.
 */
public interface IThingIPCCore {

    IThingSmartCameraP2P createCameraP2P(String devId);

    /**
     * NVR objects have an explicit destroyNvrP2P keyed by the same device id; camera P2P objects
     * have no counterpart here.
     */
    IThingSmartNvrP2P createNvrP2P(String devId);

    void destroyNvrP2P(String devId);

    ICameraBuilder getBuilderInstance();

    ICameraConfigInfo getCameraConfig(String devId);

    void setLogEnabled(boolean enable);

    /**
     * Returns the device's P2P type as an int code.
     */
    int getP2PType(String devId);

    boolean isIPCDevice(String devId);

    boolean isLowPowerDevice(String devId);

    void deInit();
}
