/*
 * Five final fields, fixed by a constructor that takes them in field order and checks none of
 * them. A toString prints them all for logs.
 */
package com.tuya.smart.android.ble.api.audio;

import com.calverex.smart.android.ble.api.audio.ThingLEAudioEnum;

/** A device started a voice dialog: format, profile, earcon and voice flags, dialog id. */
public class TuyaLEAudioStartArgs {
    public final ThingLEAudioEnum.LEAudioFormat format;
    public final int profile;
    public final boolean suppressEarcon;
    public final String dialogId;
    public final boolean playVoice;

    /**
     * The two booleans sit in the third and fifth places, so passing them in swapped order still
     * compiles and silently flips both meanings.
     */
    public TuyaLEAudioStartArgs(ThingLEAudioEnum.LEAudioFormat format, int profile, boolean suppressEarcon,
                                String dialogId, boolean playVoice) {
        this.format = format;
        this.profile = profile;
        this.suppressEarcon = suppressEarcon;
        this.dialogId = dialogId;
        this.playVoice = playVoice;
    }

    @Override
    public String toString() {
        // Every field is printed, and null values appear as the text null.
        return "TuyaLEAudioStartArgs{format=" + format + ", profile=" + profile + ", suppressEarcon=" + suppressEarcon + ", dialogId=" + dialogId + ", playVoice=" + playVoice + "}";
    }
}
