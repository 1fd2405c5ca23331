/*
 * Caches one connection-info map per device, keyed by the MAC form of the id, and sends those maps
 * as analytics events through the log plugin when one is registered. cacheInfo stores the caller's
 * map; reportConnectResult and reportFilterError write type, result and error fields into that
 * same map and send it. A map must therefore be cached first, or those reports do nothing.
 * reportDiscoverError only writes fields into the cached map, so they travel with whichever later
 * report sends it.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.HashMap;
import java.util.Map;

public class BleErrorReporter {
    public static final String BLE_EVENT_NAME = "ty_z4fmjx9co2sishnkk6u347swzlvy1vac";

    public static final String BLE_FILTER_ERROR_CODE_TYPE = "ble_filter_error_code";
    public static final String BLE_DISCOVER_NOTIFY_CHARACTER_WRONG_TYPE = "ble_discover_notify_character_wrong";
    public static final String BLE_COMPAT_CONNECT_TYPE ="ble_compat_connect";
    public static final String BLE_DISCOVER_CHARACTER_WRONG_TYPE = "ble_discover_character_wrong";
    public static final String BLE_DISCOVER_SERVICE_NULL_TYPE = "ble_discover_service_null";

    /**
     * A static, unsynchronized map holding the callers' own map objects. The report methods mutate
     * them in place, so fields set by one report remain in the next.
     */
    public static final Map<String, Map<String, Object>> sConnectInfoCache = new HashMap<>();

    public static void cacheInfo(String devId, Map<String, Object> info) {
        // Null or empty info is not stored, so later reports for that device find nothing and
        // return silently.
        if (info == null || info.isEmpty()) {
            return;
        }
        sConnectInfoCache.put(ThingBleUtil.convertMac(devId), info);
    }

    public static void removeInfo(String devId) {
        sConnectInfoCache.remove(ThingBleUtil.convertMac(devId));
    }

    public static Map<String, Object> getInfo(String devId) {
        return sConnectInfoCache.get(ThingBleUtil.convertMac(devId));
    }

    public static void reportEvent(String eventName, Map<String, Object> data) {
        // When no log plugin is registered the event is dropped without error.
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin != null) {
            logPlugin.event(eventName, data);
        }
    }

    public static void reportConnectResult(String devId, boolean success) {

        Map<String, Object> info = getInfo(devId);
        if (info == null) {
            return;
        }

        // The type field is overwritten on every report, so the last report decides it.
        info.put("type", BLE_COMPAT_CONNECT_TYPE);

        if (success) {
            info.put("result", "success");
            info.put("errorMsg", "connect success from repeat");
        } else {
            info.put("result", "failure");
            info.put("errorMsg", "connect fail from repeat");
        }

        BleErrorReporter.reportEvent(BleErrorReporter.BLE_EVENT_NAME, info);
    }

    public static void reportDiscoverError(String devId, int code) {

        Map<String, Object> info = getInfo(devId);
        if (info == null) {
            return;
        }

        info.put("type", BLE_COMPAT_CONNECT_TYPE);

        String wrongType;

        // Maps 205102 to the service-null type, 205103 to the character-wrong type and 205104 to
        // the notify-character-wrong type; any other code is recorded as "unknown code".
        switch (code) {
            case 205102:
                wrongType = BLE_DISCOVER_SERVICE_NULL_TYPE;
                break;
            case 205103:
                wrongType = BLE_DISCOVER_CHARACTER_WRONG_TYPE;
                break;
            case 205104:
                wrongType = BLE_DISCOVER_NOTIFY_CHARACTER_WRONG_TYPE;
                break;
            default:
                wrongType = "unknown code";
                break;
        }
        // The value is stored in the cached map only; it is sent with the next report that sends
        // this map.
        info.put("errorCode", wrongType);
    }

    public static void reportFilterError(String devId) {

        Map<String, Object> info = getInfo(devId);
        if (info == null) {
            return;
        }

        info.put("type",BLE_FILTER_ERROR_CODE_TYPE);
        info.put("errorCode","ble_get_info_repeat");

        BleErrorReporter.reportEvent(BleErrorReporter.BLE_EVENT_NAME, info);
    }
}
