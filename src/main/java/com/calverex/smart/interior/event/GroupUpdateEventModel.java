/*
 * Group-change event whose groupId and mode are fixed at construction. Each constructor sets one
 * more field through the two-argument one: meshId or homeId. Whichever is not given stays null or
 * 0.
 */
package com.calverex.smart.interior.event;

import java.util.List;

/**
 * Posted on the event bus when a group was added, removed or changed (GroupUpdateEvent). mode: 0
 * added, 1 removed, 2 info updated.
 */
public class GroupUpdateEventModel {
    /** The devices of the group the change concerns (set by the sender). */
    public List<String> devIds;
    private long groupId;
    private long homeId;
    private String meshId;
    private int mode;

    /**
     * Sets only groupId and mode. homeId stays 0, meshId stays null, and devIds stays null until
     * the sender assigns it.
     */
    public GroupUpdateEventModel(long groupId, int mode) {
        this.groupId = groupId;
        this.mode = mode;
    }

    public GroupUpdateEventModel(long groupId, String meshId, int mode) {
        this(groupId, mode);
        this.meshId = meshId;
    }

    /**
     * Note the argument order: homeId comes first here, but groupId comes first in the other
     * constructors. Passing (groupId, homeId, mode) compiles and swaps the two values.
     */
    public GroupUpdateEventModel(long homeId, long groupId, int mode) {
        this(groupId, mode);
        this.homeId = homeId;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getMeshId() {
        return meshId;
    }

    public int getMode() {
        return mode;
    }
}
