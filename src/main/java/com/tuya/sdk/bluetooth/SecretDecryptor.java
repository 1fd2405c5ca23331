/*
 * Decrypts whole blocks with a fixed 16-byte key and never throws: bad input and cipher errors
 * both come back as "".
 */
package com.tuya.sdk.bluetooth;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the encrypted result of a protocol-1 reply: AES-128/ECB over whole blocks with the session
 * key. The plain text has its zero padding cut; asHex gives it as hex digits instead.
 */
public final class SecretDecryptor {

    private SecretDecryptor() {
    }

    /** The plain text, or "" when the key or data can't be used. */
    public static String decrypt(byte[] data, byte[] key, boolean asHex) {
        // Input must be whole 16-byte blocks under a 16-byte key, so a 20-byte input returns ""
        // before any cipher is made.
        if (data == null || key == null || key.length != 16 || data.length == 0 || data.length % 16 != 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] plain = cipher.doFinal(data);
            int end = plain.length;
            // Every trailing zero byte is cut: plain text "ab",0,0 becomes "ab", and a block that
            // decrypts to all zeros gives "".
            while (end > 0 && plain[end - 1] == 0) {
                end--;
            }
            plain = Arrays.copyOf(plain, end);
            return asHex ? ByteUtils4.bytesToHex(plain) : ByteUtils4.toUtf8String(plain);
        } catch (Exception e) {
            return "";
        }
    }
}
