/*
 * Declares the beacon-device operations: adding and removing devices in a mesh group, sending dps
 * to a device or group, scanning, status, authorisation and local reset. Its one implemented piece
 * is batch execution. It calls the implementor's publishDps for each entry and chains retries
 * through new callbacks. An implementation's publishDps must therefore end in onError or onSuccess
 * for each entry's chain to finish.
 */
package com.calverex.smart.android.ble;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.BatchExecutionDps;
import com.calverex.smart.sdk.bean.BeaconMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import com.tuya.smart.android.ble.api.BeaconAuthBean;

import java.util.List;

/**
 * Beacon devices: control by advertising, groups (one beacon mesh id each) and local status.
 */
public interface IThingBeaconManager {

    void addDevice(String devId, long meshId, IResultCallback callback);

    void deleteDevice(String devId, long meshId, IResultCallback callback);

    /**
     * Takes only the mesh id, with no callback, so the caller hears no result.
     */
    void dismissGroup(long meshId);

    boolean isBeaconLocalOnline(String devId);

    void publishDps(String devId, String dps, IResultCallback callback);

    void publishGroupDps(long meshId, String dps, IResultCallback callback);

    void queryDevicesStatus(List<String> devIds, IResultCallback callback);

    /** Told of the authorisations that beacon devices ask for. */
    void registerAuthListener(IThingResultCallback<BeaconAuthBean> callback);

    void unregisterAuthListener(IThingResultCallback<BeaconAuthBean> callback);

    void sendBeaconAuth(BeaconAuthBean beaconAuthBean, IResultCallback callback);

    void resetFactoryLocal(DeviceBean deviceBean, IResultCallback callback);

    void startScanBeacon(List<String> devIds);

    /** The beacon meshes of the home, as the home data lists them (replaces the known ones). */
    void updateBeaconMesh(List<BeaconMeshBean> beaconMeshBeans);

    void stopScanBeacon(List<String> devIds);

    void updateDeviceOnlineStatus(String devId, boolean isOnline);

    /**
     * Sends each entry's dps to its device one after another through
     * {@link #publishDps(String, String, IResultCallback)}. A failed send is tried again up to
     * retryCount more times; the entry's own callback gets the final result.
     */
    default void startBatchExecution(List<BatchExecutionDps> batchExecutionDpsList, int retryCount) {
        // A null list does nothing. Inside the list, null entries and entries without a device id
        // are skipped, and their callbacks are never called.
        if (batchExecutionDpsList == null) {
            return;
        }
        // The loop starts every entry without waiting for earlier ones to report back; how sends
        // overlap is up to the publishDps implementation.
        for (BatchExecutionDps item : batchExecutionDpsList) {
            if (item != null && item.getDevId() != null) {
                // A negative retryCount is treated as zero, so each entry is sent at least once.
                // For example, retryCount 2 allows up to three sends of the same dps.
                publishWithRetry(this, item, Math.max(0, retryCount));
            }
        }
    }

    /** One send of a batch entry, re-sent while retriesLeft is above zero. */
    static void publishWithRetry(final IThingBeaconManager manager, final BatchExecutionDps item, final int retriesLeft) {
        manager.publishDps(item.getDevId(), item.getDps(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Each retry passes retriesLeft - 1 into a new callback, so the count reaches
                // zero. Only the last failure's code and error reach the entry's callback; earlier
                // failures are dropped.
                if (retriesLeft > 0) {
                    publishWithRetry(manager, item, retriesLeft - 1);
                } else if (item.getCallback() != null) {
                    item.getCallback().onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                // A null entry callback is allowed; the result is then discarded.
                if (item.getCallback() != null) {
                    item.getCallback().onSuccess();
                }
            }
        });
    }
}
