/*
 * Routes batched data-point writes and reads for many devices to the channel each one needs, using
 * cached records from DeviceCacheManager. Writes split three ways: devices where isSigMesh() is
 * true and isSigMeshWifi() is false are grouped by mesh id for their mesh controller, beacon
 * devices go to the beacon manager, and the rest are published one by one through a per-device
 * IThingDevice. The first two groups fall back to direct publishing when the device and its parent
 * look cloud-online. Reads are sent only for those SIG mesh devices, grouped per mesh id. No state
 * is kept between calls.
 */
package com.calverex.sdk.device.presenter;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.DeviceCacheManager;
import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.blemesh.ISigMeshControl;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IBatchExecutionManager;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.BatchExecutionDps;
import com.calverex.smart.sdk.bean.BatchQuery;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * BatchExecution  implementation
 *
 */
public enum BatchExecutionManager implements IBatchExecutionManager {
    /**
     * Sole instance of this enum singleton, created by the JVM when the class loads.
     */
    INSTANCE;

    private final static String TAG = "BatchExecutionManager";

    /**
     * Returns null when the device plugin service is not registered, so callers must skip the
     * device; otherwise asks the plugin for a new IThingDevice for devId on each call.
     */
    private static IThingDevice getThingDevice(String devId) {
        IThingDevicePlugin instance = PluginManager.service(IThingDevicePlugin.class);
        if (instance == null) {
            return null;
        }
        return instance.newDeviceInstance(devId);
    }

    /**
     * True only when the cached response bean for devId has a parent id, the parent is cached too,
     * and both report cloud online. A device with no parent or no cache entry counts as offline,
     * which sends it down the local beacon path.
     */
    private boolean isDeviceCloudOnline(String devId) {
        DeviceRespBean bean = DeviceCacheManager.getInstance().getDevRespBean(devId);
        if (bean == null) {
            return false;
        }
        String parentId = bean.getDeviceTopo().getParentDevId();
        if (TextUtils.isEmpty(parentId)) {
            return false;
        }
        DeviceRespBean parentBean = DeviceCacheManager.getInstance().getDevRespBean(parentId);
        if (parentBean == null) {
            return false;
        }
        boolean status = parentBean.isCloudOnline() && bean.isCloudOnline();
        return status;

    }

    /**
     * Uses the device plugin's DeviceBean list cache, not DeviceCacheManager, to find the parent.
     * Returns true only if the parent is found, the parent's getIsOnline() is true and the device
     * itself is cloud online; a null bean or empty parent id gives false.
     */
    private boolean isMeshSubDeviceCloudOnline(DeviceBean deviceBean) {

        if (deviceBean == null) {
            return false;
        }
        boolean status = false;
        if (!TextUtils.isEmpty(deviceBean.getParentDevId())) {

            DeviceBean deivce = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDev(deviceBean.getParentDevId());

            if (deivce != null && deivce.getIsOnline() && deviceBean.isCloudOnline()) {
                status = true;
            }

        }
        return status;
    }

    @Override
    public void startBatchQuery(List<BatchQuery> batchQueryList, boolean forceQuery) {
        L.i(TAG, "startBatchQuery");
        // Null or empty input does nothing; null entries, empty ids and devices missing from the
        // cache are skipped below.
        if (batchQueryList == null || batchQueryList.isEmpty()) return;
        L.i(TAG, "batchQueryList.size:" + batchQueryList.size());
        List<BatchQuery> meshBatch = new ArrayList<BatchQuery>();
        for (BatchQuery query :
                batchQueryList) {
            if (query == null || TextUtils.isEmpty(query.getDevId())) {
                continue;
            }
            DeviceBean deviceBean = DeviceCacheManager.getInstance().getDev(query.getDevId());
            if (deviceBean == null) {
                continue;
            }
            // Only these SIG mesh devices are kept; queries for any other device are not sent
            // anywhere by this method and their callbacks are not called here.
            if (deviceBean.isSigMesh() && !deviceBean.isSigMeshWifi()) {
                meshBatch.add(query);
            }
        }
        // forceQuery is passed through unchanged to each mesh controller.
        startMeshBatchQuery(meshBatch, forceQuery);
    }

