/*
 * Error hook for the purchase flow; it does nothing unless overridden.
 */
package com.calverex.smart.camera.cloud.purchase;

public abstract class AbsCloudCallback {
    public void onError(String code, String error) {}
}
