/*
 * Notified when activation starts or stops, and with either its error or its result.
 */
package com.tuya.sdk.bluetooth;

public interface ActivatorListener {
    void startActivator();

    void stopActivator();

    void onResult(ActivatorError result);

    void onResult(ActivatorResult result);
}
