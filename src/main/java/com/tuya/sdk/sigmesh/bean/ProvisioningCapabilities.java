/*
 * Parses the capabilities PDU once, in the constructor, into final fields. The two-byte fields are
 * read big-endian, high byte first.
 */
package com.tuya.sdk.sigmesh.bean;

/**
 * The Provisioning Capabilities PDU of a device (type 0x01): elements, algorithms, public key
 * type, static OOB, output and input OOB. The raw parameters go into the confirmation inputs.
 */
public class ProvisioningCapabilities {
    public final byte[] rawParameters;
    public final int numberOfElements;
    public final int algorithms;
    public final int publicKeyType;
    public final int staticOOBType;
    public final int outputOOBSize;
    public final int outputOOBAction;
    public final int inputOOBSize;
    public final int inputOOBAction;

    /** pdu is the whole provisioning PDU: type byte 0x01 and 11 parameter bytes. */
    public ProvisioningCapabilities(byte[] pdu) {
        // Anything shorter than 12 bytes, or with another type byte, throws
        // IllegalArgumentException. Bytes after the twelfth are ignored.
        if (pdu == null || pdu.length < 12 || pdu[0] != 0x01) {
            throw new IllegalArgumentException("not a capabilities pdu");
        }
        rawParameters = new byte[11];
        // Bytes 1 to 11 are kept unchanged, in a copy that is independent of pdu.
        System.arraycopy(pdu, 1, rawParameters, 0, 11);
        numberOfElements = pdu[1] & 0xFF;
        // For example, bytes 0x00 0x01 give 1, and bytes 0x01 0x00 give 256.
        algorithms = ((pdu[2] & 0xFF) << 8) | (pdu[3] & 0xFF);
        publicKeyType = pdu[4] & 0xFF;
        staticOOBType = pdu[5] & 0xFF;
        outputOOBSize = pdu[6] & 0xFF;
        outputOOBAction = ((pdu[7] & 0xFF) << 8) | (pdu[8] & 0xFF);
        inputOOBSize = pdu[9] & 0xFF;
        inputOOBAction = ((pdu[10] & 0xFF) << 8) | (pdu[11] & 0xFF);
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }
}
