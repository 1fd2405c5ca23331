/*
 * Single-method callback, so a lambda can implement it; each call passes the new CameraStatus.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.sdk.bean.CameraStatus;

/**
 * Told each time the state of a camera connection changes.
 */
public interface ICameraStatusUpdateCallback {

    void update(CameraStatus status);
}
