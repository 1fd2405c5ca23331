/*
 * Holds the P2PHolder that ThingP2PManager registers through ThingP2PSDK.setListener.
 */
package com.calverex.smart.p2p;

public class ListenerHolder {

    public P2PHolder listener;

    public void setListener(P2PHolder listener) {
        this.listener = listener;
    }

}
