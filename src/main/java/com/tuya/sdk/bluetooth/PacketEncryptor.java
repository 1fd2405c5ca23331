/*
 * Runs AES-CTR over a mesh packet with the network key, returning null instead of throwing on bad
 * input or any cipher failure.
 */
package com.tuya.sdk.bluetooth;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a mesh command packet with the network key: AES-128/CTR, the counter block starting
 * with the packet nonce (zero-filled to 16 bytes). The same call decrypts.
 */
public final class PacketEncryptor {

    private PacketEncryptor() {
    }

    /** The encrypted packet; null when the key is not 16 bytes. */
    public static byte[] encrypt(byte[] key, byte[] nonce, byte[] data) {
        // A null key, a key not 16 bytes long or null data gives null.
        if (key == null || key.length != 16 || data == null) {
            return null;
        }
        try {
            // CTR is a stream mode, so the output is as long as the input, and running it again
            // with the same key and nonce restores the plain packet.
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOf(nonce == null ? new byte[0] : nonce, 16)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
