/*
 * Listener that is given a SessionState snapshot each time a P2P session's state changes.
 */
package com.calverex.smart.p2p.callback;

import com.calverex.smart.p2p.bean.SessionState;

/**
 * 设备连接状态改变回调
 */

public interface IThingP2PSessionStateChangeCallback {


    void onSessionStateChanged(SessionState sessionState);
}
