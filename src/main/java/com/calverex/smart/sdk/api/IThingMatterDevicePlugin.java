/*
 * Entry point of the Matter plugin. It hands out the fabric, connection and cache managers, a new
 * activator for each commissioning flow, device objects bound to one device id, and models for
 * cloud requests. init starts local discovery. The DeviceControllerInitCallback registered here is
 * told once the device controller is ready, so work that needs the controller should wait for that
 * callback.
 */
package com.calverex.smart.sdk.api;

import com.calverex.sdk.matter.activator.IMatterActivator;
import com.calverex.sdk.matter.api.IMatterModel;

/**
 * The Matter plugin, with a callback for when the Matter device controller is ready.
 */
public interface IThingMatterDevicePlugin {
    IThingMatterFabricManager getFabricManager();

    IThingMatterDeviceConnectManager getMatterConnectManager();

    /** A new activator per call: each commissioning flow keeps its own state. */
    IMatterActivator getMatterDevActivatorInstance();

    IThingMatterDeviceCacheManager getMatterDevCacheManager();

    /** Starts finding the commissioned devices on the local network. */
    void init();

    IThingMatterDevice newMatterDeviceInstance(String devId);

    /** The Matter cloud requests. */
    IMatterModel newMatterModel();

    IThingMatterMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String devId);

    void setDeviceControllerInitCallback(DeviceControllerInitCallback callback);

    /** Called once the Matter device controller is initialised. */
    interface DeviceControllerInitCallback {
        void onInitialized();
    }
}
