/*
 * Reads the parent's header with readHeader, then the 4-byte time, then the dps with readDps from
 * the same buffer, so the time shifts the dps by 4 bytes.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.ByteBuffer;

/**
 * A dp report with the time the dps changed (codes 32771 and 32775): the DpsReportRep header, the
 * time (4 bytes, big-endian, seconds), then the dps as in DpsReportRep.
 */
public class TimeDpsReportRep extends DpsReportRep {
    public int dpTime;

    @Override
    public void parseRep(byte[] rep) {
        // 11 is the 7-byte header plus the time.
        if (rep == null || rep.length < 11) {
            success = false;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rep);
        readHeader(buffer);
        dpTime = buffer.getInt();
        bleDpResponseBean = readDps(buffer);
        success = bleDpResponseBean != null;
    }
}
