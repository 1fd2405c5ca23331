/*
 * Start and provide events carry args objects, and audio pieces come through onReceiveAudioData.
 * The endpoint and stop events carry only the dialog id. Every call names the device.
 */
package com.tuya.smart.android.ble.api.audio;

/** Voice (LE audio) events of a device, for the app. */
public interface OnLEAudioStatusListener {
    void onLEAudioStartSpeech(String devId, TuyaLEAudioStartArgs args);

    void onLEAudioProvideSpeech(String devId, TuyaLEAudioProvideArgs args);

    void onReceiveAudioData(String devId, TuyaLEAudioDataArgs args);

    void onLEAudioEndpointSpeech(String devId, String dialogId);

    void onLEAudioStopSpeech(String devId, String dialogId);
}
