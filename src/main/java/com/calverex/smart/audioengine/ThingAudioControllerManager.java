/*
 * Factory that builds a new, independent ThingAudioControllerImpl for the given source on every
 * call.
 */
package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingAudioControllerInterface;

public class ThingAudioControllerManager {
    public static final String TAG = "ThingCameraAudioControllerManager";

    public static ThingAudioControllerInterface createAudioController(String source) {
        return new ThingAudioControllerImpl(source);
    }
}
