/*
 * Three independent callbacks. Dp reports are keyed by a scoped node id, while status reports are
 * keyed by a device id, so the two use different identifiers.
 */
package com.calverex.sdk.matter.api;

/**
 * Reports of the dp engine: dps a device sent (scopedNodeId is "fabricIndex:hexNodeId", dps a
 * JSON text), a device going online or offline, and engine errors.
 */
public interface ThingMatterReportCallback {
    void onError(int errorCode, String errorMsg);

    void onDpReport(String scopedNodeId, String matterDps);

    void onStatusReport(String devId, boolean online);
}
