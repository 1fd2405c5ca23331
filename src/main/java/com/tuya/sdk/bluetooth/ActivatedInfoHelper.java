/*
 * Splits one body of bytes into headered packets that callers pull one at a time. The constructor
 * settles the body from the builder's values. Each nextPacket call, or its aliases nextChunk and
 * toBytes, takes the next slice and advances offset and packetNo. The helper is single-use: once
 * the body is sent it only returns null, so a resend needs a new instance.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSON;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Cuts data for the device into numbered packets of at most packetMaxSize bytes. Each packet:
 * version 0 (1 byte), total data length (4, big-endian), packet number (2, from 0), then its part
 * of the data (the layout AbsSubcontractReps reads the other way). The data is given as bytes, as
 * a map sent as JSON, or as a type byte followed by such JSON. After the last packet, the next
 * call returns null.
 */
public class ActivatedInfoHelper {
    /**
     * 1 version byte, plus 4 length bytes, plus 2 packet-number bytes.
     */
    public static final int HEADER_LENGTH = 7;
    public static final int DEFAULT_PACKET_MAX_SIZE = 20;

    public final byte[] data;
    public final int packetMaxSize;
    public int offset = 0;
    public int packetNo = 0;

    public ActivatedInfoHelper(ActivatedInfoHelperBuilder builder) {
        byte[] body = builder.data;
        // Raw data wins; the params JSON, with its optional type prefix, is used only when no data
        // was set.
        if (body == null && builder.params != null) {
            body = ByteUtils4.toUtf8Bytes(JSON.toJSONString(builder.params));
            if (builder.type != null) {
                // The type is cut to its low 8 bits, so 0x105 becomes 0x05, and is placed before
                // the JSON.
                body = ByteUtils4.concat(new byte[]{(byte) (int) builder.type}, body);
            }
        }
        data = body == null ? new byte[0] : body;
        // A zero or negative size falls back to 20.
        packetMaxSize = builder.packetMaxSize > 0 ? builder.packetMaxSize : DEFAULT_PACKET_MAX_SIZE;
    }

    /** The next packet, or null when all data went out. Empty data still gives one packet. */
    public byte[] nextPacket() {
        // The second condition lets empty data produce one header-only packet (length 0, number 0)
        // before null is returned.
        if (offset >= data.length && !(data.length == 0 && packetNo == 0)) {
            return null;
        }
        // Keeping at least one data byte per packet makes offset always advance. Example: 30 bytes
        // at size 20 give room 13, so the packets carry 13, 13 and 4 bytes. Their lengths are 20,
        // 20 and 11, their numbers are 0 to 2, and the fourth call returns null.
        int room = Math.max(1, packetMaxSize - HEADER_LENGTH);
        int n = Math.min(room, data.length - offset);
        byte[] packet = ByteBuffer.allocate(HEADER_LENGTH + n)
                .put((byte) 0)
                .putInt(data.length)
                .putShort((short) packetNo)
                .put(data, offset, n)
                .array();
        offset += n;
        packetNo++;
        return packet;
    }

    /** The next packet; the name the data channel senders use. */
    public byte[] nextChunk() {
        return nextPacket();
    }

    /** The next packet; the name the activation info sender uses. */
    public byte[] toBytes() {
        return nextPacket();
    }

    public static class ActivatedInfoHelperBuilder {
        private byte[] data;
        private Map<String, ?> params;
        private Integer type;
        private int packetMaxSize;

        public ActivatedInfoHelperBuilder setPacketMaxSize(int packetMaxSize) {
            this.packetMaxSize = packetMaxSize;
            return this;
        }

        public ActivatedInfoHelperBuilder packetMaxSize(int packetMaxSize) {
            return setPacketMaxSize(packetMaxSize);
        }

        public ActivatedInfoHelperBuilder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public ActivatedInfoHelperBuilder data(byte[] data) {
            return setData(data);
        }

        /** Data sent as the JSON of the map. */
        public ActivatedInfoHelperBuilder setParams(Map<String, ?> params) {
            this.params = params;
            return this;
        }

        /** Data sent as the type byte (setType) and the JSON of the map. */
        public ActivatedInfoHelperBuilder setActivatedInfo(Map<String, ?> activatedInfo) {
            this.params = activatedInfo;
            return this;
        }

        public ActivatedInfoHelperBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ActivatedInfoHelper build() {
            return new ActivatedInfoHelper(this);
        }
    }
}
