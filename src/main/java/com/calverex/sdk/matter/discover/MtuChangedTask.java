/*
 * Finishes an MTU change after GattCallbackProxy's one-second delay: on Lollipop and later it
 * forwards the change to the proxy's delegate, then resumes the connect callback with the GATT.
 */
package com.calverex.sdk.matter.discover;

import android.bluetooth.BluetoothGatt;
import android.os.Build;

import com.calverex.smart.android.common.utils.L;

public class MtuChangedTask implements Runnable {
    public final BluetoothGatt gatt;
    public final int mtu;
    public final int status;

    @Override
    public void run() {
        L.i("$TAG|onConnectionStateChange", "DionMtuChanged..");

        // Forwarding comes before resume, so the delegate learns the MTU before the caller
        // continues.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            proxy.delegate.onMtuChanged(gatt, mtu, status);
        }

        // Resumes with whatever MTU was granted, including after a failed request, so the
        // callback never waits.
        if (proxy.callback != null) {
            proxy.callback.resume(gatt);
        }

    }

    public final GattCallbackProxy proxy;
    public MtuChangedTask(GattCallbackProxy proxy, BluetoothGatt gatt, int mtu, int status){
        this.proxy = proxy;
        this.gatt = gatt;
        this.mtu = mtu;
        this.status = status;

    }
}
