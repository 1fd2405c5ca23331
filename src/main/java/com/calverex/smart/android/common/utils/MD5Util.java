/*
 * Hashes text or a file with MD5 and returns the 16-byte digest as 24-character Base64 text ending
 * in ==.
 */
package com.calverex.smart.android.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests, given as Base64 text.
 */
public class MD5Util {

    /**
     * A new MessageDigest on each call, so concurrent callers never share digest state; MD5 is
     * required on every Java platform.
     */
    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 of the MD5 of the UTF-8 text; null for null.
     */
    public static String md5AsBase64(String text) {
        if (text == null) {
            return null;
        }
        return new String(Base64.encodeBase64(md5().digest(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.US_ASCII);
    }

    /**
     * Base64 of the MD5 of the file's content.
     */
    public static String md5AsBase64(File file) throws IOException {
        MessageDigest digest = md5();
        // Read in 8 KB chunks and closed even when reading fails; a missing file throws
        // FileNotFoundException, and an empty file gives the digest of no bytes.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        return new String(Base64.encodeBase64(digest.digest()), StandardCharsets.US_ASCII);
    }

    /**
     * The first 16 characters of {@link #md5AsBase64(String)}, e.g. for a 128-bit key in text.
     */
    public static String md5AsBase64For16(String text) {
        String full = md5AsBase64(text);
        // The 24-character text cut to 16 ASCII characters, which are 16 bytes once encoded.
        return full == null ? null : full.substring(0, 16);
    }
}
