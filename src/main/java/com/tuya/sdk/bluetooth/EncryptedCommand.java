/*
 * Base for application-key messages. buildAccessPdu puts the encoded opcode of getCipherMode in
 * front of the parameters from buildHeader. Subclasses therefore supply only those two and
 * getCommandType. keyBytes and keyIndex are public and set by callers.
 */
package com.tuya.sdk.bluetooth;

/**
 * A model command sent with an application key: the key's bytes and its AID (keyIndex), the
 * opcode the message is sent with (getCipherMode), the status opcode it is answered with
 * (getCommandType) and its parameters (buildHeader).
 */
public abstract class EncryptedCommand extends BaseCommand {
    public byte[] keyBytes;
    public int keyIndex;

    public void setKeyBytes(byte[] keyBytes) {
        this.keyBytes = keyBytes;
    }

    public abstract int getCipherMode();

    public abstract int getCommandType();

    public abstract byte[] buildHeader();

    @Override
    public byte[] buildAccessPdu() {
        return ByteUtils4.concat(opcodeBytes(getCipherMode()), buildHeader());
    }
}
