package com.calverex.smart.camera.ipccamerasdk.http;

/**
 * http proxy result callback
 */
public interface IHttpProxyResultCallback {
    /**
     * onSuccess
     * @param string data
     */
    void onSuccess(String string);

    /**
     * onError
     * @param errorCode error code
     * @param string error msg
     */
    void onError(int errorCode, String string);
}
