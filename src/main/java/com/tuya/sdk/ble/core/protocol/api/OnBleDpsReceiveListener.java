/*
 * A single-method listener that gets each BleDps as one report with its type and time.
 */
package com.tuya.sdk.ble.core.protocol.api;

import com.tuya.sdk.ble.core.protocol.entity.BleDps;

/** Told each data point report of a connected device. */
public interface OnBleDpsReceiveListener {
    void onDpsUpload(BleDps dps);
}
