/*
 * Two plain properties with getters, setters and no logic: the primitive groupId reads 0 until
 * set, while the String localId reads null.
 */
package com.calverex.smart.sdk.bean;

/**
 * The cloud's answer to creating an empty Zigbee group: the group's id and its local id in the
 * gateway's network.
 */
public class CloudZigbeeGroupCreateBean {
    private long groupId;
    private String localId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
