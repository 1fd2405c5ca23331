/*
 * Static entry points for the AP, EZ and wired configuration objects; each returns whatever that
 * implementation's getInstance supplies.
 */
package com.calverex.smart.config;

/**
 * 配网API
 */
public class ThingConfig {
    public static IThingAPConfig getAPInstance() {
        return ThingAPConfig.getInstance();
    }

    public static IThingEZConfig getEZInstance() {
        return ThingEZConfig.getInstance();
    }

    public static IThingWiredConfig getWiredConfigInstance(){
        return ThingWiredConfig.getInstance();
    }
}
