/*
 * A generic pair of callbacks: success carries the typed result, failure an error code and text.
 */
package com.tuya.sdk.ble.core.protocol.api;

/** Result of one protocol action on a device. */
public interface ActionResponse<T> {

    void onSuccess(T data);

    void onError(int code, String error);
}
