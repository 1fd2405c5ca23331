package com.calverex.smart.camera.camerasdk.thingplayer.callback;

/**
 * 摄像机手势事件回调接口
 */
public interface OnCameraGestureListener {
    /**
     * 手指抬起时回调
     */
    void onActionUp();
}
