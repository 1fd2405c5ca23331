/*
 * Keeps one pending record per device uuid in a single-instance enum. The record holds the start
 * time and device type. Success, failure or cancel removes that record, adds the outcome, end
 * time, uuid and pid, and sends it as one ble_config_stat event. An end call without a matching
 * start sends nothing. A second start for the same uuid replaces the first record. All methods are
 * synchronized on the one instance.
 */
package com.tuya.sdk.ble.core.analysis;

import com.calverex.sdk.bluetooth.BleStatEventSender;

import java.util.HashMap;

/**
 * Statistics of BLE activations: a record a device uuid from the start, sent as one event when
 * the activation succeeds, fails or is cancelled.
 */
public enum BleConfigStatHelper {
    INSTANCE;

    public static final String EVENT_ID = "ble_config_stat";

    private final HashMap<String, HashMap<String, Object>> records = new HashMap<>();

    public synchronized void configStatStart(String uuid, int deviceType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("beginTime", System.currentTimeMillis());
        map.put("deviceType", deviceType);
        // Replaces any record already held for this uuid, so a repeated start resets beginTime.
        records.put(uuid, map);
    }

    public synchronized void configStatSuccess(int deviceType, String uuid, String pid, int capability) {
        // Removing the record means each start yields at most one event, whichever ending comes
        // first.
        HashMap<String, Object> map = records.remove(uuid);
        if (map != null) {
            map.put("result", "success");
            map.put("capability", capability);
            send(map, deviceType, uuid, pid);
        }
    }

    public synchronized void configStatFail(int deviceType, String uuid, String pid, int code, String msg) {
        HashMap<String, Object> map = records.remove(uuid);
        if (map != null) {
            map.put("result", "failure");
            map.put("errorCode", code);
            map.put("errorMsg", msg);
            send(map, deviceType, uuid, pid);
        }
    }

    public synchronized void configCancel(int deviceType, String uuid, String pid, int code) {
        HashMap<String, Object> map = records.remove(uuid);
        if (map != null) {
            map.put("result", "cancel");
            map.put("errorCode", code);
            send(map, deviceType, uuid, pid);
        }
    }

    private static void send(HashMap<String, Object> map, int deviceType, String uuid, String pid) {
        map.put("endTime", System.currentTimeMillis());
        // Overwrites the deviceType stored at start with the one passed to the ending call.
        map.put("deviceType", deviceType);
        map.put("uuid", uuid);
        map.put("pid", pid);
        BleStatEventSender.sendEvent(EVENT_ID, map);
    }
}
