/*
 * Hears one v4 channel session: progress as a whole percent of batches, then a result or an error
 * with a numeric code.
 */
package com.tuya.sdk.bluetooth;

/** Outcome and progress of one v4 data channel session. */
public interface V4DataChannelCallback {

    void onSuccess(MeshResult meshResult);

    void onProgress(int progress);

    void onError(int errorCode, String errorMsg);
}
