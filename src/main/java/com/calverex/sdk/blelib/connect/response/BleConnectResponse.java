/*
 * Has one method, so callers can pass a lambda of (code, profile).
 */
package com.calverex.sdk.blelib.connect.response;

import com.calverex.sdk.blelib.model.BleGattProfile;

/** Result of a GATT connect: code 0 and the discovered services, or an error code and null. */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
