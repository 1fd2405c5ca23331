/*
 * Receives the outcome of a beacon key request: each reply to judge, or an error code and message.
 */
package com.tuya.sdk.bluetooth;

/** The answer of a beacon device to a key request. */
public interface BeaconKeyListener {

    /** True when the reply (its command and payload) answers the request. */
    boolean onResponse(int resultType, BytePayload response);

    void onError(String code, String error);
}
