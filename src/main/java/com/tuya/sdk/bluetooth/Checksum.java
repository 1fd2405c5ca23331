package com.tuya.sdk.bluetooth;

import java.util.zip.CRC32;

/** Checksum of firmware data sent in an OTA: the CRC-32 of the bytes (its low 32 bits). */
public final class Checksum {

    private Checksum() {
    }

    public static int compute(byte[] data) {
        CRC32 crc = new CRC32();
        if (data != null) {
            crc.update(data);
        }
        // getValue lies in 0..0xFFFFFFFF and the cast keeps the same 32 bits, so checksums above
        // 0x7FFFFFFF come out negative. Null data gives the CRC of no bytes, which is 0.
        return (int) crc.getValue();
    }

    /** CRC-32 of the data (same as compute). */
    public static int crc32(byte[] data) {
        return compute(data);
    }

    /** The CRC-32 register before its final inversion. */
    public static int crc32Raw(byte[] data) {
        return ~compute(data);
    }
}
