/*
 * Splits a command's data into BLE-sized packets. Each packet is prefixed with a variable-length
 * sequence number. The first packet also carries the variable-length total length and a command
 * byte.
 */
package com.tuya.sdk.bluetooth;

import java.util.ArrayList;
import java.util.List;

public class BlePacketUtil {
    public static final int DEFAULT_PACKET_SIZE = 20;

    public static byte[][] splitPackets(int cmd, byte[] data, int length, int mtu) {
        byte[][] noPackets = new byte[0][];
        //拆包
        //默认mtu 23
        int realPackageSize = Math.max(DEFAULT_PACKET_SIZE, mtu - 3);
        if (data == null || length < 0) {
            return noPackets;
        } else {
            // 避免数组越界
            if (data.length <= length) {
                // Clamps the requested length to the array so the copy stays in range.
                length = data.length;
            }
            // 数据拆包
            byte[] raw = ByteUtils.subBytes(data, 0, length);
            int index = 0;
            List<byte[]> packets = new ArrayList<>();
            int offset = 0;
            // The do-while always emits at least one packet, even when length is 0, in which case
            // it carries only a header.
            do {
                byte[] header = new byte[0];
                // 添加序号
                header = ByteUtils.concat(header, encodeLength(index));
                // For example, with 50 bytes and MTU 23, the first header is 00, 32 and the
                // command byte, which leaves 17 payload bytes.
                if (index == 0) {
                    // 添加长度
                    header = ByteUtils.concat(header, encodeLength(length));
                    // 添加命令字
                    header = ByteUtils.concat(header, new byte[]{(byte) (cmd << 4)});
                }
                // The payload gets whatever room the header leaves, and the offset advances by the
                // bytes actually taken.
                byte[] payload = ByteUtils.subBytes(raw, offset, realPackageSize - header.length);
                packets.add(ByteUtils.concat(header, payload));
                offset += payload.length;
                index++;
            } while (offset < length);
            return ByteUtils.toByteArrays(packets);
        }
    }

    // 变长编码：每字节低7位存数据，最高位表示后面还有字节
    public static byte[] encodeLength(int length) {
        byte[] output = new byte[0];
        do {
            // For example, 300 gives 300 % 128 = 44 with 2 left, so the bytes are 0xAC (44 | 0x80)
            // and then 0x02.
            byte encodeByte = (byte) (length % 128);
            length = length / 128;
            if (length > 0) {
                encodeByte = (byte) (encodeByte | 128);
            }
            output = ByteUtils.concat(output, new byte[]{encodeByte});
        } while (length > 0);
        return output;
    }

    public static void main(String[] args) {

    }
}
