/*
 * Static native entry points for a recording and playback controller. create returns a long handle
 * bound to the given listener and client id, and every other method takes that handle until
 * destroy releases it.
 */
package com.calverex.smart.audioengine.jni;

import com.calverex.smart.audioengine.callback.ThingAudioControllerListener;

public class ThingAudioControllerJni {

    public static native long create(ThingAudioControllerListener listener, String clientId);

    public static native void destroy(long handle);

    /**
     * Channel count and sample rate go straight to native code; the int result is a status code
     * from the native side.
     */
    public static native int setRecordParameters(long handle,int channel, int sampleRate);

    public static native int startRecord(long handle);

    public static native int stopRecord(long handle);

    public static native boolean isRecording(long handle);

    public static native int setPlaybackParameters(long handle,int channel, int sampleRate);

    public static native int startPlayback(long handle);

    public static native int stopPlayback(long handle);

    public static native boolean isPlaying(long handle);
}
