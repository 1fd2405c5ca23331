/*
 * Static helpers that send family page events to StatService. The service is looked up on every
 * call, and an event is dropped silently when no StatService is registered.
 */
package com.calverex.smart.family.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the family pages' events to the stat service, when one is registered.
 */
public class StatUtil {

    private StatUtil() {
    }

    public static void setStatEvent(String eventId) {
        // When the lookup returns null nothing is reported and no error is raised.
        StatService statService = statService();
        if (statService != null) {
            statService.event(eventId);
        }
    }

    public static void setStatEvent(String eventId, Map<String, String> map) {
        StatService statService = statService();
        if (statService != null) {
            statService.event(eventId, map);
        }
    }

    /**
     * An event about one family, with the family and the member it concerns (either may be
     * unknown).
     */
    public static void setFamilyStatEvent(String eventId, Long homeId, Long memberId) {
        // Ids that are null are left out of the map rather than written as "null". Example: homeId
        // 12 with memberId null sends {homeId=12}; both null sends an empty map.
        Map<String, String> map = new HashMap<>();
        if (homeId != null) {
            map.put("homeId", String.valueOf(homeId));
        }
        if (memberId != null) {
            map.put("memberId", String.valueOf(memberId));
        }
        setStatEvent(eventId, map);
    }

    private static StatService statService() {
        // The cast assumes whatever is registered under the StatService name implements it.
        // Nothing is cached, so a service registered later is picked up by the next event.
        return (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
    }
}
