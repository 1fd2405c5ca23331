/*
 * Mutable bean for one member of a face-recognition device: a string id, a display name, an avatar
 * image URL and an integer type code.
 */
package com.calverex.smart.scene.model.device;

import java.io.Serializable;

/**
 * A member known to a face-recognition device, usable in a "face recognised" condition.
 */
public class FaceDeviceMember implements Serializable {
    private String id;
    private String name;
    private String avatarUrl;
    /**
     * A raw int code with no named constants in this bean; it reads 0 when never set.
     */
    private int type;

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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
