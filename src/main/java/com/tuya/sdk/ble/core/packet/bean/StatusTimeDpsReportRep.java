/*
 * Reads the status report with a 4-byte time between the flag and the dps, redoing the parent's
 * reads rather than calling super.parseRep, which would read the dps from offset 3 where the time
 * sits.
 */
package com.tuya.sdk.ble.core.packet.bean;

import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A dp status report with a time (code 32773): rsnh, rshl and flag as in StatusDpsReportRep, the
 * time (4 bytes, big-endian), then the dps.
 */
public class StatusTimeDpsReportRep extends StatusDpsReportRep {
    public int dpTime;

    @Override
    public void parseRep(byte[] rep) {
        // 7 is the 3 header bytes plus the 4-byte time.
        if (rep == null || rep.length < 7) {
            success = false;
            return;
        }
        rsnh = rep[0];
        rshl = rep[1];
        flag = rep[2] & 0xff;
        dpTime = ByteBuffer.wrap(rep, 3, 4).getInt();
        bleDpResponseBean = BLEDpResponseBean.parse(0, Arrays.copyOfRange(rep, 7, rep.length));
        success = true;
    }
}
