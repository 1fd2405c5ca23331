/*
 * Declares a detector whose calls go in order create, initialize, start, stop, destroy. The longer
 * initialize also takes a codec and a minimum interval.
 */
package com.calverex.smart.audioengine.api;

import com.calverex.smart.audioengine.callback.ThingVoiceDetectorListener;

/**
 * Voice activity detector: created, set up for a PCM format, then started with a listener.
 */
public interface ThingVoiceDetectorInterface {

    int create();

    int destroy();

    int initialize(int sampleRate, int channel, int ch400Shift, int vadMinSpeechRatio);

    int initialize(int sampleRate, int channel, int codec, int ch400Shift, int vadMinSpeechRatio, int vadMinInterval);

    int start(ThingVoiceDetectorListener listener);

    int stop();
}
