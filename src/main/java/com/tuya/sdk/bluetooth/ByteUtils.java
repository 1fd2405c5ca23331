package com.tuya.sdk.bluetooth;

import java.util.List;

/** Byte-array helpers of the packet framing (BlePacketUtil). */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Up to length bytes from offset; fewer where the array ends first, none past its end. */
    public static byte[] subBytes(byte[] data, int offset, int length) {
        int n = Math.max(0, Math.min(length, data.length - offset));
        byte[] out = new byte[n];
        System.arraycopy(data, offset, out, 0, n);
        return out;
    }

    public static byte[][] toByteArrays(List<byte[]> list) {
        return list.toArray(new byte[0][]);
    }
}
