/*
 * Callback pair for one controller pre-connect: a map of device-reported values on success, or a
 * code, message and error object on failure.
 */
package com.tuya.sdk.bluetooth;

import java.util.Map;

/** Result of a pre-connect of a controller. */
public interface PreConnectListener {

    /** Connected; map holds what the device told (e.g. its Zigbee MAC). */
    void onSuccess(Map<String, Object> map);

    void onFailure(int code, String msg, Object error);
}
