/*
 * Success hands over an untyped data object; a failure hands over an integer code with a message.
 */
package com.tuya.smart.android.ble.api;

/** Result of ITuyaBleController.revChannel: what the device sent, or why not. */
public interface OnBleRevChannelListener {
    void onSuccess(Object data);

    void onFailure(int code, String msg);
}
