/*
 * Serializable pair of a group id and a display name, both strings that are null until set.
 */
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;

/**
 * A multi-control group that a device data point belongs to.
 */
public class NewMCGroup implements Serializable {
    private String id;
    private String groupName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
