/*
 * Keeps, per device id, two lists of listeners that ThingDevice instances add and remove, and fans
 * each device event out to them. Each event method first updates DevListCache (dps, online flag or
 * removal), then calls the IDevListener list, then the IDeviceListener list. Each list is a copy
 * taken under the class lock, so a listener may unregister itself or others while it is being
 * called. dpUpdate also hands the JSON string to ThingHome, and removed tells ThingHome before the
 * cache entry goes.
 */
package com.calverex.sdk.device;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the changes of a device (dp reports, name, removal, online state) to the listeners that
 * the device instances of that device registered, so that every screen holding an instance of the
 * device hears of them. Called on the main thread, where the cloud answers arrive.
 */
public final class DeviceEventCenter {

    /**
     * Listener lists by device id. The list method creates an entry on first lookup, and that
     * entry stays, possibly empty, until clear.
     */
    private static final Map<String, List<IDevListener>> DEV_LISTENERS = new HashMap<>();
    private static final Map<String, List<IDeviceListener>> DEVICE_LISTENERS = new HashMap<>();

    private DeviceEventCenter() {
    }

    static synchronized void add(String devId, IDevListener listener) {
        list(DEV_LISTENERS, devId).add(listener);
    }

    static synchronized void add(String devId, IDeviceListener listener) {
        list(DEVICE_LISTENERS, devId).add(listener);
    }

    /**
     * Takes the listener out of both maps, so one call serves either listener type. A listener
     * that is not registered leaves the lists unchanged.
     */
    static synchronized void remove(String devId, Object listener) {
        list(DEV_LISTENERS, devId).remove(listener);
        list(DEVICE_LISTENERS, devId).remove(listener);
    }

    /**
     * Returns the device's list, creating and storing an empty one when it is absent. Every caller
     * holds the class lock, since neither HashMap nor ArrayList is synchronized.
     */
    private static <T> List<T> list(Map<String, List<T>> map, String devId) {
        List<T> list = map.get(devId);
        if (list == null) {
            list = new ArrayList<>();
            map.put(devId, list);
        }
        return list;
    }

    /**
     * The copy is made under the lock, so the dispatch loops iterate a snapshot and do not hold
     * the lock while listeners run.
     */
    private static synchronized List<IDevListener> devListeners(String devId) {
        return new ArrayList<>(list(DEV_LISTENERS, devId));
    }

    private static synchronized List<IDeviceListener> deviceListeners(String devId) {
        return new ArrayList<>(list(DEVICE_LISTENERS, devId));
    }

    /** The device reported dps: into the cache, then to the listeners. */
    public static void dpUpdate(String devId, Map<String, Object> dps) {
        // A null or empty report neither touches the cache nor wakes any listener.
        if (dps == null || dps.isEmpty()) {
            return;
        }
        DevListCache.getInstance().updateDps(devId, dps);
        // Serialized once and shared by every IDevListener and by ThingHome.
        String dpStr = JSON.toJSONString(dps);
        for (IDevListener listener : devListeners(devId)) {
            listener.onDpUpdate(devId, dpStr);
        }
        for (IDeviceListener listener : deviceListeners(devId)) {
            // The code-keyed map is rebuilt for each listener, so every IDeviceListener gets its
            // own copy.
            listener.onDpUpdate(devId, byCode(devId, dps));
        }
        com.calverex.sdk.home.ThingHome.dispatchDpUpdate(devId, dpStr);
    }

    /** The dps keyed by their codes (IDeviceListener's keys); a dp without a schema keeps its id. */
    private static Map<String, Object> byCode(String devId, Map<String, Object> dps) {
        DeviceBean bean = DevListCache.getInstance().getDev(devId);
        Map<String, SchemaBean> schemas = bean == null ? null : bean.getSchemaMap();
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : dps.entrySet()) {
            // Example: dps {"1": true, "9": 5}, with a schema for id "1" whose code is "switch"
            // and none for "9", give {"switch": true, "9": 5}, in the order of the report.
            SchemaBean schema = schemas == null ? null : schemas.get(e.getKey());
            out.put(schema == null || schema.getCode() == null ? e.getKey() : schema.getCode(), e.getValue());
        }
        return out;
    }

    public static void devInfoUpdate(String devId) {
        for (IDevListener listener : devListeners(devId)) {
            listener.onDevInfoUpdate(devId);
        }
        for (IDeviceListener listener : deviceListeners(devId)) {
            listener.onDevInfoUpdate(devId);
        }
    }

    /** The device went online or offline (its link): into the cache, then to the listeners. */
    public static void statusChanged(String devId, boolean online) {
        // Listeners of a device that is not in the cache are still called; only the cached flag is
        // skipped.
        DeviceBean device = DevListCache.getInstance().getDev(devId);
        if (device != null) {
            device.setIsOnline(online);
        }
        for (IDevListener listener : devListeners(devId)) {
            listener.onStatusChanged(devId, online);
        }
        for (IDeviceListener listener : deviceListeners(devId)) {
            listener.onStatusChanged(devId, online);
        }
    }

    /** The device left the account: out of the cache, then to the listeners. */
    public static void removed(String devId) {
        // ThingHome hears of the removal while the device is still in DevListCache, and the
        // listeners hear of it after it is gone. The listener lists themselves stay registered.
        com.calverex.sdk.home.ThingHome.dispatchDeviceRemoved(devId);
        DevListCache.getInstance().remove(devId);
        for (IDevListener listener : devListeners(devId)) {
            listener.onRemoved(devId);
        }
        for (IDeviceListener listener : deviceListeners(devId)) {
            listener.onRemoved(devId);
        }
    }

    /** Forgets every listener (sign-out). */
    static synchronized void clear() {
        DEV_LISTENERS.clear();
        DEVICE_LISTENERS.clear();
    }
}
