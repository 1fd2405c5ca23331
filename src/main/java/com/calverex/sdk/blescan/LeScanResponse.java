/*
 * An active request ends with one onScanStop or onScanCancel; when the system scan can't start,
 * onScanStop comes without onScanStart.
 */
package com.calverex.sdk.blescan;

/** Callbacks of one scan request. */
public interface LeScanResponse {
    void onScanStart();

    /** The request's duration ran out, or the system scan failed. */
    void onScanStop();

    /** The request was removed before its duration ran out. */
    void onScanCancel();

    void onDeviceFounded(ScanLeBean bean);
}
