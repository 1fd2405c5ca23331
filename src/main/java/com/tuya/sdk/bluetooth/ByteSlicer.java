/*
 * Cuts, converts and joins byte arrays, mostly by passing the work to ByteUtils4.
 */
package com.tuya.sdk.bluetooth;

import java.util.List;

/** Cutting and joining byte arrays of mesh packets. */
public final class ByteSlicer {

    private ByteSlicer() {
    }

    /** length bytes of data from offset. */
    public static byte[] slice(byte[] data, int offset, int length) {
        // Throws when offset or length reach past the array, unlike ByteUtils4.copySlice, which
        // shortens the result instead.
        byte[] out = new byte[length];
        System.arraycopy(data, offset, out, 0, length);
        return out;
    }

    /** An int as 4 bytes, big-endian. */
    public static byte[] toBytes(int value) {
        // 0x01020304 gives {01, 02, 03, 04}.
        return ByteUtils4.intToBytesBE(value);
    }

    public static byte[] concat(List<byte[]> parts) {
        return ByteUtils4.concatList(parts);
    }
}
