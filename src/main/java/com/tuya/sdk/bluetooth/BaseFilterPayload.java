/*
 * Subclasses encode a proxy filter parameter set, and toConfigPdu puts one of the opcode constants
 * in front of it to form the message body.
 */
package com.tuya.sdk.bluetooth;

/**
 * The payload of a proxy filter configuration message (Mesh Profile 6.5): its filter type or
 * address list, encoded after the opcode.
 */
public abstract class BaseFilterPayload {
    public static final int OPCODE_SET_FILTER_TYPE = 0x00;
    public static final int OPCODE_ADD_ADDRESSES = 0x01;
    public static final int OPCODE_REMOVE_ADDRESSES = 0x02;

    public abstract int getType();

    public abstract byte[] encode();

    /** The whole proxy configuration message: opcode, then the encoded payload. */
    public byte[] toConfigPdu(int opcode) {
        // The opcode takes one byte, so OPCODE_ADD_ADDRESSES with an encoded list L gives 01
        // followed by L.
        return ByteUtils4.concat(new byte[]{(byte) opcode}, encode());
    }
}
