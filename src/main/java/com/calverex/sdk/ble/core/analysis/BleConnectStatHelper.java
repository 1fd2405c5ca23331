/*
 * Keeps one pending connection record per device UUID and sends it as a single stat event when the
 * connection ends. connectStatStart must run first: it builds the record with a start time, a type
 * derived from the security and direct flags, and any BleDeviceStatInfo for the devId.
 * connectStatSuccess or connectStatFail later adds the result, uuid, pid and end time, sends the
 * record through BleStatEventSender and removes it. For a UUID with no started record both do
 * nothing. Every method is synchronized on the enum instance, which guards the shared HashMap.
 */
package com.calverex.sdk.ble.core.analysis;

import com.calverex.sdk.bluetooth.BleDeviceStatInfo;
import com.calverex.sdk.bluetooth.BleStatEventSender;

import java.util.HashMap;
import java.util.Map;

/**
 * Buried point statistics for Bluetooth connection process
 */
public enum BleConnectStatHelper {
    INSTANCE;

    /**
     * Keyed by UUID; a second start for the same UUID replaces the earlier record, which is then
     * never sent.
     */
    private final HashMap<String, HashMap<String, Object>> mapList = new HashMap<>();

    /**
     * Bluetooth connection failure tracking.
     *
     * @param uuid Bluetooth device UUID
     * @param pid  device pid
     * @param code error code
     * @param msg  error message
     */
    public synchronized void connectStatFail(String uuid, String pid, int code, String msg) {
        HashMap<String, Object> map = mapList.get(uuid);
        if (map != null) {
            String errorMsg;
            String step;
            // Maps the error code to a step name and error message; several codes share a step,
            // for example 201, 205102 and 205103 all give ble_discover_service.
            switch (code) {
                // These codes drop the record without sending any event.
                case 1:
                case 110:
                case 113:
                case 207:
                case 209:
                    mapList.remove(uuid);
                    return;
                case 200:
                case 205101:
                case 205105:
                    // direct connections are not reported as connect failures
                    if (String.valueOf(map.get("type")).contains("direct")) {
                        mapList.remove(uuid);
                        return;
                    }
                    step = "ble_connect";
                    errorMsg = "THING_BLE_CONNECT_FAILURE";
                    break;
                case 114:
                    step = "ble_already_bind";
                    errorMsg = "THING_BLE_ALREADY_BIND";
                    break;
                case 101:
                case 121:
                case 205204:
                case 205205:
                    step = "ble_get_devinfo";
                    errorMsg = "THING_BLE_QRY_DEV_INFO_FAILURE";
                    break;
                case 115:
                    step = "ble_set_pwd";
                    errorMsg = "THING_BLE_PWD_FAILURE";
                    break;
                case 105:
                    step = "ble_active";
                    errorMsg = "THING_BLE_ACTIVE_FAILURE";
                    break;
                case 201:
                case 205102:
                case 205103:
                    step = "ble_discover_service";
                    errorMsg = "THING_BLE_DISCOVER_SERVICE_FAILURE";
                    break;
                case 203:
                case 205104:
                    step = "ble_notify_error";
                    errorMsg = "THING_BLE_NOTIFY_FAILURE";
                    break;
                case 111:
                    step = "ble_timeout";
                    errorMsg = "THING_BLE_TIMEOUT";
                    break;
                case 125:
                    step = "ble_device_already_bind";
                    errorMsg = "THING_BLE_DEVICE_ALREADY_BIND";
                    break;
                case 124:
                    step = "ble_guest_not_support_bind";
                    errorMsg = "THING_BLE_GUEST_ALREADY_BIND";
                    break;
                case 103:
                    step = "ble_register";
                    errorMsg = "THING_BLE_REGISTER_FAILURE";
                    break;
                case 116:
                    step = "ble_server_get_devinfo";
                    errorMsg = "THING_BLE_SERVER_GET_DEVINFO";
                    break;
                case 107:
                case 205213:
                    step = "ble_pair";
                    errorMsg = "THING_BLE_PAIR_FAILURE";
                    break;
                // Unknown codes are still sent, carrying the raw code and message: code 999 with
                // msg "x" gives step "unknown code 999" and errorMsg "unknown msg = x".
                default:
                    step = "unknown code " + code;
                    errorMsg = "unknown msg = " + msg;
                    break;
            }
            // These keys are written after the stat info copied at start, so they replace any
            // same-named keys from it.
            map.put("endTime", System.currentTimeMillis());
            map.put("uuid", uuid);
            map.put("pid", pid);
            map.put("result", "failure");
            map.put("step", step);
            map.put("errorMsg", errorMsg);
            // Failure and success use the same event id; the result field tells them apart.
            BleStatEventSender.sendEvent("c29bb3a9fe300fcc9dee70068309a5c5", map);
            // Removed after sending, so later success or failure calls for this UUID are ignored
            // until a new start.
            mapList.remove(uuid);
        }
    }

    /**
     * Bluetooth connection start tracking.
     *
     * @param uuid       device UUID
     * @param devId      device id
     * @param isSecurity Whether it is a secure connection
     * @param isDirect   directly or not
     */
    public synchronized void connectStatStart(String uuid, String devId, boolean isSecurity, boolean isDirect) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("beginTime", System.currentTimeMillis());
        if (isDirect) {
            // Example: isDirect true and isSecurity false give "ble_direct_connect_ble", which the
            // "direct" check in connectStatFail later matches for codes 200, 205101 and 205105.
            map.put("type", isSecurity ? "ble_direct_connect_ble_security" : "ble_direct_connect_ble");
        } else {
            map.put("type", isSecurity ? "ble_connect_ble_security" : "ble_connect_ble");
        }
        Map<String, Object> statInfo = BleDeviceStatInfo.getStatInfo(devId);
        if (statInfo != null) {
            // putAll runs after the type is set, so a "type" key in the stat info replaces the
            // computed type.
            map.putAll(statInfo);
        }
        mapList.put(uuid, map);
    }

    /**
     * Bluetooth connection success tracking.
     *
     * @param uuid device UUID
     * @param pid  device pid
     */
    public synchronized void connectStatSuccess(String uuid, String pid) {
        // Unlike failure, success has no code filtering: any started record is sent.
        HashMap<String, Object> map = mapList.get(uuid);
        if (map != null) {
            map.put("result", "success");
            map.put("uuid", uuid);
            map.put("pid", pid);
            map.put("endTime", System.currentTimeMillis());
            BleStatEventSender.sendEvent("c29bb3a9fe300fcc9dee70068309a5c5", map);
            mapList.remove(uuid);
        }
    }
}
