/*
 * Process-wide singleton of plain HashMaps for sig mesh state. Nodes and beans are keyed by the
 * caller's string or by MAC. Flags and dps use the meshId and nodeId joined together as the key.
 * Nothing here is synchronized.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calverex.sdk.core.PluginManager;
import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SigMeshDataCache {
    public static final SigMeshDataCache INSTANCE = new SigMeshDataCache();
    public HashMap<String, BlueMeshInfo> nodeMap = new HashMap<>(15);
    public HashMap<String, Boolean> flagMap = new HashMap<>(15);
    public HashMap<String, TuyaSigMeshBean> beansByKey = new HashMap<>(15);
    public HashMap<String, Map<String, Object>> dpsMap = new HashMap<>(15);
    public HashMap<String, TuyaSigMeshBean> beansByMac = new HashMap<>(15);

    public static SigMeshDataCache getInstance() {
        return INSTANCE;
    }

    public void putNode(String key, BlueMeshInfo blueMeshInfo) {
        this.nodeMap.put(key, blueMeshInfo);
    }

    public void putBean(String meshId, TuyaSigMeshBean tuyaSigMeshBean) {
        this.beansByKey.put(meshId, tuyaSigMeshBean);
    }

    public void putBeanByMac(String mac, TuyaSigMeshBean tuyaSigMeshBean) {
        this.beansByMac.put(mac, tuyaSigMeshBean);
    }

    public BlueMeshInfo getNode(String key) {
        return this.nodeMap.get(key);
    }

    public TuyaSigMeshBean getBean(String meshId) {
        return this.beansByKey.get(meshId);
    }

    public TuyaSigMeshBean getBeanByMac(String mac) {
        return this.beansByMac.get(mac);
    }

    public void removeNode(String key) {
        this.nodeMap.remove(key);
    }

    public void removeBean(String meshId) {
        this.beansByKey.remove(meshId);
    }

    public void removeBeanByMac(String mac) {
        this.beansByMac.remove(mac);
    }

    public boolean isFlagSet(String meshId, String nodeId) {
        // The two ids are joined without a separator, so ("ab", "c") and ("a", "bc") share one
        // key.
        Boolean flag = this.flagMap.get(meshId + nodeId);
        // A key that was never set reads as false.
        if (flag == null) {
            return false;
        }
        return flag.booleanValue();
    }

    public void setFlag(String meshId, String nodeId) {
        this.flagMap.put(meshId + nodeId, true);
    }

    public void clearFlag(String meshId, String nodeId) {
        // Unlike removeFlag, this keeps the entry as false; isFlagSet reports false either way.
        this.flagMap.put(meshId + nodeId, false);
    }

    public void removeFlag(String meshId, String nodeId) {
        this.flagMap.remove(meshId + nodeId);
    }

    public void clearFlags() {
        this.flagMap.clear();
    }

    /**
     * Since flag keys begin with meshId, passing a meshId drops every flag of that mesh.
     */
    public void removeFlagsWithPrefix(String prefix) {
        // Keys are collected first and removed afterwards, because removing from flagMap while
        // iterating its entry set would throw ConcurrentModificationException.
        ArrayList<String> keysToRemove = new ArrayList<>();
        for (Map.Entry<String, Boolean> next : this.flagMap.entrySet()) {
            if (next.getKey().startsWith(prefix)) {
                keysToRemove.add(next.getKey());
            }
        }
        for (String key : keysToRemove) {
            this.flagMap.remove(key);
        }
    }

    public Map<String, Object> getDps(String meshId, String nodeId) {
        // Returns null until updateDps has stored a map for this pair.
        return this.dpsMap.get(meshId + nodeId);
    }

    /**
     * Merges the JSON dps in dpsJson into the cached device's own dps map, then caches that same map.
     * Later changes to either are seen by both. If the device or its dps is absent, nothing is
     * stored.
     */
    public void updateDps(String meshId, String nodeId, String dpsJson) {
        // The device comes from the device plugin's list cache, not from this class.
        DeviceBean dev = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDev(meshId, nodeId);
        if (dev != null) {
            Map<String, Object> dps = dev.getDps();
            if (dps != null) {
                // Parsed keys overwrite matching keys, and others are kept: {1: true, 2: 5} merged
                // with {"2": 7} gives {1: true, 2: 7}.
                for (Map.Entry<String, Object> next : JSON.parseObject(dpsJson, new TypeReference<HashMap<String, Object>>() {
                }).entrySet()) {
                    dps.put(next.getKey(), next.getValue());
                }
                this.dpsMap.put(meshId + nodeId, dps);
            }
        }
    }
}
