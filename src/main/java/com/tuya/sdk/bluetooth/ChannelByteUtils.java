/*
 * Byte-array helpers for the batch data channel: joining parts, cutting slices whose indexes are
 * clamped so they never throw, and reading short big-endian numbers.
 */
package com.tuya.sdk.bluetooth;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

/** Byte helpers of the batch data channel (BleChannelController). */
public final class ChannelByteUtils {

    private ChannelByteUtils() {
    }

    /** The arrays one after another. */
    public static byte[] concatList(List<byte[]> parts) {
        // A null list and null parts are skipped, so an empty or null list gives an empty array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (parts != null) {
            for (byte[] part : parts) {
                if (part != null) {
                    out.write(part, 0, part.length);
                }
            }
        }
        return out.toByteArray();
    }

    /** length bytes from offset, fewer when the data ends before. */
    public static byte[] copySlice(byte[] data, int offset, int length) {
        return copyRange(data, offset, offset + length);
    }

    /** The bytes from index from up to (not including) to, cut to the data. */
    public static byte[] copyRange(byte[] data, int from, int to) {
        if (data == null) {
            return new byte[0];
        }
        // Both ends are clamped into 0..length, and end is never before start. For example, with
        // 10 bytes, from 8 and to 15 give bytes 8 and 9, while from 12 gives an empty array.
        int start = Math.max(0, Math.min(from, data.length));
        int end = Math.max(start, Math.min(to, data.length));
        return Arrays.copyOfRange(data, start, end);
    }

    /** Up to the first four bytes as a big-endian signed number (four bytes give an int). */
    public static int readIntPartial(byte[] value) {
        int result = 0;
        // The value must not be null. Fewer than four bytes give a non-negative number; for
        // example, {0x01, 0x02} gives 258. Four bytes with the top bit set give a negative int.
        int n = Math.min(4, value.length);
        for (int i = 0; i < n; i++) {
            result = (result << 8) | (value[i] & 0xFF);
        }
        return result;
    }

    public static int byteToUnsignedInt(byte value) {
        return value & 0xFF;
    }

    public static int shortToUnsignedInt(short value) {
        return value & 0xFFFF;
    }
}
