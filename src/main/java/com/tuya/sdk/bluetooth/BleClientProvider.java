/*
 * Singleton that fetches BleSdk's shared Bluetooth client on every call instead of holding it, so
 * callers get whatever client BleSdk has at that moment.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.bluetooth.BleSdk;
import com.tuya.sdk.blelib.IBluetoothClient;

/** Hands the controllers the process's shared Bluetooth client (BleSdk's). */
public class BleClientProvider {

    private static final BleClientProvider INSTANCE = new BleClientProvider();

    public static BleClientProvider getInstance() {
        return INSTANCE;
    }

    public IBluetoothClient getBleClient() {
        return BleSdk.getInstance().getBleClient();
    }
}
