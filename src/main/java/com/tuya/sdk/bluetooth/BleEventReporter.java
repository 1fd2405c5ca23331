/*
 * Logs controller events under the device address. While a record is registered for that address,
 * each event is also appended to that record's event list; events for other addresses are only
 * logged.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.common.utils.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The log of BLE controller events by device address: each message is logged and, while a
 * connection attempt of that address is recorded (putInfo), added to its record.
 */
public enum BleEventReporter {
    INSTANCE;

    private static final String TAG = "tyble_EventReporter";
    /** A record keeps at most this many events; older ones are dropped. */
    public static final int MAX_EVENTS = 100;

    private final Map<String, BleConnectRecord> records = new ConcurrentHashMap<>();

    public void report(String address, String msg) {
        L.i(TAG, address + ": " + msg);
        // ConcurrentHashMap rejects a null key, so a null address is only logged.
        BleConnectRecord record = address == null ? null : records.get(address);
        if (record != null) {
            synchronized (record.events) {
                // The size check, the drop of the oldest entry and the append all happen under one
                // lock on the list. A full list of 100 events loses its first one and stays at
                // 100.
                if (record.events.size() >= MAX_EVENTS) {
                    record.events.remove(0);
                }
                record.events.add(msg);
            }
        }
    }

    public void putInfo(String address, BleConnectRecord record) {
        if (address != null && record != null) {
            records.put(address, record);
        }
    }

    public void removeInfo(String address) {
        if (address != null) {
            records.remove(address);
        }
    }
}
