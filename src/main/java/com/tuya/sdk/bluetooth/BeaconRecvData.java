/*
 * Holds the fields of one received beacon message: the caller fills sequence number, protocol
 * version, command, name, MAC, parameter bytes and the raw bytes through the setters, and reads
 * them back through the getters. Byte fields are stored and returned as the same array references,
 * and are turned into hex text only on demand.
 */
package com.tuya.sdk.bluetooth;

/**
 * Beacon 接收数据对象
 */
public class BeaconRecvData {

    /** 序列号 */
    public long sn;

    /** 协议版本 */
    public int version = 0;

    /** 命令字 */
    public int cmd;

    /** Beacon 名称 */
    public String name;
    /** Beacon mac */
    public String mac;
    /** 参数区 */
    public byte[] params;

    /** 原始数据 */
    public byte[] raw;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getSn() {
        return sn;
    }

    public int getCmd() {
        return cmd;
    }

    public String getMac() {
        return mac;
    }

    public int getVersion() {
        return version;
    }

    public byte[] getParams() {
        return params;
    }

    public byte[] getRaw() {
        return raw;
    }

    /**
     * Returns upper-case hex of the raw bytes, or null when ByteUtils4.bytesToHex gives null,
     * which avoids calling toUpperCase on null.
     */
    public String getRawHex() {
        String rawHex = ByteUtils4.bytesToHex(raw);
        return rawHex == null ? null : rawHex.toUpperCase();
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSn(long sn) {
        this.sn = sn;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setParams(byte[] params) {
        this.params = params;
    }

    public void setRaw(byte[] raw) {
        this.raw = raw;
    }

    @Override
    public String toString() {
        // The name field is left out; params and raw are shown through the same hex helper as
        // getRawHex, but without upper-casing.
        return "TYBeaconRecv{" +
                "sn=" + sn +
                ", version=" + version +
                ", cmd=" + cmd +
                ", mac='" + mac + '\'' +
                ", params=" + ByteUtils4.bytesToHex(params) +
                ", raw=" + ByteUtils4.bytesToHex(raw) +
                '}';
    }
}
