/*
 * Posted with a delay by the offline resolve task. If it runs before the resolve listener cancels
 * it, it reports the device's service as lost to the connect manager, using the service name from
 * that task's service info.
 */
package com.calverex.sdk.matter.presenter;

import com.calverex.smart.android.common.utils.L;

public class ThingMatterDeviceConnectManager$OfflineResolveTask$ResolveTimeoutTask implements Runnable {

    public final ThingMatterDeviceConnectManager$OfflineResolveTask offlineResolveTask;

    public ThingMatterDeviceConnectManager$OfflineResolveTask$ResolveTimeoutTask(
            final ThingMatterDeviceConnectManager$OfflineResolveTask offlineResolveTask) {
        this.offlineResolveTask = offlineResolveTask;
    }

    @Override
    public void run() {
        L.i("thing_matter ThingMatterDeviceOnlineManager", "dealWithOffline resolve time ");
        this.offlineResolveTask.connectManager.lost(this.offlineResolveTask.serviceInfo.getServiceName());
    }
}
