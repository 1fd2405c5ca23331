/*
 * Gets either an error code with its message or the list of SIG mesh beans.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.List;

/**
 * The SIG meshes of a home.
 */
public interface IRequestSigMeshListCallback {
    void onError(String errorCode, String errorMsg);

    void onSuccess(List<SigMeshBean> sigMeshBeans);
}
