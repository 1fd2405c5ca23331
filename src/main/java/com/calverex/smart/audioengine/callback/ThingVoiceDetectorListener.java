/*
 * Callback contract for voice detection events: detection start, chunks of voice bytes with a
 * length and an int end flag, detection end, and error codes.
 */
package com.calverex.smart.audioengine.callback;

public interface ThingVoiceDetectorListener {

    public void onVoiceDetected();

    public void onVoiceData(byte[] buffer, int length, int isEnd);

    public void onVoiceEnd();

    public void onErrorHappened(int error);
}
