/*
 * A holder with public fields and no checks on the type or the payload.
 */
package com.tuya.smart.android.ble.api.audio;

/** A voice command for the device: its command type and its payload. */
public class AudioCommonCommand {
    public int commandType;
    public byte[] data;
}
