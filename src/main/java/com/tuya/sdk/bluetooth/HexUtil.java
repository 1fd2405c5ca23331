/*
 * Formats bytes as lower-case hex text for logging.
 */
package com.tuya.sdk.bluetooth;

/** Hex text of bytes for the mesh log. */
public final class HexUtil {

    private HexUtil() {
    }

    /** Two lower-case hex digits a byte, joined by separator; "" for null. */
    public static String toHexString(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // The separator goes only between bytes, never at either end, and a null separator
            // joins the digits directly. For example, {0x0A, 0xFF} with ":" gives "0a:ff".
            if (i > 0 && separator != null) {
                out.append(separator);
            }
            out.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return out.toString();
    }
}
