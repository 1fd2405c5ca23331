/*
 * Reads the 4-byte OTA start reply in order: allow flag, OTA version, packet limit.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.ByteBuffer;

/**
 * Reply to the OTA start request (code 12): allow flag (1 byte, 0 means the update is allowed),
 * OTA version (1), then the largest data packet the device takes (2, big-endian).
 */
public class OTAStartRep extends Reps {
    public boolean allowUpdate;
    public int otaVersion;
    public int maxLimit;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 4) {
            success = false;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rep);
        // Any nonzero byte means refused.
        allowUpdate = buffer.get() == 0;
        otaVersion = buffer.get() & 0xff;
        // Masked to stay unsigned: 0x01 0x00 gives 256 and 0xFF 0xFF gives 65535.
        maxLimit = buffer.getShort() & 0xffff;
        success = true;
    }
}
