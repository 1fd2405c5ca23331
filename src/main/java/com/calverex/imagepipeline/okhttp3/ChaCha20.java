/*
 * Builds a 16-word state from fixed constants, the key, the block counter and the nonce, and turns
 * it into 64-byte key-stream blocks on demand. encrypt draws bytes from the current block and
 * makes the next one when that block is used up. Each new block advances the counter, so one
 * instance gives one continuous stream.
 */
package com.calverex.imagepipeline.okhttp3;

/**
 * The ChaCha20 stream cipher (RFC 7539): a 32-byte key, a 12-byte nonce with a 32-bit block
 * counter, or an 8-byte nonce with a 64-bit counter (the original variant). encrypt and decrypt
 * are the same XOR with the key stream, which runs on across calls.
 */
public class ChaCha20 {

    public static final int KEY_SIZE = 32;

    /**
     * Words 0 to 3 hold constants, 4 to 11 the key, and 12 the counter. Words 13 to 15 hold the
     * nonce, or, with an 8-byte nonce, 13 is the high counter word and 14 to 15 the nonce.
     */
    private final int[] state = new int[16];
    private final int[] block = new int[16];
    private final byte[] keyStream = new byte[64];
    /**
     * Starts at 64, meaning the block is used up, so the first byte drawn makes the first block.
     */
    private int keyStreamPos = 64;
    private final boolean longCounter;

    public ChaCha20(byte[] key, byte[] nonce, int counter) {
        if (key == null || key.length != KEY_SIZE) {
            throw new IllegalArgumentException("key must be 32 bytes");
        }
        if (nonce == null || (nonce.length != 12 && nonce.length != 8)) {
            throw new IllegalArgumentException("nonce must be 8 or 12 bytes");
        }
        state[0] = 0x61707865;
        state[1] = 0x3320646e;
        state[2] = 0x79622d32;
        state[3] = 0x6b206574;
        for (int i = 0; i < 8; i++) {
            state[4 + i] = littleEndian(key, i * 4);
        }
        // Only the low counter word comes from this argument; with an 8-byte nonce the high word
        // starts at zero.
        state[12] = counter;
        longCounter = nonce.length == 8;
        if (longCounter) {
            state[13] = 0;
            state[14] = littleEndian(nonce, 0);
            state[15] = littleEndian(nonce, 4);
        } else {
            state[13] = littleEndian(nonce, 0);
            state[14] = littleEndian(nonce, 4);
            state[15] = littleEndian(nonce, 8);
        }
    }

    /**
     * Reads four bytes, lowest first: 01 02 03 04 gives 0x04030201.
     */
    private static int littleEndian(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    private static void quarterRound(int[] x, int a, int b, int c, int d) {
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
    }

    private void nextBlock() {
        System.arraycopy(state, 0, block, 0, 16);
        // Ten passes of four column rounds and four diagonal rounds make twenty rounds in all.
        for (int i = 0; i < 10; i++) {
            quarterRound(block, 0, 4, 8, 12);
            quarterRound(block, 1, 5, 9, 13);
            quarterRound(block, 2, 6, 10, 14);
            quarterRound(block, 3, 7, 11, 15);
            quarterRound(block, 0, 5, 10, 15);
            quarterRound(block, 1, 6, 11, 12);
            quarterRound(block, 2, 7, 8, 13);
            quarterRound(block, 3, 4, 9, 14);
        }
        for (int i = 0; i < 16; i++) {
            // The mixed words are added back to the input state, then written out lowest byte
            // first.
            int v = block[i] + state[i];
            keyStream[i * 4] = (byte) v;
            keyStream[i * 4 + 1] = (byte) (v >>> 8);
            keyStream[i * 4 + 2] = (byte) (v >>> 16);
            keyStream[i * 4 + 3] = (byte) (v >>> 24);
        }
        state[12]++;
        // In the long form the counter carries: a low word of 0xFFFFFFFF wraps to 0 and the high
        // word goes up by one.
        if (longCounter && state[12] == 0) {
            state[13]++;
        }
        keyStreamPos = 0;
    }

    /** Writes len bytes of src XOR the key stream into dst. */
    public void encrypt(byte[] dst, byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            // A 100-byte call uses all 64 bytes of a fresh block and 36 of the next; the following
            // call starts at byte 36.
            if (keyStreamPos == 64) {
                nextBlock();
            }
            // Reads src[i] before writing dst[i], so dst may be src for in-place work; len must
            // fit both arrays.
            dst[i] = (byte) (src[i] ^ keyStream[keyStreamPos++]);
        }
    }

    public void decrypt(byte[] dst, byte[] src, int len) {
        encrypt(dst, src, len);
    }
}
