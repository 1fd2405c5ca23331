/*
 * Works on one device. Commands report through IResultCallback, which carries no value. Dp values
 * come back through the registered IDevListener (as JSON text) or IDeviceListener (as a map).
 * onDestroy ends the object's use.
 */
package com.calverex.smart.sdk.api;

import java.io.File;
import java.util.List;

/**
 * Control of one device: send and query data points (dps), listen for its changes, rename,
 * reset or remove it.
 */
public interface IThingDevice {
    /** Sends dps given as JSON text, e.g. {"1":true}. */
    void publishDps(String dps, IResultCallback callback);

    /** Asks the device to report one dp; the value arrives through the listeners. */
    void getDp(String dpId, IResultCallback callback);

    /** Asks the device to report several dps; the values arrive through the listeners. */
    void getDpList(List<String> dpIds, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    /**
     * Registers the map-based listener; registerDevListener takes the JSON text one.
     */
    void registerDeviceListener(IDeviceListener listener);

    void renameDevice(String name, IResultCallback callback);

    void updateIcon(File icon, IResultCallback callback);

    /**
     * Reports through its own WifiSignalListener rather than IResultCallback.
     */
    void requestWifiSignal(WifiSignalListener listener);

    void resetFactory(IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void onDestroy();
}
