/*
 * Same shape as IBleActivatorListener: the paired device on success, or an integer code, a message
 * and a handle on failure.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Result of a multi-mode (BLE + Wi-Fi, or gateway sub-device) activation.
 */
public interface IMultiModeActivatorListener {
    void onSuccess(DeviceBean deviceBean);

    void onFailure(int code, String msg, Object handle);
}
