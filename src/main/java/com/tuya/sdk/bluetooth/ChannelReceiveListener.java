package com.tuya.sdk.bluetooth;

/** Result of asking a device for data over a receive channel. */
public interface ChannelReceiveListener {
    void onSuccess(Object data);

    void onFailure(int code, String msg);
}
