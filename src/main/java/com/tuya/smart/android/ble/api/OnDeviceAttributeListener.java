/*
 * Success gives an untyped attribute object; a failure gives an integer code and a message.
 */
package com.tuya.smart.android.ble.api;

/** Result of reading one attribute (capability) of a device. */
public interface OnDeviceAttributeListener {
    void onSuccess(Object attribute);

    void onFail(int code, String msg);
}
