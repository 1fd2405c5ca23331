/*
 * Formats bytes and ints as hex text for logs.
 */
package com.tuya.sdk.bluetooth;

/** Hex text of bytes for the log. */
public final class ByteFormatter {

    private ByteFormatter() {
    }

    public static String toHexString(byte[] bytes) {
        return ByteUtils4.bytesToHex(bytes);
    }

    /** An int as 0x-prefixed hex, e.g. 0x0f. */
    public static String formatHex(int value) {
        // Gives at least two lower-case digits: 255 gives 0xff, 256 gives 0x100 and -1 gives
        // 0xffffffff.
        return String.format("0x%02x", value);
    }
}
