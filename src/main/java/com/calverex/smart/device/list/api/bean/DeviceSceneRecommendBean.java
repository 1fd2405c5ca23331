/*
 * Plain Serializable holder tying a device id to a scene id and name. It does not override equals
 * or hashCode, so two instances compare by identity.
 */
package com.calverex.smart.device.list.api.bean;

import java.io.Serializable;

/**
 * The scene that the cloud recommends for one device.
 */
public class DeviceSceneRecommendBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String devId;
    private String sceneId;
    private String name;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
