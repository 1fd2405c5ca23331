/*
 * Treats a two-byte array as an unsigned big-endian 16-bit counter: it reads the value, adds one
 * and writes it back high byte first, and also turns an int or a parsed string into that same
 * two-byte form.
 */
package com.tuya.sdk.bluetooth;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BigEndianShortUtils {
    public static final String TAG = "bqbqbdd";

    public static int readUnsignedShort(byte[] src) {
        ByteBuffer bb = ByteBuffer.wrap(src);
        bb.order(ByteOrder.BIG_ENDIAN);
        // getShort reads only the first two bytes, high byte first, and throws if fewer than two
        // are present; the mask then maps the signed short into 0..65535, e.g. FF FE reads as -2
        // and becomes 65534.
        int result = bb.getShort();
        int unsignedResult = result & 0xFFFF;
        return unsignedResult;
    }

    /**
     * 这里是作为计算器，当前的计数。
     * <p/>
     * 返回已经增加后的计数器
     */
    public static byte[] incrementTwoBytes(byte[] currentSeq) {
        /**
         * 获取当前的计数
         */
        int currSeq = readUnsignedShort(currentSeq);
        currSeq++;

        // After 0xFFFF the value is 65536, whose low 16 bits are written as 00 00, so the counter
        // wraps to zero.
        byte[] nextSequenceBytes = new byte[2];
        nextSequenceBytes[0] = (byte) ((currSeq >> 8) & 0xFF);
        nextSequenceBytes[1] = (byte) ((currSeq) & 0xFF);

        return nextSequenceBytes;
    }

    /**
     * 将字符串解析为整数后转换为两个字节。
     */
    public static byte[] readUnsignedShortFromString(String orignal) {
        int value = ByteUtils.parseHexInt(orignal);
        return toTwoBytes(value);
    }

    public static byte[] toTwoBytes(int orignal) {
        byte[] nextSequenceBytes = new byte[2];
        // Only the low 16 bits survive, e.g. 0x12345 becomes 23 45.
        nextSequenceBytes[0] = (byte) ((orignal >> 8) & 0xFF);
        nextSequenceBytes[1] = (byte) ((orignal) & 0xFF);

        return nextSequenceBytes;
    }

}
