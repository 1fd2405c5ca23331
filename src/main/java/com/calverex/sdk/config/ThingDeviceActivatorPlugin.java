/*
 * Holds one activator of each kind for the life of the plugin, so every caller of
 * getActivatorInstance() or getActivator() shares the same objects, and with them the BLE client
 * and the table of multi-mode runs.
 */
package com.calverex.sdk.config;

import android.content.Context;

import com.calverex.smart.home.sdk.api.IActivator;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.calverex.smart.interior.config.ICheckDevActiveStatusByTokenListener;

/**
 * The pairing module as PluginManager hands it out (ThingHomeSdk.getActivatorInstance(), the
 * activator kit's ThingActivatorDeviceCoreKit): Wi-Fi pairing with the cloud's pairing tokens,
 * the BLE activators, and the check for devices that came online with a token.
 */
public class ThingDeviceActivatorPlugin implements IThingDeviceActivatorPlugin {

    private final IThingDeviceActivator activator = new ThingSmartDeviceActivator();
    private final IActivator bleActivator = new ThingBleActivatorSupport();

    @Override
    public IThingDeviceActivator getActivatorInstance() {
        return activator;
    }

    @Override
    public IActivator getActivator() {
        return bleActivator;
    }

    @Override
    public ICheckDevAcitveStatusByToken newCheckDevAcitveStatusByToken(Context context, String token,
                                                                      ICheckDevActiveStatusByTokenListener listener) {
        // Each call gets its own checker; nothing is polled until the caller calls startSearch().
        return new TokenDeviceChecker(token, listener);
    }
}
