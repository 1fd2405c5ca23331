/*
 * Receives the activated device bean, or a text error code and message when the check fails.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Result of checking whether a device activated with a token.
 */
public interface IThingDevActivatorListener {
    void onActiveSuccess(DeviceBean deviceBean);

    void onError(String errorCode, String errorMsg);
}
