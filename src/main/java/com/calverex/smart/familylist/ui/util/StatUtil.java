/*
 * Sends family list events to StatService when one is registered, and drops them silently
 * otherwise.
 */
package com.calverex.smart.familylist.ui.util;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

/**
 * Reports the family list's events to the stat service, when one is registered.
 */
public class StatUtil {

    private StatUtil() {
    }

    public static void setStatEvent(String eventId) {
        // Looked up on every call and not cached, so a service registered later is used at once.
        StatService statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId);
        }
    }
}
