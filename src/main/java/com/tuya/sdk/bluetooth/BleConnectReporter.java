/*
 * Turns each protocol connect result into a log line and an event map sent through
 * BleErrorReporter under one event name. A success carries result and source; a failure carries
 * result and errorCode.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the outcome of each protocol connect (the connect source on success, the error code on
 * failure) through the log plugin's event, as BleErrorReporter does.
 */
public final class BleConnectReporter {
    public static final String TAG = "tyble_BleConnectReporter";
    public static final String EVENT_CONNECT_RESULT = "ble_protocol_connect_result";

    private BleConnectReporter() {
    }

    public static void reportConnectSuccess(int source) {
        L.i(TAG, "connect success, source " + source);
        Map<String, Object> event = new HashMap<>();
        event.put("result", "success");
        event.put("source", source);
        // Both outcomes use the same event name, and the "result" key tells them apart.
        BleErrorReporter.reportEvent(EVENT_CONNECT_RESULT, event);
    }

    public static void reportConnectError(int code) {
        L.i(TAG, "connect error " + code);
        Map<String, Object> event = new HashMap<>();
        event.put("result", "failure");
        event.put("errorCode", code);
        BleErrorReporter.reportEvent(EVENT_CONNECT_RESULT, event);
    }
}
