/*
 * Callbacks of one activation run. onStep reports progress with step-specific data typed as
 * Object, and onError or onActiveSuccess gives the outcome.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Progress and result of a device activation; onStep reports a named step with its data.
 */
public interface IThingSmartActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean deviceBean);

    void onStep(String step, Object data);
}
