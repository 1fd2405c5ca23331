/*
 * Parses a JSON object of data point values for a device and passes it to
 * DeviceEventCenter.dpUpdate. When per-dp report times are given, a static table keeps, for each
 * device, the newest time taken for each dp. Values reported with an earlier time are filtered
 * out. Bad JSON, a null devId or an empty object end the call without an update.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.device.DeviceEventCenter;
import com.calverex.smart.android.common.utils.L;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands data points a BLE device reported to the device model (DeviceEventCenter: the device
 * cache and its listeners). With report times, a value older than the last one taken for the
 * same dp is dropped.
 */
public final class DpReportHelper {
    private static final String TAG = "tyble_DpReportHelper";

    /** devId -> dp id -> time (s) of the value last taken. */
    private static final Map<String, Map<String, Long>> LAST_TIMES = new ConcurrentHashMap<>();

    private DpReportHelper() {
    }

    public static void report(String devId, String dps) {
        report(devId, dps, null);
    }

    public static void report(String devId, String dps, Map<String, Long> dpsTime) {
        Map<String, Object> values = parse(dps);
        if (devId == null || values == null || values.isEmpty()) {
            return;
        }
        // Without report times nothing is filtered and the table is left as it is. A later timed
        // report therefore compares only against earlier timed reports.
        if (dpsTime != null && !dpsTime.isEmpty()) {
            Map<String, Long> last = LAST_TIMES.get(devId);
            if (last == null) {
                last = new ConcurrentHashMap<>();
                LAST_TIMES.put(devId, last);
            }
            Map<String, Object> fresh = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Long time = dpsTime.get(entry.getKey());
                Long before = last.get(entry.getKey());
                // Only a strictly older time drops a value. With 100 stored for dp "1", a report
                // at 90 is dropped, while one at 100 is kept and stores 100 again. A dp with no
                // time, or with no stored time, is always kept.
                if (time != null && before != null && time < before) {
                    L.i(TAG, "dp " + entry.getKey() + " of " + devId + " is older than the last one, dropped");
                    continue;
                }
                if (time != null) {
                    last.put(entry.getKey(), time);
                }
                fresh.put(entry.getKey(), entry.getValue());
            }
            values = fresh;
        }
        DeviceEventCenter.dpUpdate(devId, values);
    }

    private static Map<String, Object> parse(String dps) {
        try {
            JSONObject object = JSON.parseObject(dps);
            return object == null ? null : new LinkedHashMap<String, Object>(object);
        } catch (RuntimeException e) {
            L.e(TAG, "dps are no JSON object: " + dps);
            return null;
        }
    }
}
