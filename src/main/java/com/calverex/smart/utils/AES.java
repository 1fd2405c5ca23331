/*
 * Wraps AESUtil for string encryption and decryption, keyed by the seed's bytes in the platform
 * default charset. A null or empty seed, or any exception from AESUtil, yields an empty string
 * instead of an error.
 */
package com.calverex.smart.utils;

import android.text.TextUtils;

@Deprecated
public class AES {

    public static String encryptString(String cleartext, String seed) {
        if (!TextUtils.isEmpty(seed)) {
            AESUtil aes = new AESUtil();
            aes.setALGO("AES");
            aes.setKeyValue(seed.getBytes());
            try {
                return aes.encrypt(cleartext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String decryptString(String encrypted, String seed) {
        if (!TextUtils.isEmpty(seed)) {
            AESUtil aes = new AESUtil();
            aes.setALGO("AES");
            aes.setKeyValue(seed.getBytes());
            try {
                return aes.decrypt(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
