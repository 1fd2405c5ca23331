/*
 * Builds every key function from one primitive, AES-CMAC computed with Bouncy Castle. k2, k3 and
 * k4 are keyed by s1 of an ASCII tag, and k1 chains two CMAC calls. CCM also goes through Bouncy
 * Castle, while single-block AES uses the platform's javax.crypto provider. No method keeps state
 * between calls.
 */
package com.tuya.sdk.sigmesh.util;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.CCMBlockCipher;
import org.bouncycastle.crypto.modes.CCMModeCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The security toolbox of the Bluetooth Mesh Profile (section 3.8.2): AES-CMAC, the salt function
 * s1, the key derivation functions k1 to k4, AES-CCM and the AES-ECB function e.
 */
public final class SecureUtils {

    private SecureUtils() {
    }

    /** AES-CMAC (RFC 4493) of data under a 16-byte key. */
    public static byte[] calculateCMAC(byte[] data, byte[] key) {
        // A fresh CMac is built on each call, so concurrent callers share no state.
        CMac mac = new CMac(AESEngine.newInstance());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        // getMacSize is the full AES block, so the output is always 16 bytes.
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    /** s1(M) = AES-CMAC with a zero key of M. */
    public static byte[] calculateSalt(byte[] m) {
        return calculateCMAC(m, new byte[16]);
    }

    public static byte[] calculateSalt(String m) {
        return calculateSalt(m.getBytes(StandardCharsets.US_ASCII));
    }

    /** k1(N, SALT, P) = AES-CMAC_T(P) with T = AES-CMAC_SALT(N). */
    public static byte[] calculateK1(byte[] n, byte[] salt, byte[] p) {
        return calculateCMAC(p, calculateCMAC(n, salt));
    }

    /**
     * k2(N, P): the NID (first byte, 7 bits), then the 16-byte encryption key and the 16-byte
     * privacy key, 33 bytes in all.
     */
    public static byte[] calculateK2(byte[] n, byte[] p) {
        // T is the CMAC of N keyed by s1("smk2"). Each later block chains the previous one: T1 =
        // CMAC_T(P || 0x01), T2 = CMAC_T(T1 || P || 0x02), T3 = CMAC_T(T2 || P || 0x03).
        byte[] t = calculateCMAC(n, calculateSalt("smk2"));
        byte[] t1 = calculateCMAC(concat(p, new byte[]{1}), t);
        byte[] t2 = calculateCMAC(concat(concat(t1, p), new byte[]{2}), t);
        byte[] t3 = calculateCMAC(concat(concat(t2, p), new byte[]{3}), t);
        byte[] out = new byte[33];
        // Only the last byte of T1 is used, masked to 7 bits, so a last byte of 0xFF gives a NID
        // of 0x7F.
        out[0] = (byte) (t1[15] & 0x7F);
        System.arraycopy(t2, 0, out, 1, 16);
        System.arraycopy(t3, 0, out, 17, 16);
        return out;
    }

    /** k3(N): the 8-byte network id. */
    public static byte[] calculateK3(byte[] n) {
        byte[] t = calculateCMAC(n, calculateSalt("smk3"));
        byte[] r = calculateCMAC(concat("id64".getBytes(StandardCharsets.US_ASCII), new byte[]{1}), t);
        // Bytes 8 to 15 of the 16-byte CMAC, its low 64 bits.
        return Arrays.copyOfRange(r, 8, 16);
    }

    /** k4(N): the 6-bit application key identifier (AID). */
    public static int calculateK4(byte[] n) {
        byte[] t = calculateCMAC(n, calculateSalt("smk4"));
        byte[] r = calculateCMAC(concat("id6".getBytes(StandardCharsets.US_ASCII), new byte[]{1}), t);
        // Masks the last byte to 6 bits, so the AID is 0 to 63; a last byte of 0xFF gives 0x3F.
        return r[15] & 0x3F;
    }

    /** The AID of an application key, sent in every access message it encrypts. */
    public static int calculateKeyIndex(byte[] appKey) {
        return calculateK4(appKey);
    }

    /** The session key of a packet: s1 of the key it is given. */
    public static byte[] calculatePacketKey(byte[] sessionKey) {
        return calculateSalt(sessionKey);
    }

    /** AES-CCM encryption; the result is the cipher text followed by a MIC of micSize bytes. */
    public static byte[] encryptCCM(byte[] data, byte[] key, byte[] nonce, int micSize) {
        return ccm(true, data, key, nonce, micSize);
    }

    /** AES-CCM decryption of cipher text plus MIC; null when the MIC does not match. */
    public static byte[] decryptCCM(byte[] data, byte[] key, byte[] nonce, int micSize) {
        return ccm(false, data, key, nonce, micSize);
    }

    private static byte[] ccm(boolean encrypt, byte[] data, byte[] key, byte[] nonce, int micSize) {
        try {
            CCMModeCipher ccm = CCMBlockCipher.newInstance(AESEngine.newInstance());
            // The tag length is given in bits, so a micSize of 4 means a 32-bit MIC and 8 means a
            // 64-bit MIC.
            ccm.init(encrypt, new AEADParameters(new KeyParameter(key), micSize * 8, nonce));
            // getOutputSize adds the MIC when encrypting and subtracts it when decrypting. With a
            // 4-byte MIC, 10 bytes in give 14 out when encrypting, and 14 bytes in give 10 out
            // when decrypting.
            byte[] out = new byte[ccm.getOutputSize(data.length)];
            int len = ccm.processBytes(data, 0, data.length, out, 0);
            // CCM buffers all input, so doFinal writes the result. The copy only trims the output
            // if fewer bytes came out than were reserved.
            len += ccm.doFinal(out, len);
            return len == out.length ? out : Arrays.copyOf(out, len);
        } catch (Exception e) {
            // A failed decryption, such as a MIC mismatch, returns null. A failed encryption
            // throws IllegalArgumentException wrapping the cause.
            if (encrypt) {
                throw new IllegalArgumentException(e);
            }
            return null;
        }
    }

    /** e(key, plaintext): one AES-128 block in ECB mode. */
    public static byte[] encryptWithAES(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // NoPadding means data must be a whole number of 16-byte blocks. Any other length
            // makes the call fail, and the failure is rethrown as IllegalStateException.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] concat(byte[] a, byte[] b) {
        // Copies a and appends b after it, leaving both inputs unchanged.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
