/*
 * Callback of notify; each onNotify names the service and characteristic the value came from.
 */
package com.tuya.sdk.blelib.connect.response;

import java.util.UUID;

/** Result of enabling notifications (onResponse), then each value the device notifies. */
public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
