package com.calverex.smart.camera.camerasdk.thingplayer.callback;

/**
 * this interface will callback the action when user strech the camera frame picture on the phone screen
 *
 */
public interface OnRenderZoomListener {
    /**
     * @param scale zoom scale
     * @param distance zoom distance
     */
    void onZoomFree(float scale, float distance);

}
