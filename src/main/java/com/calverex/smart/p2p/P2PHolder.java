package com.calverex.smart.p2p;

/**
 * Marks the object that the native P2P layer reports session events to (ThingP2PManager).
 */
public interface P2PHolder {
}
