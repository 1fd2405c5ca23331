/*
 * Decodes one speech packet into header fields and its audio bytes, and builds the ack the device
 * asks for through the flag.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A packet of speech (code 49): version (1 byte), flag (1; bit 0 set: the device wants an ack),
 * audio format (1), packet sequence number (2, big-endian), then the audio bytes.
 */
public class AudioData extends Reps {
    public int version;
    public int flag;
    public int audioFormat;
    public int sn;
    public byte[] contentData;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 5) {
            success = false;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rep);
        version = buffer.get() & 0xff;
        flag = buffer.get() & 0xff;
        audioFormat = buffer.get() & 0xff;
        sn = buffer.getShort() & 0xffff;
        // A copy of everything after the 5-byte header; it may be empty.
        contentData = Arrays.copyOfRange(rep, 5, rep.length);
        success = true;
    }

    /**
     * Only bit 0 counts: a flag of 1 or 3 needs an ack, 2 does not.
     */
    public boolean needResponse() {
        return (flag & 0x01) != 0;
    }

    /** The ack of this packet: version (1), its sequence number (2), status 0 (1). */
    public byte[] packAckData() {
        // Casting sn back to short keeps its 16 bits, so sequence number 65535 goes out as 0xFFFF.
        return ByteBuffer.allocate(4).put((byte) version).putShort((short) sn).put((byte) 0).array();
    }
}
