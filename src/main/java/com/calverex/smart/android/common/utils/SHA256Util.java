/*
 * Hashes bytes or UTF-8 text with SHA-256 and renders the 32-byte digest as hex through HexUtil or
 * as Base64, both through the one private digest step.
 */
package com.calverex.smart.android.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digests.
 */
public class SHA256Util {

    private static byte[] digest(byte[] data) {
        try {
            // Each call gets a fresh MessageDigest, so concurrent callers share no digest state.
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lower-case hex of the SHA-256 of the bytes.
     */
    public static String sha256(byte[] data) {
        return HexUtil.bytesToHexString(digest(data));
    }

    /**
     * Base64 of the SHA-256 of the UTF-8 text.
     */
    public static String getBase64Hash(String text) {
        return new String(Base64.encodeBase64(digest(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.US_ASCII);
    }
}
