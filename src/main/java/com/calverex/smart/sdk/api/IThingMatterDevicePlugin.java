package com.calverex.smart.sdk.api;

/**
 * The Matter plugin, with a callback for when the Matter device controller is ready.
 */
public interface IThingMatterDevicePlugin {
    void setDeviceControllerInitCallback(DeviceControllerInitCallback callback);

    /** Called once the Matter device controller is initialised. */
    interface DeviceControllerInitCallback {
        void onInitialized();
    }
}
