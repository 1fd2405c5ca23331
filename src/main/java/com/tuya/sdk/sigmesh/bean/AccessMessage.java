/*
 * Holds the three byte arrays of one access message. The constructor keeps the arrays it is given
 * rather than copies, so changing them later changes this message too.
 */
package com.tuya.sdk.sigmesh.bean;

/** A decrypted access message: its source and destination and the access PDU (opcode, parameters). */
public class AccessMessage {
    public byte[] src;
    public byte[] dst;
    public byte[] accessPdu;

    public AccessMessage(byte[] src, byte[] dst, byte[] accessPdu) {
        this.src = src;
        this.dst = dst;
        this.accessPdu = accessPdu;
    }

    public byte[] getSrc() {
        return src;
    }

    public byte[] getDst() {
        return dst;
    }

    public byte[] getAccessPdu() {
        return accessPdu;
    }
}
