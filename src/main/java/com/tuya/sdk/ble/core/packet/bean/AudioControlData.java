/*
 * Holds the dialog id shared by every voice control command; the start and provide variants extend
 * it with their own fields.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** The content of a voice control command: at least the dialog it belongs to. */
public class AudioControlData {
    private int dialogId;

    public int getDialogId() {
        return dialogId;
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }
}
