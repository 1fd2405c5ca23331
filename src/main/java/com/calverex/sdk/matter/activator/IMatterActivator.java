package com.calverex.sdk.matter.activator;

import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.api.MatterDiscoveryCallback;
import com.calverex.smart.sdk.bean.CommissioningParameters;

/**
 * Matter配网、激活接口
 */
public interface IMatterActivator {
    /**
     * 解析setupQrPayload
     */
    SetupPayload parseSetupCode(String setupСode);

    /**
     * 开始发现设备
     */
    void startDiscover(SetupPayload setupPayload, long currentFabricId, long deviceId, MatterDiscoveryCallback discoveryCallback);

    /**
     * 设备配网
     */
    void commissionDevice(CommissioningParameters commissioningParameters, MatterActivatorCallback activatorCallback);

    /**
     * 继续配网
     */
    void continueCommissioningDevice(long token, long deviceId, boolean success);

    /**
     * Matter 取消配网
     */
    void cancelActivator();
}
