/*
 * Callback for the outcome of a Bluetooth connect attempt: success, or an error code with a
 * message.
 */
package com.calverex.smart.activator.core.kit.callback;

/**
 * 蓝牙连接结果回调
 */
public interface IbtConnectListener {
    void success();

    void error(String code, String msg);
}
