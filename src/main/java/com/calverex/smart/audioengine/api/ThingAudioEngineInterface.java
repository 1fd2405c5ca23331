/*
 * Declares the engine's lifecycle: init with a listener, deinit, and a version string. Results are
 * int codes the implementation defines.
 */
package com.calverex.smart.audioengine.api;

import com.calverex.smart.audioengine.callback.ThingAudioEngineListener;

/**
 * The audio engine: its version, and starting and stopping it with a listener.
 */
public interface ThingAudioEngineInterface {

    String getVersion();

    int initAudioEngine(ThingAudioEngineListener listener);

    int deInitAudioEngine();
}
