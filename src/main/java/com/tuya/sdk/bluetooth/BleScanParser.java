/*
 * Turns raw advertisements into scan beans and caches them by device uuid. Repeated sightings of
 * one device return the same bean object until removeDevice or reset drops it.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parses advertisements (BleAdvParser) and remembers the devices it found by uuid, so a device
 * seen again is handed out as the same bean with its latest signal strength.
 */
public final class BleScanParser {

    private static final BleScanParser INSTANCE = new BleScanParser();

    private final Map<String, BLEScanDevBean> found = new ConcurrentHashMap<>();

    public static BleScanParser getInstance() {
        return INSTANCE;
    }

    public BLEScanDevBean parseScanRecord(String name, String mac, int rssi, byte[] scanRecord) {
        BLEScanDevBean bean = BleAdvParser.parseScanRecord(name, mac, rssi, scanRecord);
        // A failed parse (null) or a bean without a uuid is returned without caching, so it is a
        // new object each time.
        if (bean == null || bean.devUuId == null) {
            return bean;
        }
        BLEScanDevBean known = found.get(bean.devUuId);
        if (known != null) {
            // The fresh parse is passed into the cached bean through copyObj, and the cached
            // instance is returned, keeping one object per uuid.
            known.copyObj(bean);
            return known;
        }
        found.put(bean.devUuId, bean);
        return bean;
    }

    public void removeDevice(String uuid) {
        if (uuid != null) {
            found.remove(uuid);
        }
    }

    public void reset() {
        found.clear();
    }
}
