/*
 * Parses a 7-byte offset reply: type (1 byte), id (2 bytes) and a big-endian 4-byte offset;
 * shorter input marks failure.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.ByteBuffer;

public class FileTransferOffsetRep extends FileTransferBaseRep {
    public int fileOffset;

    @Override
    public void parseRep(byte[] rep) {
        if (null == rep || rep.length < 7) {
            success = false;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rep);
        fileType = buffer.get();
        fileId = buffer.getShort();
        fileOffset = buffer.getInt();
        success = true;
    }
}
