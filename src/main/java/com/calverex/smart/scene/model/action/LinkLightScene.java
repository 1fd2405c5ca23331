/*
 * Serializable reference to a light scene: a string id and name, an icon, the owning device id and
 * a group id; the setters store their values unchecked.
 */
package com.calverex.smart.scene.model.action;

import java.io.Serializable;

/**
 * A light scene that a "light scene" action can switch to.
 */
public class LinkLightScene implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String devId;
    /**
     * A long that reads 0 when never set, unlike the string fields, which read null.
     */
    private long groupId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
