/*
 * Turns a byte array into upper-case hex text with spaces between the bytes, so that a value read
 * over GATT can be shown on one log line.
 */
package com.tuya.sdk.blescan.utils;

/**
 * Readable form of a value read over GATT for the logs.
 */
public final class ParseByteUtils {

    private ParseByteUtils() {
    }

    /** Hex bytes separated by spaces, e.g. "01 A0 FF"; "null" for a null value. */
    public static String parse(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // Masking with 0xff widens the byte to 0..255, so the byte -1 prints as FF rather than
            // FFFFFFFF.
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }
}
