/*
 * Eager singleton; getBleClient asks the client class for its instance, with the SDK's
 * application, on each call and holds no client itself.
 */
package com.calverex.sdk.bluetooth;

import com.calverex.smart.sdk.ThingBaseSdk;
import com.tuya.sdk.blelib.BluetoothClientImpl;
import com.tuya.sdk.blelib.IBluetoothClient;

/** Entry of the BLE library: hands out the shared Bluetooth client. */
public final class BleSdk {

    private static final BleSdk INSTANCE = new BleSdk();

    private BleSdk() {
    }

    public static BleSdk getInstance() {
        return INSTANCE;
    }

    public IBluetoothClient getBleClient() {
        return BluetoothClientImpl.getInstance(ThingBaseSdk.getApplication());
    }
}
