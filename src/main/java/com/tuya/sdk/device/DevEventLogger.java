/*
 * Holds event-code strings and reports analytics events through whichever IThingLogPlugin the
 * PluginManager provides. reportDeviceResult builds a map describing one device operation's
 * outcome and passes it to reportEvent. reportEvent filters out null input and skips sending when
 * no plugin is available, so callers never need to check for the plugin.
 */
package com.tuya.sdk.device;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.HashMap;
import java.util.Map;

public class DevEventLogger {

    public static final String tyEventCode1 = "ty_jm48x1p6tz3mjb2fb3ii000p40k5mfh2";

    public static final String tyEventCode10 = "ty_m0mgxrqpjizfm6dglulhsyba1yyo0ebw";
    public static final String sigmeshOtaReconnectEvent = "sigmesh_ota_reconnect";

    public static final String tyEventCode2 = "ty_e832lpxc4e56pjnp3fy3s6uyuuws28eg";
    public static final String tyEventCode3 = "ty_784zm472u60m6ay4wpoudi4k7t96fwix";

    public static final String tyEventCode4 = "ty_z4fmjx9co2sishnkk6u347swzlvy1vac";
    public static final String tyEventCode5 = "ty_gi0uq1ydmj6a9k57jbqoeilssn0lwv4z";

    public static final String tyEventCode6 = "ty_0t1xtp2f8ibl7fvlx0yu23wpn2obi9al";
    public static final String tyEventCode7 = "ty_do4idg4lq0l01qcin6g0ceb4uylgbr4k";

    //ble ota
    public static final String bleOtaReconnectEvent = "ble_ota_reconnect";
    public static final String tyEventCode8 = "ty_w31f84b3t1xu8g4gntksbvyr7oqjt84r";

    public static final String tyEventCode9 = "ty_xrlntvxjpox9e8z2lbay6je4uwtgg29z";

    public static final String blemeshOtaReconnectEvent = "blemesh_ota_reconnect";

    /**
     * A null code or null argv is dropped silently. Nothing is sent when no IThingLogPlugin is
     * registered.
     */
    public static void reportEvent(String eventCode, Map<String, Object> argv) {
        if (eventCode == null || argv == null) {
            return;
        }
        IThingLogPlugin plugin = PluginManager.service(IThingLogPlugin.class);
        if (plugin != null) {
            plugin.event(eventCode, argv);
        }
    }

    /**
     * Reports one device operation's outcome under tyEventCode4, so every result of this kind
     * shares that event code.
     */
    public static void reportDeviceResult(String devId, boolean success, String event, String code, String msg) {
        Map<String, Object> map = new HashMap<>();
        // A device with no known pid is reported with an empty string rather than null, which
        // keeps the key present in every event.
        map.put("pid", DeviceConfigHelper.getPid(devId) == null ? "" : DeviceConfigHelper.getPid(devId));
        map.put("result", success ? "success" : "failure");
        map.put("type", event);
        map.put("errorCode", code);
        // The message is added only on failure, so a successful event carries just pid, result,
        // type and errorCode.
        if (!success) {
            map.put("resultErrorCode", msg);
        }
        reportEvent(tyEventCode4, map);
    }
}
