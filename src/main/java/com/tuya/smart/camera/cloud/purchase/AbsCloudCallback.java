/*
 * Callback base whose onError does nothing unless a subclass overrides it.
 */
package com.tuya.smart.camera.cloud.purchase;

/**
 * CameraCloudCallback
 * 
 */
public abstract class AbsCloudCallback {
    public void onError(String code, String error) {
    }
}
