/*
 * Compares byte arrays by content; two nulls count as equal, and one null as unequal.
 */
package com.tuya.sdk.bluetooth;

import java.util.Arrays;

/** Comparing byte arrays. */
public final class ByteArrayUtils {

    private ByteArrayUtils() {
    }

    public static boolean isEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
