/*
 * Hands hex formatting of a whole array to ByteUtils4.bytesToHex.
 */
package com.tuya.sdk.bluetooth;

/** Lower-case hex text of digests. */
public final class HexUtils {

    private HexUtils() {
    }

    public static String toHexString(byte[] bytes) {
        return ByteUtils4.bytesToHex(bytes);
    }
}
