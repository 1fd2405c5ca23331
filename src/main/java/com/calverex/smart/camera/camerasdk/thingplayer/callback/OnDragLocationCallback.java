/*
 * Receives a new drag position as x and y coordinates.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OnDragLocationCallback {

    void onLocationChanged(float x, float y);
}
