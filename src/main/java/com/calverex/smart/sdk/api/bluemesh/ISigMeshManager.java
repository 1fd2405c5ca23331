/*
 * Holds the user's SIG mesh list: getSigMeshList reads it without a callback, updateSigMesh hands
 * in a new list, and createSigMesh makes a mesh for a home.
 */
package com.calverex.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshCreateCallback;

import java.util.List;

/**
 * The SIG mesh networks of the current user.
 */
public interface ISigMeshManager {
    List<SigMeshBean> getSigMeshList();

    void updateSigMesh(List<SigMeshBean> sigMeshBeans);

    void createSigMesh(long homeId, ISigMeshCreateCallback callback);
}
