/*
 * Parses a file info reply into type, id, status, maximum package size, already-stored length and
 * MD5; the STATUS constants name the values that status can hold.
 */
package com.tuya.sdk.ble.core.packet.bean;

import com.tuya.sdk.bluetooth.ByteUtils4;

import java.nio.ByteBuffer;

public class FileTransferInfoRep extends FileTransferBaseRep {
    final public static int STATUS_SUCCESS = 0;
    final public static int STATUS_NO_FILE = 1;
    final public static int STATUS_VERSION_LOWER = 2;
    final public static int STATUS_FILE_IS_TOO_BIG = 3;
    final public static int STATUS_OTHER = 4;


    public int status;
    public int packageMaxSize;
    public int saveFileLength;
    public String md5;

    @Override
    public void parseRep(byte[] rep) {
        // 26 bytes cover type 1, id 2, status 1, max package size 2, stored length 4 and a 16-byte
        // MD5, read big-endian.
        if (null == rep || rep.length < 26) {
            success = false;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rep);
        fileType = buffer.get();
        fileId = buffer.getShort();
        status = buffer.get();
        packageMaxSize = buffer.getShort();
        saveFileLength = buffer.getInt();
        //md5的尾部可能没有携带,需要做处理
        byte[] md5Data = new byte[16];
        if (buffer.hasRemaining() && buffer.remaining() < md5Data.length) {
            success = false;
        } else {
            buffer.get(md5Data);
            // The MD5 is kept as a hex string of its 16 bytes.
            md5 = ByteUtils4.bytesToHex(md5Data);
            success = true;
        }
    }
}
