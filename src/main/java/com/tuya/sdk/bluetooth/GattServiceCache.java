/*
 * Keeps the GATT service list last stored for each MAC in one shared instance. Both methods lock
 * the instance and copy the list, so callers never hold the stored list itself. A later add for
 * the same MAC replaces the earlier list, and a null list or an unknown MAC yields an empty list.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.blelib.model.BleGattService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The GATT services last discovered on each device, by MAC. */
public final class GattServiceCache {
    private static final GattServiceCache INSTANCE = new GattServiceCache();
    private final Map<String, List<BleGattService>> services = new HashMap<>();

    private GattServiceCache() {
    }

    public static GattServiceCache getInstance() {
        return INSTANCE;
    }

    public synchronized void addGattService(String mac, List<BleGattService> list) {
        services.put(mac, list == null ? new ArrayList<BleGattService>() : new ArrayList<>(list));
    }

    public synchronized List<BleGattService> getGattServices(String mac) {
        List<BleGattService> list = services.get(mac);
        return list == null ? new ArrayList<BleGattService>() : new ArrayList<>(list);
    }
}
