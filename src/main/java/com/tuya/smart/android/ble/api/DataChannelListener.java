/*
 * The base of the richer channel listeners, which add progress and data callbacks on top of it.
 */
package com.tuya.smart.android.ble.api;

/** Result of a data-channel command: the session on success, a code and message on failure. */
public interface DataChannelListener {
    void onSuccess(String session);

    void onFail(int code, String msg);
}
