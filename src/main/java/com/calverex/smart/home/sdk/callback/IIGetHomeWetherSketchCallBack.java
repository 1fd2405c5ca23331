/*
 * Receives one weather bean on success, or an error code and message on failure.
 */
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.WeatherBean;

public interface IIGetHomeWetherSketchCallBack {

    void onSuccess(WeatherBean bean);

    void onFailure(String errorCode, String errorMessage);
}
