/*
 * Plain holder that is either built empty and filled through setters, or built all at once through
 * the four-argument constructor. Status has a getter but no setter, so only that constructor sets
 * it; the empty constructor leaves it at 0.
 */
package com.tuya.smart.android.demo.camera.bean;

/**
 * The camera's lullaby player state as its nursery dp carries it: the track (index), the play
 * state (playState), the play mode (playType) and the device's status code.
 */
public class MusicStateBean {
    private int index;
    private int playState;
    private int playType;
    /**
     * Read-only after construction, because no setter exists for it.
     */
    private int status;

    public MusicStateBean() {
    }

    public MusicStateBean(int index, int playState, int playType, int status) {
        this.index = index;
        this.playState = playState;
        this.playType = playType;
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getStatus() {
        return status;
    }
}
