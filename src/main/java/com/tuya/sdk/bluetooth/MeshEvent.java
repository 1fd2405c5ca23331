/*
 * Immutable carrier of one DpValueType, fixed at construction and read back through getMessage.
 */
package com.tuya.sdk.bluetooth;

/** Event bus event of the mesh layer: one status message received from a node. */
public class MeshEvent {
    private final DpValueType message;

    public MeshEvent(DpValueType message) {
        this.message = message;
    }

    public DpValueType getMessage() {
        return message;
    }
}
