/*
 * Holds an algorithm name and a key that are set through setters; encrypt turns UTF-8 text into
 * Base64 cipher text and decrypt reverses it, each building a fresh Cipher per call.
 */
package com.calverex.smart.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of strings with the algorithm and key that are set (AES for AES): the
 * cipher text is handed out as Base64 text.
 */
public class AESUtil {
    private String algo = "AES";
    /**
     * Must be set before encrypt or decrypt; its length must suit the algorithm, or cipher init
     * throws.
     */
    private byte[] keyValue;

    public void setALGO(String algo) {
        this.algo = algo;
    }

    public void setKeyValue(byte[] keyValue) {
        this.keyValue = keyValue;
    }

    public String encrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyValue, algo));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Expects Base64 without line breaks, as encrypt produces, made with the same algorithm and
     * key.
     */
    public String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyValue, algo));
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
