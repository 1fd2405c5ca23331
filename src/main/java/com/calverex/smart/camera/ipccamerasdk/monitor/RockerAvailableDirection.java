/*
 * Available rocker axes, each with an integer code: ALL 0, LR 1, TB 2, NONE -1.
 */
package com.calverex.smart.camera.ipccamerasdk.monitor;

public enum RockerAvailableDirection {
    ALL(0),
    TB(2),
    LR(1),
    NONE(-1);

    private int value;

    RockerAvailableDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
