/*
 * Adds progress and finish callbacks to the base success and failure callbacks.
 */
package com.tuya.smart.android.ble.api;

import java.util.Map;

/** A data channel listener that also hears the transfer progress and the extras at the end. */
public interface DataCustomChannelListener extends DataChannelListener {
    void onProgress(int progress);

    void onDataFinish(Map<String, Object> extras);
}
