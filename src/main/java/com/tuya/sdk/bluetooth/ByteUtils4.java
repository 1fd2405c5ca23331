/*
 * Byte helpers of the BLE protocol code: big- and little-endian integer packing, hex and UTF-8
 * conversion, slicing, joining and a byte-sum checksum. Most of them treat null as empty and
 * return 0, "" or an empty array rather than throwing, but copyRange and copySlice throw on a null
 * array.
 */
package com.tuya.sdk.bluetooth;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** Byte helpers of the BLE protocol code. */
public final class ByteUtils4 {

    private ByteUtils4() {
    }

    /** Big-endian unsigned value of up to four bytes (0 for null or empty). */
    public static int toInt(byte[] bytes) {
        int value = 0;
        if (bytes != null) {
            for (int i = 0; i < bytes.length && i < 4; i++) {
                // Shifts in one byte at a time, so {0x01, 0x02} gives 258. A fifth byte is
                // ignored, and four bytes whose first is 0x80 or higher give a negative int.
                value = (value << 8) | (bytes[i] & 0xFF);
            }
        }
        return value;
    }

    /** Four bytes, big-endian. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int readUnsignedShortLE(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            return 0;
        }
        // Low byte first: {0x34, 0x12} gives 0x1234; bytes after the second are ignored.
        return ((bytes[1] & 0xFF) << 8) | (bytes[0] & 0xFF);
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] first = a == null ? new byte[0] : a;
        byte[] second = b == null ? new byte[0] : b;
        byte[] out = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    public static byte[] concatList(List<byte[]> list) {
        // Each step copies everything gathered so far. A null element adds nothing, since concat
        // treats it as empty.
        byte[] out = new byte[0];
        if (list != null) {
            for (byte[] b : list) {
                out = concat(out, b);
            }
        }
        return out;
    }

    /** Bytes from (inclusive) to (exclusive). */
    public static byte[] copyRange(byte[] bytes, int from, int to) {
        // A to past the end pads the result with zero bytes; a from past the end throws.
        return Arrays.copyOfRange(bytes, from, to);
    }

    public static String toUtf8String(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Lower-case hex without separators. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking keeps negative bytes at two digits: -1 gives "ff".
                sb.append(String.format("%02x", b & 0xFF));
            }
        }
        return sb.toString();
    }

    public static byte[] toUtf8Bytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    /** Two upper-case hex digits of one byte. */
    public static String byteToHex(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /** Bytes of an even-length hex string ("0a1B" gives {0x0a, 0x1b}); null or empty gives an empty array. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return new byte[0];
        }
        // An odd length drops the last digit, so "abc" gives {0xab}; a pair that isn't hex throws
        // NumberFormatException.
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Four bytes, big-endian. */
    public static byte[] intToBytesBE(int value) {
        return intToBytes(value);
    }

    /** Four bytes, little-endian. */
    public static byte[] intToBytesLE(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** The low two bytes, big-endian. */
    public static byte[] shortToBytesBigEndianCopy(int value) {
        // Higher bits are dropped: 0x12345 gives {0x23, 0x45}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** The low two bytes, little-endian. */
    public static byte[] shortToBytesLE(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /** length bytes from offset, fewer where the array ends first. */
    public static byte[] copySlice(byte[] bytes, int offset, int length) {
        int end = Math.min(bytes.length, offset + length);
        // A 5-byte array with offset 3 and length 4 gives its last two bytes. Offset 7 clamps both
        // ends to 5 and gives an empty array.
        return Arrays.copyOfRange(bytes, Math.min(offset, end), end);
    }

    /** Big-endian unsigned value of length bytes from offset. */
    public static long readBytesAsLong(byte[] bytes, int offset, int length) {
        long value = 0;
        // Stops at the end of the array, and more than eight bytes shift the first ones out of the
        // long. {0x01, 0x00, 0x02} with offset 1 and length 2 gives 2.
        for (int i = offset; i < offset + length && i < bytes.length; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /** Big-endian value of the bytes (at most four are read, 0 for null or empty). */
    public static int readIntPartial(byte[] bytes) {
        return toInt(bytes);
    }

    /** Sum of the bytes from offset on, as unsigned values. */
    public static int checksum(byte[] bytes, int offset) {
        int sum = 0;
        for (int i = offset; bytes != null && i < bytes.length; i++) {
            // The sum is not truncated: {0xFF, 0xFF} sums to 510. A null array or an offset past
            // the end gives 0.
            sum += bytes[i] & 0xFF;
        }
        return sum;
    }
}
