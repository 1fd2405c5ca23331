/*
 * The cloud-side operations on meshes and their sub devices, each of which reports its result
 * through the callback it is given.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;

/**
 * The mesh operations of MeshManagerImpl that go to the cloud: sub devices added, renamed and
 * removed, meshes renamed and removed.
 */
public interface MeshModel {
    void addSubDev(String meshId, String uuid, String nodeId, String productKey, String version, String mac, IAddSubDevCallback callback);

    /**
     * The longer addSubDev adds deviceKey before mac and pinCode after it; the shorter form takes
     * neither.
     */
    void addSubDev(String meshId, String uuid, String nodeId, String productKey, String version, String deviceKey, String mac, String pinCode, IAddSubDevCallback callback);

    /**
     * renameSubDev takes the parent id, while the removal calls take the mesh id.
     */
    void renameSubDev(String parentId, String devId, String name, IResultCallback callback);

    void removeSubDev(String devId, String meshId, IResultCallback callback);

    void removeMesh(String meshId, IResultCallback callback);

    void renameMesh(String meshId, String name, IResultCallback callback);
}
