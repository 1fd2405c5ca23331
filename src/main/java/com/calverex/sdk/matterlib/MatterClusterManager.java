package com.calverex.sdk.matterlib;

import chip.devicecontroller.ChipClusters;

import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matter.presenter.ThingMatterCredentials;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.smart.android.common.utils.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 1. Maintain the mapping between {@link ChipClusters.BaseChipCluster} and the device connection handle.
 * 2. Provide methods to create {@link ChipClusters.BaseChipCluster}.
 * 3. Clusters of a device are created under a shared lock, so that the same cluster type is not
 * created more than once for a device.
 */
public class MatterClusterManager {

    public static final String KEY_SEPARATOR = "_";
    public static final String TAG = "thing_matter " + " ClusterManager";

    /**
     * Cached clusters keyed by device pointer, then by cluster name; each inner map holds one
     * cluster type per name.
     */
    private final Map<Long, Map<String, ? extends ChipClusters.BaseChipCluster>> clusterHolders = new ConcurrentHashMap();
    /**
     * Maps "fabricId_nodeId" to the device pointer last seen for that device, so a new pointer can
     * be detected.
     */
    private final Map<String, Long> deviceHandles = new ConcurrentHashMap();

    public static final MatterClusterManager INSTANCE = new MatterClusterManager();

    public static final Object LOCK = new Object();

    public interface ClusterCallback<T extends ChipClusters.BaseChipCluster> {
        void onResult(T cluster);
    }

    /**
     * Inner class, so subclasses must be built with an outer instance (owner.super()). One factory
     * instance serves one request; retryCount is per request.
     */
    public abstract class ClusterFactory<T extends ChipClusters.BaseChipCluster> {

        private int retryCount = 0;

        public void fetchCluster(String clusterName, long fabricId, long nodeId, ClusterCallback<T> callback) {
            L.i(TAG, clusterName + " retryCount: " + retryCount);
            // Caps session-expiry retries at two per factory instance; after that the caller gets
            // null instead of looping.
            if (retryCount >= 2) {
                callback.onResult(null);
                return;
            }
            connectAndCreateCluster(clusterName, fabricId, nodeId, callback);
        }

        /**
         * Every path ends with exactly one callback.onResult call, except when callback is null,
         * which returns silently.
         */
        public void connectAndCreateCluster(String clusterName, long fabricId, long nodeId, ClusterCallback<T> callback) {
            L.d(TAG, clusterName + " fabricId=" + fabricId + " nodeId=" + nodeId);
            if (callback == null) {
                L.w(TAG, clusterName + " callback is null.");
                return;
            }
            // Without a controller for this fabric no device connection can be made, so fail fast
            // with null.
            if (ChipDeviceControllerManager.getInstance().getControllerByFabric(fabricId) == null) {
                L.e(TAG, clusterName + " DeviceController is uninitialized.");
                callback.onResult(null);
                return;
            }
            ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(fabricId, nodeId, new ConnectedDeviceCallback() {
                @Override
                public void onDeviceConnected(long devicePointer) {
                    L.d(TAG, clusterName + "onDeviceConnected devicePointer=" + devicePointer);
                    // Runs when no pointer, or a different one, is recorded for this device; the
                    // holder under the old pointer is evicted, and the holder under the new pointer
                    // is cleared in case it was left from an earlier connection.
                    Long oldHandle = deviceHandles.get(fabricId + KEY_SEPARATOR + nodeId);
                    if (oldHandle == null || oldHandle != devicePointer) {
                        if (oldHandle != null) {
                            clusterHolders.remove(oldHandle);
                        }
                        Map<String, ? extends ChipClusters.BaseChipCluster> oldClusterHolder = clusterHolders.get(devicePointer);
                        if (oldClusterHolder != null) {
                            L.i(TAG, "remove expired clusters.");
                            oldClusterHolder.clear();
                        }
                        // Records the latest pointer seen for the device, replacing any earlier one.
                        deviceHandles.put(fabricId + KEY_SEPARATOR + nodeId, devicePointer);
                    }
                    // Unchecked cast: the holder is shared across cluster types, so
                    // get(clusterName) only yields T if each name is always used with the same
                    // cluster class.
                    Map<String, T> clusterHolder = (Map<String, T>) clusterHolders.get(devicePointer);
                    // Check-then-put outside LOCK: two concurrent first calls can each install a
                    // holder, and the later put replaces the earlier.
                    if (clusterHolder == null) {
                        L.i(TAG, clusterName + " new holder");
                        clusterHolder = new ConcurrentHashMap<>();
                        clusterHolders.put(devicePointer, clusterHolder);
                    }
                    // Shared static lock across all devices so that the expiry check and creation
                    // of one cluster name happen together.
                    synchronized (LOCK) {
                        // Session expired: drop the cached cluster and try again.
                        if (isSessionExpired(devicePointer)) {
                            clusterHolder.remove(clusterName);
                            L.i(TAG, clusterName + " device session is expired");
                            retryCount++;
                            // Recurses while holding LOCK; the nested call returns via the async
                            // connect callback, so the lock may be re-entered on the same thread.
                            fetchCluster(clusterName, fabricId, nodeId, callback);
                            return;
                        }
                        if (clusterHolder.get(clusterName) == null) {
                            L.i(TAG, clusterName + " new cluster");
                            createCluster(devicePointer, clusterHolder);
                        }
                    }
                    // Read after the lock is released; another thread may remove the entry in
                    // between, so the callback can see null.
                    L.i(TAG, clusterHolder.get(clusterName) + " result success.");
                    callback.onResult(clusterHolder.get(clusterName));
                }

                @Override
                public void onConnectionFailure(long devicePointer, String errorMsg) {
                    L.e(TAG, clusterName + " onConnectionFailure: " + errorMsg);
                    callback.onResult(null);
                }
            });
        }

