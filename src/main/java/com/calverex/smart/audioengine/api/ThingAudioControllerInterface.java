/*
 * Declares an audio controller's lifecycle: initialize with a listener, set playback or record
 * parameters, start and stop each direction, then deInitialize. The int results are codes the
 * implementation defines.
 */
package com.calverex.smart.audioengine.api;

import com.calverex.smart.audioengine.callback.ThingAudioControllerListener;

/**
 * One audio controller: plays PCM out and records PCM in, with the parameters set before starting.
 */
public interface ThingAudioControllerInterface {

    boolean initialize(ThingAudioControllerListener audioControllerListener);

    void deInitialize();

    boolean isPlaying();

    boolean isRecording();

    int setPlaybackParameters(int pcmSr, int pcmAudioQuality);

    int setRecordParameters(int pcmSr, int pcmAudioQuality);

    int startPlayback();

    int startRecord();

    int stopPlayback();

    int stopRecorc();
}
