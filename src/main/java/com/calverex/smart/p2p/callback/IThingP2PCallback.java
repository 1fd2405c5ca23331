/*
 * Single-method callback that hands an integer result code back to the caller.
 */
package com.calverex.smart.p2p.callback;

/**
 * 设备连接回调
 */
public interface IThingP2PCallback {

    void onResult(int error_code);

}
