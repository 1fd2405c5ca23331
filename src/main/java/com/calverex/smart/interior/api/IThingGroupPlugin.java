/*
 * The group module implements this interface. Group instances are keyed by a long group id,
 * whereas the device factories take string ids.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.api.IThingGroupModel;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.api.IThingGroupCache;

/** The group module: instances that control a group of devices, and the group cache. */
public interface IThingGroupPlugin {
    IThingGroup newGroupInstance(long groupId);

    IThingGroupCache getGroupCacheInstance();

    /** Makes groups and lists the devices that can join them. */
    IThingGroupModel newGroupModelInstance();
}
