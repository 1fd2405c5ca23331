/*
 * Receives a LAN query result: either onSuccess with the ack flag and payload bytes, or onError
 * with a code and message.
 */
package com.calverex.smart.interior.hardware;

/**
 * The reply to a LAN query: whether it was acknowledged and its payload, or the error.
 */
public interface IThingHardwareResultCallback {
    void onSuccess(boolean isAck, byte[] data);

    void onError(String code, String error);
}
