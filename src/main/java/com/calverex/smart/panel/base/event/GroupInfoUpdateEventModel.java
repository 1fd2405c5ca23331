package com.calverex.smart.panel.base.event;

/**
 * Event holding a single group id, set at construction and read through getGroupId.
 */
public class GroupInfoUpdateEventModel {

    private long groupId;

    public GroupInfoUpdateEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
