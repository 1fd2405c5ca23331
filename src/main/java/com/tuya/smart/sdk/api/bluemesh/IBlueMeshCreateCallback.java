/*
 * Receives either an error code with its message or the bean of the created mesh.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.BlueMeshBean;

/**
 * The result of creating a Tuya (non-SIG) mesh.
 */
public interface IBlueMeshCreateCallback {
    void onError(String errorCode, String errorMsg);

    void onSuccess(BlueMeshBean blueMeshBean);
}
