/*
 * Two independent volatile fields record the link state and the pairing state. Each setter moves
 * one field, and the boolean checks read them. Nothing enforces an order of transitions: any
 * setter may run at any time, and only reset restores both starting values.
 */
package com.tuya.sdk.bluetooth;

/**
 * Where a controller is with its device, on two axes: the link (idle, connecting, connected) and
 * the pairing (none, activating, paired). reset puts both back.
 */
public class PairingState {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;

    public static final int ACTIVATOR_NONE = 0;
    public static final int ACTIVATOR_ACTIVATING = 1;
    public static final int ACTIVATOR_PAIRED = 2;

    /**
     * Volatile so a change made on one thread is seen by readers on other threads.
     */
    private volatile int status = STATUS_IDLE;
    private volatile int activatorStatus = ACTIVATOR_NONE;

    public int getStatus() {
        return status;
    }

    public int getActivatorStatus() {
        return activatorStatus;
    }

    public void startConnecting() {
        status = STATUS_CONNECTING;
    }

    public void setConnected() {
        status = STATUS_CONNECTED;
    }

    public void startActivating() {
        activatorStatus = ACTIVATOR_ACTIVATING;
    }

    public void setPaired() {
        activatorStatus = ACTIVATOR_PAIRED;
    }

    public boolean isConnecting() {
        return status == STATUS_CONNECTING;
    }

    public boolean isConnected() {
        return status == STATUS_CONNECTED;
    }

    public boolean isActivating() {
        return activatorStatus == ACTIVATOR_ACTIVATING;
    }

    public boolean isPaired() {
        return activatorStatus == ACTIVATOR_PAIRED;
    }

    /** Neither linked nor pairing. */
    public boolean isIdle() {
        // Connected without pairing, or paired while disconnected, both count as not idle.
        return status == STATUS_IDLE && activatorStatus == ACTIVATOR_NONE;
    }

    public void reset() {
        status = STATUS_IDLE;
        activatorStatus = ACTIVATOR_NONE;
    }
}
