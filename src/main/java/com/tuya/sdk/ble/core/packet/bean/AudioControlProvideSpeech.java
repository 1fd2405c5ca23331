/*
 * Carries the audio format and profile read for command 2, each an unsigned byte value from 0 to
 * 255, plus the inherited dialog id.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** The device provides speech to a dialog the app started: its audio format and profile. */
public class AudioControlProvideSpeech extends AudioControlData {
    private int audioFormat;
    private int audioProfile;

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
}
