/*
 * Pairs the sender's address and its raw parameter bytes with the opcode passed to DpValueType.
 * The array is stored and returned as given, without copying.
 */
package com.tuya.sdk.bluetooth;

/** A generic status message: the node address it came from and its parameter bytes. */
public class GenericStatusMessage extends DpValueType {
    private final int srcAddress;
    private final byte[] parameters;

    public GenericStatusMessage(int opCode, int srcAddress, byte[] parameters) {
        super(opCode);
        this.srcAddress = srcAddress;
        this.parameters = parameters;
    }

    public int getSrcAddress() {
        return srcAddress;
    }

    public byte[] getParameters() {
        return parameters;
    }
}
