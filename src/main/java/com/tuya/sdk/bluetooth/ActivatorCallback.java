/*
 * Receives an activation result on success and a request to stop activation.
 */
package com.tuya.sdk.bluetooth;

public interface ActivatorCallback {

    void onSuccess(ActivatorResult result);

    void stopActivator();
}
