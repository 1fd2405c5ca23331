/*
 * Parses a 4-byte file data reply: type (1 byte), big-endian id (2 bytes) and status (1 byte);
 * shorter input marks failure.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.ByteBuffer;

public class FileTransferDataRep extends FileTransferBaseRep {
    public int status;

    @Override
    public void parseRep(byte[] rep) {
        if (null == rep || rep.length < 4) {
            success = false;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rep);
        fileType = buffer.get();
        fileId = buffer.getShort();
        status = buffer.get();
        success = true;
    }
}
