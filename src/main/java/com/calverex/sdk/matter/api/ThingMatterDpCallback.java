/*
 * Receives data point reports, node online changes and numeric-coded errors.
 */
package com.calverex.sdk.matter.api;

/**
 * data point callback
 */
public interface ThingMatterDpCallback {

    void onReport(String id, String dps);

    void onStatusReport(String nodeId, boolean online);

    void onError(int code, String msg);

}
