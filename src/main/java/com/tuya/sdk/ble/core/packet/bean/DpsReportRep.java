/*
 * Parses the 7-byte header with readHeader and then the dps with readDps, both advancing one
 * shared ByteBuffer; TimeDpsReportRep reuses the two steps with its time field read between them.
 */
package com.tuya.sdk.ble.core.packet.bean;

import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;

import java.nio.ByteBuffer;

/**
 * A dp report (codes 32769 and 32774). Header: version (1 byte), report sequence number (4,
 * big-endian), report type (1), flag (1; bit 0 set: the device wants an ack). Then the dps, each
 * as dp id (1), dp type (1), value length (2, big-endian) and value.
 */
public class DpsReportRep extends Reps {
    public int version;
    public int sn;
    public int b_type;
    public int type;
    public int flag;
    public boolean needAck;
    public BLEDpResponseBean bleDpResponseBean;

    @Override
    public void parseRep(byte[] rep) {
        // 7 is the header alone, so a report with no dps parses as an empty bean and succeeds.
        if (rep == null || rep.length < 7) {
            success = false;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rep);
        readHeader(buffer);
        bleDpResponseBean = readDps(buffer);
        success = bleDpResponseBean != null;
    }

    void readHeader(ByteBuffer buffer) {
        version = buffer.get() & 0xff;
        // Read signed: sequence numbers from 0x80000000 up come out negative.
        sn = buffer.getInt();
        b_type = buffer.get() & 0xff;
        type = b_type;
        flag = buffer.get() & 0xff;
        needAck = (flag & 0x01) != 0;
    }

    /** The dps from the buffer's position on; null when one runs past the end. */
    static BLEDpResponseBean readDps(ByteBuffer buffer) {
        BLEDpResponseBean bean = new BLEDpResponseBean(0);
        // Fewer than 4 bytes cannot hold a dp header, so the loop stops; for example 01 01 00 01
        // 05 reads dp 1, type 1 and one value byte 05.
        while (buffer.remaining() >= 4) {
            int dpId = buffer.get() & 0xff;
            int dpType = buffer.get() & 0xff;
            int len = buffer.getShort() & 0xffff;
            if (len > buffer.remaining()) {
                return null;
            }
            byte[] value = new byte[len];
            buffer.get(value);
            bean.putDp(dpId, BLEDpResponseBean.decodeValue(dpType, value));
        }
        // 1 to 3 bytes left over after the last dp make the whole report fail.
        return buffer.hasRemaining() ? null : bean;
    }
}
