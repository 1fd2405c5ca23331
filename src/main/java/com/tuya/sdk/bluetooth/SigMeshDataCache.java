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

/**
 * Process-wide cache of mesh nodes, beans, flags and dp values, held in plain HashMaps with no
 * locking.
 */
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

    public void putNode(String str, BlueMeshInfo blueMeshInfo) {
        this.nodeMap.put(str, blueMeshInfo);
    }

    public void putBean(String str, TuyaSigMeshBean tuyaSigMeshBean) {
        this.beansByKey.put(str, tuyaSigMeshBean);
    }

    public void putBeanByMac(String str, TuyaSigMeshBean tuyaSigMeshBean) {
        this.beansByMac.put(str, tuyaSigMeshBean);
    }

    public BlueMeshInfo getNode(String str) {
        return this.nodeMap.get(str);
    }

    public TuyaSigMeshBean getBean(String str) {
        return this.beansByKey.get(str);
    }

    public TuyaSigMeshBean getBeanByMac(String str) {
        return this.beansByMac.get(str);
    }

    public void removeNode(String str) {
        this.nodeMap.remove(str);
    }

    public void removeBean(String str) {
        this.beansByKey.remove(str);
    }

    public void removeBeanByMac(String str) {
        this.beansByMac.remove(str);
    }

    /**
     * Flag and dps keys are the two arguments joined with no separator, so ("ab","c") and
     * ("a","bc") share one entry.
     */
    public boolean isFlagSet(String str, String str2) {
        Boolean bool = this.flagMap.get(str + str2);
        if (bool == null) {
            // A missing flag reads as false, the same as one cleared by clearFlag. Only removeFlag
            // and clearFlags drop the entry.
            return false;
        }
        return bool.booleanValue();
    }

    public void setFlag(String str, String str2) {
        this.flagMap.put(str + str2, true);
    }

    public void clearFlag(String str, String str2) {
        this.flagMap.put(str + str2, false);
    }

    public void removeFlag(String str, String str2) {
        this.flagMap.remove(str + str2);
    }

    public void clearFlags() {
        this.flagMap.clear();
    }

    public void removeFlagsWithPrefix(String str) {
        // Keys are collected first so the map is not modified while its entry set is being
        // iterated.
        ArrayList<String> arrayList = new ArrayList<>();
        for (Map.Entry<String, Boolean> next : this.flagMap.entrySet()) {
            if (next.getKey().startsWith(str)) {
                arrayList.add(next.getKey());
            }
        }
        for (String key : arrayList) {
            this.flagMap.remove(key);
        }
    }

    public Map<String, Object> getDps(String str, String str2) {
        return this.dpsMap.get(str + str2);
    }

    /**
     * Merges the JSON dps in str3 into the cached device's own dps map, then caches that same map.
     * Later changes to either are seen by both. If the device or its dps is absent, nothing is
     * stored.
     */
    public void updateDps(String str, String str2, String str3) {
        DeviceBean dev = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDev(str, str2);
        if (dev != null) {
            Map<String, Object> dps = dev.getDps();
            if (dps != null) {
                for (Map.Entry<String, Object> next : JSON.parseObject(str3, new TypeReference<HashMap<String, Object>>() {
                }).entrySet()) {
                    dps.put(next.getKey(), next.getValue());
                }
                this.dpsMap.put(str + str2, dps);
            }
        }
    }
}
