/*
 * Every callback carries the firmware type, so one listener can follow several firmware types.
 * Progress and status are plain integers, and a failure comes either as a code and text or as a
 * message bean.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.OTAErrorMessageBean;

/**
 * Progress of an OTA started through IThingOta; type is the firmware type.
 */
public interface IOtaListener {
    void onSuccess(int type);

    void onFailure(int type, String code, String error);

    void onFailureWithText(int type, String code, OTAErrorMessageBean messageBean);

    void onProgress(int type, int progress);

    void onTimeout(int type);

    void onStatusChanged(int type, int status);
}
