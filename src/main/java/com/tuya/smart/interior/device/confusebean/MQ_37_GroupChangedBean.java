/*
 * Immutable: both fields are set in the constructor and read by getters. Callers compare mode
 * against the two named constants.
 */
package com.tuya.smart.interior.device.confusebean;

/**
 * A change to a device group (cloud message 37): the group id and the kind of change (0 removed,
 * 2 its info updated).
 */
public class MQ_37_GroupChangedBean {
    /**
     * Only these two mode values are named; any other value is stored exactly as given.
     */
    public static final int MODE_REMOVED = 0;
    public static final int MODE_UPDATED = 2;

    /**
     * Group ids are held as long.
     */
    private final long groupId;
    private final int mode;

    public MQ_37_GroupChangedBean(long groupId, int mode) {
        this.groupId = groupId;
        this.mode = mode;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getMode() {
        return mode;
    }
}
