/*
 * Receives the outcome of the NSD resolve started for a device that looked offline, and in both
 * outcomes cancels the pending timeout on the shared main-thread handler. A failed resolve marks
 * the service lost in the connect manager. A successful one means the device is still reachable,
 * and nothing more is done.
 */
package com.calverex.sdk.matter.presenter;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

import com.calverex.smart.android.common.utils.L;

public class ThingMatterDeviceConnectManager$OfflineResolveTask$OfflineResolveListener implements NsdManager.ResolveListener {
    public final ThingMatterDeviceConnectManager$OfflineResolveTask offlineResolveTask;
    public final Handler handler;
    public final Runnable timeoutTask;

    public ThingMatterDeviceConnectManager$OfflineResolveTask$OfflineResolveListener(final ThingMatterDeviceConnectManager$OfflineResolveTask offlineResolveTask, final Handler handler, final Runnable timeoutTask) {
        this.offlineResolveTask = offlineResolveTask;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
        L.w("thing_matter ThingMatterDeviceOnlineManager", "dealWithOffline onResolveFailed: " + nsdServiceInfo);
        // The timeout is cancelled first so that it does not later report the same loss a second
        // time.
        this.handler.removeCallbacks(this.timeoutTask);
        this.offlineResolveTask.connectManager.lost(nsdServiceInfo.getServiceName());
    }

    @Override
    public void onServiceResolved(NsdServiceInfo serviceInfo) {
        L.i("thing_matter ThingMatterDeviceOnlineManager", "dealWithOffline onServiceResolved: " + serviceInfo);
        L.i("thing_matter ThingMatterDeviceOnlineManager", "dealWithOffline not real offline, nothing to do.");
        this.handler.removeCallbacks(this.timeoutTask);
    }
}
