/*
 * Encrypts and decrypts byte arrays with the XXTEA block cipher, treating data and key as
 * big-endian 32-bit words. encrypt and decrypt pack bytes with toIntArray, run the in-place word
 * routines, and unpack with toByteArray. None of these steps stores a length word, so the output
 * is the input zero-padded up to a multiple of four bytes.
 */
package com.tuya.sdk.bluetooth;

public class XxteaUtils {

    public static byte[] decrypt(byte[] encryptData, byte[] password) {
        if (encryptData.length == 0) {
            return encryptData;
        }
        return toByteArray(decryptInts(toIntArray(encryptData, false), toIntArray(password, false)), false);
    }

    public static byte[] encrypt(byte[] data, byte[] password) {
        if (data.length == 0) {
            return data;
        }
        return toByteArray(encryptInts(toIntArray(data, false), toIntArray(password, false)), false);
    }


    /**
     * Runs 6 + 52/n rounds backwards, e.g. 32 rounds for n = 2. sum starts at rounds times DELTA
     * and, since int overflow wraps, reaches exactly 0 after the last round. v is changed in place
     * and returned. k must hold at least four words, since key indices up to 3 are used.
     */
    public static int[] decryptInts(int[] v, int[] k) {
        int n = v.length;
        int z = v[n - 1], y = v[0], sum, e;
        final int DELTA = 0x9e3779b9;
        int rounds = 6 + 52 / n;
        for (sum = rounds * DELTA; sum != 0; sum -= DELTA) {
            e = (sum >>> 2) & 3;
            int p;
            for (p = n - 1; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
            }
            z = v[n - 1];
            y = v[0] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
        }
        return v;
    }

    /**
     * Mirror of decryptInts: sum rises by DELTA each round and words are updated front to back,
     * also in place.
     */
    public static int[] encryptInts(int[] v, int[] k) {
        int n = v.length;
        int z = v[n - 1], y = v[0], sum, e;

        final int DELTA = 0x9e3779b9;
        int q = 6 + 52 / n;
        sum = 0;
        while (q-- > 0) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            int p;

            for (p = 0; p < n - 1; p++) {
                y = v[p + 1];
                z = v[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            }
            y = v[0];
            z = v[n - 1] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
        }
        return v;
    }

    public static int[] toIntArray(byte[] data, boolean includeLength) {
        // The word count is the byte length divided by four, rounded up. Byte i goes to word i/4
        // at shift (3 - i%4) * 8, so bytes 01 02 03 04 05 give [0x01020304, 0x05000000].
        int n = (((data.length & 3) == 0) ? (data.length >>> 2) : ((data.length >>> 2) + 1));
        int[] result;

        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        n = data.length;
        for (int i = 0; i < n; i++) {
            result[i >>> 2] |= (0x000000ff & data[i]) << ((3 - (i & 3)) << 3);
        }

        return result;
    }

    public static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;

        if (includeLength) {
            // The last word is the stored byte length; a value larger than the array's capacity in
            // bytes returns null.
            int m = data[data.length - 1];

            if (m > n) {
                return null;
            } else {
                n = m;
            }
        }

        byte[] result = new byte[n];

        for (int i = 0; i < n; i++) {
            result[i] = (byte) ((data[i >>> 2] >>> ((3 - (i & 3)) << 3)) & 0xff);
        }

        return result;
    }
}
