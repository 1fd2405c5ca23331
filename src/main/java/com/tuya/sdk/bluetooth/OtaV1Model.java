/*
 * Holds an OTA v1 image and a cursor over it. nextPacket hands out consecutive 16-byte slices and
 * advances offset, and getProgress turns the cursor into a percentage. Length, checksum and MD5
 * describe the whole file for the closing frame.
 */
package com.tuya.sdk.bluetooth;

import java.security.MessageDigest;

/**
 * The firmware of a protocol-1 OTA v1 upgrade, sent as plain slices of 16 bytes to the OTA
 * characteristic; the send-over frame then carries its length, byte sum and MD5.
 */
public class OtaV1Model {
    public static final int PACKET_SIZE = 16;

    public final byte[] fileData;
    public int offset = 0;

    public OtaV1Model(byte[] fileData) {
        // A null image is treated as empty, which gives no packets and reports 100 percent.
        this.fileData = fileData == null ? new byte[0] : fileData;
    }

    /** The next slice, or null when the whole file went out. */
    public byte[] nextPacket() {
        if (offset >= fileData.length) {
            return null;
        }
        byte[] packet = ByteUtils4.copySlice(fileData, offset, PACKET_SIZE);
        // Advances by the returned slice's length, so offset follows what copySlice actually
        // produced.
        offset += packet.length;
        return packet;
    }

    /** Percent of the file sent so far. */
    public int getProgress() {
        // Multiplies in long so offset*100 cannot overflow on large files; for example, 48 of 160
        // bytes gives 30.
        return fileData.length == 0 ? 100 : (int) (offset * 100L / fileData.length);
    }

    public int getFileLength() {
        return fileData.length;
    }

    public int getChecksum() {
        return Checksum.compute(fileData);
    }

    public byte[] getFileDigest() {
        try {
            return MessageDigest.getInstance("MD5").digest(fileData);
        } catch (Exception e) {
            return new byte[16];
        }
    }
}
