/*
 * Holds one file and a cursor into it, and builds the transfer's frames for the caller to send.
 * setFileInfo and setPackageMaxSize take what the device replied to the init. readChunk moves the
 * cursor to where the device asks to begin. nextChunk and encodeFrame must be called in pairs,
 * because encodeFrame writes the offset that nextChunk recorded.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.FileTransferInfo;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * One file sent to the device, numbers big-endian. Every frame starts with the file type (1 byte)
 * and id (2). Init (code 112): version (4), length (4), MD5 (16), identifier (UTF-8). Start (code
 * 113): the offset the app offers to resume from (4). Data (code 114): packet number (2), offset
 * (4), length (2), CRC-16 (2), data. End (code 115): nothing more. The device's reply to the init
 * says what it already holds and the largest packet it takes.
 */
public class FileTransferHelper {
    /**
     * Bytes of a data frame before its payload: type 1 + id 2 + packet number 2 + offset 4 +
     * length 2 + CRC 2 = 13.
     */
    public static final int DATA_HEADER_LENGTH = 13;

    public final FileTransferInfo info;
    public final int fileLength;
    public final byte[] fileData;
    /**
     * Stays 128 until the device's reply sets it, which gives 128 - 13 = 115 payload bytes per
     * frame.
     */
    public int packageMaxSize = 128;
    public int savedLength;
    public String savedMd5;
    public int offset;
    public int packetNo;
    private int chunkOffset;

    public FileTransferHelper(FileTransferInfo info) {
        this.info = info;
        // Missing data counts as an empty file, with length 0 and progress at 100 from the start.
        this.fileData = info.getData() == null ? new byte[0] : info.getData();
        this.fileLength = fileData.length;
    }

    public void setFileInfo(int saveFileLength, String md5) {
        this.savedLength = saveFileLength;
        this.savedMd5 = md5;
    }

    public void setPackageMaxSize(int packageMaxSize) {
        this.packageMaxSize = packageMaxSize;
    }

    private ByteBuffer head(int size) {
        return ByteBuffer.allocate(3 + size).put((byte) info.getFileType()).putShort((short) info.getFileId());
    }

    public byte[] getInitFrame() {
        byte[] id = ByteUtils4.toUtf8Bytes(info.getFileIdentifier());
        // After the head come version 4, length 4 and MD5 16, then the identifier's UTF-8 bytes. A
        // 5-byte identifier makes a frame of 3 + 24 + 5 = 32 bytes.
        return head(24 + id.length).putInt(info.getFileVersion()).putInt(fileLength).put(md5(fileData)).put(id).array();
    }

    /** Offers to resume after what the device holds when that start of the file matches its MD5, else from 0. */
    public byte[] getStartFrame() {
        int resume = 0;
        // For a 1000-byte file, a device holding 400 bytes whose MD5 hex matches the first 400
        // bytes is offered 400. A held length of 1200, or an MD5 that does not match, gets 0.
        if (savedLength > 0 && savedLength <= fileLength && savedMd5 != null
                && savedMd5.equalsIgnoreCase(ByteUtils4.bytesToHex(md5(Arrays.copyOf(fileData, savedLength))))) {
            resume = savedLength;
        }
        return head(4).putInt(resume).array();
    }

    public byte[] getEndFrame() {
        return head(0).array();
    }

    /** Moves to offset (where the device asked to start) and gives the chunk there without taking it. */
    public byte[] readChunk(int offset) {
        // The offset is clamped into the file: -5 becomes 0, and 2000 in a 1000-byte file becomes
        // 1000.
        this.offset = Math.max(0, Math.min(offset, fileLength));
        this.packetNo = 0;
        return ByteUtils4.copySlice(fileData, this.offset, chunkSize());
    }

    /** The next chunk, taken; empty when the whole file went out. */
    public byte[] nextChunk() {
        chunkOffset = offset;
        byte[] chunk = ByteUtils4.copySlice(fileData, offset, chunkSize());
        offset += chunk.length;
        return chunk;
    }

    /** The data frame of the chunk nextChunk gave; null when it does not lie inside the file. */
    public byte[] encodeFrame(byte[] chunk) {
        if (chunk == null || chunkOffset + chunk.length > fileLength) {
            return null;
        }
        byte[] frame = head(10 + chunk.length)
                .putShort((short) packetNo)
                .putInt(chunkOffset)
                .putShort((short) chunk.length)
                .putShort((short) CryptoUtils.crc16(chunk, chunk.length))
                .put(chunk)
                .array();
        packetNo++;
        return frame;
    }

    public int getProgress() {
        // Long arithmetic keeps offset * 100 from overflowing on large files. 230 of 1000 bytes
        // gives 23.
        return fileLength == 0 ? 100 : (int) (offset * 100L / fileLength);
    }

    private int chunkSize() {
        // Never below 1, so a packageMaxSize of 13 or less still moves the transfer by one byte
        // per frame.
        return Math.max(1, packageMaxSize - DATA_HEADER_LENGTH);
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return new byte[16];
        }
    }
}
