/*
 * Encrypts and decrypts text with one configured key and cipher name. Each call builds a fresh
 * Cipher from them, so no cipher state carries over between calls. Encryption returns raw bytes
 * while decryption expects Base64 text, so a round trip needs Base64.encodeBase64 in between.
 */
package com.calverex.smart.android.common.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption with a fixed key: the algorithm name (e.g. "AES", which is AES/ECB with
 * PKCS#5 padding) and the raw key bytes are set before use.
 */
public class AESUtil {

    private String algo = "AES";
    private byte[] keyValue;

    public void setALGO(String algo) {
        this.algo = algo;
    }

    /**
     * The array is kept, not copied; for AES it must be 16, 24 or 32 bytes, or init throws.
     */
    public void setKeyValue(byte[] keyValue) {
        this.keyValue = keyValue;
    }

    private Cipher cipher(int mode) throws Exception {
        if (keyValue == null) {
            throw new IllegalStateException("no key set");
        }
        // The transformation "AES/CBC/PKCS5Padding" gives the key algorithm "AES"; a bare name is
        // used as it is.
        String keyAlgo = algo.contains("/") ? algo.substring(0, algo.indexOf('/')) : algo;
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(mode, new SecretKeySpec(keyValue, keyAlgo));
        return cipher;
    }

    /**
     * Encrypts the UTF-8 bytes of the text.
     */
    public byte[] encryptWithBytes(String data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Decrypts Base64-encoded cipher text and returns the UTF-8 plain text.
     */
    public String decryptWithBase64(String encrypted) throws Exception {
        byte[] data = Base64.decodeBase64(encrypted.getBytes(StandardCharsets.UTF_8));
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
    }
}
