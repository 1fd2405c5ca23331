/*
 * Serializable result of establishing a device connection: its MatterDeviceTypeEnum, node id, a
 * list of Wi-Fi scan results and a Thread network scan result, all public fields set by the single
 * constructor.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.io.Serializable;
import java.util.List;

public class EstablishResult implements Serializable {
    public MatterDeviceTypeEnum typeEnum;

    public long nodeId;

    public List<WiFiScanResult> wiFiScanResultList;

    public ThreadNetworkScanResult threadNetworkScanResult;

    public EstablishResult(MatterDeviceTypeEnum typeEnum, long nodeId,
                           List<WiFiScanResult> wiFiScanResultList,
                           ThreadNetworkScanResult threadNetworkScanResult) {
        this.typeEnum = typeEnum;
        this.nodeId = nodeId;
        this.wiFiScanResultList = wiFiScanResultList;
        this.threadNetworkScanResult = threadNetworkScanResult;
    }

    @Override
    public String toString() {
        return "EstablishResult{" +
                "typeEnum=" + typeEnum +
                ", nodeId=" + nodeId +
                '}';
    }
}
