/*
 * A plain holder with public fields, filled one field at a time with no constructor or checks.
 * Unset strings and otaChannelList stay null, so readers must handle missing values.
 */
package com.tuya.sdk.ble.core.protocol.entity;

import java.util.List;

/**
 * The device info a device reports when it is connected: versions, keys, whether it is bound,
 * its capability bits and firmware channels.
 */
public class DeviceInfoRsp {
    public String deviceVersion;
    public String protocolVersion;
    public int flag;
    public boolean isBind;
    public boolean newAuthKey;
    public String hardwareVersion;
    public String authKey;
    public String devId;
    public String mcuVersion;
    public String mcuHardVersion;
    public boolean needBeaconKey;
    public int plugPlayFlag;
    public String zigbeeMac;
    /** Capability bits as ThingBleUtil.parseBleDeviceCapability reads them. */
    public String deviceCapability;
    /**
     * Holds one OtaExtChannel per firmware channel the device listed; it is null if never
     * assigned.
     */
    public List<OtaExtChannel> otaChannelList;
}