        /**
         * Must put the new cluster under the same name passed to connectAndCreateCluster, or the
         * lookup after creation returns null.
         */
        public abstract void createCluster(long devicePointer, Map<String, T> clusterHolders);

    }

    /**
     * Get the {@link ChipClusters.BasicCluster} instance for the specified device.
     *
     * @param fabricId The fabric id of the target device.
     * @param nodeId   The node id of the target device.
     * @param callback the callback of the request.
     */
    public void getBasicCluster(long fabricId, long nodeId, ClusterCallback<ChipClusters.BasicCluster> callback) {
        // A fresh creator per call, so each request starts with retryCount 0.
        new BasicClusterCreator(this).connectAndCreateCluster("BasicCluster", fabricId, nodeId, callback);
    }

    /**
     * Get the {@link ChipClusters.OperationalCredentialsCluster} instance for the specified device.
     *
     * @param fabricId The fabric id of the target device.
     * @param nodeId   The node id of the target device.
     * @param callback the callback of the request.
     */
    public void getOperationalCredentialsCluster(long fabricId, long nodeId, ClusterCallback<ChipClusters.OperationalCredentialsCluster> callback) {
        new OperationalCredentialsClusterCreator(this).connectAndCreateCluster("OperationalCredentialsCluster", fabricId, nodeId, callback);
    }

    /**
     * Get the {@link ChipClusters.NetworkCommissioningCluster} instance for the specified device.
     *
     * @param fabricId The fabric id of the target device.
     * @param nodeId   The node id of the target device.
     * @param callback the callback of the request.
     */
    public void getNetworkCommissioningCluster(long fabricId, long nodeId, ClusterCallback<ChipClusters.NetworkCommissioningCluster> callback) {
        new NetworkCommissioningClusterCreator(this).connectAndCreateCluster("NetworkCommissioningCluster", fabricId, nodeId, callback);
    }

    /**
     * Get the {@link ChipClusters.AdministratorCommissioningCluster} instance for the specified device.
     *
     * @param fabricId The fabric id of the target device.
     * @param nodeId   The node id of the target device.
     * @param callback the callback of the request.
     */
    public void getAdministratorCommissioningCluster(long fabricId, long nodeId, ClusterCallback<ChipClusters.AdministratorCommissioningCluster> callback) {
        new AdministratorCommissioningClusterCreator(this).connectAndCreateCluster("AdministratorCommissioningCluster", fabricId, nodeId, callback);
    }

    /**
     * Get the {@link ChipClusters.AccessControlCluster} instance for the specified device.
     *
     * @param fabricId The fabric id of the target device.
     * @param nodeId   The node id of the target device.
     * @param callback the callback of the request.
     */
    public void getAccessControlCluster(long fabricId, long nodeId, ClusterCallback<ChipClusters.AccessControlCluster> callback) {
        new AccessControlClusterCreator(this).connectAndCreateCluster("AccessControlCluster", fabricId, nodeId, callback);
    }

    /**
     * Remove the cached {@link ChipClusters.BaseChipCluster}s of the specified device.
     *
     * @param fabricId The fabric id of the target device.
     * @param nodeId   The node id of the target device.
     */
    public void removeClusterHolder(long fabricId, long nodeId) {
        String key = fabricId + KEY_SEPARATOR + nodeId;
        // Removing the handle first means a later connect for this device re-registers it and
        // clears any stale holder.
        Long handle = deviceHandles.remove(key);
        if (handle != null) {
            L.i(TAG, "remove cluster holder. " + key);
            Map<String, ? extends ChipClusters.BaseChipCluster> clusterMaps = clusterHolders.remove(handle);
            if (clusterMaps != null) {
                clusterMaps.clear();
                L.i(TAG, "remove cluster holder success.");
            }
        }
    }

    /**
     * Clear all cached clusters and device handles.
     */
    public void clearClusterHolders() {
        L.i(TAG, "clear cluster holder.");
        // Both maps are cleared; concurrent fetches in flight may still re-add entries afterwards.
        deviceHandles.clear();
        clusterHolders.clear();
    }

    private boolean isSessionExpired(long devicePointer) {
        return ThingMatterCredentials.INSTANCE.sessionExpired(devicePointer);
    }
}
