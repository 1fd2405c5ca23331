/*
 * Carries the fields read for command 1, the start of a dialog, on top of the inherited dialog id.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** The device starts a dialog: audio format and profile, whether to suppress the earcon and play voice, and the largest packet. */
public class AudioControlStartSpeech extends AudioControlData {
    private int audioFormat;
    private int audioProfile;
    /**
     * True only when the byte read was exactly 1; any other value, such as 2, reads as false, and
     * likewise for playVoice.
     */
    private boolean suppressEarcon;
    private boolean playVoice;
    /**
     * Unsigned 16-bit value from 0 to 65535; a wire value of 0xFFFF gives 65535, not -1.
     */
    private int maxSize;

    public int getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public int getAudioProfile() {
        return audioProfile;
    }

    public void setAudioProfile(int audioProfile) {
        this.audioProfile = audioProfile;
    }

    public boolean getSuppressEarcon() {
        return suppressEarcon;
    }

    public void setSuppressEarcon(boolean suppressEarcon) {
        this.suppressEarcon = suppressEarcon;
    }

    public boolean getPlayVoice() {
        return playVoice;
    }

    public void setPlayVoice(boolean playVoice) {
        this.playVoice = playVoice;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
