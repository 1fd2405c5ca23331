/*
 * The error path carries the connect type, so a caller that runs several kinds of connect can tell
 * which one failed.
 */
package com.tuya.sdk.ble.core.protocol.api;

import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;

/** Outcome of a protocol connect: its result, or the connect type with an error code and message. */
public interface ConnectActionResponse {
    void onSuccess(ConnectRsp rsp);

    void onError(int connectType, int code, String msg);
}
