/*
 * Holds one decoded frame's header values, its raw data and the Reps parsed from that data, all
 * public fields filled by the constructor; toString lists them with the data printed element by
 * element.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.util.Arrays;

/**
 * One frame the device sent, as FrameReceiver decoded it: its sequence number, the sequence number
 * it acknowledges, its code, the security flag it came with, its raw data and the reply parsed from
 * that data (a plain Reps when the code has no reply type or the data did not parse).
 */
public class Ret {
    public int sn;
    public int ackSn;
    public int code;
    public int flag;
    public byte[] data;
    public Reps reps;

    public Ret(int sn, int ackSn, int code, int flag, byte[] data, Reps reps) {
        this.sn = sn;
        this.ackSn = ackSn;
        this.code = code;
        this.flag = flag;
        this.data = data;
        this.reps = reps;
    }

    @Override
    public String toString() {
        // A null data array prints as "null"; reps prints through its own toString.
        return "Ret{sn=" + sn + ", ackSn=" + ackSn + ", code=" + code + ", flag=" + flag
                + ", data=" + Arrays.toString(data) + ", reps=" + reps + '}';
    }
}
