/*
 * Sends setup statistics through IThingLogPlugin in two ways. Standalone events cover start,
 * cancel, failure and success for BLE-only and Wi-Fi-plus-BLE flows. A traced business log also
 * records each run: startBleWifiConfigRecord begins it under a fresh traceId,
 * traceBleWifiConfigRecord adds steps, and endBleWifiConfigRecord closes it. The plugin is looked
 * up once in the constructor; if it was absent then, every method silently skips sending. The
 * traceId is shared and unsynchronized, so trace and end calls attach to whichever run started
 * last.
 */
package com.calverex.sdk.ble.core.analysis;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * WiFi assisted data Bluetooth process buried point
 */
public enum BleWifiStatHelper {
    INSTANCE;

    /**
     * Fetched once when the enum constant is built; a plugin registered later is never picked up.
     */
    private IThingLogPlugin mIThingLogPlugin;
    /**
     * Regenerated on each start; the constructor's value is used if trace or end calls come before
     * any start.
     */
    private String traceId;

    BleWifiStatHelper(){
        mIThingLogPlugin = PluginManager.service(IThingLogPlugin.class);
        traceId = generateTraceId(this);
    }

    /**
     * MD5-hashes the class name, the hex identity hash and the current millis, so starts in
     * different milliseconds get different ids.
     */
    private String generateTraceId(Object object) {
        return MD5Util.md5AsBase64(object.getClass().getName()
                + "@" + Integer.toHexString(object.hashCode()) + "@"
                + System.currentTimeMillis());
    }

