/*
 * Read-only snapshot of one P2P session's status, filled once through the constructor and read
 * through getters. ThingP2PSDK.onSessionStateChanged builds one per state change and passes the
 * same instance to every registered callback.
 */
package com.calverex.smart.p2p.bean;

public class SessionState {
    private String remoteId;
    private int handle;
    private int isPre;
    private int state;
    private int activeState;
    private int error;

    public SessionState(String remoteId, int handle, int isPre, int state, int activeState, int error) {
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
