/*
 * Plain serializable holder of a beacon mesh's id and name; both fields start null and are filled
 * through the setters.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * One beacon mesh of a home, as the mesh list of the home data answers it.
 */
public class BeaconMeshBean implements Serializable {

    private String meshId;
    private String name;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
