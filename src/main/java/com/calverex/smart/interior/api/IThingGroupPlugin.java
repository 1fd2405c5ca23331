package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.api.IThingGroupCache;

/** The group module: instances that control a group of devices, and the group cache. */
public interface IThingGroupPlugin {
    IThingGroup newGroupInstance(long groupId);

    IThingGroupCache getGroupCacheInstance();
}
