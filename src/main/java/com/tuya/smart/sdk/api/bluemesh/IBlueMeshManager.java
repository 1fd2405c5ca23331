/*
 * createBlueMesh answers asynchronously through IBlueMeshCreateCallback for the given home.
 * getBlueMeshList returns at once, and updateBuleMesh hands in a list of mesh beans.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.BlueMeshBean;

import java.util.List;

/**
 * The Tuya (non-SIG) meshes of the current user: created in the cloud and cached here.
 */
public interface IBlueMeshManager {
    void createBlueMesh(long homeId, String name, IBlueMeshCreateCallback callback);

    List<BlueMeshBean> getBlueMeshList();

    void updateBuleMesh(List<BlueMeshBean> blueMeshBeans);
}
