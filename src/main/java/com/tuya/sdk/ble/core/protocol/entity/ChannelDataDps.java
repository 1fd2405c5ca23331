/*
 * Mutable holder pairing a timestamp string with a dps string; nothing is parsed or checked, and
 * toString prints both under the label BatchDps.
 */
package com.tuya.sdk.ble.core.protocol.entity;

public class ChannelDataDps {

    /**
     * 时间戳
     */
    private String dpsTime;
    /**
     * dps数据
     */
    private String dps;

    public ChannelDataDps() {
    }

    /**
     * Arguments arrive as (time, data) and go to dpsTime and dps respectively.
     */
    public ChannelDataDps(String time, String data) {
        this.dps = data;
        this.dpsTime = time;
    }

    public String getDpsTime() {
        return dpsTime;
    }

    public void setDpsTime(String dpsTime) {
        this.dpsTime = dpsTime;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    @Override
    public String toString() {
        return "BatchDps{" +
                "dpsTime='" + dpsTime + '\'' +
                ", dps='" + dps + '\'' +
                '}';
    }
}
