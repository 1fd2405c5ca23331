/*
 * Stand-in for the smart-home cloud's data of the baby-care devices (see StandInCloud): the
 * products the app maps (breast pumps, bottle warmer, sleep monitors, socks) with their category,
 * their way of communication (Bluetooth LE) and protocol version and their data point schema (each
 * dp's id, the code the app's screens read it by, and its type), which the cloud hands with their
 * devices; the dps a device reported to the app, which the app passes on
 * (tuya.m.device.dp.report): the cloud keeps them as the device's dps and in its dp log, and runs
 * the automations whose device conditions they meet (SceneCloudApis.devicesChanged); and that
 * log, by dp ids, time span and page (tuya.m.smart.operate.all.log), newest first. The log keeps
 * raw dps as the devices report them (hex) and hands them out base64 encoded. registerAll sets the
 * products and adds these API names to StandInCloud.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Device;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class DeviceDataCloudApis {

    /** The protocol version of the products' Bluetooth LE link. */
    static final String BLE_PV = "2.2";

    /** One logged dp: its id, the time it was reported (ms) and its value. */
    private static final class LogEntry {
        final String dpId;
        final long time;
        final Object value;

        LogEntry(String dpId, long time, Object value) {
            this.dpId = dpId;
            this.time = time;
            this.value = value;
        }
    }

    /** The dp log of each device (by device id), oldest first. */
    private static final Map<String, List<LogEntry>> LOGS = new ConcurrentHashMap<>();

    private DeviceDataCloudApis() {
    }

    private static JSONObject bool(String id, String code) {
        return CameraCloudApis.dp(id, code, "bool", null);
    }

    private static JSONObject value(String id, String code, int min, int max) {
        return CameraCloudApis.dp(id, code, "value", "{\"min\":" + min + ",\"max\":" + max + ",\"scale\":0,\"step\":1}");
    }

    private static JSONObject enumOf(String id, String code, String... range) {
        return CameraCloudApis.dp(id, code, "enum", new JSONObject(true).fluentPut("range", Arrays.asList(range)).toJSONString());
    }

    private static JSONObject raw(String id, String code) {
        return CameraCloudApis.dp(id, code, "raw", "{\"maxlen\":255}");
    }

    /** The pumps' dps, as the pump screens send them by id and read them by code. */
    private static String pumpSchema() {
        JSONArray a = new JSONArray();
        a.add(bool("1", "switch"));
        a.add(bool("2", "start"));
        a.add(bool("3", "light"));
        a.add(enumOf("4", "mode", "lactation", "breast_sucking", "suck", "massage"));
        a.add(value("5", "level_lactation", 0, 10));
        a.add(value("6", "level_breast_sucking", 0, 10));
        a.add(value("7", "level_suck", 0, 10));
        a.add(value("12", "massage_level", 0, 10));
        a.add(value("13", "runtime", 0, 86400));
        a.add(bool("14", "memory_mode"));
        a.add(value("15", "battery_percentage", 0, 100));
        return a.toJSONString();
    }

    private static String warmerSchema() {
        JSONArray a = new JSONArray();
        a.add(bool("1", "switch"));
        a.add(bool("2", "start"));
        a.add(bool("3", "light"));
        a.add(enumOf("4", "mode", "water", "baby_food"));
        a.add(value("13", "runtime", 0, 86400));
        a.add(value("15", "battery_percentage", 0, 100));
        a.add(value("101", "temp_current", 0, 230));
        a.add(enumOf("102", "temp_unit", "Celsius", "Fahrenheit"));
        a.add(value("103", "temp_set_food", 0, 230));
        a.add(value("104", "temp_set_water", 0, 230));
        a.add(value("105", "holding_time_food", 0, 1440));
        a.add(value("106", "holding_time_water", 0, 1440));
        a.add(bool("110", "heated_set"));
        a.add(bool("111", "holding_end_set"));
        return a.toJSONString();
    }

    private static String sleepMonitorSchema() {
        JSONArray a = new JSONArray();
        a.add(enumOf("1", "presence_state", "sit_up", "left_lying", "right_lying", "flat_lying", "down_lying"));
        a.add(value("101", "sensor_temperature", -100, 450));
        a.add(value("102", "battery_percentage", 0, 100));
        a.add(bool("103", "breath_alarm_switch"));
        a.add(value("105", "breath_freq", 0, 100));
        a.add(bool("106", "down_lying_alarm_switch"));
        a.add(bool("108", "temp_high_or_low_switch"));
        a.add(value("109", "temp_high_th", 0, 100));
        a.add(value("110", "down_lying_alarm_interval", 0, 60));
        a.add(value("111", "breath_alarm_interval", 0, 600));
        a.add(bool("112", "temp_fall_switch"));
        a.add(value("113", "temp_low_fast_th", 0, 60));
        a.add(value("114", "breath_alarm_ack_time", 0, 600));
        a.add(value("115", "temp_fall_alarm_interval", 0, 60));
        a.add(value("116", "temp_low_th", 0, 100));
        a.add(value("117", "temp_abnormal_alarm_intev", 0, 60));
        a.add(bool("119", "main_alarm_switch"));
        return a.toJSONString();
    }

    private static String sockSchema() {
        JSONArray a = new JSONArray();
        a.add(raw("101", "body_temp_hour"));
        a.add(bool("102", "temp_alarm_switch"));
        a.add(value("103", "temp_alarm_interval", 0, 3600));
        a.add(value("106", "high_temp_alarm_th", 0, 500));
        a.add(bool("107", "heart_rate_alarm_switch"));
        a.add(value("108", "hr_high_th", 0, 300));
        a.add(value("109", "heart_rate_alarm_interval", 0, 3600));
        a.add(bool("110", "blood_oxygen_alarm_switch"));
        a.add(bool("117", "wake_up_switch"));
        a.add(enumOf("118", "device_pos", "0", "1", "2"));
        a.add(value("119", "hr_low_thr", 0, 300));
        a.add(raw("120", "heart_rate_hour"));
        a.add(raw("121", "blood_spo_hour"));
        a.add(value("123", "temp_alarm_dur", 0, 600));
        a.add(value("124", "spo_alarm_dur", 0, 600));
        a.add(value("125", "hr_alarm_dur", 0, 600));
        a.add(value("126", "battery_percentage1", 0, 100));
        a.add(value("127", "hr_alarm_count", 0, 1000));
        a.add(value("128", "body_temp_min1", 0, 500));
        a.add(value("129", "under_arm_temp_alarmcount", 0, 1000));
        a.add(value("130", "heart_rate_min1", 0, 300));
        a.add(value("131", "blood_oxygen_min1", 0, 100));
        a.add(raw("132", "sleep_report1"));
        a.add(bool("134", "fall_off_detect_switch"));
        return a.toJSONString();
    }

    private static void product(String productId, String category, String schema) {
        CloudStore.setProduct(productId, category, CloudStore.COMMUNICATION_BLE, BLE_PV);
        CloudStore.setProductSchema(productId, schema);
    }

    static void registerAll(final CloudStore s) {
        String pump = pumpSchema();
        product("uzwpunm3", "xnq", pump);
        product("i6gsjfyf", "xnq", pump);
        product("uzunb3as", "xnq", pump);
        product("z6aeepjg", "bottle_warmer", warmerSchema());
        String monitor = sleepMonitorSchema();
        product("vck8jak2", "hps", monitor);
        product("vyy5vbbk", "hps", monitor);
        product("1pkdoam1", "smnk", sockSchema());

        // dps a device reported to the app (BLE), which the app passes on
        StandInCloud.register("tuya.m.device.dp.report", r -> {
            Device d = CloudApis.device(s, r, CloudApis.user(s, r), false);
            Object dps = r.post.get("dps");
            JSONObject values = dps instanceof String ? JSON.parseObject((String) dps) : (JSONObject) dps;
            if (values == null || values.isEmpty()) {
                throw new ApiError("PARAM_ILLEGAL", "No data points");
            }
            long seconds = r.post.getLongValue("dpsTime");
            long time = seconds > 0 ? seconds * 1000 : System.currentTimeMillis();
            d.dps.putAll(values);
            List<LogEntry> log = LOGS.get(d.devId);
            if (log == null) {
                log = new ArrayList<>();
                LOGS.put(d.devId, log);
            }
            for (Map.Entry<String, Object> e : values.entrySet()) {
                log.add(new LogEntry(e.getKey(), time, e.getValue()));
            }
            SceneCloudApis.devicesChanged(s, d, values.keySet());
            return true;
        });
        // the device's logged dps of the ids asked (comma separated) in [startTime, endTime] (ms),
        // newest first (sortType DESC) or oldest first, a page of limit from offset
        StandInCloud.register("tuya.m.smart.operate.all.log", r -> {
            Device d = CloudApis.device(s, r, CloudApis.user(s, r), false);
            List<String> ids = Arrays.asList(CloudApis.required(r, "dpIds").split(","));
            long start = r.post.getLongValue("startTime");
            long end = r.post.containsKey("endTime") ? r.post.getLongValue("endTime") : Long.MAX_VALUE;
            List<LogEntry> found = new ArrayList<>();
            List<LogEntry> log = LOGS.get(d.devId);
            for (LogEntry entry : log == null ? new ArrayList<LogEntry>() : log) {
                if (ids.contains(entry.dpId) && entry.time >= start && entry.time <= end) {
                    found.add(entry);
                }
            }
            if (!"ASC".equalsIgnoreCase(r.post.getString("sortType"))) {
                java.util.Collections.reverse(found);
            }
            int offset = Math.max(0, r.post.getIntValue("offset"));
            int limit = r.post.containsKey("limit") ? r.post.getIntValue("limit") : found.size();
            JSONArray page = new JSONArray();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            for (int i = offset; i < found.size() && i < offset + limit; i++) {
                LogEntry entry = found.get(i);
                JSONObject o = new JSONObject(true);
                o.put("dpId", entry.dpId);
                o.put("timeStamp", entry.time / 1000);
                o.put("timeStr", format.format(new Date(entry.time)));
                o.put("value", isRaw(d.productId, entry.dpId)
                        ? Base64.getEncoder().encodeToString(hex(String.valueOf(entry.value))) : entry.value);
                page.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("dps", page);
            o.put("total", found.size());
            o.put("hasNext", offset + limit < found.size());
            return o;
        });
    }

    private static boolean isRaw(String productId, String dpId) {
        String schema = CloudStore.productSchema(productId);
        JSONArray dps = schema == null ? new JSONArray() : JSON.parseArray(schema);
        for (int i = 0; i < dps.size(); i++) {
            if (dpId.equals(dps.getJSONObject(i).getString("id"))) {
                return "raw".equals(dps.getJSONObject(i).getString("schemaType"));
            }
        }
        return false;
    }

    private static byte[] hex(String text) {
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
