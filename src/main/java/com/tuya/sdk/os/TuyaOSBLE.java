/*
 * Looks up the BLE plugin on every call and keeps nothing, then returns that plugin's operator.
 * The result is null while no BLE plugin is registered, so callers must check it.
 */
package com.tuya.sdk.os;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.interior.api.IThingBlePlugin;

/** The system Bluetooth operations as the BLE plugin offers them. */
public final class TuyaOSBLE {

    private TuyaOSBLE() {
    }

    public static IThingBleOperator operator() {
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        return plugin == null ? null : plugin.getThingBleOperator();
    }
}
