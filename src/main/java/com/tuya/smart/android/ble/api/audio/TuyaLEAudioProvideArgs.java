/*
 * Three final fields, set once in the constructor, plus a toString for logs. Nothing checks them,
 * so the format or the dialogId may be null.
 */
package com.tuya.smart.android.ble.api.audio;

import com.calverex.smart.android.ble.api.audio.ThingLEAudioEnum;

/** The device is ready to provide speech of a dialog in a format and profile. */
public class TuyaLEAudioProvideArgs {
    public final ThingLEAudioEnum.LEAudioFormat format;
    public final int profile;
    public final String dialogId;

    public TuyaLEAudioProvideArgs(ThingLEAudioEnum.LEAudioFormat format, int profile, String dialogId) {
        this.format = format;
        this.profile = profile;
        this.dialogId = dialogId;
    }

    @Override
    public String toString() {
        // Prints all three fields; a null format or a null dialog id appears as the text null.
        return "TuyaLEAudioProvideArgs{format=" + format + ", profile=" + profile + ", dialogId=" + dialogId + "}";
    }
}
