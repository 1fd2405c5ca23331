/*
 * Declares two callbacks, success and error, each receiving two strings.
 */
package com.tuya.sdk.bluetooth;

public interface ResultCallback {
    void onSuccess(String s, String json);

    void onError(String s, String pMsg);
}
