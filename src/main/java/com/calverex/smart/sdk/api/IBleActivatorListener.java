/*
 * Receives the paired device on success, or an integer code, a message and a handle on failure.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Result of a single BLE device activation; handle is the activator's own data about the failure.
 */
public interface IBleActivatorListener {
    void onSuccess(DeviceBean deviceBean);

    void onFailure(int code, String msg, Object handle);
}
