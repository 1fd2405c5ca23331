/*
 * Adds two callbacks to the base listener, so an implementer receives success, failure, the
 * received records and the upload progress.
 */
package com.tuya.smart.android.ble.api;

import com.tuya.sdk.ble.core.protocol.entity.ChannelDataDps;

import java.util.List;

/** A data channel listener that gets the records themselves and the upload progress (0-100). */
public interface DataCustom2ChannelListener extends DataChannelListener {
    void onDpsReceived(List<ChannelDataDps> dps);

    void onUploadProgress(int progress);
}
