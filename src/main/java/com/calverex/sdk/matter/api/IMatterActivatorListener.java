/*
 * Reports the activation outcome: the activated device bean, or an error code and message.
 */
package com.calverex.sdk.matter.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IMatterActivatorListener {
    void onActivatorSuccess(DeviceBean deviceBean);

    void onError(String errorCode, String errorMsg);
}
