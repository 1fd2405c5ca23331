/*
 * Holds a camera info bean with its channel and slot numbers, both starting at -1.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;

public final class CameraInfoHolder {
    public int channel = -1, slot = -1;
    public CameraInfoBean cameraInfo;
}
