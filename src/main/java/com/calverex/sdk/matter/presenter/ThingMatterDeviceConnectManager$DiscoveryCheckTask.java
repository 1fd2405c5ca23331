/*
 * Waits half a second, then asks the connect manager whether the operational device name has
 * already been discovered. If it has not, it asks the platform NSD service to resolve a Matter TCP
 * service named after the device id, and hands the outcome to a resolve listener that holds a
 * reference back to this task.
 */
package com.calverex.sdk.matter.presenter;

import android.net.nsd.NsdServiceInfo;
import android.os.SystemClock;

import com.calverex.smart.android.common.utils.L;

public class ThingMatterDeviceConnectManager$DiscoveryCheckTask implements Runnable {

    public final ThingMatterDeviceConnectManager connectManager;
    public final String operationalDeviceName;
    public final String devId;

    public ThingMatterDeviceConnectManager$DiscoveryCheckTask(final ThingMatterDeviceConnectManager connectManager,
                                                              final String operationalDeviceName,
                                                              final String devId) {
        this.connectManager = connectManager;
        this.operationalDeviceName = operationalDeviceName;
        this.devId = devId;
    }

    @Override
    public void run() {
        // Blocks the running thread for 500 ms before the check, so a discovery recorded in that
        // time skips the resolve.
        SystemClock.sleep(500);
        if (this.connectManager.isDiscovered(this.operationalDeviceName)) {
            L.i("thing_matter ThingMatterDeviceOnlineManager", "devId: " + this.operationalDeviceName + " already discovered.");
        } else {
            L.i("thing_matter ThingMatterDeviceOnlineManager", "devId: " + this.operationalDeviceName + " is not discovery, try resolve.");
            // The lookup is keyed by devId, while the discovery check above uses
            // operationalDeviceName.
            NsdServiceInfo nsdServiceInfo = new NsdServiceInfo();
            nsdServiceInfo.setServiceName(this.devId);
            nsdServiceInfo.setServiceType("_matter._tcp.");
            this.connectManager.mNsdManager.resolveService(nsdServiceInfo,
                    new ThingMatterDeviceConnectManager$DiscoveryCheckTask$ResolveListenerCallback(this));
        }
    }
}
