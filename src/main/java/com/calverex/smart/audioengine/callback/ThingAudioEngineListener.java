/*
 * Abstract callback whose onError receives integer error codes from the audio engine; subclasses
 * decide how to handle them.
 */
package com.calverex.smart.audioengine.callback;

public abstract class ThingAudioEngineListener {

    public String TAG = "ThingAudioEngineListener";

    /**
     * 出错时，回调这个接口
     *
     * @param i
     */
    public abstract void onError(int i);
}
