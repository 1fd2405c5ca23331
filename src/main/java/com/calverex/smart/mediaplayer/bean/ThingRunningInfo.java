/*
 * Plain holder of a state code plus the position and duration, filled in by the player.
 */
package com.calverex.smart.mediaplayer.bean;

/**
 * The player's running state as it reports it: position and duration of the media, in milliseconds.
 */
public class ThingRunningInfo {
    public int state;
    public long position;
    public long duration;
}
