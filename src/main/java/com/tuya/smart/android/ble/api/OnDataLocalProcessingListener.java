/*
 * Two hooks on data point text: one returns a filtered form of it for a product, the other answers
 * yes or no.
 */
package com.tuya.smart.android.ble.api;

/** Lets the app process reported data locally before it is uploaded. */
public interface OnDataLocalProcessingListener {
    String filterLocalProcessingData(String productId, String dps);

    boolean isBigDataLocalProcess(String dps);
}