    @Override
    public void startBatchExecution(List<BatchExecutionDps> batchExecutionDpsList, int retryCount) {
        L.i(TAG, "startBatchExecution");
        if (batchExecutionDpsList == null || batchExecutionDpsList.isEmpty()) return;
        L.i(TAG, "batchExecutionDpsList.size:" + batchExecutionDpsList.size());
        List<BatchExecutionDps> meshBatch = new ArrayList<BatchExecutionDps>();
        List<BatchExecutionDps> beaconBatch = new ArrayList<BatchExecutionDps>();
        for (BatchExecutionDps dps :
                batchExecutionDpsList) {
            String devId = dps.getDevId();
            DeviceBean deviceBean = DeviceCacheManager.getInstance().getDev(devId);
            // Devices missing from the cache are skipped, and nothing here calls their callback.
            if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
                continue;
            }
            // Check order matters: a device that is both SIG mesh and beacon lands in the mesh
            // list. Example: three entries, one mesh light, one beacon, one plain device, give
            // meshBatch size 1, beaconBatch size 1 and one direct publish made right away inside
            // the loop.
            if (deviceBean.isSigMesh() && !deviceBean.isSigMeshWifi()) {
                meshBatch.add(dps);
            } else if (deviceBean.isBeacon()) {
                beaconBatch.add(dps);
            } else {
                sendByThinDevice(dps);
            }
        }
        // Direct publishes for plain devices were already issued during the loop, before either
        // batch starts; the mesh group is dispatched before the beacon group.
        startMeshLocalBatchExecution(meshBatch, retryCount);
        // An empty beaconBatch is harmless: the loop in startBeaconBatchExecution runs zero times
        // and nothing is sent.
        startBeaconBatchExecution(beaconBatch, retryCount);
    }

    /**
     * Single-device read: asks the device object for one dp id and hands it the query's own
     * callback; returns quietly if the id is empty or no device object can be made.
     */
    private void queryByThinDevice(BatchQuery query) {
        if (query == null) return;
        String devId = query.getDevId();
        if (TextUtils.isEmpty(devId)) return;
        IThingDevice mDevice = getThingDevice(devId);
        if (mDevice != null) {
            mDevice.getDp(query.getDpId(), query.getCallback());
        }
    }

    /**
     * Publishes the entry's whole dps payload through a per-device IThingDevice with the entry's
     * own callback; if the plugin is missing, the entry is dropped without a report.
     */
    private void sendByThinDevice(BatchExecutionDps dps) {
        if (dps == null) return;
        String devId = dps.getDevId();
        if (TextUtils.isEmpty(devId)) return;
        IThingDevice mDevice = getThingDevice(devId);
        if (mDevice != null) {
            mDevice.publishDps(dps.getDps(), dps.getCallback());
        }
    }

    /**
     * Re-reads each device from the cache, groups local mesh entries by mesh id, and sends entries
     * whose sub-device is cloud-online one by one instead.
     */
    private void startMeshLocalBatchExecution(List<BatchExecutionDps> batchExecutionDpsList, int retryCount) {
        if (batchExecutionDpsList == null || batchExecutionDpsList.isEmpty()) return;
        L.i(TAG, "startMeshLocalBatchExecution, size:" + batchExecutionDpsList.size());
        Map<String, List<BatchExecutionDps>> meshBatchExecutionMap = new HashMap<String, List<BatchExecutionDps>>();
        for (BatchExecutionDps dps :
                batchExecutionDpsList) {
            DeviceBean deviceBean = DeviceCacheManager.getInstance().getDev(dps.getDevId());
            if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
                continue;
            }
            String meshId = deviceBean.getMeshId();
            // Entries with no mesh id are skipped entirely, not published directly.
            if (TextUtils.isEmpty(meshId)) {
                continue;
            }
            // A sub-device that is cloud online with an online parent takes the else branch and
            // goes through sendByThinDevice instead of the local mesh.
            boolean isSubDeviceCloudOnline = isMeshSubDeviceCloudOnline(deviceBean);
            if (deviceBean.isSigMesh() && !deviceBean.isSigMeshWifi() && !isSubDeviceCloudOnline) {
                String nodeId = deviceBean.getNodeId();
                // Entries with no node id are skipped and not sent at all.
                if (TextUtils.isEmpty(meshId) || TextUtils.isEmpty(nodeId)) {
                    continue;
                }
                // One list is created per mesh id on first use, so entries for meshes A, A and B
                // yield two lists of sizes 2 and 1 and two controller calls.
                List<BatchExecutionDps> batchExecutionDpsList1 = meshBatchExecutionMap.get(meshId);
                if (batchExecutionDpsList1 == null) {
                    L.i(TAG, "[MeshLocalBatchExecution] create a new BatchExecutionDpsList, meshId:" + meshId);
                    batchExecutionDpsList1 = new ArrayList<BatchExecutionDps>();
                    meshBatchExecutionMap.put(meshId, batchExecutionDpsList1);
                }
                L.i(TAG, "[MeshLocalBatchExecution] add meshBatch task, meshId:" + meshId + ",nodeId:" + nodeId + ",mac:" + deviceBean.getMac());
                batchExecutionDpsList1.add(dps);
            } else {
                sendByThinDevice(dps);
            }
        }

        // HashMap gives no iteration order, so meshes may be dispatched in any order.
        if (!meshBatchExecutionMap.isEmpty()) {
            L.i(TAG, "[MeshLocalBatchExecution] prepare to send multi mesh batch, size:" + meshBatchExecutionMap.size());
            Set<Map.Entry<String, List<BatchExecutionDps>>> entrySet = meshBatchExecutionMap.entrySet();
            for (Map.Entry<String, List<BatchExecutionDps>> entry :
                    entrySet) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                List<BatchExecutionDps> list = entry.getValue();
                if (TextUtils.isEmpty(key) || list == null || list.isEmpty()) {
                    L.i(TAG, "[MeshLocalBatchExecution] jump list meshId:" + key);
                    break;
                }
                sendMeshBatch(key, list, retryCount);
            }
        }
    }

    /**
     * Looks up the SIG mesh controller for meshId through the mesh plugin and hands it the whole
     * group with retryCount; a missing plugin or controller means the group is not sent and
     * nothing reports it.
     */
    private void sendMeshBatch(String meshId, List<BatchExecutionDps> sigMeshBatchList, int retryCount) {
        if (sigMeshBatchList == null || sigMeshBatchList.isEmpty()) return;
        if (TextUtils.isEmpty(meshId)) return;
        IThingBlueMeshPlugin plugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (plugin == null) return;
        ISigMeshControl iSigMeshControl = plugin.getMeshManager().getSigMeshController(meshId);
        L.i(TAG, "[MeshLocalBatchExecution] send mesh batch, meshId:" + meshId + ",size:" + sigMeshBatchList.size());
        if (iSigMeshControl != null) {
            iSigMeshControl.startBatchExecution(sigMeshBatchList, retryCount);
        }
    }

    /**
     * Public entry for beacon writes, also called by startBatchExecution. Each entry needs a
     * cached response bean, else it is skipped; entries whose device and parent are both
     * cloud-online are published directly, and all others are collected and given to the beacon
     * manager in one call with retryCount.
     */
    public void startBeaconBatchExecution(List<BatchExecutionDps> batchExecutionDpsList, int retryCount) {
        List<BatchExecutionDps> beaconBatch = new ArrayList<BatchExecutionDps>();
        for (BatchExecutionDps dps :
                batchExecutionDpsList) {
            String devId = dps.getDevId();
            DeviceRespBean deviceRespBean = DeviceCacheManager.getInstance().getDevRespBean(devId);
            if (deviceRespBean == null) {
                continue;
            }
            // Local beacon sending is chosen when isDeviceCloudOnline is false, which includes
            // devices with no parent or no cached parent.
            if (!isDeviceCloudOnline(devId)) {
                beaconBatch.add(dps);
            } else {
                sendByThinDevice(dps);
            }
        }
        if (!beaconBatch.isEmpty()) {
            L.i(TAG, "[MeshLocalBatchExecution] prepare to send multi beacon batch, size:" + beaconBatch.size());
            IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
            // Without the BLE plugin or beacon manager the collected entries are dropped, while
            // the direct publishes above have already gone out.
            if (plugin == null) return;
            IThingBeaconManager manager = plugin.getThingBeaconManager();
            if (manager == null) return;
            manager.startBatchExecution(beaconBatch, retryCount);
        }
    }


    /**
     * Same grouping as startMeshLocalBatchExecution but with no cloud-online fallback: each SIG
     * mesh entry with a mesh id and node id is queried through its mesh, and other entries are
     * ignored.
     */
    private void startMeshBatchQuery(List<BatchQuery> batchQueryList, boolean forceQuery) {
        if (batchQueryList == null || batchQueryList.isEmpty()) return;
        L.i(TAG, "startMeshBatchQuery, size:" + batchQueryList.size());
        Map<String, List<BatchQuery>> meshBatchQueryMap = new HashMap<String, List<BatchQuery>>();
        for (BatchQuery query :
                batchQueryList) {
            // Entries reaching here were already filtered for null queries and empty ids by
            // startBatchQuery, the only caller.
            DeviceBean deviceBean = DeviceCacheManager.getInstance().getDev(query.getDevId());
            if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
                continue;
            }
            String meshId = deviceBean.getMeshId();
            if (TextUtils.isEmpty(meshId)) {
                continue;
            }
            if (deviceBean.isSigMesh() && !deviceBean.isSigMeshWifi()) {
                String nodeId = deviceBean.getNodeId();
                if (TextUtils.isEmpty(meshId) || TextUtils.isEmpty(nodeId)) {
                    continue;
                }
                // One list per mesh id, created on first use; queries for meshes A, B and A give
                // two groups of sizes 2 and 1.
                List<BatchQuery> batchQueryList1 = meshBatchQueryMap.get(meshId);
                if (batchQueryList1 == null) {
                    L.i(TAG, "[startMeshBatchQuery] create a new BatchQueryList, meshId:" + meshId);
                    batchQueryList1 = new ArrayList<BatchQuery>();
                    meshBatchQueryMap.put(meshId, batchQueryList1);
                }
                L.i(TAG, "[startMeshBatchQuery] add meshBatchQuery task, meshId:" + meshId + ",nodeId:" + nodeId + ",mac:" + deviceBean.getMac());
                batchQueryList1.add(query);
            }
        }

        if (!meshBatchQueryMap.isEmpty()) {
            L.i(TAG, "[startMeshBatchQuery] prepare to query multi mesh batch, size:" + meshBatchQueryMap.size());
            Set<Map.Entry<String, List<BatchQuery>>> entrySet = meshBatchQueryMap.entrySet();
            for (Map.Entry<String, List<BatchQuery>> entry :
                    entrySet) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                List<BatchQuery> list = entry.getValue();
                if (TextUtils.isEmpty(key) || list == null || list.isEmpty()) {
                    L.i(TAG, "[startMeshBatchQuery] jump list meshId:" + key);
                    break;
                }
                sendMeshQuery(key, list, forceQuery);
            }
        }
    }

    /**
     * Resolves the controller for meshId and calls batchQueryDps with the whole group and
     * forceQuery; results are not handled here, and a missing plugin or controller means the group
     * is silently not queried.
     */
    private void sendMeshQuery(String meshId, List<BatchQuery> sigMeshBatchList, boolean forceQuery) {
        if (sigMeshBatchList == null || sigMeshBatchList.isEmpty()) return;
        if (TextUtils.isEmpty(meshId)) return;
        IThingBlueMeshPlugin plugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (plugin == null) return;
        ISigMeshControl iSigMeshControl = plugin.getMeshManager().getSigMeshController(meshId);
        L.i(TAG, "[sendMeshBatch] send mesh batch query, meshId:" + meshId + ",size:" + sigMeshBatchList.size());
        if (iSigMeshControl != null) {
            iSigMeshControl.batchQueryDps(sigMeshBatchList, forceQuery);
        }
    }
}
