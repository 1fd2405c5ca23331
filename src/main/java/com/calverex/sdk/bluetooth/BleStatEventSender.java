/*
 * Looks the log plugin up on every call instead of caching it, so a plugin registered later is
 * used from then on; params are passed on as given.
 */
package com.calverex.sdk.bluetooth;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.Map;

/** Sends one BLE statistics event to the log plugin (dropped when no log plugin is registered). */
public final class BleStatEventSender {

    private BleStatEventSender() {
    }

    public static void sendEvent(String eventId, Map<String, Object> params) {
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin != null) {
            logPlugin.event(eventId, params);
        }
    }
}
