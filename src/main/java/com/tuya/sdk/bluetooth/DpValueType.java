/*
 * Base for status message types that carry only an operation code, which the subclass constructor
 * fixes.
 */
package com.tuya.sdk.bluetooth;

/** A status message a mesh node sends, known by its operation code. */
public abstract class DpValueType {
    private final int opCode;

    protected DpValueType(int opCode) {
        this.opCode = opCode;
    }

    public int getOpCode() {
        return opCode;
    }
}
