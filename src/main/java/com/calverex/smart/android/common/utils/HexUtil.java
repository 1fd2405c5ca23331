/*
 * Converts between byte arrays and hex text in three forms: compact lower-case, upper-case with a
 * separator, and parsing. The two producers differ on null: bytesToHexString gives null, while
 * toHexString gives an empty string.
 */
package com.calverex.smart.android.common.utils;

import java.util.Locale;

/**
 * Conversions between bytes and hexadecimal text.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex of the bytes, two digits a byte; null for null.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: byte -1 gives (-1 >> 4) & 0x0f = 15, so {0x0A, -1}
            // becomes "0aff".
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Parses hex text (either case, an odd length gets a leading 0); null for null, empty or
     * non-hex text.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.trim();
        if (s.isEmpty()) {
            return null;
        }
        if (s.length() % 2 != 0) {
            // E.g. "abc" becomes "0abc", which is parsed as {0x0a, 0xbc}.
            s = "0" + s;
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(i * 2), 16);
            int lo = Character.digit(s.charAt(i * 2 + 1), 16);
            // Any pair that is not hex, including a space inside the text, discards the partly
            // filled array.
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /**
     * Upper-case hex of the bytes with the separator between bytes, e.g. "0A:FF".
     */
    public static String toHexString(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            // Locale.ROOT keeps the digits ASCII whatever the default locale is.
            sb.append(String.format(Locale.ROOT, "%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
