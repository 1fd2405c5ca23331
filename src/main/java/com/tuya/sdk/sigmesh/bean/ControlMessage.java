/*
 * Carries one control message as public, mutable fields. Only opCode and parameters are set by a
 * constructor; the addresses, ttl and segment fields stay zero or null until assigned.
 */
package com.tuya.sdk.sigmesh.bean;

/**
 * A lower transport control message (CTL = 1): its opcode and parameters, its addresses, and for a
 * received segmented message the SeqZero and the segments seen (block ack bits).
 */
public class ControlMessage {
    public int opCode;
    public byte[] parameters = new byte[0];
    public byte[] src;
    public byte[] dst;
    public int ttl;
    public int seqZero;
    public int blockAck;
    public boolean segmented;

    public ControlMessage() {
    }

    public ControlMessage(int opCode, byte[] parameters) {
        this.opCode = opCode;
        // A null argument becomes an empty array, so getParameters returns a non-null value for
        // objects built this way.
        this.parameters = parameters == null ? new byte[0] : parameters;
    }

    public byte[] getSrc() {
        return src;
    }

    public byte[] getDst() {
        return dst;
    }

    public int getOpCode() {
        return opCode;
    }

    public byte[] getParameters() {
        return parameters;
    }
}
