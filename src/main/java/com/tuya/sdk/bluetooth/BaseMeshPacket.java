/*
 * Describes one vendor message exchange: its model, the opcodes that go out and come back, the
 * timeout, and the callback. A subclass supplies getOpcode and buildPacket. setSessionKey must be
 * called before buildAccessPdu, because buildPacket derives key from sessionKey.
 */
package com.tuya.sdk.bluetooth;

/**
 * A vendor model message: the model it belongs to, how long to wait for the answer, the opcode it
 * is sent with and the one it is answered with, and the key it is sent with (worked out from the
 * session key when the packet is built).
 */
public abstract class BaseMeshPacket {
    public final int modelId;
    public final int timeoutMs;
    public final int sendOpcode;
    public final int responseOpcode;
    public final BaseCommandSender.OperationCallback callback;
    public byte[] sessionKey;
    public byte[] key;

    protected BaseMeshPacket(int modelId, int timeoutMs, int sendOpcode, int responseOpcode,
                             BaseCommandSender.OperationCallback callback) {
        this.modelId = modelId;
        this.timeoutMs = timeoutMs;
        this.sendOpcode = sendOpcode;
        this.responseOpcode = responseOpcode;
        this.callback = callback;
    }

    public abstract int getOpcode();

    /** The parameters of the message; also sets key from sessionKey. */
    public abstract byte[] buildPacket();

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * The access PDU: the vendor opcode (0xC0 | opcode, then the company id of the model, low
     * byte first), then the packet.
     */
    public byte[] buildAccessPdu() {
        byte[] packet = buildPacket();
        // The company id is the upper 16 bits of the 32-bit vendor model id. For example,
        // 0x07D00004 gives 0x07D0, which is sent as D0 07.
        int companyId = (modelId >>> 16) & 0xFFFF;
        // Only the low 6 bits of the opcode fit next to the 0xC0 vendor marker, so opcode 0x05
        // gives a first byte of 0xC5.
        byte[] opcode = {(byte) (0xC0 | (getOpcode() & 0x3F)), (byte) companyId, (byte) (companyId >> 8)};
        return ByteUtils4.concat(opcode, packet);
    }
}
