/*
 * Reports a device online once Android's NsdManager resolves the service that a DiscoveryCheckTask
 * asked about, by calling the connect manager's found with the task's two stored strings. A failed
 * resolve is only logged. It marks nothing online, so the device stays offline until a later scan
 * or resolve reports it.
 */
package com.calverex.sdk.matter.presenter;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.calverex.smart.android.common.utils.L;

public class ThingMatterDeviceConnectManager$DiscoveryCheckTask$ResolveListenerCallback implements NsdManager.ResolveListener {
    /**
     * Held only to reach the task's connectManager and its two id strings when resolution
     * succeeds.
     */
    public final ThingMatterDeviceConnectManager$DiscoveryCheckTask discoveryCheckTask;

    public ThingMatterDeviceConnectManager$DiscoveryCheckTask$ResolveListenerCallback(
            final ThingMatterDeviceConnectManager$DiscoveryCheckTask discoveryCheckTask) {
        this.discoveryCheckTask = discoveryCheckTask;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
        L.w("thing_matter ThingMatterDeviceOnlineManager", "tryResolveNewDevice onResolveFailed: " + nsdServiceInfo + " errorCode=" + errorCode);
    }

    @Override
    public void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
        L.i("thing_matter ThingMatterDeviceOnlineManager", "tryResolveNewDevice onServiceResolved: " + nsdServiceInfo);
        final ThingMatterDeviceConnectManager$DiscoveryCheckTask discoveryCheckTask = this.discoveryCheckTask;
        // tryResolveNewDevice hands the task (devId, operationalDeviceName) in that order, so its
        // devId field holds the service name and operationalDeviceName the device id.
        discoveryCheckTask.connectManager.found(discoveryCheckTask.devId, discoveryCheckTask.operationalDeviceName);
    }
}
