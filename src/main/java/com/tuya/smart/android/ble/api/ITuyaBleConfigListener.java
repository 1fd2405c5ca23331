/*
 * Success hands over an untyped device bean; a failure carries a string code, a message and an
 * untyped handle.
 */
package com.tuya.smart.android.ble.api;

/** Result of activating (pairing) a BLE device: its device bean on success. */
public interface ITuyaBleConfigListener {
    void onSuccess(Object deviceBean);

    void onFail(String code, String msg, Object handle);
}
