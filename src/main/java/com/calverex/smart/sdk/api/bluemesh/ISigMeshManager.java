package com.calverex.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.List;

/**
 * The SIG mesh networks of the current user.
 */
public interface ISigMeshManager {
    List<SigMeshBean> getSigMeshList();

    void updateSigMesh(List<SigMeshBean> sigMeshBeans);
}
