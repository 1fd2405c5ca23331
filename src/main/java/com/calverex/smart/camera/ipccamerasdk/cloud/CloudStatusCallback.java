/*
 * Completes a cloud status query by storing the fetched encrypt key on the parent's camera and
 * reporting it together with the status captured at construction.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class CloudStatusCallback implements IThingResultCallback<String> {
    public final EncryptKeyCallback parent;
    public final int status;

    public CloudStatusCallback(EncryptKeyCallback parent, int status) {
        this.parent = parent;
        this.status = status;
    }

    @Override
    public void onSuccess(String result) {
        // Stored before the bean is built, because the bean reads the key back from the camera
        // field.
        parent.camera.mEncryptKey = result;
        parent.callback.onSuccess(new CloudStatusBean(status, parent.camera.mEncryptKey));
    }

    @Override
    public void onError(String errCode, String errMsg) {
        // On error the stored key is left as it was.
        parent.callback.onError(errCode, errMsg);
    }
}
