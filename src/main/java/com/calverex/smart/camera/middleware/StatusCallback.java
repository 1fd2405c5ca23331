/*
 * Callback for the outcome of preview and connect attempts, each reporting a success flag and an
 * error code.
 */
package com.calverex.smart.camera.middleware;

public interface StatusCallback {
    void onPreviewResult(boolean isSuccess, int errorCode);

    void onConnectResult(String devId, boolean isSuccess, int errCode);
}
