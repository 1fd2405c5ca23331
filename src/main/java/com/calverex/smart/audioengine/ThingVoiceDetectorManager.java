/*
 * Lazily creates and returns one shared ThingVoiceDetectorImpl, so every caller drives the same
 * native detector handle.
 */
package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface;

public class ThingVoiceDetectorManager {
    public static final String TAG = "ThingVoiceDetectorManager";

    public static ThingVoiceDetectorInterface getVoiceDetector() {
        if (ThingVoiceDetectorImpl.instance == null) {
            ThingVoiceDetectorImpl.instance = new ThingVoiceDetectorImpl();
        }
        return ThingVoiceDetectorImpl.instance;
    }


}
