/*
 * Looks the device up in the device plugin's list cache and copies three of its fields into a
 * fresh map of event parameters.
 */
package com.calverex.sdk.bluetooth;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

/** What statistics events say about a device: its id, product and name (null when it is not cached). */
public final class BleDeviceStatInfo {

    private BleDeviceStatInfo() {
    }

    public static Map<String, Object> getStatInfo(String devId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        // Null comes back when the plugin isn't registered, when devId is null or when the cache
        // has no such device, so callers must check for it.
        DeviceBean bean = plugin == null || devId == null ? null : plugin.getDevListCacheManager().getDev(devId);
        if (bean == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("devId", bean.getDevId());
        map.put("pid", bean.getProductId());
        map.put("devName", bean.getName());
        return map;
    }
}
