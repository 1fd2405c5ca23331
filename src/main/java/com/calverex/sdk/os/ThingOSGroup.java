/*
 * Finds a cached group by id for code that has no home object. Each call resolves
 * IThingGroupPlugin from PluginManager again, so no plugin or cache is held between calls.
 */
package com.calverex.sdk.os;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.sdk.api.IThingGroupCache;
import com.calverex.smart.sdk.bean.GroupBean;

/**
 * Static entry to the groups for modules that do not hold a home, like ThingOSDevice for devices.
 * The group plugin is looked up on each call; without it the answer is null.
 */
public class ThingOSGroup {

    /** The cached group with the given id, or null. */
    public static GroupBean getGroupBean(long groupId) {
        IThingGroupPlugin plugin = PluginManager.service(IThingGroupPlugin.class);
        if (plugin == null) {
            return null;
        }
        IThingGroupCache cache = plugin.getGroupCacheInstance();
        // A missing plugin or a null cache both give null, so callers cannot tell these apart from
        // an unknown group id.
        return cache == null ? null : cache.getGroupBean(groupId);
    }
}
