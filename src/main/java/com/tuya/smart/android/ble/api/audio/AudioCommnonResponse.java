/*
 * A holder with public fields and no checks; the payload array is whatever the setter of the field
 * put there.
 */
package com.tuya.smart.android.ble.api.audio;

/** The device's answer to an AudioCommonCommand: the command type, a status and its payload. */
public class AudioCommnonResponse {
    public int commandType;
    public int status;
    public byte[] data;
}
