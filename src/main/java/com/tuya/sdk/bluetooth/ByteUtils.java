/*
 * Byte-array and hex helpers for packet framing: joining, slicing, padding and trimming arrays,
 * converting between bytes, ints and hex text, and comparing arrays. The methods differ in how
 * they treat null and out-of-range input: some throw, some return null, some return EMPTY and some
 * return the input itself. So check each method's rules below before using one in place of
 * another. Multi-byte integers are written little-endian here, unlike the big-endian intToBytes of
 * ByteUtils4.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.sdk.blelib.utils.WtUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Byte-array helpers of the packet framing (BlePacketUtil).
 * 字节数组操作工具。
 */
public final class ByteUtils {

    public static final int ALL_ONES = 0xFF;

    /**
     * Returned by nullToEmpty, trimLeadingByte and trimTrailingByte. Its length is zero, so no
     * caller can write into it.
     */
    public static final byte[] EMPTY = new byte[0];

    /**
     * Upper-case digits, indexed by nibble value, for bytesToHexString.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtils() {
    }

    /**
     * Both arrays must be non-null; {1, 2} and {3} give {1, 2, 3}.
     */
    public static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Up to length bytes from offset; fewer where the array ends first, none past its end. */
    public static byte[] subBytes(byte[] data, int offset, int length) {
        // n is the smaller of the requested length and the bytes left after offset, never below
        // zero: a 5-byte array with offset 3 and length 4 gives n = 2.
        int n = Math.max(0, Math.min(length, data.length - offset));
        byte[] out = new byte[n];
        System.arraycopy(data, offset, out, 0, n);
        return out;
    }

    public static byte[][] toByteArrays(List<byte[]> list) {
        // The zero-length argument only sets the element type; toArray allocates a result of the
        // list's size, in list order.
        return list.toArray(new byte[0][]);
    }

    /**
     * 将byte数组经过十六进制转换成字符串。
     * 
     * @param array 字节数组。
     * @return 返回十六进制字符串。
     */
    public static String bytesToHex(byte[] array)
    {
        final StringBuilder sb = new StringBuilder();
        // Null and empty arrays give an empty string. Otherwise each byte adds the text that
        // WtUtil.format makes of it with the %02X pattern.
        if (!isNullOrEmpty(array)) {
            for (int i = 0; i < array.length; i++) {
                sb.append(WtUtil.format("%02X", array[i]));
            }
        }
        return sb.toString();
    }

    /**
     * 判断是否为空数组。
     * 
     * @param array
     *            数组。
     * @return true 表示是null 或者是空数组。false 表示不是空数组或者null。
     */
    public static boolean isNullOrEmpty(byte[] array)
    {
        return array == null || array.length == 0;
    }

    /**
     * 是否都是1。
     * 
     * @param bytes
     *            数组。
     * @return true 表示全是1，false 反之。
     */
    public static boolean isAllOnes(byte[] bytes)
    {
        // A null or empty array has no byte that can fail the test, so it counts as all ones.
        int len = (bytes != null ? bytes.length : 0);
        for (int i = 0; i < len; i++) {
            // Compared as unsigned values, so the byte -1 matches 0xFF.
            if (toUnsignedInt(bytes[i]) != ALL_ONES) {
                return false;
            }
        }
        return true;
    }

    /**
     * 字节转无符号整型。
     * 
     * @param b
     *            字节。
     * @return 返回无符号整型。
     */
    public static int toUnsignedInt(byte b)
    {
        // Masking removes the sign extension: the byte 0xF0 is -16 as a signed value and gives
        // 240.
        return b & 0xFF;
    }

    /**
     * 将16进制的字符串转换成bytes数组。
     * 
     * @param value
     *            字符串。
     * @return 返回bytes数组。
     */
    public static byte[] hexToBytes(String value)
    {
        // A null value throws here; an odd length makes the last single digit its own byte, so
        // "ABC" gives two bytes, 0xAB then 0x0C.
        final int length = value.length();
        // (length + 1) / 2 rounds up, so five digits make three bytes.
        final byte[] bytes = new byte[(length + 1) / 2];
        for (int i = 0; i < length; i += 2) {
            String str = value.substring(i, i + Math.min(2, (length - i)));
            // Any non-hex character throws NumberFormatException; parsing to int first lets "FF"
            // become the byte -1 without overflow.
            bytes[i / 2] = (byte) Integer.parseInt(str, 16);
        }
        return bytes;
    }

