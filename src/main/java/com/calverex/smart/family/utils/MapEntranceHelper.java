/*
 * Decides whether a map picker entry should be shown. It asks the micro service manager for each
 * known map service interface name and answers true as soon as one is registered.
 */
package com.calverex.smart.family.utils;

import com.calverex.smart.api.service.MicroServiceManager;

/**
 * Whether the family pages offer picking the family's place on a map: only when a map service
 * (Amap, Google or Huawei) is registered.
 */
public class MapEntranceHelper {

    private static final String[] MAP_SERVICES = {
            "com.calverex.smart.map.AbsAmapService",
            "com.calverex.smart.map.AbsGoogleMapService",
            "com.calverex.smart.map.AbsHWmapService",
    };

    private MapEntranceHelper() {
    }

    public static boolean showMapEntrance() {
        // Order only affects which lookup succeeds first; the answer is the same for any order.
        // With none registered the result is false.
        for (String service : MAP_SERVICES) {
            if (MicroServiceManager.getInstance().findServiceByInterface(service) != null) {
                return true;
            }
        }
        return false;
    }
}
