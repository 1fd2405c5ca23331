/*
 * Callback for activation that reports an error code and message, a DeviceBean on success, or an
 * attestation failure with its node id, error code and user parameter.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface MatterActivatorCallback {
    void onError(String code, String errorMsg);

    void onActivatorSuccess(DeviceBean deviceBean);
    void onDeviceAttestationFailed(long nodeId, long errorCode, int userParam);
}
