/*
 * Size and timestamp of a decoded frame; the pixel planes are passed separately.
 */
package com.calverex.smart.mediaplayer.bean;

/**
 * Describes one decoded video frame that the player hands to its listener with the Y, U and V planes.
 */
public class ThingVideoFrameInfo {
    public int width;
    public int height;
    public long timeStamp;
}