    /**
     * Start event
     *
     * @param token Bluetooth distribution network
     */
    public void onConfigStatEventStart(String token , boolean isWifiAndBle20) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "wifi_config_ble_wifi");
        // The second put overwrites the type, so wifiAndBle20 true sends "wifi_config_ble_wifi_2".
        if(isWifiAndBle20) {
            map.put("type", "wifi_config_ble_wifi_2");
        }

        map.put("token", token);

        if (mIThingLogPlugin != null) {
            mIThingLogPlugin.event("bc78b0af622a504d8d1d7dc12bf84f0c", map);
        }
    }

    public void onConfigStatEventCancelForBle(int type, String uuid, String pid, long beginTime) {
        String typeTrack = "ble_config_ble_security";
        // Type 100 gives ble_config_ble, 102 gives ble_config_ble_plus, and any other value,
        // including unknown ones, falls back to ble_config_ble_security.
        if (type == 100) {
            typeTrack = "ble_config_ble";
        } else if (type == 102) {
            typeTrack = "ble_config_ble_plus";
        }

        Map<String, Object> map = new HashMap<>();
        map.put("type", typeTrack);
        map.put("uuid", uuid);
        map.put("pid", pid);
        long current = System.currentTimeMillis();
        // currentTime is sent as a String, while time is the elapsed long, for example beginTime
        // 1000 and now 4500 give 3500.
        map.put("currentTime", current + "");
        map.put("time", current - beginTime);

        if (mIThingLogPlugin != null) {
            mIThingLogPlugin.event("thing_1sjnsf1yol72dxmwj2xsveozqswhpxcs", map);
        }
    }

    public void onConfigStatEventFailureForBle(int type, String step, String uuid, String pid, String errorMsg) {
        String typeTrack = "ble_config_ble_security";
        if (type == 100) {
            typeTrack = "ble_config_ble";
        } else if (type == 102) {
            typeTrack = "ble_config_ble_plus";
        }

        Map<String, Object> map = new HashMap<>();
        map.put("type", typeTrack);
        map.put("step", step);
        map.put("uuid", uuid);
        map.put("pid", pid);
        map.put("errorMsg", errorMsg);
        map.put("currentTime", String.valueOf(System.currentTimeMillis()));

        if (mIThingLogPlugin != null) {
            // The failure event id is shared with onConfigStatEventFailure; the type value
            // distinguishes BLE from Wi-Fi-plus-BLE failures.
            mIThingLogPlugin.event("f22f53893cedc95aa34844b792f341ba", map);
        }
    }

    public void onConfigStatEventFailure(String token, String step, boolean is2, String pid, String uuid) {

        Map<String, Object> map = new HashMap<>();
        // is2 selects the same 2.0 type string that the start methods use.
        map.put("type", is2 ? "wifi_config_ble_wifi_2" : "wifi_config_ble_wifi");
        map.put("token", token);
        map.put("step", step);
        map.put("pid", pid);
        map.put("uuid", uuid);
        map.put("currentTime", String.valueOf(System.currentTimeMillis()));

        if (mIThingLogPlugin != null) {
            mIThingLogPlugin.event("f22f53893cedc95aa34844b792f341ba", map);
        }
    }

    public void onConfigStatEventStartForBle(String type) {
        Map<String, Object> map = new HashMap<>();
        // The caller's type is passed through unmapped, and currentTime is stored as a Long here
        // rather than a String.
        map.put("type", type);
        map.put("currentTime", System.currentTimeMillis());

        if (mIThingLogPlugin != null) {
            mIThingLogPlugin.event("bc78b0af622a504d8d1d7dc12bf84f0c", map);
        }
    }

    /**
     * Bluetooth success event
     *
     * @param uuid       device UUID
     * @param pid        device pid
     * @param capability device capability
     */
    public void onConfigStatEventSuccessForBle(int type, String uuid, String pid, int capability) {
        String typeTrack = "ble_config_ble_security";
        if (type == 100) {
            typeTrack = "ble_config_ble";
        } else if (type == 102) {
            typeTrack = "ble_config_ble_plus";
        }

        Map<String, Object> map = new HashMap<>();
        map.put("type", typeTrack);
        map.put("currentTime", String.valueOf(System.currentTimeMillis()));
        map.put("uuid", uuid);
        // Capability is stored as an int, not converted to a String like the time fields.
        map.put("capability", capability);
        map.put("pid", pid);

        if (mIThingLogPlugin != null) {
            mIThingLogPlugin.event("3c99d3ab3debaf41d896296b490d2a85", map);
        }
    }

    /**
     * Success event
     *
     * @param token WiFi Bluetooth distribution network
     * @param time  distribution network time
     */
    public void onConfigStatEventSuccess(String token, int time, boolean is2, String pid, String uuid) {

        Map<String, Object> map = new HashMap<>();
        map.put("type", is2 ? "wifi_config_ble_wifi_2" : "wifi_config_ble_wifi");
        map.put("token", token);
        // Elapsed time is converted to a String before sending.
        map.put("time", String.valueOf(time));
        map.put("pid", pid);
        map.put("uuid", uuid);
        map.put("currentTime", String.valueOf(System.currentTimeMillis()));

        if (mIThingLogPlugin != null) {
            mIThingLogPlugin.event("3c99d3ab3debaf41d896296b490d2a85", map);
        }
    }

    /**
     * Business start
     *
     * @param token Bluetooth WiFi distribution network token
     * @param wifiAndBle20 whether the 2.0 flow is used
     */
    public void startBleWifiConfigRecord(String token, boolean wifiAndBle20) {
        // A new id is made before beginEvent so the trace and end calls that follow attach to this
        // run.
        traceId = generateTraceId(this);

        Map<String, Object> map = new HashMap<>();
        map.put("type", "wifi_config_ble_wifi");
        if(wifiAndBle20) {
            map.put("type", "wifi_config_ble_wifi_2");
        }
        map.put("token", token);

        // Type and token go as public info, with no content map.
        startUpdateConfigBusinessLog(map,null);
    }

    /**
     * Process code Event
     *
     * @param step Process code
     */
    public void traceBleWifiConfigRecord(String step) {
        Map<String,Object> content = new HashMap<>();
        content.put("step",step);
        // The step goes as content, with no public info.
        trackUpdateConfigBusinessLog(null,content);
    }

    /**
     * Business end
     *
     * @param isSuccess if network fail, errorMsg will be error message
     */
    public void endBleWifiConfigRecord(boolean isSuccess, String errorMsg) {
        Map<String, Object> map = new HashMap<>();
        if (isSuccess) {
            map.put("config_result", "success");
        } else {
            map.put("config_result", "failure");
            // The message is added only on failure and only when non-empty; on success errorMsg is
            // ignored.
            if (!TextUtils.isEmpty(errorMsg)) {
                map.put("msg", errorMsg);
            }
        }

        endUpdateConfigBusinessLog(map,null);
    }

    /**
     * Business end
     *
     * @param isSuccess if network fail, errorMsg will be error message
     */
    public void endBleWifiConfigRecord(boolean isSuccess, String errorMsg, String errorCode) {
        Map<String, Object> map = new HashMap<>();
        if (isSuccess) {
            map.put("config_result", "success");
        } else {
            map.put("config_result", "failure");
            if (!TextUtils.isEmpty(errorMsg)) {
                map.put("msg", errorMsg);
            }
            // The error code, like the message, is added only when non-empty.
            if (!TextUtils.isEmpty(errorCode)) {
                map.put("errorCode", errorCode);
            }
        }

        endUpdateConfigBusinessLog(map,null);
    }

    private void startUpdateConfigBusinessLog(Map<String, Object> publicInfo, Map<String, Object> content){
        if (mIThingLogPlugin != null) {
            // Only the begin call carries the event id; track and end refer to the run by traceId
            // alone.
            mIThingLogPlugin.beginEvent("9bdc5e88ec8589fbe7fd49847ef5bc61",traceId,publicInfo,content);
        }
    }
    private void trackUpdateConfigBusinessLog(Map<String, Object>publicInfo,Map<String,Object> content){
        if (mIThingLogPlugin != null) {
            mIThingLogPlugin.trackEvent(traceId,publicInfo,content);
        }
    }
    private void endUpdateConfigBusinessLog(Map<String,Object> publicInfo,Map<String,Object> content){
        if (mIThingLogPlugin != null) {
            mIThingLogPlugin.endEvent(traceId,publicInfo,content);
        }
    }

}
