/*
 * Reports connect-status check results as analytics events, attaching the phone brand, model and
 * OS release gathered once when the class loads.
 */
package com.tuya.sdk.blelib.utils;

import android.os.Build;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.HashMap;
import java.util.Map;

public class BleAnalysisLogUtil {

    public static final String CONNECT_STATUS_EVENT = "ty_k7itej1y9fhw8wv3yknpzcc45vi6p7v6";
    public static Map<String, Object> sParams = new HashMap<>();

    static {
        // A failure here only logs; sParams then keeps whatever entries were added before it.
        try {
            sParams.put("phoneBrand", Build.BRAND);
            sParams.put("phoneModel", Build.MODEL);
            sParams.put("systemVersion", Build.VERSION.RELEASE);
        } catch (Exception e) {
            BluetoothLog.e("get phone info error:" + e.getMessage());
        }
    }

    public static void checkConnectStatusEvent(boolean result) {
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        // Copies the shared map so the per-call result entry never leaks into sParams; with no log
        // plugin registered the event is dropped.
        Map<String, Object> params = new HashMap<>(sParams);
        params.put("result", String.valueOf(result));
        if (null != logPlugin) {
            logPlugin.event(CONNECT_STATUS_EVENT, params);
        }
    }
}
