/*
 * Extends ActionResponse with an onProgress callback carrying an integer progress value.
 */
package com.tuya.sdk.ble.core.protocol.api;

public interface ActionProgressResponse<T> extends ActionResponse<T> {

    void onProgress(int progress);
}
