/*
 * Static helpers that convert between raw bytes and their text forms for mesh payloads: strings
 * with one char per byte, hex in both directions, a printable-ASCII check, and UTF-8. Hex output
 * comes in two cases. nibbleToHexChar and bytesToHexString write lowercase, while HEX_CHARS and
 * bytesToSpacedHex write uppercase. hexStringToBytes upper-cases its input before mapping each
 * digit through hexCharToNibble. No method keeps state, and UTF_8 is the one charset instance
 * shared by the UTF-8 pair.
 */
package com.tuya.sdk.bluetooth;

import java.nio.charset.Charset;

/**
 * Byte, hex and text conversions for mesh payloads.
 */
public class AsciiByteUtils {

    /**
     * Uppercase digit table indexed by a nibble value from 0 to 15; only bytesToSpacedHex reads
     * it.
     */
    public static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Shared by getUtf8Bytes and utf8ToString, so both directions use the same charset without a
     * lookup on each call.
     */
    public final static Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Keeps only the low 8 bits of each char, so characters beyond Latin-1 are changed.
     */
    public static byte[] asciiStringToBytes(String s) {
        // One byte per UTF-16 char, so a surrogate pair becomes two bytes and the result length
        // always equals s.length().
        byte b[] = new byte[s.length()];
        for (int i = 0; i < s.length(); i++)
            b[i] = (byte) s.charAt(i);
        return b;
    }

    /**
     * Each byte is sign-extended into a char, so bytes of 0x80 and above become chars from U+FF80
     * upward, not U+0080.
     */
    public static String bytesToAsciiString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++)
            chars[i] = (char) bytes[i];
        sb.append(chars);
        return sb.toString();
    }

    /**
     * 判断字节码是否可以转ascii字符
     */
    public static boolean isPrintableAscii(byte[] bytes) {
        // Empty or null input is treated as not printable.
        if (bytes == null || bytes.length == 0)
            return false;
        for (byte b : bytes) {
            // Masking gives 0..255. The accepted codes run from space (32) to '~' (126), so
            // control bytes, DEL and everything from 0x80 up return false.
            int ibyte = b & 0xff;
            if (ibyte <32 || ibyte > 126)
                return false;
        }
        return true;
    }

    /**
     * Returns lowercase ASCII hex bytes, not a String; for {0x1F} it returns the bytes of "1f".
     */
    public static byte[] bytesToHexString(byte[] bytes) {
        byte[] ret = new byte[2 * bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xf after the shift drops the sign bits that the arithmetic shift copies in.
            // For byte 0xAB, (0xAB >> 4) is -6 as an int, & 0xf gives 10, and that is written as
            // 'a'.
            ret[2 * i] = nibbleToHexChar((bytes[i] >> 4) & 0xf);
            ret[2 * i + 1] = nibbleToHexChar(bytes[i] & 0xf);
        }
        return ret;
    }

    public static String bytesToSpacedHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        // Two hex digits per byte plus a dash between bytes; for 3 bytes that is 3*3-1 = 8 chars,
        // e.g. "(0x) 0A-1B-FF".
        char[] chars = new char[bytes.length * 3 - 1];
        for (int i = 0; i < bytes.length; i++) {
            // Masked to 0..255 so that the unsigned shift gives a high nibble of 0..15, which is a
            // valid HEX_CHARS index.
            int v = bytes[i] & 0xFF;
            chars[i * 3] = HEX_CHARS[v >>> 4];
            chars[i * 3 + 1] = HEX_CHARS[v & 0x0F];
            if (i != bytes.length - 1) {
                chars[i * 3 + 2] = '-';
            }
        }
        return "(0x) " + new String(chars);
    }

    public static byte nibbleToHexChar(int nibble) {
        byte val = 0;
        // Callers pass a masked value from 0 to 15. Values 10..15 map to lowercase 'a'..'f', so 11
        // gives 'b'.
        if (nibble < 10) {
            val = (byte) ('0' + nibble);
        } else {
            val = (byte) ('a' + nibble - 10);
        }
        return val;
    }

    /**
     * 16进制表示的字符转换为字节
     *
     * @param hexChar 表示字节的字符(范围：0-F)
     * @return byte 字符对应的字节
     */
    public static byte hexCharToNibble(char hexChar) {
        final String digits = "0123456789ABCDEF";
        // indexOf gives the digit's value, so 'C' gives 12. Lowercase letters are not in the
        // table.
        return (byte) digits.indexOf(hexChar);
    }

    /**
     * 16进制表示的字符串转换为字节数组
     *
     * @param s 16进制表示的字符串
     * @return byte[] 字节数组
     */
    public static byte[] hexStringToBytes(String s) {
        byte[] buffer;
        // Null or empty input gives null, not an empty array, so callers must check the result
        // before using it.
        if (s == null || s.equals("")) {
            return null;
        } else {
            // The upper-casing here lets lowercase input map through hexCharToNibble.
            s = s.toUpperCase();
            // An odd trailing character is ignored; "ABC" yields one byte, 0xAB.
            int length = s.length() / 2;
            char[] hexChars = s.toCharArray();
            buffer = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // A non-hex character yields -1, which ORed in sets every bit of the result.
                buffer[i] = (byte) (hexCharToNibble(hexChars[pos]) << 4 | hexCharToNibble(hexChars[pos + 1]));
            }
        }
        return buffer;
    }

    /**
     * 获取字符串的UTF-8编码格式的字节数组
     * @param s 字符串
     * @return 字节数组
     */
    public static byte[] getUtf8Bytes(String s){
        // A null string throws here, unlike utf8ToString, which returns null for null input.
        return s.getBytes(UTF_8);
    }

    /**
     * 将UTF-8编码格式的字节数组转换为字符串
     * @param bytes UTF-8编码格式的字节数组
     * @return 字符串
     */
    public static String utf8ToString(byte[] bytes){
        if (bytes == null)
            return null;
        return new String(bytes, UTF_8);
    }

    public static void main(String[] args) {
    }
}
