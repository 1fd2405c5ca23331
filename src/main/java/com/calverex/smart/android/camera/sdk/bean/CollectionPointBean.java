/*
 * Plain holder of a collection point's three text fields, each null until set; mpId is kept as a
 * String even though it is an index.
 */
package com.calverex.smart.android.camera.sdk.bean;

/**
 * A PTZ collection (memory) point of a camera: its id, its index on the device (mpId) and its name.
 */
public class CollectionPointBean {

    private String id;
    private String mpId;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
