/*
 * Reads the 5-byte header of an IoT data frame and copies the data it announces; exchange
 * repackages the three values for the listener.
 */
package com.tuya.sdk.ble.core.packet.bean;

import com.tuya.smart.android.ble.api.DevIotDataBean;

import java.nio.ByteBuffer;

/**
 * IoT data the device sends (code 32793): sub command (2 bytes, big-endian), type (1), length (2),
 * then that many data bytes.
 */
public class IOTDataGetRep extends Reps {
    public int sub_cmd;
    public int type;
    public byte[] data;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 5) {
            success = false;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(rep);
        sub_cmd = buffer.getShort() & 0xffff;
        type = buffer.get() & 0xff;
        int len = buffer.getShort() & 0xffff;
        // A length past the end fails, while bytes after the announced data are ignored; 00 01 02
        // 00 03 AA BB CC gives sub_cmd 1, type 2 and 3 data bytes.
        if (len > buffer.remaining()) {
            success = false;
            return;
        }
        data = new byte[len];
        buffer.get(data);
        success = true;
    }

    /** The data as the device request handed to the IoT channel listener. */
    public DevIotDataBean exchange() {
        DevIotDataBean bean = new DevIotDataBean();
        bean.setSubCmd(sub_cmd);
        bean.setType(type);
        bean.setData(data);
        return bean;
    }
}
