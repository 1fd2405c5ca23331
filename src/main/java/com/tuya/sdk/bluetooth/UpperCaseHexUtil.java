/*
 * Turns byte arrays into readable hex text; nothing here parses it back.
 */
package com.tuya.sdk.bluetooth;

/** Hex text of bytes for logs. */
public final class UpperCaseHexUtil {

    private UpperCaseHexUtil() {
    }

    /** Upper-case hex pairs joined by separator ("0A:1B"); "" for null. */
    public static String toHexString(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // There is no separator before the first pair, and a null separator joins pairs with
            // nothing, so {0x0A, 0x1B} gives "0A1B".
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            // The mask gives the unsigned value, so the byte 0xF0 prints as F0.
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
