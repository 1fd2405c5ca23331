/*
 * Builds the secure-protocol OTA frames from one image and tracks the send position. buildFileInfo
 * makes the file info frame. handleFileRep checks the device's reply against the image and gives a
 * resume offset, which setOffset applies while restarting the packet numbers. nextPacket then
 * emits data packets until the image is used up. maxLimit, offset and index are the mutable state,
 * and several methods are alternate names for others.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.packet.bean.OTAFileRep;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * The firmware of an OTA of the secure protocols, numbers big-endian. File info (code 13): OTA
 * type (1 byte), product id (8, ASCII, zero-filled), version (4), length (4), MD5 (16). Data
 * (code 15): OTA type (1), packet number (2), offset (4), length (2), then the data; each packet
 * at most the device's limit. The device may already hold the start of the file: the reply to the
 * file info tells its length and MD5, and a matching start is not sent again.
 */
public class OtaV2DataModel {
    public static final int DEFAULT_MAX_LIMIT = 128;
    /**
     * Header of each data packet: type 1 + packet number 2 + offset 4 + length 2.
     */
    public static final int DATA_HEADER_LENGTH = 9;

    public final int type;
    public final int version;
    public final byte[] fileData;
    public int maxLimit = DEFAULT_MAX_LIMIT;
    public int offset = 0;
    public int index = 0;

    public OtaV2DataModel(int type, int version, byte[] fileData) {
        this.type = type;
        this.version = version;
        this.fileData = fileData == null ? new byte[0] : fileData;
    }

    public void setMaxLimit(int maxLimit) {
        // A limit not above the header would leave no room for data, so such a value is ignored
        // and the previous limit stays.
        if (maxLimit > DATA_HEADER_LENGTH) {
            this.maxLimit = maxLimit;
        }
    }

    public int getOtaType() {
        return type;
    }

    /** The OTA type, sent as the state byte of the offset and end frames. */
    public int getState() {
        return type;
    }

    public byte[] buildFileInfo(String productId) {
        // The product id is cut or zero-padded to exactly 8 bytes.
        byte[] pid = Arrays.copyOf(ByteUtils4.toUtf8Bytes(productId), 8);
        // 33 = 1 + 8 + 4 + 4 + 16. ByteBuffer writes its ints big-endian by default.
        return ByteBuffer.allocate(33)
                .put((byte) type)
                .put(pid)
                .putInt(version)
                .putInt(fileData.length)
                .put(md5(fileData))
                .array();
    }

    public byte[] getProductIdBytes(String productId) {
        return buildFileInfo(productId);
    }

    /** Where to start: the length the device holds when its MD5 matches that start of the file, else 0. */
    public int handleFileRep(OTAFileRep rep) {
        int already = rep.alreadyLength;
        // The device's length is accepted only when it fits the file and its MD5 matches that many
        // leading bytes. A reply of 256 bytes with the right digest resumes at 256; anything else
        // restarts at 0.
        if (already > 0 && already <= fileData.length && rep.alreadyMd5 != null
                && Arrays.equals(rep.alreadyMd5, md5(Arrays.copyOf(fileData, already)))) {
            return already;
        }
        return 0;
    }

    public int getStartOffset(OTAFileRep rep) {
        return handleFileRep(rep);
    }

    /** Sending goes on from offset; packet numbers start again at 0. */
    public void setOffset(int offset) {
        // Clamped into 0..file length, so a bad offset can never read past the end.
        this.offset = Math.max(0, Math.min(offset, fileData.length));
        this.index = 0;
    }

    /** The next data packet, or null when the whole file went out. */
    public byte[] nextPacket() {
        if (offset >= fileData.length) {
            return null;
        }
        // With the default limit of 128, each packet carries up to 119 data bytes; a 300-byte file
        // sent from 0 gives 119, 119 and 62.
        int n = Math.min(maxLimit - DATA_HEADER_LENGTH, fileData.length - offset);
        byte[] packet = ByteBuffer.allocate(DATA_HEADER_LENGTH + n)
                .put((byte) type)
                .putShort((short) index)
                .putInt(offset)
                .putShort((short) n)
                .put(fileData, offset, n)
                .array();
        offset += n;
        // index wraps once it passes the 16 bits written by putShort.
        index++;
        return packet;
    }

    public byte[] getData() {
        return nextPacket();
    }

    public int getPercent() {
        return fileData.length == 0 ? 100 : (int) (offset * 100L / fileData.length);
    }

    public int getIndex() {
        return index;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return new byte[16];
        }
    }
}
