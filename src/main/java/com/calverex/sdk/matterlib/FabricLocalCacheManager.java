/*
 * Caches each device's DeviceNodeBean as JSON in MatterKvStorage under "DEVICE_NODE_" plus its
 * devId, and reads, overwrites or removes entries by that key. A single instance is reached
 * through the holder class.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.DeviceNodeBean;

import java.util.ArrayList;
import java.util.Set;

/**
 * 管理 fabric 缓存
 */
public class FabricLocalCacheManager {

    private static final String TAG = "thing_matter " + "FabricLocalCacheManager";

    private static final String DEVICE_NODE_PREFIX = "DEVICE_NODE_";

    private FabricLocalCacheManager() {
    }

    public void saveMatterNodes(ArrayList<DeviceNodeBean> deviceNodeBeans) {
        for (DeviceNodeBean bean : deviceNodeBeans) {
            // A second bean with the same devId overwrites the first.
            String key = DEVICE_NODE_PREFIX + bean.devId;
            MatterKvStorage.putString(key, JSONObject.toJSONString(bean));
        }
        L.d(TAG, "saveMatterNodes : " + deviceNodeBeans);
    }

    public void saveMatterNode(DeviceNodeBean deviceNodeBean) {
        L.d(TAG, "saveMatterNode : " + deviceNodeBean);
        String key = DEVICE_NODE_PREFIX + deviceNodeBean.devId;
        MatterKvStorage.putString(key, JSONObject.toJSONString(deviceNodeBean));
    }

    /**
     * Ids with no stored value or an empty one are skipped, so the list can be shorter than
     * devIds, and its order follows the set's iteration order.
     */
    public ArrayList<DeviceNodeBean> getDeviceFabricNodes(Set<String> devIds) {
        L.d(TAG, "getDeviceFabricNodes : " + devIds);
        ArrayList<DeviceNodeBean> deviceNodeBeans = new ArrayList<>();
        for (String devId : devIds) {
            String value = MatterKvStorage.getString(DEVICE_NODE_PREFIX + devId);
            if (!TextUtils.isEmpty(value)) {
                // Each stored JSON string is parsed back into a DeviceNodeBean with fastjson.
                DeviceNodeBean deviceNodeBean = JSON.parseObject(value, DeviceNodeBean.class);
                deviceNodeBeans.add(deviceNodeBean);
            }
        }
        L.d(TAG, "getDeviceFabricNodes deviceNodeBeans: " + deviceNodeBeans);
        return deviceNodeBeans;
    }

    public void removeMatterNodes(String devId) {
        L.d(TAG, "remove matter nodes cache: " + devId);
        String key = DEVICE_NODE_PREFIX + devId;
        // Only the entry for this devId is removed; entries for other devices are left alone.
        MatterKvStorage.remove(key);
    }

    public static FabricLocalCacheManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is created when the holder class is first initialized, and the JVM makes that
     * initialization happen once.
     */
    public static class SingletonHolder {
        private static final FabricLocalCacheManager INSTANCE = new FabricLocalCacheManager();

        private SingletonHolder() {
        }

        public static FabricLocalCacheManager getInstance() {
            return INSTANCE;
        }
    }
}
