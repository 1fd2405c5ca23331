/*
 * Subclasses supply the opcode, the reply opcode and the parameters. buildAccessPdu joins
 * BaseCommand's opcodeBytes for the opcode with the parameters, opcode first, through
 * ByteUtils4.concat.
 */
package com.tuya.sdk.bluetooth;

/**
 * A configuration command: an access message of an opcode and parameters, answered by a status
 * opcode, encrypted with the node's device key.
 */
public abstract class KeyProvider extends BaseCommand {

    public KeyProvider() {
    }

    public KeyProvider(String mac, BaseCommandSender.OperationCallback callback, CipherParams cipherParams) {
        super(mac, callback, cipherParams);
    }

    public abstract int getOpcode();

    public abstract int getResponseOpcode();

    /** The parameters, or null for none. */
    public abstract byte[] getParams();

    @Override
    public byte[] buildAccessPdu() {
        return ByteUtils4.concat(opcodeBytes(getOpcode()), getParams());
    }
}
