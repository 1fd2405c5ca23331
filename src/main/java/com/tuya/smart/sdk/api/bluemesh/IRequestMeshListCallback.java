/*
 * Gets either an error code with its message or the list of Tuya mesh beans.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.BlueMeshBean;

import java.util.List;

/**
 * The Tuya meshes of a home.
 */
public interface IRequestMeshListCallback {
    void onError(String errorCode, String errorMsg);

    void onSuccess(List<BlueMeshBean> blueMeshBeans);
}
