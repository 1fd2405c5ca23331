/*
 * Immutable event whose only value is the group id given at construction.
 */
package com.calverex.stencil.event.type;

/**
 * Asks the device list to open the page of one group.
 */
public class GroupDeviceJumpEventModel {
    private final long groupId;

    public GroupDeviceJumpEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
