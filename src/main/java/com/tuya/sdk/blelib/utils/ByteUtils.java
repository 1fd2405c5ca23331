/*
 * Byte array helpers that accept null: decoding as UTF-8 and taking a tail copy.
 */
package com.tuya.sdk.blelib.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Byte array helpers of the BLE library. */
public final class ByteUtils {

    private ByteUtils() {
    }

    /** The bytes as UTF-8 text; an empty string for null. */
    public static String byteToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** The bytes from offset to the end; an empty array when offset is past the end. */
    public static byte[] get(byte[] bytes, int offset) {
        if (bytes == null || offset >= bytes.length) {
            return new byte[0];
        }
        // Negative offsets are clamped to 0 and copy the whole array. For a length-5 array, offset
        // 2 gives bytes 2 to 4, offset 5 gives an empty array, and offset -3 gives all five.
        return Arrays.copyOfRange(bytes, Math.max(0, offset), bytes.length);
    }
}
