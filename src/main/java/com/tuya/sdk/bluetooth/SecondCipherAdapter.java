/*
 * Behaves like FirstCipherAdapter, except that every onResult is followed at once by
 * stopActivator.
 */
package com.tuya.sdk.bluetooth;

/**
 * The second activation kind of a search config (AppContextHolder.createSecondAdapter); it keeps
 * the same run, result and end as {@link FirstCipherAdapter}, and ends itself when the SDK side
 * reports an error.
 */
public class SecondCipherAdapter extends FirstCipherAdapter {

    public SecondCipherAdapter(DeviceSearchConfig config) {
        super(config);
    }

    @Override
    public synchronized void onResult(ActivatorError error) {
        // The parent handles the result first and the stop runs second, both under this object's
        // lock.
        super.onResult(error);
        stopActivator();
    }
}
