/*
 * Shared base for file transfer replies, adding file id and type fields.
 */
package com.tuya.sdk.ble.core.packet.bean;

public class FileTransferBaseRep extends Reps {
    public int fileId;
    public int fileType;
}
