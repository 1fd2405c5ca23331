/*
 * Callbacks for the device's voice events. Start and provide speech carry their control packets,
 * endpoint and stop carry only the dialog id, and audio arrives as AudioData objects.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.packet.bean.AudioControlProvideSpeech;
import com.tuya.sdk.ble.core.packet.bean.AudioControlStartSpeech;
import com.tuya.sdk.ble.core.packet.bean.AudioData;

/** Voice (LE audio) events a protocol delegate receives from the device. */
public interface LEAudioStatusListener {

    void onStartSpeech(AudioControlStartSpeech startSpeech);

    void onProvideSpeech(AudioControlProvideSpeech provideSpeech);

    /** The device detected the end of the speech of the dialog. */
    void onEndpointSpeech(int dialogId);

    /** The device stopped the dialog. */
    void onStopSpeech(int dialogId);

    void onAudioData(AudioData audioData);
}
