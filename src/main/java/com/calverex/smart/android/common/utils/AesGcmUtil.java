/*
 * Decrypts AES-GCM data whose 16-byte tag follows the cipher text. A wrong key, nonce or aad, or
 * altered data, makes doFinal throw AEADBadTagException, which is a GeneralSecurityException, and
 * no plain text is returned.
 */
package com.calverex.smart.android.common.utils;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM decryption (128-bit tag).
 */
public class AesGcmUtil {

    private static final int NONCE_LENGTH = 12;
    private static final int TAG_BITS = 128;

    /**
     * @param key   AES key (16, 24 or 32 bytes)
     * @param nonce the GCM nonce
     * @param data  cipher text with its tag
     * @param aad   additional authenticated data, or null
     */
    public static byte[] decryptBytes2Bytes(byte[] key, byte[] nonce, byte[] data, byte[] aad) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, nonce));
        // The aad must match what was authenticated on encryption; null means none was.
        if (aad != null) {
            cipher.updateAAD(aad);
        }
        return cipher.doFinal(data);
    }

    /**
     * Like {@link #decryptBytes2Bytes}, for data that carries its 12-byte nonce in front of the
     * cipher text.
     */
    public static byte[] decryptBytesAppendedNonce2Bytes(byte[] key, byte[] data, byte[] aad) throws GeneralSecurityException {
        if (data == null || data.length <= NONCE_LENGTH) {
            throw new GeneralSecurityException("data too short");
        }
        // E.g. 40 bytes of data: bytes 0-11 are the nonce, and the remaining 28 are 12 bytes of
        // cipher text plus the tag. A remainder under 16 bytes fails in doFinal.
        byte[] nonce = Arrays.copyOfRange(data, 0, NONCE_LENGTH);
        byte[] cipherText = Arrays.copyOfRange(data, NONCE_LENGTH, data.length);
        return decryptBytes2Bytes(key, nonce, cipherText, aad);
    }
}
