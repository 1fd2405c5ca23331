/*
 * Runs one reconnect attempt that GattCallbackProxy posts after a failed connection: it refreshes
 * the GATT cache through BluetoothHelper, logs the result, increments the proxy's retry counter
 * and calls connect again with the same device and callback.
 */
package com.calverex.sdk.matter.discover;

import android.bluetooth.BluetoothGatt;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;

public class GattCacheRefreshTask implements Runnable {
    private static final String TAG = "thing_matter BluetoothManager";

    public final GattCallbackProxy proxy;
    public final BluetoothGatt gatt;

    public GattCacheRefreshTask(GattCallbackProxy proxy, BluetoothGatt gatt){
        this.proxy = proxy;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        L.i(TAG, "refresh Gatt cache" + proxy.helper.refreshGattCache(gatt));
        proxy.retryCount[0]++;
        proxy.helper.connect(ThingSmartSdk.getApplication(), proxy.device, proxy.callback);
    }
}
