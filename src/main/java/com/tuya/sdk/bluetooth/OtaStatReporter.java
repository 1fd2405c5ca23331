/*
 * Sends firmware-upgrade statistics as events under one event id, through a single shared
 * instance. Progress is thinned to one event per ten-percent step per device. Success or failure
 * clears that device's step, so a later upgrade starts fresh. Every event carries devId, result
 * and a timestamp from base.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.bluetooth.BleStatEventSender;

import java.util.HashMap;
import java.util.Map;

/** Statistics of BLE firmware upgrades: progress steps, success and failure as events. */
public class OtaStatReporter {
    public static final String EVENT_ID = "ble_ota_stat";

    private static final OtaStatReporter INSTANCE = new OtaStatReporter();

    /** devId -> last progress step (tens of percent) sent, so each step is sent once. */
    private final Map<String, Integer> lastStep = new HashMap<>();

    public static OtaStatReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized because lastStep is a plain HashMap shared by all callers.
     */
    public synchronized void reportProgress(String devId, int deviceType, int otaType, int progress) {
        // Uses integer division: progress 37 gives step 3, so values 30 to 39 collapse into one
        // event that carries the first value seen.
        int step = progress / 10;
        Integer before = lastStep.get(devId);
        // Any change of step is sent, in either direction, so a drop in progress is reported too.
        if (before != null && before == step) {
            return;
        }
        lastStep.put(devId, step);
        Map<String, Object> map = base(devId, "progress");
        map.put("deviceType", deviceType);
        map.put("otaType", otaType);
        map.put("progress", progress);
        BleStatEventSender.sendEvent(EVENT_ID, map);
    }

    public synchronized void reportSuccess(String devId, String productId, long size, String version) {
        lastStep.remove(devId);
        Map<String, Object> map = base(devId, "success");
        map.put("pid", productId);
        map.put("size", size);
        map.put("version", version);
        BleStatEventSender.sendEvent(EVENT_ID, map);
    }

    public synchronized void reportFailure(String devId, String productId, String errorMsg, long size, String version) {
        lastStep.remove(devId);
        Map<String, Object> map = base(devId, "failure");
        map.put("pid", productId);
        map.put("errorMsg", errorMsg);
        map.put("size", size);
        map.put("version", version);
        BleStatEventSender.sendEvent(EVENT_ID, map);
    }

    /**
     * Builds a fresh map per event with the fields every result shares.
     */
    private static Map<String, Object> base(String devId, String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("devId", devId);
        map.put("result", result);
        map.put("time", System.currentTimeMillis());
        return map;
    }
}
