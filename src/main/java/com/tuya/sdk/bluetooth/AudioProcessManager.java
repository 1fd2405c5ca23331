/*
 * Holds the state of one dialog, taken from device messages (dialog id, protocol version, largest
 * packet size), and frames the control packets the app sends during that dialog. reset returns
 * everything to the no-dialog state, with id -1, between dialogs. The setters must run before the
 * build methods, because each packet embeds the current version and dialog id.
 */
package com.tuya.sdk.bluetooth;

import java.nio.ByteBuffer;

/**
 * State of the voice dialog the device started: its id, the protocol version and the largest
 * packet the device takes. Builds the control commands (code 48) the app sends: version (1 byte;
 * its high bit set when the device is to answer), command (1), then the command's data.
 */
public class AudioProcessManager {
    public static final int CMD_START = 1;
    public static final int CMD_STOP = 4;

    /**
     * -1 marks that no dialog is active; reset restores this value.
     */
    private int dialogId = -1;
    private int version;
    private int maxSize;

    public void reset() {
        dialogId = -1;
        version = 0;
        maxSize = 0;
    }

    public int getDialogId() {
        return dialogId;
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /** The largest packet the device takes; 0 when it did not say. */
    public int getPacketMaxSize() {
        return maxSize;
    }

    public byte[] buildCommandPacket(boolean needResponse, int cmd, byte[] data) {
        // Null data becomes an empty body, so the packet is only the two header bytes.
        byte[] body = data == null ? new byte[0] : data;
        return ByteBuffer.allocate(2 + body.length)
                .put((byte) ((version & 0x7f) | (needResponse ? 0x80 : 0)))
                .put((byte) cmd)
                .put(body)
                .array();
    }

    /** Start speech: the dialog id (4 bytes) and the app's status (1). */
    public byte[] buildStartCommand(int status) {
        // Start asks for a response and stop does not. The dialog id is written big-endian, which
        // is ByteBuffer's default order, so id 1 goes out as 00 00 00 01.
        return buildCommandPacket(true, CMD_START, ByteBuffer.allocate(5).putInt(dialogId).put((byte) status).array());
    }

    /** Stop speech: the dialog id (4 bytes) and the stop code (1). */
    public byte[] buildStopCommand(int stopCode) {
        return buildCommandPacket(false, CMD_STOP, ByteBuffer.allocate(5).putInt(dialogId).put((byte) stopCode).array());
    }
}
