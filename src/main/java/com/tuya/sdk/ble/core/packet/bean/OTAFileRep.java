/*
 * Reads the OTA type and state, then what the device already holds of the file when the full 20
 * bytes for it are present.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.ByteBuffer;

/**
 * Reply to the OTA file info (code 13): OTA type (1 byte), state (1, 0 accepted), then what the
 * device already holds of the file: its length (4, big-endian), the MD5 of those bytes (16).
 */
public class OTAFileRep extends Reps {
    public int type;
    public int state;
    public int alreadyLength;
    public byte[] alreadyMd5;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 2) {
            success = false;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rep);
        type = buffer.get() & 0xff;
        state = buffer.get() & 0xff;
        // With fewer than 20 bytes left, alreadyLength and alreadyMd5 keep their values, 0 and
        // null on a fresh object, and the reply still succeeds.
        if (buffer.remaining() >= 20) {
            alreadyLength = buffer.getInt();
            alreadyMd5 = new byte[16];
            buffer.get(alreadyMd5);
        }
        success = true;
    }
}
