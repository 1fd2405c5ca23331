/*
 * Stateless facade whose three methods forward directly to static ThingAudioEngineJni calls and
 * return their results unchanged. The static instance field holds the one object that
 * ThingAudioEngineManager.getInstance hands out.
 */
package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingAudioEngineInterface;
import com.calverex.smart.audioengine.callback.ThingAudioEngineListener;
import com.calverex.smart.audioengine.jni.ThingAudioEngineJni;

public class ThingAudioEngineImpl implements ThingAudioEngineInterface {

    public static ThingAudioEngineImpl instance;

    public ThingAudioEngineImpl() {

    }

    @Override
    public String getVersion() {
        return ThingAudioEngineJni.getVersion();
    }

    @Override
    public int initAudioEngine(ThingAudioEngineListener listener) {
        return ThingAudioEngineJni.initAudioEngine(listener);
    }

    @Override
    public int deInitAudioEngine() {
        return ThingAudioEngineJni.deInitAudioEngine();
    }
}
