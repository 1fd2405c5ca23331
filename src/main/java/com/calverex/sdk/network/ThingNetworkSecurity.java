/*
 * Builds hex digests with the JDK's MessageDigest and Mac, and cuts them into keys. genKey and
 * getEncryptoKey join their inputs with "|", treating null as empty, then digest the result and
 * keep the first 16 hex characters.
 */
package com.calverex.sdk.network;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests and keys of the cloud protocol: the request signature and the keys that encrypted
 * answers are decrypted with, all derived from the request id and the session or token.
 */
public class ThingNetworkSecurity {

    /**
     * Hex SHA-256 of data; an HMAC-SHA256 keyed with key when a key is given.
     */
    public static String computeDigest(String key, String data) {
        // Null data gives null, and so does any failure below, so callers must check for null.
        if (data == null) {
            return null;
        }
        try {
            byte[] digest;
            // TextUtils.isEmpty is also true for null, which is how genKey's null key selects
            // plain SHA-256.
            if (TextUtils.isEmpty(key)) {
                digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            } else {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            }
            return toHex(digest);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The 16-character key of a highway answer: from the request id, the access token and (if
     * any) the post data.
     */
    public static String genKey(String requestId, String accessToken, String postData) {
        String seed = nullToEmpty(requestId) + "|" + nullToEmpty(accessToken) + "|" + nullToEmpty(postData);
        String digest = computeDigest(null, seed);
        // SHA-256 gives 64 hex characters, of which the first 16 form the key; a null digest
        // passes through as null.
        return digest == null ? null : digest.substring(0, 16);
    }

    /**
     * The 16-byte AES key of a business answer: from the request id and, for signed-in calls, the
     * session's ecode.
     */
    public static byte[] getEncryptoKey(String requestId, String ecode) {
        try {
            // MD5 gives 16 bytes, or 32 hex characters. The first 16 characters are ASCII, so
            // their UTF-8 form is exactly 16 bytes, the size of an AES-128 key.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((nullToEmpty(requestId) + "|" + nullToEmpty(ecode)).getBytes(StandardCharsets.UTF_8));
            return toHex(digest).substring(0, 16).getBytes(StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this just wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Shifting and masking with 0xF handles negative bytes: -1 (0xff) prints as ff and 10
            // as 0a, and forDigit gives lower-case letters.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
