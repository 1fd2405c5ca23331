/*
 * Keeps the two sequence bytes raw and hands everything after the flag byte to
 * BLEDpResponseBean.parse.
 */
package com.tuya.sdk.ble.core.packet.bean;

import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;

import java.util.Arrays;

/**
 * A dp status report (code 32772): two sequence bytes the ack echoes (rsnh, rshl), a flag byte,
 * then the dps as BLEDpResponseBean.parse reads them.
 */
public class StatusDpsReportRep extends Reps {
    public byte rsnh;
    public byte rshl;
    public int flag;
    public BLEDpResponseBean bleDpResponseBean;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 3) {
            success = false;
            return;
        }
        // Stored as signed bytes without masking, unlike flag.
        rsnh = rep[0];
        rshl = rep[1];
        flag = rep[2] & 0xff;
        bleDpResponseBean = BLEDpResponseBean.parse(0, Arrays.copyOfRange(rep, 3, rep.length));
        // success does not depend on what parse returns.
        success = true;
    }
}
