/*
 * Receives either an error code with its message or the bean of the new SIG mesh.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.SigMeshBean;

/**
 * The result of creating a SIG mesh.
 */
public interface ISigMeshCreateCallback {
    void onError(String errorCode, String errorMsg);

    void onSuccess(SigMeshBean sigMeshBean);
}
