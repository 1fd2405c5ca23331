package com.tuya.sdk.bluetooth;

/**
 * Hex text of byte arrays as the scanner keys its records: two upper-case digits a byte.
 */
public final class ByteUtils3 {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtils3() {
    }

    /** Null for a null array; "" for an empty one. */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xff;
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0f];
        }
        return new String(out);
    }
}
