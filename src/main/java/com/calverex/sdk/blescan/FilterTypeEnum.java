/*
 * ThingBleScanner.addScanRequest branches on this; REMOVE is routed to removeScanRequest.
 */
package com.calverex.sdk.blescan;

/** How a scan request is applied to the scanner: ADD starts (or restarts) it, REMOVE ends it. */
public enum FilterTypeEnum {
    ADD,
    REMOVE
}
