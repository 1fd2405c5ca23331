/*
 * Splits the device data into its 2-byte flag and the rest, handing the rest to parseSubcontract
 * when bit 0 of flag[1] is set. exchange wraps flag and data for the listener, and
 * getReplyFrameByte puts the flag before the inherited reply, so both need parseRep to have run
 * first or flag is null.
 */
package com.tuya.sdk.ble.core.packet.bean;

import com.tuya.smart.android.ble.api.DeviceDataBean;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Data the device sends to the app (code 32796): a 2-byte flag, then the data. Bit 0 of the
 * flag's second byte marks data sent in subpackages (then the rest is one AbsSubcontractReps
 * packet), bit 1 asks for a reply frame to each packet.
 */
public class GetDevDataRep extends AbsSubcontractReps {
    public byte[] flag;
    public boolean isNeedSubPackage;
    public boolean isNeedResp;
    public byte[] data;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 2) {
            success = false;
            return;
        }
        flag = Arrays.copyOfRange(rep, 0, 2);
        // Flag 00 03, for example, sets both isNeedSubPackage and isNeedResp; flag[0] is not read.
        isNeedSubPackage = (flag[1] & 0x01) != 0;
        isNeedResp = (flag[1] & 0x02) != 0;
        data = Arrays.copyOfRange(rep, 2, rep.length);
        if (isNeedSubPackage) {
            parseSubcontract(data);
        } else {
            // In the subpackage branch success is not set here.
            success = true;
        }
    }

    /** The unsplit data with its flag, as the device request handed to the listener. */
    public DeviceDataBean exchange() {
        DeviceDataBean bean = new DeviceDataBean();
        bean.setFlag(flag);
        bean.setData(data);
        return bean;
    }

    /** The flag, then the 13-byte reply of AbsSubcontractReps: 15 bytes. */
    @Override
    public byte[] getReplyFrameByte() {
        return ByteBuffer.allocate(15).put(flag).put(super.getReplyFrameByte()).array();
    }
}
