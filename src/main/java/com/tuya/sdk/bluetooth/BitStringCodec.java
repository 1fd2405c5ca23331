/*
 * Converts between byte arrays and a compact text form in which each 6 bits of data become one
 * alphanumeric character, working through an intermediate string of '0' and '1' characters in both
 * directions. Encoding drops trailing bits that do not fill a whole group, and decoding pads with
 * '1' bits to complete the last byte.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import java.math.BigInteger;
import java.util.ArrayList;

public class BitStringCodec {

    /**
     * Splits the bits of the input into 6-bit groups and maps each group to one of 0-9, a-z, A-Z.
     */
    public static String encode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        String binaryString = new BigInteger(1, bytes).toString(2);
        // BigInteger.toString(2) omits leading zeros, so the gap to the full byte width is
        // restored here; for {0x01} the string is "1" and seven zeros are prepended.
        int length = (bytes.length * 8) - binaryString.length();
        if (length > 0) {
            StringBuilder sb = new StringBuilder(binaryString);
            for (int i = 0; i < length; i++) {
                sb.insert(0, "0");
            }
            binaryString = sb.toString();
        }
        StringBuilder result = new StringBuilder();
        int bitCount = binaryString.length();
        int start = 0;
        while (true) {
            int end = start + 6;
            // Stops at the first incomplete group, so leftover bits are discarded: one byte 0x41
            // gives "01000001", the group "010000" is 16 and becomes 'g', and the final "01" is
            // lost.
            if (end > bitCount) {
                return result.toString();
            }
            int parseInt = Integer.parseInt(binaryString.substring(start, end), 2);
            if (parseInt >= 0 && parseInt < 10) {
                result.append(parseInt);
            } else if (parseInt >= 10 && parseInt < 36) {
                result.append((char) ((parseInt + 97) - 10));
            } else if (parseInt >= 36 && parseInt < 62) {
                result.append((char) ((parseInt + 65) - 36));
            }
            start = end;
        }
    }

    /**
     * Reverses {@link #encode(byte[])}: each character becomes 6 bits, the bit string is padded
     * with '1' bits to a whole number of bytes and converted back to bytes.
     */
    public static byte[] decode(String str) {
        int value;
        if (TextUtils.isEmpty(str)) {
            return new byte[0];
        }
        StringBuilder sb = new StringBuilder();
        for (int charIndex = 0; charIndex < str.length(); charIndex++) {
            char charAt = str.charAt(charIndex);
            if (charAt < '0' || charAt > '9') {
                if (charAt >= 'a' && charAt <= 'z') {
                    value = ((charAt - 'a') + 10) - 0;
                } else if (charAt < 'A' || charAt > 'Z') {
                    // Characters outside 0-9, a-z and A-Z decode as the value 0 instead of
                    // failing.
                    value = 0;
                } else {
                    value = ((charAt - 'A') + 36) - 0;
                }
            } else {
                value = charAt - '0';
            }
            String binaryString = Integer.toBinaryString(value);
            StringBuilder group = new StringBuilder(binaryString);
            int length = binaryString.length();
            while (length < 6) {
                group.insert(0, "0");
                length++;
            }
            sb.append(group.toString());
        }
        // Completes the last byte with '1' bits; for the single character 'g' the 6 bits "010000"
        // get 2 padding bits, giving "01000011", that is 0x43.
        int paddingCount = (8 - (sb.toString().length() % 8)) % 8;
        for (int i = 0; i < paddingCount; i++) {
            sb.append("1");
        }
        int bitCount = sb.toString().length();
        ArrayList parts = new ArrayList();
        int end;
        for (int start = 0; start < bitCount; start = end) {
            end = start + 8;
            String hexString = Integer.toHexString(Integer.parseInt(sb.substring(start, end), 2));
            // Each 8-bit chunk is turned into hex with an even digit count, so 5 becomes "05"
            // before conversion to bytes.
            if (hexString.length() % 2 != 0) {
                hexString = "0" + hexString;
            }
            parts.add(ByteUtils4.hexToBytes(hexString));
        }
        return ByteUtils4.concatList(parts);
    }
}
