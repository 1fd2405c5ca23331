/*
 * Serializable holder of a scene's id and name, both set after construction and null until then.
 */
package com.calverex.stencil.bean;

import java.io.Serializable;

/**
 * A scene as the scene list events carry it.
 */
public class SceneReqBean implements Serializable {
    private String id;
    private String name;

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
}
