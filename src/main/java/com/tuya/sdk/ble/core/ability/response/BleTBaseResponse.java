package com.tuya.sdk.ble.core.ability.response;

/**
 * Generic result callback pairing a response code with typed data of type T.
 */
public interface BleTBaseResponse<T> {
    /**
     * return response code and data, it is the response result.
     *
     * @param code  the response code
     * @param data  the return data of type T
     */
    void onResponse(int code, T data);
}
