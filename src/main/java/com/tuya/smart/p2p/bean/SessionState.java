/*
 * Holds one immutable snapshot of a peer-to-peer session's status: the remote peer id, a session
 * handle and four int codes. The constructor sets all six values once, and they are only read back
 * through getters, with no setters or checks.
 */
package com.tuya.smart.p2p.bean;

/**
 * 对齐sdk p2p session state 状态
 */
public class SessionState {

    private String remoteId;
    private int handle;
    private int isPre;
    private int state;
    private int activeState;
    private int error;

    /**
     * Stores each argument as given; a null remoteId is kept and returned as null.
     */
    public SessionState(String remoteId, int handle, int isPre,
                        int state, int activeState, int error) {
        this.remoteId = remoteId;
        this.handle = handle;
        this.isPre = isPre;
        this.state = state;
        this.activeState = activeState;
        this.error = error;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public int getHandle() {
        return handle;
    }

    public int getIsPre() {
        return isPre;
    }

    public int getState() {
        return state;
    }

    public int getActiveState() {
        return activeState;
    }

    public int getError() {
        return error;
    }

}
