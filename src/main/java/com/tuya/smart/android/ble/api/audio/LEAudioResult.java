/*
 * A holder with public fields and no checks on the type or the content.
 */
package com.tuya.smart.android.ble.api.audio;

/** What the voice service answered to a dialog: its type (0 plain text) and content. */
public class LEAudioResult {
    public int type;
    public String content;
}
