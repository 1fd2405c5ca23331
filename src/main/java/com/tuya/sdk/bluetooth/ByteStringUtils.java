/*
 * Converts strings to bytes in the platform default charset, either at their full encoded length
 * or zero-padded or cut to a fixed length, and turns bytes back into trimmed text. Every method is
 * static and none keeps state.
 */
package com.tuya.sdk.bluetooth;

import java.nio.charset.Charset;

public final class ByteStringUtils {

    public static byte[] toFixedLengthBytes(String text, int length) {
        // A length of zero or less means no fixed size, so the full encoded bytes come back
        // unpadded.
        if (length <= 0) {
            // 默认使用系统编码
            return text.getBytes(Charset.defaultCharset());
        }
        byte[] bytes = new byte[length];
        // 将文本转换为系统默认编码的字节数组
        byte[] textBytes = text.getBytes(Charset.defaultCharset());
        // 填充字节数组
        if (textBytes.length <= length) {
            // 如果字节数组不超过固定长度，其余位置保持为0
            System.arraycopy(textBytes, 0, bytes, 0, textBytes.length);
        } else {
            // Longer text is cut at the byte limit, so 10 encoded bytes with length 8 keep only
            // the first 8, which can split a multi-byte character.
            System.arraycopy(textBytes, 0, bytes, 0, length);
        }
        return bytes;
    }

    public static byte[] toBytes(String name) {
        return toFixedLengthBytes(name, 0);
    }

    /**
     * 将字节数组转换成 使用当前系统编码，去除空格
     */
    public static String bytesToTrimmedString(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            // Null and empty input both give null rather than an empty string.
            return null;
        }
        return new String(bytes, Charset.defaultCharset()).trim();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
