/*
 * Both fields are final, but the array is stored as given, and getAudioData returns that same
 * array, not a copy.
 */
package com.tuya.smart.android.ble.api.audio;

import com.calverex.smart.android.ble.api.audio.ThingLEAudioEnum;

/** One piece of speech audio from the device, in its format. */
public class TuyaLEAudioDataArgs {
    public final ThingLEAudioEnum.LEAudioFormat format;
    public final byte[] data;

    public TuyaLEAudioDataArgs(ThingLEAudioEnum.LEAudioFormat format, byte[] data) {
        this.format = format;
        this.data = data;
    }

    public byte[] getAudioData() {
        return data;
    }

    @Override
    public String toString() {
        // Logs the length instead of the bytes; a null array shows as size 0.
        return "TuyaLEAudioDataArgs{format=" + format + ", size=" + (data == null ? 0 : data.length) + "}";
    }
}
