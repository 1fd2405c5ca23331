/*
 * Success carries nothing; a failure carries an integer code and a message.
 */
package com.tuya.smart.android.ble.api;

/**
 * Result of sending data to a BLE device over a channel.
 */
public interface OnBleSendChannelListener {

    void onSuccess();

    void onFailure(int code, String msg);
}
