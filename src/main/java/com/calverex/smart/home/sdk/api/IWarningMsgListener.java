/*
 * One callback that carries the device id and the message text as plain strings.
 */
package com.calverex.smart.home.sdk.api;

/**
 * Told of a device's warning message.
 */
public interface IWarningMsgListener {
    void onWarnMessageArrived(String devId, String message);
}
