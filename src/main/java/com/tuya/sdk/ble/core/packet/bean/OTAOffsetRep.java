/*
 * Reads the OTA type and the offset to resume sending from.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.ByteBuffer;

/** Reply to the OTA offset (code 14): OTA type (1 byte), then the offset to send from (4, big-endian). */
public class OTAOffsetRep extends Reps {
    public int type;
    public int offset;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 5) {
            success = false;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rep);
        type = buffer.get() & 0xff;
        // Read as a signed int, so offsets from 0x80000000 up come out negative.
        offset = buffer.getInt();
        success = true;
    }
}
