/*
 * Reads link status from the second byte and skips the first; only its lowest bit sets hasLinked,
 * so 0x03 counts as linked.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.ByteBuffer;

public class LinkStatusRep extends Reps {
    public boolean hasLinked = false;

    @Override
    public void parseRep(byte[] rep) {
        if (null == rep || rep.length < 2) {
            success = false;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rep);
        buffer.get();
        hasLinked = (buffer.get() & 0x01) == 1;
        success = true;
    }
}
