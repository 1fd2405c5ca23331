/*
 * Keeps at most one pending transfer record. start opens it with the channel, command, subcontract
 * flag, packet size and start time, and the first success or fail after that closes it, adds the
 * result and end time, and logs it. All public methods share the instance lock, so a start and a
 * finish never interleave.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the one app-to-device transfer in flight and logs it as an event (through the log plugin,
 * when there is one) when it succeeds or fails.
 */
public class TransferEventTracker {
    private static final String TAG = "tyble_TransferEvent";
    public static final String EVENT_ID = "ble_transfer_app2device";

    private static final TransferEventTracker INSTANCE = new TransferEventTracker();

    private Map<String, Object> current;

    public static TransferEventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String channel, short cmd, String isSubcontract, int packetSize) {
        // A new start discards any record not yet finished, and that earlier transfer is never
        // logged.
        current = new HashMap<>();
        current.put("channel", channel);
        current.put("cmd", cmd);
        current.put("isSubcontract", isSubcontract);
        current.put("packetSize", packetSize);
        current.put("startTime", System.currentTimeMillis());
    }

    public synchronized void success() {
        finish("success", 0, null);
    }

    public synchronized void fail(int code, String error) {
        finish("failure", code, error);
    }

    private void finish(String result, int code, String error) {
        // Without a pending start, success and fail do nothing, so a second finish for one start
        // is ignored.
        if (current == null) {
            return;
        }
        Map<String, Object> event = current;
        current = null;
        event.put("result", result);
        event.put("endTime", System.currentTimeMillis());
        // Error fields appear only with a message, so fail(5, null) logs a failure without an
        // errorCode.
        if (error != null) {
            event.put("errorCode", code);
            event.put("errorMsg", error);
        }
        L.i(TAG, "transfer " + event);
        // The event is always logged locally, and it goes to the log plugin only when
        // PluginManager has one.
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin != null) {
            logPlugin.event(EVENT_ID, event);
        }
    }
}
