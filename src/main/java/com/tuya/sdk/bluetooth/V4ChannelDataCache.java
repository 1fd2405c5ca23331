/*
 * Holds the mutable state of one v4 data-channel session in public fields that V4ChannelDataHelper
 * reads and writes directly; reset starts a session over.
 */
package com.tuya.sdk.bluetooth;

import java.io.ByteArrayOutputStream;

/**
 * State of one v4 data channel session: the device, who started it, the data type, the number of
 * batches the device holds, the batch being received with its announced length and CRC, and the
 * data of all batches so far.
 */
public class V4ChannelDataCache {
    public String address;
    public boolean isDeviceSend;
    public int type;
    public int bulkCount;
    public int currentBulk;
    public int bulkLength;
    public int bulkCrc;
    /**
     * bulkData gathers the batch in progress, and allData receives each batch only after its
     * length and CRC check out.
     */
    public ByteArrayOutputStream bulkData = new ByteArrayOutputStream();
    public ByteArrayOutputStream allData = new ByteArrayOutputStream();

    public void setAddress(String address) {
        this.address = address;
    }

    /** Forgets every batch, for a new session. */
    public void reset(int type, int bulkCount) {
        this.type = type;
        this.bulkCount = bulkCount;
        this.currentBulk = 0;
        this.bulkLength = 0;
        this.bulkCrc = 0;
        // These are new streams rather than reset() calls, so a stream held from the old session
        // keeps its bytes; address is not touched.
        bulkData = new ByteArrayOutputStream();
        allData = new ByteArrayOutputStream();
    }
}
