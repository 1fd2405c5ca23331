/*
 * Writes the bytes as one unsigned big number in base 34, most significant digit first.
 */
package com.tuya.sdk.bluetooth;

import java.math.BigInteger;

/** Base-34 text of a byte string (digits and upper-case letters without I and O). */
public final class Base34 {
    private static final char[] ALPHABET = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();

    private Base34() {
    }

    public static String encode(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        // Sign 1 reads the bytes as unsigned, so {0xFF} is 255 and not -1. Leading zero bytes add
        // no digits, so {0x00, 0x01} and {0x01} both give "1".
        BigInteger value = new BigInteger(1, data);
        BigInteger base = BigInteger.valueOf(ALPHABET.length);
        StringBuilder sb = new StringBuilder();
        while (value.signum() > 0) {
            BigInteger[] qr = value.divideAndRemainder(base);
            sb.append(ALPHABET[qr[1].intValue()]);
            value = qr[0];
        }
        // If the bytes are all zero, value is 0 and the loop never runs, so a single '0' is
        // written.
        if (sb.length() == 0) {
            sb.append(ALPHABET[0]);
        }
        // Remainders come out least significant first, which is why the result is reversed. For 35
        // the remainders are 1 and then 1, giving "11".
        return sb.reverse().toString();
    }
}
