package com.calverex.smart.android.camera.sdk.api;

import android.graphics.Bitmap;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * Helpers of the camera SDK.
 */
public interface IThingIPCTool {

    /** Downloads an encrypted image (an alarm picture), decrypts it with key and decodes it. */
    void downloadEncryptedImg(String url, String key, IThingResultCallback<Bitmap> callback);
}
