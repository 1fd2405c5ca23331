/*
 * The pairing module implements this interface. It hands out the general activator and the BLE
 * activator, and it makes checkers that watch a pairing token for newly activated devices.
 */
package com.calverex.smart.interior.api;

import android.content.Context;

import com.calverex.smart.home.sdk.api.IActivator;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.calverex.smart.interior.config.ICheckDevActiveStatusByTokenListener;

/** The pairing (activator) module. */
public interface IThingDeviceActivatorPlugin {
    /**
     * The general activator, as distinct from the Bluetooth LE pairing that getActivator returns.
     */
    IThingDeviceActivator getActivatorInstance();

    /** The pairing of devices found over Bluetooth LE (single BLE, beacons, BLE + Wi-Fi). */
    IActivator getActivator();

    /** A checker that polls for the devices activated with the token and tells the listener. */
    ICheckDevAcitveStatusByToken newCheckDevAcitveStatusByToken(Context context, String token, ICheckDevActiveStatusByTokenListener listener);
}
