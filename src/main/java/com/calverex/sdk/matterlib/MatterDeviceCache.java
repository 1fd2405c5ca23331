/*
 * Caches Matter device beans in memory, keyed by device ID, with a second map that indexes device
 * IDs by a fabricId_nodeId string key. Every add writes both maps and every remove deletes from
 * both, so lookups by fabric and node stay consistent with the main map. getDevice does not use
 * these maps; it reads the general device list cache owned by the device plugin.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IThingDevListCacheManager;
import com.calverex.smart.sdk.api.IThingMatterDeviceCacheManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MatterDeviceCache implements IThingMatterDeviceCacheManager {

    private static final String TAG = "thing_matter _ThingMatterDeviceCacheManager";
    /**
     * For fabric 5 and node 12, the index key is "5_12".
     */
    private static final String KEY_SEPARATOR = "_";  // fabricId和nodeId拼接的分隔符

    private final Map<String, ThingMatterDeviceBean> devicesById = new ConcurrentHashMap<>();
    private final Map<String, String> devIdByNode = new ConcurrentHashMap<>();  // key: fabricId_nodeId -> value: devId

    public static class MatterDeviceCacheHolder {
        private static final MatterDeviceCache INSTANCE = new MatterDeviceCache();
        private MatterDeviceCacheHolder() {
        }

        public static MatterDeviceCache getInstance() {
            return INSTANCE;
        }
    }

    public static MatterDeviceCache getInstance() {
        return MatterDeviceCacheHolder.getInstance();
    }

    private MatterDeviceCache() {
    }

    /**
     * 根据devId从设备列表缓存获取设备
     */
    public DeviceBean getDevice(String devId) {
        // Returns null when the device plugin, or its list cache manager, is not available.
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            return null;
        }
        IThingDevListCacheManager devCacheManager = plugin.getDevListCacheManager();
        if (devCacheManager == null) {
            return null;
        }
        return devCacheManager.getDev(devId);
    }

    @Override
    public synchronized void addMatterDevice(ThingMatterDeviceBean matterDeviceBean) {
        // A null bean or an empty device ID is rejected before either map is touched.
        if (matterDeviceBean == null || TextUtils.isEmpty(matterDeviceBean.getDevId())) {
            L.e(TAG, "matterDeviceBean is empty or deviceId is null.");
            return;
        }

        // put into main map
        devicesById.put(matterDeviceBean.getDevId(), matterDeviceBean);
        // index
        devIdByNode.put(matterDeviceBean.getFabricId()+ KEY_SEPARATOR + matterDeviceBean.getNodeId(), matterDeviceBean.getDevId());
    }

    @Override
    public void addMatterDevices(List<ThingMatterDeviceBean> deviceNodes) {
        // This method does not make the null and empty-ID checks of addMatterDevice. A null list
        // or element throws NullPointerException, and so does a null device ID, because
        // ConcurrentHashMap rejects null keys.
        for (ThingMatterDeviceBean matterDeviceBean : deviceNodes) {
            devicesById.put(matterDeviceBean.getDevId(), matterDeviceBean);
            devIdByNode.put(matterDeviceBean.getFabricId() + KEY_SEPARATOR + matterDeviceBean.getNodeId(), matterDeviceBean.getDevId());
        }
    }

    @Override
    public String getDevId(long fabricId, long nodeId) {
        // The key is already a String, so String.valueOf returns it unchanged; for example, fabric
        // 5 and node 12 look up "5_12".
        return devIdByNode.get(String.valueOf(fabricId + KEY_SEPARATOR + nodeId));
    }

    @Override
    public ThingMatterDeviceBean getMatterDeviceBean(String devId) {
        if (devicesById.isEmpty()) return null;
        if (TextUtils.isEmpty(devId)) {
            return null;
        }
        return devicesById.get(devId);
    }

    @Override
    public ThingMatterDeviceBean getMatterDeviceBean(long fabricId, long nodeId) {
        if (devicesById.isEmpty()) return null;
        // Two lookups: the index gives the device ID, then the main map gives the bean. An index
        // key with no matching bean yields null.
        String devId = devIdByNode.get(fabricId + KEY_SEPARATOR + nodeId);
        if (TextUtils.isEmpty(devId)) {
            return null;
        }
        return devicesById.get(devId);
    }

    @Override
    public boolean remove(String devId) {
        if (devicesById.isEmpty()) return false;
        if (TextUtils.isEmpty(devId)) {
            return false;
        }

        // The fabric and node used to build the index key are read from the removed bean itself.
        ThingMatterDeviceBean removed = devicesById.remove(devId);
        if (removed != null) {
            // remove from index
            devIdByNode.remove(removed.getFabricId() + KEY_SEPARATOR + removed.getNodeId());
        }

        return removed != null;
    }

    @Override
    public boolean remove(long fabricId, long nodeId) {
        if (devicesById.isEmpty()) return false;
        // Removes the index entry first, then uses the device ID it held to drop the bean. Returns
        // true only if a bean was actually removed.
        String devId = devIdByNode.remove(fabricId + KEY_SEPARATOR + nodeId);
        if (TextUtils.isEmpty(devId)) {
            return false;
        }

        ThingMatterDeviceBean removed = devicesById.remove(devId);
        return removed != null;
    }
}
