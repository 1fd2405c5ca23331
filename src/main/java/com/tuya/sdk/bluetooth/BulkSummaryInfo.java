/*
 * An immutable pair of a data type and a batch number, both set once in the constructor.
 */
package com.tuya.sdk.bluetooth;

/** Which batch of which data type the v4 data channel asks the device for next. */
public class BulkSummaryInfo {
    public final int type;
    public final int bulkNum;

    public BulkSummaryInfo(int type, int bulkNum) {
        this.type = type;
        this.bulkNum = bulkNum;
    }
}
