/*
 * Draws from one shared SecureRandom. generate gives 0 to 65535, and getRandomBytes zero-pads it,
 * so 10 becomes "000a" and the text always has four digits.
 */
package com.tuya.sdk.bluetooth;

import java.security.SecureRandom;

/** Random tails that make repeated time replies differ. */
public final class RandomBytesSource {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomBytesSource() {
    }

    /** A random 16-bit value. */
    public static int generate() {
        return RANDOM.nextInt(0x10000);
    }

    /** Two random bytes as four lower-case hex digits. */
    public static String getRandomBytes() {
        return String.format("%04x", generate());
    }
}
