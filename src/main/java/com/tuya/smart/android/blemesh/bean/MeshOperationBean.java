/*
 * A holder with getters and setters and no checks. Which fields matter depends on the type, and
 * name is used only for a rename.
 */
package com.tuya.smart.android.blemesh.bean;

/**
 * An operation on a mesh sub device (IMeshManager.operationMeshSubDevice): type 0 renames the
 * device to name, type 1 removes it from its mesh.
 */
public class MeshOperationBean {
    /**
     * Defaults to 0, which means a rename, when setType is never called.
     */
    private int type;
    private String meshId;
    private String parentId;
    private String deviceId;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
