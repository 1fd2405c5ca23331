/*
 * No-op result callback for callers that need an IResultCallback but ignore its outcome.
 */
package com.calverex.smart.camera.ipccamerasdk.dp

import com.calverex.smart.sdk.api.IResultCallback

class EmptyResultCallback : IResultCallback {
    override fun onSuccess() {
        //empty
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        //empty
    }
}
