/*
 * Builds the group objects this plugin hands out. Every group request creates a new group object
 * for the given id. Every cache request returns the one shared GroupCache, so all callers see the
 * same cached groups. The setup and dependency hooks do nothing, and teardown empties that shared
 * cache, so its groups are gone until something fills it again.
 */
package com.tuya.sdk.device;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.smart.home.sdk.api.IThingGroupModel;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.api.IThingGroupCache;

/**
 * The group module registered in PluginManager under IThingGroupPlugin: group instances
 * (ThingGroup), the group cache (GroupCache) and the group model that homes make groups with
 * (ThingGroupModel).
 */
public class ThingGroupPlugin extends AbstractComponentService implements IThingGroupPlugin {

    @Override
    public void init(Application application) {
    }

    @Override
    public void dependencies() {
    }

    /** Forgets the cached groups (sign-out); the home data lists them again. */
    @Override
    public void onDestroy() {
        GroupCache.getInstance().clear();
    }

    @Override
    public IThingGroup newGroupInstance(long groupId) {
        // A new object on every call, so two calls with the same id give two separate instances.
        return new ThingGroup(groupId);
    }

    @Override
    public IThingGroupCache getGroupCacheInstance() {
        return GroupCache.getInstance();
    }

    @Override
    public IThingGroupModel newGroupModelInstance() {
        return new ThingGroupModel();
    }
}
