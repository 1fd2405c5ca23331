/*
 * Tracks whether an activation run is live and stores the last result and error given to it, with
 * every method holding the object's lock. startActivator clears the stored error but not the
 * result. stopActivator calls the config's onFinish only on the first stop after a start, so
 * repeated stops report once.
 */
package com.tuya.sdk.bluetooth;

/**
 * The activation of the devices of a search config (AppContextHolder.createFirstAdapter): it runs
 * from startActivator until stopActivator, keeps the SDK side it is handed, and tells the
 * config's callback when it ends.
 */
public class FirstCipherAdapter implements ActivatorListener {
    public final DeviceSearchConfig config;
    public ActivatorResult result;
    public ActivatorError error;
    public boolean running;

    public FirstCipherAdapter(DeviceSearchConfig config) {
        this.config = config;
    }

    @Override
    public synchronized void startActivator() {
        running = true;
        error = null;
    }

    @Override
    public synchronized void stopActivator() {
        if (!running) {
            return;
        }
        running = false;
        if (config.getCallback() != null) {
            config.getCallback().onFinish();
        }
    }

    @Override
    public synchronized void onResult(ActivatorError error) {
        this.error = error;
    }

    @Override
    public synchronized void onResult(ActivatorResult result) {
        this.result = result;
    }
}
