package com.tuya.sdk.bluetooth;

import java.io.ByteArrayOutputStream;

/**
 * Splits a frame into the GATT packets of the BLE protocol. Each packet starts with its index as a
 * varint (7 bits a byte, low bits first, high bit set while more bytes follow); the first packet
 * then carries the frame length as a varint and one byte with the protocol type in its high
 * nibble. The rest of each packet, up to mtu bytes in all, is frame data.
 */
public final class CommandFactory {

    private CommandFactory() {
    }

    public static byte[][] buildCommand(int type, byte[] data, int length, int mtu) {
        java.util.List<byte[]> packets = new java.util.ArrayList<>();
        int offset = 0;
        int index = 0;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeVarint(out, index);
            if (index == 0) {
                writeVarint(out, length);
                out.write((type & 0x0F) << 4);
            }
            // Each packet carries at least one data byte, so the loop always advances even when
            // the header fills the mtu.
            int room = Math.max(1, mtu - out.size());
            // For example, type 2, length 30 and mtu 20 give two packets. Packet 0 has header 00
            // 1E 20 and 17 data bytes; packet 1 has header 01 and the last 13. Length 0 still
            // gives one header-only packet.
            int n = Math.min(room, length - offset);
            out.write(data, offset, n);
            offset += n;
            packets.add(out.toByteArray());
            index++;
        } while (offset < length);
        return packets.toArray(new byte[0][]);
    }

    static void writeVarint(ByteArrayOutputStream out, int value) {
        do {
            int b = value & 0x7F;
            // The unsigned shift makes a negative value end after five bytes instead of looping.
            // For example, 300 is written as 0xAC 0x02.
            value >>>= 7;
            out.write(value != 0 ? (b | 0x80) : b);
        } while (value != 0);
    }
}
