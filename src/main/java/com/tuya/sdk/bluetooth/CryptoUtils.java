package com.tuya.sdk.bluetooth;

import com.calverex.sdk.ble.core.bean.RequestPackage;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

/** Key derivation and data point packing of the BLE protocol. */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /** The 16-byte AES key for a seed (its MD5 digest). */
    public static byte[] deriveKey(byte[] seed) {
        try {
            // A null seed is hashed as no bytes. MD5 is a required algorithm on every Java
            // platform, so the catch is not expected to run.
            return MessageDigest.getInstance("MD5").digest(seed == null ? new byte[0] : seed);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Data points as one byte string: for each dp its id, its type code and its value length (one
     * byte each), then the value bytes. The three lists have the same length.
     */
    public static byte[] packDps(List<Integer> dpIds, List<Integer> dpTypes, List<RequestPackage> values) {
        byte[] out = new byte[0];
        for (int i = 0; i < dpIds.size(); i++) {
            RequestPackage value = values.get(i);
            // Each head byte keeps only the low 8 bits of its number, so ids, type codes and
            // lengths fit in 0..255. For example, dp 3, type 2 and a 4-byte value give 03 02 04,
            // then the value.
            byte[] head = new byte[]{(byte) (int) dpIds.get(i), (byte) (int) dpTypes.get(i), (byte) value.getLen()};
            out = ByteUtils4.concat(out, ByteUtils4.concat(head, value.getData()));
        }
        return out;
    }

    /**
     * One generator, shared by all IVs.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The plain frame of a request: sequence number (4 bytes), acknowledged sequence number (4),
     * code (2), data length (2), the first inputLength bytes of input, then the CRC-16 (MODBUS) of
     * all that (2); numbers big-endian.
     */
    public static byte[] buildFrame(int sn, int ackSn, int code, byte[] input, int inputLength) {
        // An inputLength above the input's size is clamped, and null input gives an empty body.
        int len = input == null ? 0 : Math.min(inputLength, input.length);
        ByteBuffer buffer = ByteBuffer.allocate(12 + len + 2);
        buffer.putInt(sn).putInt(ackSn).putShort((short) code).putShort((short) len);
        if (len > 0) {
            buffer.put(input, 0, len);
        }
        // The CRC covers the 12-byte header and the body, and is written high byte first. For
        // example, sn 1, ackSn 0, code 2 and 3 input bytes give a 17-byte frame with the CRC over
        // the first 15 bytes.
        buffer.putShort((short) crc16(buffer.array(), 12 + len));
        return buffer.array();
    }

    /** CRC-16/MODBUS (polynomial 0xA001 reflected, start 0xFFFF) of the first length bytes. */
    public static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                // Shifts right and XORs the reflected polynomial whenever the bit shifted out was
                // 1; the standard check value for "123456789" is 0x4B37.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** A fresh random 16-byte IV. */
    public static byte[] generateIv() {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        return iv;
    }

    /**
     * The sent form of a frame: the security flag (1 byte), the IV (16), then the frame padded with
     * zeros to whole AES blocks and encrypted with AES-128/CBC under key. Flag 0 (no key) sends the
     * frame plain after the flag.
     */
    public static byte[] encrypt(byte[] key, int securityFlag, byte[] iv, byte[] frame) {
        if (securityFlag == 0 || key == null) {
            return ByteUtils4.concat(new byte[]{(byte) securityFlag}, frame);
        }
        // Zero padding up to the next multiple of 16: a 17-byte frame becomes 32 bytes, and a
        // 32-byte frame stays 32.
        byte[] padded = Arrays.copyOf(frame, (frame.length + 15) / 16 * 16);
        byte[] encrypted = PayloadDecryptor.encrypt(key, iv, padded);
        if (encrypted == null) {
            throw new IllegalArgumentException("bad key or iv for security flag " + securityFlag);
        }
        // The result length is 1 + 16 + the padded length, for example 49 for a 17-byte frame.
        return ByteUtils4.concat(ByteUtils4.concat(new byte[]{(byte) securityFlag}, iv), encrypted);
    }

    /** The key a seed stands for in the secure protocols (deriveKey: its MD5, 16 bytes). */
    public static byte[] encrypt(byte[] seed) {
        return deriveKey(seed);
    }

    /**
     * Data points of the v4 protocol (code 39): version 0 (1 byte), sequence number (4,
     * big-endian), type 0 (1), flag (1; bit 0 set when the device is to ack), then per dp its id
     * (1), type (1), value length (2, big-endian) and value; the layout DpsReportRep reads.
     */
    public static byte[] packDps(boolean needAck, int sn, List<Integer> dpIds, List<Integer> dpTypes, List<RequestPackage> values) {
        // For example, needAck true and sn 5 give the head 00 00 00 00 05 00 01.
        ByteBuffer head = ByteBuffer.allocate(7).put((byte) 0).putInt(sn).put((byte) 0).put((byte) (needAck ? 1 : 0));
        byte[] out = head.array();
        for (int i = 0; i < dpIds.size(); i++) {
            RequestPackage value = values.get(i);
            // Unlike the other packDps, the value length here takes two bytes, so values up to
            // 65535 bytes fit.
            byte[] dp = ByteBuffer.allocate(4).put((byte) (int) dpIds.get(i)).put((byte) (int) dpTypes.get(i))
                    .putShort((short) value.getLen()).array();
            out = ByteUtils4.concat(out, ByteUtils4.concat(dp, value.getData()));
        }
        return out;
    }
}
