/*
 * Keeps, per mesh, the cloud online state of each mesh sub-device keyed by node id, and uses it
 * with the shared device cache to publish lists of online and offline nodes. The nested map is
 * filled one entry at a time by updateCloudStatus or replaced wholesale for a mesh by
 * updateMeshRelations. isDevCloudOnline reads that map for Bluetooth mesh devices and otherwise
 * relies on the parent device's state, and syncCloudStatus runs that check over every device of a
 * mesh before reporting. All state lives in the single instance returned by getInstance.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.sdk.bluemesh.bean.MeshRelationBean;
import com.tuya.sdk.bluemesh.bean.MeshSubDevWifiStatus;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeshCloudStatusManager2 {
    public static final String TAG = "MeshCloudStatusManager";

    /**
     * Outer key is the mesh id; inner key is the sub-device node id.
     */
    public Map<String, Map<String, MeshSubDevWifiStatus>> cloudStatusMap = new HashMap<>();

    /**
     * The nested holder class creates the instance when it is first touched, relying on the JVM's
     * class initialization guarantees.
     */
    public static class SingletonHolder {
        public static MeshCloudStatusManager2 sInstance = new MeshCloudStatusManager2();
        public static MeshCloudStatusManager2 getInstance() {
            return sInstance;
        }
    }

    public static MeshCloudStatusManager2 getInstance() {
        return SingletonHolder.getInstance();
    }

    public MeshCloudStatusManager2() {
        cloudStatusMap = new HashMap<String, Map<String, MeshSubDevWifiStatus>>();
    }

    /**
     * Creates the inner map and the status object on demand, so the first report for an unknown
     * mesh or node is kept rather than dropped, and other nodes already stored for the mesh are
     * left alone.
     */
    public void updateCloudStatus(String meshId, String dpId, String meshSubId, boolean isOnline) {
        Map<String, MeshSubDevWifiStatus> subDevWifiStatusMap = cloudStatusMap.get(meshId);
        if (subDevWifiStatusMap == null) {
            subDevWifiStatusMap = new HashMap<String, MeshSubDevWifiStatus>();
            cloudStatusMap.put(meshId, subDevWifiStatusMap);
        }
        MeshSubDevWifiStatus meshSubDevWifiStatus = subDevWifiStatusMap.get(meshSubId);
        if (meshSubDevWifiStatus == null) {
            meshSubDevWifiStatus = new MeshSubDevWifiStatus(meshSubId);
            subDevWifiStatusMap.put(meshSubId, meshSubDevWifiStatus);
        }
        meshSubDevWifiStatus.setDevCloudStatus(dpId, isOnline);
    }

    /**
     * Unlike updateCloudStatus, this replaces the mesh's whole inner map, so nodes absent from
     * relationMap lose any earlier status.
     */
    public void updateMeshRelations(String meshId, Map<String, List<MeshRelationBean>> relationMap) {
        Map<String, MeshSubDevWifiStatus> subDevWifiStatusMap = new HashMap<String, MeshSubDevWifiStatus>();
        MeshSubDevWifiStatus meshSubDevWifiStatus = null;
        for (Map.Entry<String, List<MeshRelationBean>> entry : relationMap.entrySet()) {
            List<MeshRelationBean> relationBeans = entry.getValue();
            for (MeshRelationBean relationBean : relationBeans) {
                meshSubDevWifiStatus = subDevWifiStatusMap.get(relationBean.getNodeId());
                if (meshSubDevWifiStatus == null) {
                    meshSubDevWifiStatus = new MeshSubDevWifiStatus(relationBean.getNodeId());
                    subDevWifiStatusMap.put(relationBean.getNodeId(), meshSubDevWifiStatus);
                }
                // The outer map key is passed in the dp-id slot, so a node listed under several
                // keys records one status per key on the same object.
                meshSubDevWifiStatus.setDevCloudStatus(entry.getKey(), relationBean.getIsOnline());
            }
        }
        cloudStatusMap.put(meshId, subDevWifiStatusMap);
        L.e(TAG, "meshSubDevWifiStatusList:" + cloudStatusMap.toString());
    }

    public boolean isDevCloudOnline(String meshId, String devId) {
        DeviceBean deviceBean = null;
        if (PluginManager.service(IThingDevicePlugin.class) != null) {
            deviceBean = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDev(devId);
        }
        // A device missing from the cache, or a missing device plugin, counts as offline.
        if (deviceBean == null) {
            return false;
        }
        boolean isOnline = false;
        if (deviceBean.isBlueMesh()) {
            if (cloudStatusMap.containsKey(meshId)) {
                MeshSubDevWifiStatus meshSubDevWifiStatus = cloudStatusMap.get(meshId).get(deviceBean.getNodeId());
                if (meshSubDevWifiStatus != null) {
                    isOnline = meshSubDevWifiStatus.getCloudStatus();
                }
            }
        } else {
            // A non-mesh device counts as online only when it has a parent id, the parent is
            // online and the device itself reports cloud online.
            if (!TextUtils.isEmpty(deviceBean.getParentDevId())) {

                DeviceBean parentBean = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDev(deviceBean.getParentDevId());
                if (parentBean != null && parentBean.getIsOnline() && deviceBean.isCloudOnline()) {
                    isOnline = true;
                }
            }
        }
        return isOnline;
    }

    public void syncCloudStatus(String meshId) {
        List<String> onlineMeshSubIds = new ArrayList<>();
        List<String> offlineMeshSubIds = new ArrayList<>();
        List<DeviceBean> deviceBeans = DeviceCacheQuery.queryDevices(meshId);
        if (deviceBeans == null) {
            return;
        }
        for (DeviceBean deviceBean : deviceBeans) {
            // Devices for which isBleMeshWifi holds are left out of both lists.
            if (deviceBean.isBleMeshWifi()) {
               continue;
            }
            if (isDevCloudOnline(meshId, deviceBean.getDevId())) {
                String nodeId = deviceBean.getNodeId();
                // An online device without a node id cannot be reported, so it is skipped.
                if (TextUtils.isEmpty(nodeId)) {
                    continue;
                }
                onlineMeshSubIds.add(nodeId);
                DeviceBean deviceBean1 = new MeshDeviceQuery(meshId).getMeshSubDevBeanByNodeId(nodeId);
                if (deviceBean1 != null && MeshCategoryChecker.isMeshCategory(deviceBean1.getCategory())) {
                    SigMeshDataCache.getInstance().clearFlag(meshId, nodeId);
                }
            } else {
                offlineMeshSubIds.add(deviceBean.getNodeId());
            }
        }
        // A null device list returns before this point, while an empty one still sends two empty
        // lists.
        DpsReportCache.report(meshId, "", onlineMeshSubIds, offlineMeshSubIds);
    }
}