    /**
     * 将int型数据转成bytes数组。
     * 
     * @param anInt
     *            int型数据。
     * @return 返回的bytes数组。
     */
    public static byte[] intToBytes(final int anInt)
    {
        // Little-endian: 0x01020304 gives {04, 03, 02, 01}. The unsigned shift keeps sign bits out
        // of the upper bytes.
        final byte[] aBytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            aBytes[i] = (byte) (anInt >>> (8 * i));
        }
        return aBytes;
    }

    /**
     * 两个字节数组是否完全相等。都为null时视为相等。
     *
     * @param b1
     *            字节数组1。
     * @param b2
     *            字节数组2。
     * @return 比较结果。
     */
    public static boolean arrayEquals(byte[] b1, byte[] b2)
    {
        if (b1 == null && b2 == null) {
            return true;
        }
        // The same content rule as Arrays.equals: equal lengths and equal bytes at every position.
        if (b1 != null && b2 != null) {
            int length = b1.length;
            if (length != b2.length) {
                return false;
            }
            for (int i = 0; i < length; i++) {
                if (b1[i] != b2[i]) {
                    return false;
                }
            }
            return true;
        }
        // Only the case of exactly one null array reaches here, and it counts as unequal.
        return false;
    }

    /**
     * 把short 转成bytes。低字节在前面。
     * 
     * @param shortNum
     *            短整型数据。
     * @return 返回bytes。
     */
    public static byte[] shortToBytes(short shortNum)
    {
        byte[] bytes = new byte[2];
        // Low byte first, so 0x1234 gives {0x34, 0x12}.
        bytes[0] = (byte)shortNum;
        // The short is sign-extended before the shift, but the cast keeps only the low eight bits,
        // so the high byte is still right for negative values: (short) 0xFF00 gives {0x00, 0xFF}.
        bytes[1] = (byte)(shortNum >>> 8);
        return bytes;
    }

    /**
     * null保护，使用空的数组。
     * 
     * @param array
     *            对应的数组。
     * @return 传入的数组或者空数组。
     */
    public static byte[] nullToEmpty(byte[] array)
    {
        if (array == null) {
            // Callers share this one zero-length instance, so nothing should rely on getting a
            // fresh array.
            return EMPTY;
        } else {
            return array;
        }
    }

    /**
     * 前导：删掉前面的所有指定的元素。
     * 
     * @param array
     *            数组。
     * @param element
     *            元素。
     * @return 返回数组。
     */
    public static byte[] trimLeadingByte(byte[] array, byte element)
    {
        if (isNullOrEmpty(array)) {
            // Null and empty input come back as the same reference, not as EMPTY.
            return array;
        }

        // start stops on the first byte that differs from element, or on array.length when none
        // does; {0, 0, 5} with element 0 gives start 2 and the result {5}.
        int start = 0;
        for (; start < array.length; start++) {
            byte b = array[start];
            if (b != element) {
                break;
            }
        }

        // When every byte matches, the shared EMPTY is returned instead of a new copy.
        return (start == array.length)
                ? EMPTY
                : Arrays.copyOfRange(array, start, array.length);
    }

    /**
     * 后导：删掉后面的所有指定的元素。
     * 
     * @param array
     *            数组。
     * @param element
     *            元素。
     * @return 返回数组。
     */
    public static byte[] trimTrailingByte(byte[] array, byte element)
    {
        // As in trimLeadingByte, null or empty input comes back as the same reference.
        if (isNullOrEmpty(array)) {
            return array;
        }

        int end;
        // Walks back from the last byte: {5, 0, 0} with element 0 stops at end 0 and keeps {5}.
        for (end = array.length - 1; end >= 0; end--) {
            byte b = array[end];
            if (b != element) {
                break;
            }
        }

        // end is -1 only when every byte matched the element.
        return (end == -1)
                ? EMPTY
                : Arrays.copyOfRange(array, 0, end + 1);
    }

    /**
     * 删掉字节数组后面的所有0后得到的字节数组。
     * 
     * @param value
     *            输入字节数组。
     * @return 返回字节数组后面的所有0后得到的字节数组。
     */
    public static byte[] trimTrailingZeros(byte[] value)
    {
        // Unlike trimTrailingByte, null input throws here, and an all-zero array gives a new empty
        // array rather than EMPTY.
        int end;
        for (end = value.length - 1; end >= 0; end--) {
            if (value[end] != 0) {
                break;
            }
        }

        // An all-zero array leaves end at -1, so the range 0 to 0 gives a new empty array.
        return Arrays.copyOfRange(value, 0, end + 1);
    }

    /**
     * 两个字节数组部分内容是否一致。取两个数组长度中最小的长度做比较。
     *
     * @param thiz
     *            需要比较的字节数组。
     * @param other
     *            被比较的字节数组。
     * @return 比较结果。
     */
    public static boolean commonPrefixEquals(byte[] thiz, byte[] other)
    {
        // Either array being null throws here, before rangeEquals can handle it.
        int length = Math.min(thiz.length, other.length);
        // Only the shorter array's length is compared, so {1, 2} matches {1, 2, 3}, and an empty
        // array matches any array.
        return rangeEquals(thiz, other, length);
    }

    /**
     * 两个字节是否相等，从第一字节判断到lenth个字节。
     *
     * @param b1
     *            字节1。
     * @param b2
     *            字节2。
     * @param length
     *            判断的长度。
     * @return 是否相等。
     */
    public static boolean rangeEquals(byte[] b1, byte[] b2, int length)
    {
        // The same reference, including both null, counts as equal whatever the length.
        if (b1 == b2) {
            return true;
        }

        if (b1 == null || b2 == null) {
            return false;
        }

        // A length longer than either array gives false rather than an exception.
        if (b1.length < length || b2.length < length) {
            return false;
        }

        // Reached only when both arrays are non-null and at least length long. A length of zero or
        // less compares nothing and gives true.
        for (int i = 0; i < length; i++) {
            if (b1[i] != b2[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Copies from index from to the end: {1, 2, 3} from 1 gives {2, 3}, and a from equal to the
     * length gives an empty array.
     */
    public static byte[] copyFrom(byte[] source, int from)
    {
        // A from greater than source.length makes the length negative and throws.
        return copyOfLength(source, from, source.length - from);
    }

    public static byte[] copyOfLength(byte[] b, int offset, int len)
    {
        // A negative len throws NegativeArraySizeException; an offset plus len past the end of b
        // makes System.arraycopy throw.
        byte[] copy = new byte[len];
        System.arraycopy(b, offset, copy, 0, len);
        return copy;
    }


    /**
     * Little-endian, the same byte order as intToBytes.
     */
    public static byte[] longToBytes(long pNum){
        // Eight bytes, lowest first: 0x0102L gives {02, 01, 0, 0, 0, 0, 0, 0}.
        byte[] aBytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            aBytes[i] = (byte) (pNum >>> (8 * i));
        }
        return aBytes;
    }


    /**
     * 从数组前面填充元素。
     *
     * @param b
     *            需要填充的字节数组。
     * @param length
     *            填充后的字节数组的长度。
     * @param filler
     *            用来填充的元素。
     * @return 填充后的字节数组。
     */
    public static byte[] padLeft(byte[] b, int length, byte filler)
    {
        // A null array counts as length zero, so it becomes all filler when length is positive.
        int offset = (b != null ? b.length : 0);
        if (offset < length) {
            byte[] ret = new byte[length];
            // Copies from the end backwards, so the original bytes stay right-aligned; {1,2}
            // padded to 4 with 0 gives {0,0,1,2}.
            for (int i = length - 1, j = offset - 1; i >= 0; i--, j--) {
                ret[i] = j >= 0 ? b[j] : filler;
            }
            b = ret;
        }
        // When the array is already at least length long, the same reference is returned
        // untrimmed, including null.
        return b;
    }

    /**
     * 拷贝[from, to]的内容。
     *
     * @param bytes
     *            需要拷贝内容的原字节数组。
     * @param from
     *            开始的位置。
     * @param to
     *            结束的位置。
     * @return 返回拷贝的字节数组。
     */
    public static byte[] copyRangeInclusive(byte[] bytes, int from, int to)
    {
        // A null array gives null instead of throwing.
        if (bytes == null) {
            return null;
        }

        // Both ends are inclusive and must fall inside the array, otherwise the result is null
        // rather than an exception.
        if (from < 0 || from >= bytes.length
                || to < 0 || to >= bytes.length) {
            return null;
        }

        if (from > to) {
            return null;
        }

        // Both ends are included, so from 1 to 3 copies three bytes.
        byte[] ret = new byte[to - from + 1];
        for (int i = from; i <= to; i++) {
            ret[i - from] = bytes[i];
        }
        return ret;
    }

    /**
     * 将十六进制字符串解析为整数，为空或解析失败时返回0。
     * 
     * @param hex 十六进制字符串。
     * 
     * @return 整数。
     */
    public static int parseHexInt(String hex) {
        try {
            // Empty, null, invalid and out-of-range input all give 0, so 0 can't tell a failure
            // from the text "0".
            if(TextUtils.isEmpty(hex)) return 0;
            return Integer.parseInt(hex, 16);
        } catch (Exception e) {
            // Only non-empty text that Integer.parseInt rejects gets here; its stack trace is
            // printed before the method falls through to 0.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * byte数组转字符串，每个字节对应一个字符。
     *
     * @param bytes byte数组。
     * 
     * @return 字符串。
     */
    public static String bytesToString(byte[] bytes) {
        StringBuffer sbf = new StringBuffer();

        // A null array throws at bytes.length.
        char[] ch = new char[bytes.length];

        for (int j = 0; j < bytes.length; j++) {
            // Each byte is sign-extended into a char, so bytes of 0x80 and above become chars in
            // the U+FF80 to U+FFFF range, not Latin-1.
            ch[j] = (char) bytes[j];
        }

        return sbf.append(ch).toString();
    }


    /**
     * 反序字符串，16进制字符串专用。
     *
     * @param srcString 需要反转的字符串
     *
     * @return 反转后的字符串。
     */
    public static String reverseHexPairs(String srcString) {
        StringBuilder reverseVal = new StringBuilder();
        // Moves through character pairs from the end: "A1B2C3" gives "C3B2A1". When the length is
        // odd, the first character is dropped.
        for (int i = srcString.length() - 2; i >= 0; i -= 2) {
            reverseVal.append(srcString.substring(i, i + 2));
        }
        return reverseVal.toString();
    }

    /**
     * 从源数组的指定位置开始拷贝到目标数组的指定位置。
     * @param dest 拷贝之后目标数组
     * @param src  要拷贝源数组
     * @param destIndex 目标数组开始写入的位置
     * @param srcIndex 源数组开始读取的位置
     */
    public static void copyBytes(byte[] dest, byte[] src, int destIndex, int srcIndex) {
        // A negative srcIndex isn't checked and throws. Copying stops at whichever array runs out
        // first.
        if(dest == null || src == null || destIndex < 0) return;
        for(; srcIndex < src.length && destIndex < dest.length; destIndex++, srcIndex++){
            dest[destIndex] = src[srcIndex];
        }
    }

    /**
     * int型转16进制字符串，长度为奇数时前面补0
     * @param num 要转化的整数.
     *
     * @return s 返回的长度为偶数的字符串
     */
    public static String intToHex(int num) {
        // Negative numbers give eight hex digits in two's complement, for example -1 gives
        // "ffffffff", in lower case.
        String s = Integer.toHexString(num);
        // 单数补0，变成双数
        if (s.length() % 2 == 1) {
            // 10 gives "a", which becomes "0a"; 256 gives "100", which becomes "0100".
            s = "0" + s;
        }
        return s;
    }

    /**
     * Hex text of byte arrays as the scanner keys its records: two upper-case digits a byte.
     * Null for a null array; "" for an empty one.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Two characters per byte, so {0x0A, 0xFF} gives "0AFF".
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking puts the value in 0 to 255, so both nibble lookups stay inside HEX.
            int v = bytes[i] & 0xff;
            // The high nibble comes first, then the low one.
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0f];
        }
        return new String(out);
    }
}
