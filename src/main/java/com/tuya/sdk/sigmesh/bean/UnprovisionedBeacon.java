/*
 * Parses the beacon bytes in the constructor into the UUID and the OOB field. Anything after byte
 * 18, such as the URI hash, is ignored.
 */
package com.tuya.sdk.sigmesh.bean;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * An Unprovisioned Device beacon: beacon type 0x00, the 16-byte device UUID, the 2-byte OOB
 * information and an optional 4-byte URI hash.
 */
public class UnprovisionedBeacon {
    public final UUID uuid;
    public final int oobInformation;

    public UnprovisionedBeacon(byte[] beacon) {
        if (beacon == null || beacon.length < 19 || beacon[0] != 0) {
            throw new IllegalArgumentException("not an unprovisioned device beacon");
        }
        // ByteBuffer is big-endian, so UUID bytes 1 to 8 form the most significant half and bytes
        // 9 to 16 the least significant half.
        ByteBuffer buffer = ByteBuffer.wrap(beacon, 1, 18);
        uuid = new UUID(buffer.getLong(), buffer.getLong());
        oobInformation = buffer.getShort() & 0xFFFF;
    }

    public UUID getUuid() {
        return uuid;
    }
}
