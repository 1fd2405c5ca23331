/*
 * MD5 and HMAC-MD5 helpers. The stream and file variants feed digestStream, the byte and string
 * variants feed digest, and the hex variants pass the 16-byte result to HexUtils.toHexString.
 * hmacMd5Hex builds its own hex string and returns null when a caught encoding, key or algorithm
 * error occurs.
 */
package com.tuya.sdk.bluetooth;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DigestUtils {
    public static final int BUFFER_SIZE = 16384;

    /**
     * Reads in 16 KiB chunks until read returns -1, then digests. The finally block closes the
     * stream on success or failure and only prints a close error, so a read error is what reaches
     * the caller.
     */
    public static byte[] digestStream(InputStream data) throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(data);

        byte[] result;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[BUFFER_SIZE];

            while (true) {
                int length = bufferedInputStream.read(buffer, 0, buffer.length);
                if (length == -1) {
                    result = digest.digest();
                    break;
                }

                digest.update(buffer, 0, length);
            }
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this checked case is rethrown as
            // unchecked.
            throw new IllegalStateException(e);
        } finally {
            try {
                bufferedInputStream.close();
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }

        }

        return result;
    }

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] digestFile(File file) throws IOException {
        // The stream opened here is closed by digestStream.
        return digestStream(new FileInputStream(file));
    }

    public static String digestHex(String data) {
        // getBytes() uses the platform default charset, so non-ASCII text can hash differently on
        // platforms with different defaults.
        return md5Hex(data.getBytes());
    }

    public static String shortMd5Hex(String string) {
        String md5Hex = digestHex(string);
        // Keeps hex characters 8 to 23 of the 32-character MD5, giving 16 characters.
        String shortMd5Hex = md5Hex.substring(8, 24);
        return shortMd5Hex;
    }

    public static String hmacMd5Hex(String strSrc, String encryptKey) {
        String strDes = null;

        try {
            byte[] bt = encryptKey.getBytes("UTF-8");
            SecretKey key = new SecretKeySpec(bt, "HmacMD5");
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(key);
            byte[] bytes;
            // The message is encoded as ASCII, where each non-ASCII character becomes '?', while
            // the key is encoded as UTF-8.
            bytes = strSrc.getBytes("ASCII");

            byte[] doFinal = mac.doFinal(bytes);

            StringBuilder hash = new StringBuilder();
            for (byte aB : doFinal) {
                // Masks each byte to 0 to 255 and pads one-digit values; for example 0x0A becomes
                // "0a" and -1 becomes "ff", giving 32 characters for the 16-byte MAC.
                String hex = Integer.toHexString(aB & 0xFF);
                if (hex.length() == 1) {
                    hash.append('0');
                }
                hash.append(hex);
            }

            strDes = hash.toString();
        } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException e) {
        }

        return strDes;
    }

    public static String md5Hex(InputStream data) throws IOException {
        return HexUtils.toHexString(digestStream(data));
    }

    public static String md5Hex(byte[] data) {
        return HexUtils.toHexString(digest(data));
    }

    public static String md5Hex(File data) throws IOException {
        return HexUtils.toHexString(digestFile(data));
    }
}
