/*
 * Confirms a device suspected to be offline by resolving its NSD service again after a 500 ms
 * pause. Before resolving, it arms a timeout on a main-thread handler, and the resolve listener
 * cancels that timeout when an answer arrives.
 */
package com.calverex.sdk.matter.presenter;

import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.calverex.smart.android.common.utils.L;

public class ThingMatterDeviceConnectManager$OfflineResolveTask implements Runnable {
    public final ThingMatterDeviceConnectManager connectManager;
    public final NsdServiceInfo serviceInfo;

    public ThingMatterDeviceConnectManager$OfflineResolveTask(final ThingMatterDeviceConnectManager connectManager, final NsdServiceInfo serviceInfo) {
        this.connectManager = connectManager;
        this.serviceInfo = serviceInfo;
    }

    @Override
    public void run() {
        L.i("thing_matter ThingMatterDeviceOnlineManager", "dealWithOffline resolveService " + this.serviceInfo);
        // Blocks whichever thread runs this task for half a second.
        SystemClock.sleep(500);
        L.i("thing_matter ThingMatterDeviceOnlineManager", "dealWithOffline resolveService 2");
        Handler handler = new Handler(Looper.getMainLooper());
        // The device counts as lost if resolving does not answer within a second
        Runnable resolveTimeoutTask = new ThingMatterDeviceConnectManager$OfflineResolveTask$ResolveTimeoutTask(this);
        // The timeout is posted before resolveService is called, so a listener reply that arrives
        // at once still finds it to cancel.
        handler.postDelayed(resolveTimeoutTask, 1000);
        this.connectManager.mNsdManager.resolveService(this.serviceInfo,
                new ThingMatterDeviceConnectManager$OfflineResolveTask$OfflineResolveListener(this, handler, resolveTimeoutTask));
    }
}
