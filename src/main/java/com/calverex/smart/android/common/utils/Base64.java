/*
 * Encodes with the JDK encoder and decodes after normalizing the text; null gives null in both
 * directions.
 */
package com.calverex.smart.android.common.utils;

/**
 * Standard Base64 (RFC 4648, no line breaks) on byte arrays.
 */
public class Base64 {

    public static byte[] encodeBase64(byte[] data) {
        if (data == null) {
            return null;
        }
        return java.util.Base64.getEncoder().encode(data);
    }

    /**
     * Decodes standard or URL-safe Base64; whitespace and line breaks are ignored.
     */
    public static byte[] decodeBase64(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length);
        for (byte b : data) {
            char c = (char) (b & 0xff);
            if (!Character.isWhitespace(c)) {
                // Each byte is read as one char, and the URL-safe '-' and '_' become '+' and '/'.
                sb.append(c == '-' ? '+' : c == '_' ? '/' : c);
            }
        }
        // Missing padding is added, so 6 chars get 2 '=' to make 8. Characters outside the
        // alphabet, or a length of 4n+1, make the decoder throw IllegalArgumentException.
        while (sb.length() % 4 != 0) {
            sb.append('=');
        }
        return java.util.Base64.getDecoder().decode(sb.toString());
    }
}
