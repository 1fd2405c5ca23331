/*
 * Sample rate, channel count and timestamp of one decoded audio frame.
 */
package com.calverex.smart.mediaplayer.bean;

/**
 * Describes one decoded audio frame of the player.
 */
public class ThingAudioFrameInfo {
    public int sampleRate;
    public int channels;
    public long timeStamp;
}
