/*
 * Wraps one native audio controller behind a long handle. initialize passes the listener and the
 * source string to the JNI create call and keeps the returned handle. The playback and record
 * calls forward to the JNI layer with that handle, and deInitialize destroys it and resets it to
 * 0. While the handle is 0, state queries answer false and commands answer -1 without touching
 * native code. Each instance owns its own handle, independent of other controllers.
 */
package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingAudioControllerInterface;
import com.calverex.smart.audioengine.callback.ThingAudioControllerListener;
import com.calverex.smart.audioengine.jni.ThingAudioControllerJni;

public class ThingAudioControllerImpl implements ThingAudioControllerInterface {
    public long nativeHandle = 0;
    public String source;

    public ThingAudioControllerImpl(String source) {
        this.source = source;
    }
    @Override
    public void deInitialize() {
        ThingAudioControllerJni.destroy(nativeHandle);
        nativeHandle = 0;
    }

    @Override
    public boolean initialize(ThingAudioControllerListener audioControllerListener) {
        // A handle of 0 from create means the native side produced no controller, so the object
        // stays uninitialized and initialize returns false.
        nativeHandle = ThingAudioControllerJni.create(audioControllerListener, source);
        return nativeHandle != 0;
    }

    @Override
    public boolean isPlaying() {
        if (nativeHandle != 0) {
            return ThingAudioControllerJni.isPlaying(nativeHandle);
        }
        return false;
    }

    @Override
    public boolean isRecording() {
        if (nativeHandle != 0) {
            return ThingAudioControllerJni.isRecording(nativeHandle);
        }
        return false;
    }

    @Override
    public int setPlaybackParameters(int pcmSr, int pcmAudioQuality) {
        if (nativeHandle != 0) {
            ThingAudioControllerJni.setPlaybackParameters(nativeHandle, pcmSr, pcmAudioQuality);
            return 0;
        }
        return -1;
    }

    @Override
    public int setRecordParameters(int pcmSr, int pcmAudioQuality) {
        if (nativeHandle != 0) {
            return ThingAudioControllerJni.setRecordParameters(nativeHandle, pcmSr, pcmAudioQuality);
        }
        return -1;
    }

    @Override
    public int startPlayback() {
        if (nativeHandle != 0) {
            ThingAudioControllerJni.startPlayback(nativeHandle);
            return 0;
        }
        return -1;
    }

    @Override
    public int startRecord() {
        if (nativeHandle != 0) {
            return ThingAudioControllerJni.startRecord(nativeHandle);
        }
        return -1;
    }

    @Override
    public int stopPlayback() {
        if (nativeHandle != 0) {
            return ThingAudioControllerJni.stopPlayback(nativeHandle);
        }
        return -1;
    }

    @Override
    public int stopRecorc() {
        if (nativeHandle != 0) {
            ThingAudioControllerJni.stopRecord(nativeHandle);
            return 0;
        }
        return -1;
    }
}
