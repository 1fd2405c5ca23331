/*
 * Splits an access PDU into the vendor opcode, which is passed to the superclass, and the
 * parameter bytes after the third. The message and model id are kept as given.
 */
package com.tuya.sdk.sigmesh.provisioner;

import com.tuya.sdk.bluetooth.DpValueType;
import com.tuya.sdk.sigmesh.bean.AccessMessage;

import java.util.Arrays;

/**
 * A status message of a vendor model: a 3-byte opcode (0xC0 | opcode, then the company id, low
 * byte first) followed by the parameters.
 */
public class VendorModelMessageStatus extends DpValueType {
    public final AccessMessage message;
    public final int modelIdentifier;
    public final byte[] parameters;

    public VendorModelMessageStatus(AccessMessage message, int modelIdentifier) {
        super(opcodeOf(message.getAccessPdu()));
        this.message = message;
        this.modelIdentifier = modelIdentifier;
        byte[] pdu = message.getAccessPdu();
        // A PDU of three bytes or fewer yields an empty array, never null.
        this.parameters = pdu.length > 3 ? Arrays.copyOfRange(pdu, 3, pdu.length) : new byte[0];
    }

    private static int opcodeOf(byte[] pdu) {
        // Example: bytes C1 11 22 give 0xC11122. A two-byte PDU C1 11 gives 0xC11100, and fewer
        // than two bytes throw ArrayIndexOutOfBoundsException.
        return ((pdu[0] & 0xFF) << 16) | ((pdu[1] & 0xFF) << 8) | (pdu.length > 2 ? pdu[2] & 0xFF : 0);
    }

    public int getModelIdentifier() {
        return modelIdentifier;
    }

    public byte[] getParameters() {
        return parameters;
    }
}
