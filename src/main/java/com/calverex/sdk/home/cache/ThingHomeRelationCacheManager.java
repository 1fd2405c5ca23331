package com.calverex.sdk.home.cache;

import com.calverex.sdk.home.HomeBeanCache;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Which home holds which device, read from the homes cached on the phone (HomeBeanCache).
 */
public final class ThingHomeRelationCacheManager {

    private static final ThingHomeRelationCacheManager INSTANCE = new ThingHomeRelationCacheManager();

    private ThingHomeRelationCacheManager() {
    }

    public static ThingHomeRelationCacheManager getInstance() {
        return INSTANCE;
    }

    public static ThingHomeRelationCacheManager INSTANCE() {
        return INSTANCE;
    }

    /** The id of the cached home that holds the device; 0 when no cached home holds it. */
    public long getHomeIdByDevId(String devId) {
        if (devId == null) {
            return 0;
        }
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            if (home.getDeviceList() == null) {
                continue;
            }
            for (DeviceBean device : home.getDeviceList()) {
                if (devId.equals(device.getDevId())) {
                    return home.getHomeId();
                }
            }
        }
        return 0;
    }
}
