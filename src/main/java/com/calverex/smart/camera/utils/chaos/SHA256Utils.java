/*
 * Computes an HMAC-SHA256 of a message under a string key, with both encoded as UTF-8. It returns
 * the 32-byte result as single-line Base64 of 44 characters, with no line breaks because of
 * NO_WRAP.
 */
package com.calverex.smart.camera.utils.chaos;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SHA256Utils {
    public static String sha256AsBase64(String key, String msg) {
        try {

            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), sha256_HMAC.getAlgorithm());
            sha256_HMAC.init(secret_key);

            return Base64.encodeToString(sha256_HMAC.doFinal(msg.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
