package com.calverex.smart.camera.middleware.widget;

/**
 * Hears from a ThingCameraView; override what is needed.
 */
public abstract class AbsVideoViewCallback {

    /** The view that shows the camera picture exists now; hand it to the camera's P2P object. */
    public void onCreated(Object view) {
    }
}
