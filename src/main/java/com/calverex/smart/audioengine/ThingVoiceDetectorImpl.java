/*
 * Keeps at most one native voice detector per instance behind nativeHandle. create and destroy
 * swap or clear that handle under a fair lock. initialize, start and stop forward to
 * ThingVoiceDetectorJni only while a handle exists and answer -1 otherwise, so create must come
 * first. Calling create again tears down the previous native detector before making a new one.
 */
package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface;
import com.calverex.smart.audioengine.callback.ThingVoiceDetectorListener;
import com.calverex.smart.audioengine.jni.ThingVoiceDetectorJni;

import java.util.concurrent.locks.ReentrantLock;

public class ThingVoiceDetectorImpl implements ThingVoiceDetectorInterface {

    public static ThingVoiceDetectorImpl instance;
    public long nativeHandle = 0L;
    public String logTag = "ThingVoiceDetectorImpl";
    /**
     * Fair mode grants the lock to the longest-waiting thread, so concurrent create and destroy
     * calls run in arrival order.
     */
    public ReentrantLock lock = new ReentrantLock(true);

    @Override
    public int create() {
        lock.lock();
        // An existing detector is stopped and then destroyed before it is replaced, so its native
        // resources are released rather than left behind.
        if (nativeHandle != 0) {
            ThingVoiceDetectorJni.stop(nativeHandle);
            ThingVoiceDetectorJni.destroy(nativeHandle);
            nativeHandle = 0;
        }
        nativeHandle = ThingVoiceDetectorJni.create();
        // The lock is released on this early return as well; a 0 handle leaves the object
        // uninitialized and reports -1.
        if (nativeHandle == 0) {
            lock.unlock();
            return -1;
        }
        AudioEngineLogs.getLogger().i(logTag, "tymedia create VAD engine .this =" + this + " nativeHandle=" + nativeHandle + " =============");
        lock.unlock();
        return 0;
    }

    @Override
    public int destroy() {
        AudioEngineLogs.getLogger().i(logTag, "tymedia destroy .this = " + this + " nativeHandle=" + nativeHandle);
        lock.lock();
        // Stays -1 when no detector exists, so a second destroy reports -1. Otherwise the native
        // destroy result is returned.
        int ret = -1;
        if (nativeHandle != 0) {
            ret = ThingVoiceDetectorJni.destroy(nativeHandle);
            nativeHandle = 0;
        }
        lock.unlock();
        return ret;
    }

    @Override
    public int initialize(int sampleRate, int channel, int ch400Shift, int vadMinSpeechRatio) {
        AudioEngineLogs.getLogger().i(logTag, "tymedia initialize sampleRate:" + sampleRate + " channels:" + channel + ". this =" + this + " nativeHandle=" + nativeHandle);
        if (nativeHandle != 0) {
            // codec 0 and a fixed last parameter of 600
            return ThingVoiceDetectorJni.initialize(nativeHandle, sampleRate, channel, 0, ch400Shift, vadMinSpeechRatio, 600);
        }
        return -1;
    }

    @Override
    public int initialize(int sampleRate, int channel, int codec, int ch400Shift, int vadMinSpeechRatio, int vadMinInterval) {
        AudioEngineLogs.getLogger().i(logTag, "tymedia initialize sampleRate:" + sampleRate + " codec:" + codec + " channels:" + channel + ". this =" + this + " nativeHandle=" + nativeHandle);
        if (nativeHandle != 0) {
            return ThingVoiceDetectorJni.initialize(nativeHandle, sampleRate, channel, codec, ch400Shift, vadMinSpeechRatio, vadMinInterval);
        }
        return -1;
    }

    @Override
    public int start(ThingVoiceDetectorListener listener) {
        AudioEngineLogs.getLogger().i(logTag, "tymedia start .this = " + this + " nativeHandle=" + nativeHandle);

        if (nativeHandle != 0) {
            return ThingVoiceDetectorJni.start(nativeHandle, listener);
        }
        return -1;
    }

    @Override
    public int stop() {
        AudioEngineLogs.getLogger().i(logTag, "tymedia stop .this = " + this + " nativeHandle=" + nativeHandle);

        if (nativeHandle != 0) {
            return ThingVoiceDetectorJni.stop(nativeHandle);
        }
        return -1;
    }
}
