/*
 * Wraps AES-128 in CBC mode without padding, with one shared path for both directions that returns
 * null instead of throwing.
 */
package com.tuya.sdk.bluetooth;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-128/CBC without padding, for the encrypted blocks of advertisements and frames. */
public final class PayloadDecryptor {

    private PayloadDecryptor() {
    }

    /** The plain bytes, or null when the key, iv or data can't be used. */
    public static byte[] decrypt(byte[] key, byte[] iv, byte[] data) {
        return run(Cipher.DECRYPT_MODE, key, iv, data);
    }

    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data) {
        return run(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    private static byte[] run(int mode, byte[] key, byte[] iv, byte[] data) {
        // Key and IV must be exactly 16 bytes, and the data a whole number of 16-byte blocks since
        // no padding is added. For example, 32 bytes pass and 30 give null.
        if (key == null || key.length != 16 || iv == null || iv.length != 16 || data == null || data.length % 16 != 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
