/*
 * Static helper only; the private constructor blocks instances.
 */
package com.calverex.smart.camera.utils.chaos;

/**
 * Packs an int into four bytes, most significant byte first (network order).
 */
public final class IntToButeArray {

    private IntToButeArray() {
    }

    public static byte[] intToByteArray(int value) {
        // Example: 0x01020304 gives {1, 2, 3, 4}; each cast keeps the low 8 bits, so -1 gives four
        // bytes of -1.
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value
        };
    }
}
