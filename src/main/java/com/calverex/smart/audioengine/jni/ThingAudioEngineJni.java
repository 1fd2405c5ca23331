package com.calverex.smart.audioengine.jni;

import com.calverex.smart.audioengine.callback.ThingAudioEngineListener;

/**
 * Engine-wide setup; the listener passed to init gets error codes.
 */
public class ThingAudioEngineJni {

    /**
     * 返回库的版本号
     * @return 版本号
     */
    public static native String getVersion();

    /**
     * 用来初始化音频库
     * @param listener 用来回调库相关的错误码
     * @return 0表示成功，非0表示失败
     */
    public static native int initAudioEngine(ThingAudioEngineListener listener);

    /**
     * 用来反初始化音频库
     * @return 0表示成功，非0表示失败
     */
    public static native int deInitAudioEngine();
}
