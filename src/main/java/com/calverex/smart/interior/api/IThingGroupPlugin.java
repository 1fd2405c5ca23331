package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingGroup;

/** The group module: instances that control a group of devices. */
public interface IThingGroupPlugin {
    IThingGroup newGroupInstance(long groupId);
}
