/*
 * Each method builds a small parameter map and hands it, with a fixed event name, to the
 * statistics sender. Nothing is returned, so the caller is never told whether the event went out.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.bluetooth.BleStatEventSender;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

/** Statistics events of the BLE device jobs: activation, removal and dps sent. */
public final class ActivationReporter {

    public static final String EVENT_ACTIVATED = "ble_device_activated";
    public static final String EVENT_REMOVED = "ble_device_removed";
    public static final String EVENT_DPS = "ble_device_publish_dps";

    private ActivationReporter() {
    }

    public static void reportActivated(String devId) {
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        BleStatEventSender.sendEvent(EVENT_ACTIVATED, params);
    }

    /**
     * success and msg are passed on as given; a null msg is stored as a null map value.
     */
    public static void reportRemoved(String devId, boolean success, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        params.put("success", success);
        params.put("msg", msg);
        BleStatEventSender.sendEvent(EVENT_REMOVED, params);
    }

    /**
     * deviceBean must not be null, because its getters are read directly.
     */
    public static void reportDps(DeviceBean deviceBean, String dps) {
        Map<String, Object> params = new HashMap<>();
        params.put("devId", deviceBean.getDevId());
        params.put("pid", deviceBean.getProductId());
        params.put("dps", dps);
        BleStatEventSender.sendEvent(EVENT_DPS, params);
    }
}
