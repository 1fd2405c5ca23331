/*
 * Looks up IThingLogPlugin through PluginManager on each call and forwards the event id and
 * parameters. With no plugin available, the event is dropped silently.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.Map;

/** Sends a statistics event of the BLE layer to the log plugin, when the program has one. */
public final class EventTracker {

    private EventTracker() {
    }

    public static void track(String eventId, Map<String, ?> params) {
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin != null) {
            logPlugin.event(eventId, params);
        }
    }
}
