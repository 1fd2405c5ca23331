/*
 * Converts in both directions between an iBeacon proximity uuid and the first 18 bytes of iBeacon
 * manufacturer data, using the same big-endian byte layout each way.
 */
package com.tuya.sdk.bluetooth;

import java.util.UUID;

/**
 * iBeacon manufacturer data (company 76): 0x02, 0x15, the 16-byte proximity uuid, then major,
 * minor and tx power. toUuid reads the uuid out of it; fromUuid builds the prefix that a scan
 * filter matches on.
 */
public final class BeaconUuidCodec {

    private BeaconUuidCodec() {
    }

    /** The uuid of iBeacon data ("xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx", upper case), or null. */
    public static String toUuid(byte[] data) {
        // The data needs at least 18 bytes and the 0x02 0x15 prefix; the major, minor and tx power
        // bytes after the uuid are ignored.
        if (data == null || data.length < 18 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        long msb = 0;
        long lsb = 0;
        for (int i = 2; i < 10; i++) {
            msb = (msb << 8) | (data[i] & 0xff);
        }
        for (int i = 10; i < 18; i++) {
            lsb = (lsb << 8) | (data[i] & 0xff);
        }
        // Bytes 2 to 9 become the high 64 bits and bytes 10 to 17 the low 64 bits, read
        // big-endian, which is the order UUID prints them in.
        return new UUID(msb, lsb).toString().toUpperCase();
    }

    /** 0x02, 0x15 and the 16 bytes of uuid. */
    public static byte[] fromUuid(String uuid) {
        // UUID.fromString throws IllegalArgumentException for text that is not a UUID.
        UUID value = UUID.fromString(uuid);
        byte[] data = new byte[18];
        data[0] = 0x02;
        data[1] = 0x15;
        long msb = value.getMostSignificantBits();
        long lsb = value.getLeastSignificantBits();
        for (int i = 0; i < 8; i++) {
            // Each half is written from its last byte backwards, so byte 2 holds the top byte of
            // msb; this is the inverse of toUuid.
            data[9 - i] = (byte) (msb >>> (8 * i));
            data[17 - i] = (byte) (lsb >>> (8 * i));
        }
        return data;
    }
}
