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
                sb.append(String.format("%02x", b & 0xFF));
            }
        }
        return sb.toString();
    }
}
