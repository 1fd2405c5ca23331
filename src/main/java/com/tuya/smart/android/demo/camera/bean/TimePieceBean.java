/*
 * Plain holder whose fields hold whole seconds; the two millisecond getters convert the start and
 * end for clock and timeline code that works in milliseconds.
 */
package com.tuya.smart.android.demo.camera.bean;

/**
 * One recorded piece of the camera's SD card on a day: start and end in seconds since 1970, as
 * the camera's record query answers them.
 */
public class TimePieceBean {
    private int startTime;
    private int endTime;
    private int playTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public long getStartTimeInMillisecond() {
        // Multiplying by the long 1000L makes the product a long. An int product would overflow
        // past 2,147,483,647; for example, 3,000,000 seconds is 3,000,000,000 ms.
        return startTime * 1000L;
    }

    public long getEndTimeInMillisecond() {
        return endTime * 1000L;
    }
}
